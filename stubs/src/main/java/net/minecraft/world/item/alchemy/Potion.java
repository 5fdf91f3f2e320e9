// Stand-in for Minecraft 26.x: a potion type (name and its effects).
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import java.util.List;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;
    public Potion(String name, MobEffectInstance... effects) { this.name = name; this.effects = List.of(effects); }
    @Override public String toString() { return "Potion[" + name + "]"; }
}
