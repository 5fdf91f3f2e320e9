/*
 * Block entity for a generator that burns coal-type fuel from one slot into an internal energy
 * buffer, charges an energy-holding item in a second slot, and passes energy to neighbours. Each
 * server tick, serverTick burns fuel while the buffer has room, then charges the item, then
 * exports through SteelGeneratorExternalOutput, and finally syncs the LIT and CHARGING block-state
 * properties. Both external extraction paths, extractEnergyForExport and the EnergyHandler
 * capability, draw on one per-tick budget kept in externalTransferGameTime and
 * externalTransferredThisTick. The handler path is transactional: GeneratorEnergyJournal snapshots
 * energy and both budget fields so an aborted transaction rolls them back.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.block.SteelGeneratorBlock;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.energy.SteelGeneratorEnergyAccess;
import dev.callazo.outpostzero.energy.SteelGeneratorExternalOutput;
import dev.callazo.outpostzero.menu.SteelGeneratorMenu;
import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.NotNull;

public final class SteelGeneratorBlockEntity extends BlockEntity
        implements MenuProvider, Container, SteelGeneratorEnergyAccess {
    /**
     * Slot indices used by canPlaceItem and by the burning and charging code; SLOT_COUNT sizes the
     * items list.
     */
    public static final int SLOT_FUEL = 0;
    public static final int SLOT_CHARGE = 1;
    public static final int SLOT_COUNT = 2;
    private static final Component TITLE = Component.translatable("container.outpostzero.steel_generator");
    private static final String TAG_ENERGY = "Energy";
    private static final String TAG_BURN_REMAINING = "BurnRemaining";
    private static final String TAG_BURN_TOTAL = "BurnTotal";
    /**
     * Items in this "c" storage_blocks/coal tag are treated like a vanilla coal block by
     * getFuelEnergy.
     */
    private static final TagKey<Item> STORAGE_BLOCKS_COAL =
            ItemTags.create(Identifier.fromNamespaceAndPath("c", "storage_blocks/coal"));

    /**
     * Six menu values: 0 buffer energy, 1 buffer capacity, 2 burn ticks left, 3 ticks of the
     * current burn, 4 and 5 the charge item's energy and capacity, read fresh on each get.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> energy;
                case 1 -> OpzDefaults.STEEL_GENERATOR_FE_CAPACITY;
                case 2 -> burnRemaining;
                case 3 -> burnTotal;
                case 4 -> getChargeEnergy();
                case 5 -> getChargeMaxEnergy();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> energy = value;
                case 2 -> burnRemaining = value;
                case 3 -> burnTotal = value;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            // Must match the six indices handled in get.
            return 6;
        }
    };

    private final EnergyHandler energyHandler = new GeneratorEnergyHandler();
    private final GeneratorEnergyJournal energyJournal = new GeneratorEnergyJournal();
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private int energy;
    private int burnRemaining;
    private int burnTotal;
    /**
     * Side cursor handed to the exporter each tick and replaced by the index it returns.
     */
    private int nextExportSideIndex;
    /**
     * Long.MIN_VALUE never equals a real game time, so the first budget check resets the counter.
     */
    private long externalTransferGameTime = Long.MIN_VALUE;
    /**
     * Energy taken by external extraction during the tick stored in externalTransferGameTime.
     */
    private int externalTransferredThisTick;

    public SteelGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.STEEL_GENERATOR.get(), pos, state);
    }

    @Override
    public void preRemoveSideEffects(@NotNull BlockPos pos, @NotNull BlockState state) {
        // Items are dropped only on the logical server, before the superclass removal logic runs.
        if (level != null && !level.isClientSide()) {
            dropContents(level, pos);
        }

        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public int getEnergyStoredForExport() {
        return energy;
    }

    @Override
    public int getMaxEnergyStoredForExport() {
        return OpzDefaults.STEEL_GENERATOR_FE_CAPACITY;
    }

    @Override
    public int extractEnergyForExport(int maxExtract, boolean simulate) {
        // A negative request counts as zero. The result is the smallest of request, stored energy
        // and remaining budget; for example, with 1000 stored and 200 budget left, a request for
        // 500 yields 200. Simulation mutates nothing here, though the budget check can still reset
        // the counter for a new tick.
        int requested = Math.max(0, maxExtract);
        int available = Math.min(energy, getRemainingExternalTransferBudget());
        int extracted = Math.min(requested, available);
        if (!simulate && extracted > 0) {
            energy -= extracted;
            externalTransferredThisTick += extracted;
            setChanged();
        }
        return extracted;
    }

    // External extraction is capped per game tick; the counter resets when the game time advances.
    private int getRemainingExternalTransferBudget() {
        // Without a level there is no clock, so the full per-tick allowance is returned and the
        // counter is left untouched.
        if (level == null) {
            return OpzDefaults.STEEL_GENERATOR_TRANSFER_PER_TICK;
        }

        long gameTime = level.getGameTime();
        if (externalTransferGameTime != gameTime) {
            externalTransferGameTime = gameTime;
            externalTransferredThisTick = 0;
        }

        // Clamped at zero in case the counter exceeds the limit.
        return Math.max(0, OpzDefaults.STEEL_GENERATOR_TRANSFER_PER_TICK - externalTransferredThisTick);
    }

    public void serverTick() {
        boolean changed = false;
        // Both flags are read before any changes so the end of the tick can tell whether the block
        // state must be rewritten.
        boolean wasLit = isActivelyBurning();
        boolean wasCharging = getBlockState().getValue(SteelGeneratorBlock.CHARGING);

        // Fuel is only burned while the internal buffer has room.
        if (energy < OpzDefaults.STEEL_GENERATOR_FE_CAPACITY) {
            // A new item is lit only once the previous burn has run out, and in the same tick, so
            // no tick is lost between items.
            if (burnRemaining <= 0) {
                changed |= tryStartBurning();
            }

            // While the buffer is full this block is skipped and burnRemaining stays frozen, so a
            // burn pauses rather than being wasted.
            if (burnRemaining > 0) {
                burnRemaining--;
                // Output is clamped to capacity, so any surplus on the tick that fills the buffer
                // is lost.
                energy = Math.min(OpzDefaults.STEEL_GENERATOR_FE_CAPACITY, energy + OpzDefaults.STEEL_GENERATOR_FE_PER_TICK);
                changed = true;
            }
        }

        // Charging runs before export and does not use the external budget, so the slotted item is
        // served before neighbours.
        boolean isCharging = chargeInsertedItem();
        changed |= isCharging;
        SteelGeneratorExternalOutput.ExportResult exportResult =
                SteelGeneratorExternalOutput.export(level, worldPosition, this, nextExportSideIndex, OpzDefaults.STEEL_GENERATOR_TRANSFER_PER_TICK);
        nextExportSideIndex = exportResult.nextSideIndex();
        changed |= exportResult.moved();

        boolean isLit = isActivelyBurning();
        // The block state is rewritten only when a flag flips, not every tick.
        if ((wasLit != isLit || wasCharging != isCharging) && level != null) {
            level.setBlock(
                    worldPosition,
                    getBlockState().setValue(SteelGeneratorBlock.LIT, isLit).setValue(SteelGeneratorBlock.CHARGING, isCharging),
                    Block.UPDATE_ALL
            );
            changed = true;
        }

        if (changed) {
            setChanged();
        }
    }

    /**
     * A burn counts as lit only while the buffer has room, matching the condition under which
     * serverTick advances it.
     */
    private boolean isActivelyBurning() {
        return burnRemaining > 0 && energy < OpzDefaults.STEEL_GENERATOR_FE_CAPACITY;
    }

    public ContainerData getData() {
        return data;
    }

    public int getEnergy() {
        return energy;
    }

    public int getMaxEnergy() {
        return OpzDefaults.STEEL_GENERATOR_FE_CAPACITY;
    }

    public int getBurnRemaining() {
        return burnRemaining;
    }

    public int getBurnTotal() {
        return burnTotal;
    }

    public void dropContents(Level level, BlockPos pos) {
        // Contents are cleared after being spawned, so the stacks are not dropped a second time.
        Containers.dropContents(level, pos, this);
        clearContent();
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public @NotNull ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public @NotNull ItemStack removeItem(int slot, int amount) {
        ItemStack stack = ContainerHelper.removeItem(items, slot, amount);
        // Marks the block dirty only when something was actually removed.
        if (!stack.isEmpty()) {
            setChanged();
        }
        return stack;
    }

    @Override
    public @NotNull ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not call setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, @NotNull ItemStack stack) {
        items.set(slot, stack);
        // The stored stack is the same object that gets trimmed to the max stack size, so the slot
        // never holds an oversized stack.
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, @NotNull ItemStack stack) {
        // The fuel slot accepts only recognised fuel, the charge slot only items whose energy
        // storage has positive capacity, and any other index nothing.
        return switch (slot) {
            case SLOT_FUEL -> isFuel(stack);
            case SLOT_CHARGE -> canCharge(stack);
            default -> false;
        };
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        if (level == null || level.getBlockEntity(worldPosition) != this) {
            return false;
        }

        // 64.0 is 8 squared: the player must be within 8 blocks of the block centre and the block
        // entity must still be the one at this position.
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        // NonNullList.clear resets every slot to ItemStack.EMPTY instead of shrinking the list.
        items.clear();
        setChanged();
    }

    @Override
    public @NotNull Component getDisplayName() {
        return TITLE;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new SteelGeneratorMenu(containerId, playerInventory, this, data);
    }

    @Override
    protected void saveAdditional(@NotNull ValueOutput output) {
        // Only items, energy and the two burn counters are saved; the export side cursor and the
        // transfer budget restart after a load.
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt(TAG_ENERGY, energy);
        output.putInt(TAG_BURN_REMAINING, burnRemaining);
        output.putInt(TAG_BURN_TOTAL, burnTotal);
    }

    @Override
    protected void loadAdditional(@NotNull ValueInput input) {
        super.loadAdditional(input);
        // A fresh list ensures slots missing from the saved data end up empty instead of keeping
        // old stacks.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        // Missing keys read as zero; energy is clamped to [0, capacity] and burn counters are
        // floored at zero.
        energy = Math.max(0, Math.min(OpzDefaults.STEEL_GENERATOR_FE_CAPACITY, input.getIntOr(TAG_ENERGY, 0)));
        burnRemaining = Math.max(0, input.getIntOr(TAG_BURN_REMAINING, 0));
        burnTotal = Math.max(0, input.getIntOr(TAG_BURN_TOTAL, 0));
    }

    /**
     * One handler serves every side; the direction is not used.
     */
    public EnergyHandler getEnergyHandler(Direction ignoredSide) {
        return energyHandler;
    }

    public static boolean isFuel(ItemStack stack) {
        return getFuelEnergy(stack) > 0;
    }

    /**
     * Coal and charcoal give STEEL_GENERATOR_FE_PER_FUEL, a coal block or tagged storage block
     * gives 72,000, and anything else gives 0, which isFuel treats as not fuel.
     */
    private static int getFuelEnergy(ItemStack stack) {
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) {
            return OpzDefaults.STEEL_GENERATOR_FE_PER_FUEL;
        }
        if (stack.is(Items.COAL_BLOCK) || stack.is(STORAGE_BLOCKS_COAL)) {
            return 72_000;
        }
        return 0;
    }

    public static boolean canCharge(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        // A non-empty item counts as chargeable only when it exposes the item energy capability
        // with a positive capacity.
        EnergyHandler storage = ItemAccess.forStack(stack).getCapability(Capabilities.Energy.ITEM);
        return storage != null && storage.getCapacityAsLong() > 0;
    }

    private int getChargeEnergy() {
        // Returns 0 when the slot is empty or the item has no energy capability;
        // getChargeMaxEnergy follows the same rule.
        ItemStack stack = items.get(SLOT_CHARGE);
        if (stack.isEmpty()) {
            return 0;
        }

        EnergyHandler storage = ItemAccess.forStack(stack).getCapability(Capabilities.Energy.ITEM);
        return storage == null ? 0 : storage.getAmountAsInt();
    }

    private int getChargeMaxEnergy() {
        ItemStack stack = items.get(SLOT_CHARGE);
        if (stack.isEmpty()) {
            return 0;
        }

        EnergyHandler storage = ItemAccess.forStack(stack).getCapability(Capabilities.Energy.ITEM);
        return storage == null ? 0 : storage.getCapacityAsInt();
    }

    /**
     * Consumes one item and sets the burn length to fuel energy divided by the per-tick output.
     * With a 72,000 block at 40 per tick that gives 1800 ticks; the remainder of the division is
     * dropped and the result is at least 1. The stack is shrunk in place, and serverTick's changed
     * flag covers the dirty marking.
     */
    private boolean tryStartBurning() {
        ItemStack fuel = items.get(SLOT_FUEL);
        int fuelEnergy = getFuelEnergy(fuel);
        if (fuelEnergy <= 0) {
            return false;
        }

        fuel.shrink(1);
        burnTotal = Math.max(1, fuelEnergy / OpzDefaults.STEEL_GENERATOR_FE_PER_TICK);
        burnRemaining = burnTotal;
        return true;
    }

    /**
     * Returns true only when the item accepted energy this tick; serverTick uses that result for
     * the CHARGING property.
     */
    private boolean chargeInsertedItem() {
        if (energy <= 0) {
            return false;
        }

        ItemStack stack = items.get(SLOT_CHARGE);
        if (stack.isEmpty()) {
            return false;
        }

        EnergyHandler storage = ItemAccess.forStack(stack).getCapability(Capabilities.Energy.ITEM);
        if (storage == null || storage.getCapacityAsLong() <= 0) {
            return false;
        }

        // Limited by the per-tick transfer rate and by what the buffer holds.
        int toTransfer = Math.min(OpzDefaults.STEEL_GENERATOR_TRANSFER_PER_TICK, energy);

        int accepted;
        // The transaction is committed only when something was accepted; otherwise closing it
        // unwinds the item's side.
        try (Transaction transaction = Transaction.openRoot()) {
            accepted = storage.insert(toTransfer, transaction);
            if (accepted > 0) {
                transaction.commit();
            }
        }

        if (accepted <= 0) {
            return false;
        }

        // The buffer is debited only after the item's insert has been committed.
        energy -= accepted;
        return true;
    }

    /**
     * The state the journal restores on rollback: buffer energy plus both budget fields.
     */
    private record EnergySnapshot(int energy, long transferGameTime, int transferredThisTick) {
    }

    /**
     * The snapshot is taken before the first change in each transaction level and restored if that
     * level aborts; setChanged runs once when the outermost transaction commits.
     */
    private final class GeneratorEnergyJournal extends SnapshotJournal<EnergySnapshot> {
        @Override
        protected @NotNull EnergySnapshot createSnapshot() {
            return new EnergySnapshot(energy, externalTransferGameTime, externalTransferredThisTick);
        }

        @Override
        protected void revertToSnapshot(@NotNull EnergySnapshot snapshot) {
            energy = snapshot.energy();
            externalTransferGameTime = snapshot.transferGameTime();
            externalTransferredThisTick = snapshot.transferredThisTick();
        }

        @Override
        protected void onRootCommit(@NotNull EnergySnapshot originalState) {
            setChanged();
        }
    }

    private final class GeneratorEnergyHandler implements EnergyHandler {
        @Override
        public long getAmountAsLong() {
            return energy;
        }

        @Override
        public long getCapacityAsLong() {
            return OpzDefaults.STEEL_GENERATOR_FE_CAPACITY;
        }

        /**
         * Incoming energy is refused: any non-negative amount returns 0, so neighbours cannot push
         * energy into the buffer.
         */
        @Override
        public int insert(int amount, @NotNull TransactionContext transaction) {
            if (amount < 0) {
                throw new IllegalArgumentException("Amount may not be negative");
            }

            return 0;
        }

        @Override
        public int extract(int amount, @NotNull TransactionContext transaction) {
            if (amount < 0) {
                throw new IllegalArgumentException("Amount may not be negative");
            }

            // Uses the same per-tick budget as extractEnergyForExport, so both extraction paths
            // share one limit.
            int extracted = Math.min(amount, Math.min(energy, getRemainingExternalTransferBudget()));
            if (extracted <= 0) {
                return 0;
            }

            // The snapshot must be recorded before the fields change so an aborted transaction can
            // put back both energy and budget.
            energyJournal.updateSnapshots(transaction);
            energy -= extracted;
            externalTransferredThisTick += extracted;
            return extracted;
        }
    }
}
