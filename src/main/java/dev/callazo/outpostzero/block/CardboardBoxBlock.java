/*
 * Storage box block with a fixed, slightly inset shape that opens its block entity's menu on an
 * empty-hand use. The server opens the menu and writes the block position into the open-menu
 * buffer. The client side only reports success.
 */
package dev.callazo.outpostzero.block;

import dev.callazo.outpostzero.block.entity.CardboardBoxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cardboard box (closed or open look). Opens the five-slot {@code CardboardBoxMenu}; the client menu reads the
 * box position from the open-menu data.
 */
public final class CardboardBoxBlock extends Block implements EntityBlock {
    /**
     * Box spans 1..15 px on x and z and 0..13 px high, so it is 14x13x14 px and centred on its
     * cell.
     */
    private static final VoxelShape SHAPE = Block.box(1.0, 0.0, 1.0, 15.0, 13.0, 15.0);

    public CardboardBoxBlock(BlockBehaviour.Properties p) { super(p); }

    @Override
    public @NotNull VoxelShape getShape(@NotNull BlockState state, @NotNull BlockGetter level,
                                        @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, @NotNull Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hit) {
        // The client does no work and just reports success; the server below does the real
        // opening.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // If the block entity is missing or of another type, nothing opens, but the use is still
        // consumed.
        if (level.getBlockEntity(pos) instanceof CardboardBoxBlockEntity box) {
            // The lambda writes the position into the extra-data buffer sent with the open
            // request, ahead of the client menu's read.
            player.openMenu(box, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Each placed box gets its own block entity, and that entity serves as the menu provider
        // in useWithoutItem.
        return new CardboardBoxBlockEntity(pos, state);
    }
}
