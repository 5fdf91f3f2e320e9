// Stand-in for Minecraft 26.x: the keys of loot context parameters.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    private LootContextParams() {}
    public static final ContextKey<Entity> THIS_ENTITY = key("this_entity");
    public static final ContextKey<Player> LAST_DAMAGE_PLAYER = key("last_damage_player");
    public static final ContextKey<DamageSource> DAMAGE_SOURCE = key("damage_source");
    public static final ContextKey<Entity> ATTACKING_ENTITY = key("attacking_entity");
    public static final ContextKey<Entity> DIRECT_ATTACKING_ENTITY = key("direct_attacking_entity");
    public static final ContextKey<Vec3> ORIGIN = key("origin");
    public static final ContextKey<BlockState> BLOCK_STATE = key("block_state");
    public static final ContextKey<BlockEntity> BLOCK_ENTITY = key("block_entity");
    public static final ContextKey<ItemStack> TOOL = key("tool");
    public static final ContextKey<Float> EXPLOSION_RADIUS = key("explosion_radius");
    private static <T> ContextKey<T> key(String name) { return new ContextKey<>(Identifier.withDefaultNamespace(name)); }
}
