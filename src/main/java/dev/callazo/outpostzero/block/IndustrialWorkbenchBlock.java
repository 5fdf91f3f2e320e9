/*
 * Block without state that opens a 3x3 crafting menu on the server on an empty-hand use, tied to
 * this level and position.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.menu.IndustrialWorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

/**
 * Crafting table of the facility: opens a 3x3 crafting menu bound to this block.
 */
public final class IndustrialWorkbenchBlock extends Block {
    /**
     * Uses the vanilla crafting-table title key, so the screen shows the standard crafting title.
     */
    private static final Component TITLE = Component.translatable("container.crafting");

    public IndustrialWorkbenchBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // Only the server opens menus; the client falls through to the same SUCCESS result.
        if (!level.isClientSide()) {
            // A new provider is built on each use. ContainerLevelAccess.create binds the menu to
            // this level and position.
            player.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, p) -> new IndustrialWorkbenchMenu(containerId, inventory,
                            ContainerLevelAccess.create(level, pos)),
                    TITLE));
        }
        // SUCCESS is returned on both sides, even though only the server opened anything.
        return InteractionResult.SUCCESS;
    }
}
