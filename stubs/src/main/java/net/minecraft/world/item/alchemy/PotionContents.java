// Stand-in for Minecraft 26.x: the potion component (base potion, colour, extra effects).
package net.minecraft.world.item.alchemy;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import java.util.List;
import java.util.Optional;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects, Optional<String> customName) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of(), Optional.empty());
    // saved as the potion id only (custom effects are not saved by the stand-in)
    public static final Codec<PotionContents> CODEC = Identifier.CODEC.xmap(
            id -> new PotionContents(BuiltInRegistries.POTION.get(id).map(h -> (Holder<Potion>) h)),
            pc -> pc.potion.flatMap(Holder::unwrapKey).map(k -> k.identifier()).orElse(Identifier.withDefaultNamespace("empty")));

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of(), Optional.empty()); }
    public PotionContents(Optional<Holder<Potion>> potion) { this(potion, Optional.empty(), List.of(), Optional.empty()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack s = new ItemStack(item);
        s.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return s;
    }
}
