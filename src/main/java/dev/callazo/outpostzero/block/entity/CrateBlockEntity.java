/*
 * Reuses the barrel's container behaviour under a crate block-entity type with its own menu title.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * A barrel with its own type and title; BarrelBlockEntityMixin swaps in the crate sounds.
 */
public final class CrateBlockEntity extends BarrelBlockEntity {
    private static final Component TITLE = Component.translatable("container.outpostzero.crate");

    public CrateBlockEntity(BlockPos pos, BlockState state) {
        // The barrel constructor fixes the barrel type, which is why getType is overridden to
        // report the crate type.
        super(pos, state);
    }

    @Override
    public @NotNull BlockEntityType<?> getType() {
        return OpzBlockEntities.CRATE.get();
    }

    @Override
    public boolean isValidBlockState(@NotNull BlockState state) {
        // Validating against getType rather than the stored barrel type lets this entity sit on
        // crate blocks.
        return getType().isValid(state);
    }

    @Override
    protected @NotNull Component getDefaultName() {
        return TITLE;
    }
}
