// Stand-in for Minecraft 26.x: which loot parameters each kind of loot use requires/allows.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.ContextKeySet;

public final class LootContextParamSets {
    private LootContextParamSets() {}
    public static final ContextKeySet EMPTY = new ContextKeySet.Builder().build();
    public static final ContextKeySet CHEST = new ContextKeySet.Builder().required(LootContextParams.ORIGIN).optional(LootContextParams.THIS_ENTITY).build();
    public static final ContextKeySet BLOCK = new ContextKeySet.Builder().required(LootContextParams.BLOCK_STATE).required(LootContextParams.ORIGIN).required(LootContextParams.TOOL)
            .optional(LootContextParams.THIS_ENTITY).optional(LootContextParams.BLOCK_ENTITY).optional(LootContextParams.EXPLOSION_RADIUS).build();
    public static final ContextKeySet ENTITY = new ContextKeySet.Builder().required(LootContextParams.THIS_ENTITY).required(LootContextParams.ORIGIN).required(LootContextParams.DAMAGE_SOURCE)
            .optional(LootContextParams.ATTACKING_ENTITY).optional(LootContextParams.DIRECT_ATTACKING_ENTITY).optional(LootContextParams.LAST_DAMAGE_PLAYER).build();
    public static final ContextKeySet GIFT = new ContextKeySet.Builder().required(LootContextParams.ORIGIN).required(LootContextParams.THIS_ENTITY).build();
}
