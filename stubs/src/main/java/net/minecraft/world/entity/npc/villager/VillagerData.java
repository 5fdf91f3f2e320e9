// Stand-in for Minecraft 26.x: a villager's type, profession and level.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public record VillagerData(Identifier type, Identifier profession, int level) {
    public static final VillagerData DEFAULT = new VillagerData(Identifier.withDefaultNamespace("plains"), Identifier.withDefaultNamespace("none"), 1);
    /**
     * Writes three flat keys, while the game stores villager data as one nested entry through its
     * codec.
     */
    public void save(ValueOutput out) {
        out.putString("VillagerType", type.toString()); out.putString("VillagerProfession", profession.toString()); out.putInt("VillagerLevel", level);
    }
    public static VillagerData load(ValueInput in) {
        return new VillagerData(Identifier.parse(in.getStringOr("VillagerType", DEFAULT.type.toString())),
                Identifier.parse(in.getStringOr("VillagerProfession", DEFAULT.profession.toString())), in.getIntOr("VillagerLevel", 1));
    }
}
