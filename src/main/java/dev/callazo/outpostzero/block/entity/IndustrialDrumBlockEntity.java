/*
 * Holds one fluid slot whose capacity comes from OpzDefaults, exposed to other code through
 * getFluidHandler. Every change to the contents marks the entity changed and, on the server, sends
 * a block update, invalidates capabilities and refreshes comparator output. Fluids are stored as a
 * registry id plus an amount, under a "Tank" child in world data, and saveTank and loadTank
 * provide the same pair as a separate CompoundTag. Each load path clears the slot, validates the
 * id and amount, reinserts the fluid through a committed transaction and then fires the same
 * notifications. Client sync sends the full saved data, which handleUpdateTag reads back through
 * loadAdditional.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidStacksResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndustrialDrumBlockEntity extends BlockEntity {
    /**
     * Name of the child that holds the Fluid and Amount keys in saved data.
     */
    public static final String TAG_TANK = "Tank";

    /**
     * Backing list shared with the handler; both load paths write into it directly to empty the
     * slot before inserting.
     */
    private final NonNullList<FluidStack> tankStacks = NonNullList.withSize(1, FluidStack.EMPTY);
    private final FluidStacksResourceHandler tank = new FluidStacksResourceHandler(
            tankStacks, OpzDefaults.INDUSTRIAL_DRUM_CAPACITY_MB) {
        @Override
        protected void onContentsChanged(int index, FluidStack oldStack) {
            // setChanged runs on both sides, but the block update, capability invalidation and
            // comparator refresh below run only on the server.
            setChanged();
            if (level == null || level.isClientSide()) {
                return;
            }
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
            // Capabilities are invalidated so that cached handler lookups at this position query
            // it again.
            level.invalidateCapabilities(worldPosition);
            // Comparators next to the drum read getComparatorLevel.
            level.updateNeighbourForOutputSignal(worldPosition, state.getBlock());
        }
    };

    public IndustrialDrumBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.INDUSTRIAL_DRUM.get(), pos, state);
    }

    public @NotNull ResourceHandler<FluidResource> getFluidHandler() {
        return tank;
    }

    /**
     * Counts as empty if either the stored resource is empty or its amount is zero or less.
     */
    public boolean isTankEmpty() {
        return tank.getResource(0).isEmpty() || tank.getAmountAsInt(0) <= 0;
    }

    @NotNull
    public CompoundTag saveTank() {
        // An empty tank produces an empty tag, which loadTank reads back as an empty tank.
        CompoundTag tag = new CompoundTag();

        FluidStack fluidStack = FluidUtil.getStack(tank, 0);
        if (!fluidStack.isEmpty()) {
            Identifier fluidId = BuiltInRegistries.FLUID.getKey(fluidStack.getFluid());
            tag.putString("Fluid", fluidId.toString());
            tag.putInt("Amount", fluidStack.getAmount());
        }

        return tag;
    }

    public void loadTank(@NotNull CompoundTag tag) {
        // Clearing through the backing list skips onContentsChanged, which is why every exit path
        // below calls afterTankLoad.
        tankStacks.set(0, FluidStack.EMPTY);

        // Missing keys default to an empty string and 0, so a tag without them loads as an empty
        // tank.
        String fluidIdString = tag.getString("Fluid").orElse("");
        int amount = tag.getInt("Amount").orElse(0);

        if (fluidIdString.isEmpty() || amount <= 0) {
            afterTankLoad();
            return;
        }

        // tryParse returns null for a malformed id; both malformed and unregistered ids leave the
        // tank empty.
        Identifier fluidId = Identifier.tryParse(fluidIdString);
        if (fluidId == null || !BuiltInRegistries.FLUID.containsKey(fluidId)) {
            afterTankLoad();
            return;
        }

        Fluid fluid = BuiltInRegistries.FLUID.getValue(fluidId);
        // The empty fluid has a registry entry, so it passes the check above and is rejected here
        // instead.
        if (fluid == Fluids.EMPTY) {
            afterTankLoad();
            return;
        }

        // The accepted amount returned by insert is not used, so any part of amount that the tank
        // does not take is dropped.
        try (Transaction tx = Transaction.openRoot()) {
            tank.insert(0, FluidResource.of(fluid), amount, tx);
            tx.commit();
        }
        afterTankLoad();
    }

    /**
     * Unlike onContentsChanged, this has no client check, so it also notifies the level when
     * update data is loaded on the client. When level is still null, only setChanged runs.
     */
    private void afterTankLoad() {
        setChanged();
        if (level == null) {
            return;
        }
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
        level.invalidateCapabilities(worldPosition);
        level.updateNeighbourForOutputSignal(worldPosition, state.getBlock());
    }

    /**
     * Writes nothing for an empty tank, so the Tank child stays empty.
     */
    private void saveTankToOutput(@NotNull ValueOutput output) {
        FluidStack fluidStack = FluidUtil.getStack(tank, 0);
        if (fluidStack.isEmpty()) {
            return;
        }

        Identifier fluidId = BuiltInRegistries.FLUID.getKey(fluidStack.getFluid());
        output.putString("Fluid", fluidId.toString());
        output.putInt("Amount", fluidStack.getAmount());
    }

    /**
     * Same steps as loadTank, but reads through ValueInput with defaults of an empty string and 0.
     */
    private void loadTankFromInput(@NotNull ValueInput input) {
        tankStacks.set(0, FluidStack.EMPTY);

        String fluidIdString = input.getStringOr("Fluid", "");
        int amount = input.getIntOr("Amount", 0);

        if (fluidIdString.isEmpty() || amount <= 0) {
            afterTankLoad();
            return;
        }

        Identifier fluidId = Identifier.tryParse(fluidIdString);
        if (fluidId == null || !BuiltInRegistries.FLUID.containsKey(fluidId)) {
            afterTankLoad();
            return;
        }

        Fluid fluid = BuiltInRegistries.FLUID.getValue(fluidId);
        if (fluid == Fluids.EMPTY) {
            afterTankLoad();
            return;
        }

        try (Transaction tx = Transaction.openRoot()) {
            tank.insert(0, FluidResource.of(fluid), amount, tx);
            tx.commit();
        }
        afterTankLoad();
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput output) {
        super.saveAdditional(output);
        // The Tank child is created even when the tank is empty.
        saveTankToOutput(output.child(TAG_TANK));
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);
        // childOrEmpty gives an empty input when Tank is absent, so the defaults apply and the
        // tank is cleared.
        loadTankFromInput(input.childOrEmpty(TAG_TANK));
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // The full saved data, including the Tank child, is what the client receives.
        return saveWithoutMetadata(registries);
    }

    @Override
    public void handleUpdateTag(@NotNull ValueInput input) {
        super.handleUpdateTag(input);
        // loadAdditional reads the tank from the update data, which replaces the client's fluid.
        loadAdditional(input);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * Worked example: capacity 8000 and amount 4000 give floor(7.5) = 7. Only a full tank gives
     * 15, and any nonzero amount below capacity/15 still gives 0. Multiplying by 15.0D keeps the
     * product in double, so it cannot overflow int.
     */
    public int getComparatorLevel() {
        int amount = tank.getAmountAsInt(0);
        int capacity = tank.getCapacityAsInt(0, FluidResource.EMPTY);
        if (capacity <= 0 || amount <= 0) {
            return 0;
        }
        return Mth.floor(15.0D * amount / capacity);
    }
}
