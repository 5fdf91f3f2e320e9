// Stand-in for Minecraft 26.x: the tool component (mining rules by block tag, default speed, damage per block).
package net.minecraft.world.item.component;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.Block;
import java.util.List;
import java.util.Optional;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock, boolean canDestroyBlocksInCreative) {
    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public static Rule deniesDrops(TagKey<Block> blocks) { return new Rule(blocks, Optional.empty(), Optional.of(false)); }
        public static Rule minesAndDrops(TagKey<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.of(true)); }
        public static Rule overrideSpeed(TagKey<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.empty()); }
    }

    public static Tool forMineable(ToolMaterial m, TagKey<Block> mineable) {
        return new Tool(List.of(Rule.deniesDrops(m.incorrectBlocksForDrops()), Rule.minesAndDrops(mineable, m.speed())), 1.0F, 1, true);
    }
    /**
     * Has no cobweb rule, and the instant-mine tag also counts as correct for drops. The game's
     * sword mines and drops cobwebs at speed 15 and only overrides mining speed for that tag.
     */
    public static Tool sword(ToolMaterial m) {
        return new Tool(List.of(Rule.minesAndDrops(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("sword_instantly_mines")), Float.MAX_VALUE),
                Rule.overrideSpeed(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("sword_efficient")), 1.5F)), 1.0F, 2, false);
    }
}
