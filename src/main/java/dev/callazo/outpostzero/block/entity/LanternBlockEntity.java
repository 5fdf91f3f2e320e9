/*
 * Counts down fuel for a lantern. The remaining ticks live on this entity, are saved under
 * FuelTicks and are sent to clients through update packets. Each server tick burns one tick while
 * the lantern is lit and sets LIT to false when the lantern is waterlogged or the fuel runs out.
 * addFuel refuels only an empty lantern, while setFuelTicks sets the count directly and clamps it
 * at zero. To limit traffic, syncs happen at fixed multiples of the remaining fuel and when it
 * reaches zero.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.block.LanternBlock;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanternBlockEntity extends BlockEntity {
    public static final String FUEL_TICKS_TAG = "FuelTicks";

    /**
     * Remaining lit ticks; setFuelTicks and loadAdditional clamp it at zero, and serverTick counts
     * it down.
     */
    private int fuelTicks;

    public LanternBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.LANTERN.get(), pos, state);
    }

    public int getFuelTicks() {
        return fuelTicks;
    }

    public void addFuel(int ticks) {
        // No topping up: values of zero or less are ignored, and so is any call while fuel
        // remains.
        if (ticks <= 0 || fuelTicks > 0) return;
        setFuelTicks(ticks);
    }

    public void setFuelTicks(int ticks) {
        fuelTicks = Math.max(0, ticks);
        setChangedAndSync();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LanternBlockEntity lantern) {
        if (!state.hasProperty(LanternBlock.LIT)) return;

        // WATERLOGGED is read without a hasProperty check, so the state must carry it. No fuel is
        // burned while the lantern is waterlogged.
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            if (state.getValue(LanternBlock.LIT)) {
                level.setBlock(pos, state.setValue(LanternBlock.LIT, false), Block.UPDATE_ALL);
            }
            return;
        }

        // A lantern with no fuel is forced unlit, whatever lit it.
        if (lantern.fuelTicks <= 0) {
            if (state.getValue(LanternBlock.LIT)) {
                level.setBlock(pos, state.setValue(LanternBlock.LIT, false), Block.UPDATE_ALL);
            }
            return;
        }

        // An unlit lantern keeps its fuel; fuel is burned only while LIT is true.
        if (!state.getValue(LanternBlock.LIT)) return;

        lantern.fuelTicks--;
        // On reaching exactly zero, clients are synced and the block goes unlit in the same tick.
        if (lantern.fuelTicks == 0) {
            lantern.setChangedAndSync();
            level.setBlock(pos, state.setValue(LanternBlock.LIT, false), Block.UPDATE_ALL);
        } else if (lantern.fuelTicks % OpzDefaults.BLOCK_ENTITY_SYNC_INTERVAL_TICKS == 0) {
            lantern.setChangedAndSync();
        }
    }

    private void setChangedAndSync() {
        setChanged();
        // UPDATE_CLIENTS sends the new data to clients without notifying neighbouring blocks.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput tag) {
        super.loadAdditional(tag);
        // Negative saved values are clamped to zero.
        fuelTicks = Math.max(0, tag.getIntOr(FUEL_TICKS_TAG, 0));
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putInt(FUEL_TICKS_TAG, fuelTicks);
    }
}
