/*
 * Provides a menu for the steel generator with a fuel slot (index 0), a charge slot (index 1) and
 * the player's 36 inventory slots. Six synced ints hold energy, max energy, burn remaining, burn
 * total, charged-item energy and charged-item max. The buffer constructor starts from a zeroed
 * SimpleContainerData(6) that the data slots fill in. The other constructor takes whatever
 * ContainerData it is given. The getters turn these ints into percentages, bar heights and text
 * for the screen.
 */
package dev.callazo.outpostzero.menu;

import dev.callazo.outpostzero.block.entity.SteelGeneratorBlockEntity;
import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

public final class SteelGeneratorMenu extends AbstractContainerMenu {
    private static final int PLAYER_INV_X = 8;
    private static final int PLAYER_INV_Y = 84;
    private static final int HOTBAR_Y = 142;

    private final SteelGeneratorBlockEntity generator;
    private final ContainerData data;

    public SteelGeneratorMenu(final int containerId, final Inventory playerInventory, final RegistryFriendlyByteBuf data) {
        // The six values start at zero and only change once synced data arrives through the data
        // slots registered in the main constructor.
        this(containerId, playerInventory, getBlockEntity(playerInventory, data), new SimpleContainerData(6));
    }

    public SteelGeneratorMenu(
            final int containerId,
            final Inventory playerInventory,
            final SteelGeneratorBlockEntity generator,
            final ContainerData data
    ) {
        super(OpzMenus.STEEL_GENERATOR.get(), containerId);
        this.generator = generator;
        this.data = data;

        // Registers all six ints so they sync, and the getters below read them by index 0-5.
        addDataSlots(data);
        addGeneratorSlots(generator);
        addPlayerInventory(playerInventory);
    }

    @Override
    public boolean stillValid(@NotNull final Player player) {
        // Without a level no reach or block check can be made, so the menu counts as invalid.
        final var level = generator.getLevel();
        if (level == null) {
            return false;
        }
        return stillValid(ContainerLevelAccess.create(level, generator.getBlockPos()), player,
                OpzBlocks.STEEL_GENERATOR.get());
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull final Player player, final int index) {
        ItemStack result = ItemStack.EMPTY;
        final Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return result;
        }

        final ItemStack source = slot.getItem();
        result = source.copy();
        // Slots 0-1 belong to the generator and move into the player slots from the end. Player
        // items are routed by kind: fuel checks come before charge checks, so an item that passes
        // both is only ever tried in the fuel slot.
        if (index < 2) {
            if (!moveItemStackTo(source, 2, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (SteelGeneratorBlockEntity.isFuel(source)) {
            // Fuel goes only to slot 0, and if that slot cannot take it nothing moves.
            if (!moveItemStackTo(source, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (SteelGeneratorBlockEntity.canCharge(source)) {
            // A chargeable item goes only to slot 1.
            if (!moveItemStackTo(source, 1, 2, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Items that are neither fuel nor chargeable stay where they are.
            return ItemStack.EMPTY;
        }

        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return result;
    }

    public int getEnergy() {
        return data.get(0);
    }

    public int getMaxEnergy() {
        return data.get(1);
    }

    public int getBurnRemaining() {
        return data.get(2);
    }

    public int getBurnTotal() {
        return data.get(3);
    }

    /**
     * Both rates are fixed defaults rather than synced values.
     */
    public int getGenerationRate() {
        return OpzDefaults.STEEL_GENERATOR_FE_PER_TICK;
    }

    public int getOutputRate() {
        return OpzDefaults.STEEL_GENERATOR_TRANSFER_PER_TICK;
    }

    public int getBufferPercent() {
        return getPercent(getEnergy(), getMaxEnergy());
    }

    public String getChargePercentText() {
        final int max = getChargeMaxEnergy();
        // A charge maximum of zero or below shows "--" instead of dividing by it.
        if (max <= 0) {
            return "--";
        }
        return getPercent(getChargeEnergy(), max) + "%";
    }

    public int getChargeIconHeight(final int height) {
        final int max = getChargeMaxEnergy();
        if (max <= 0) {
            return 0;
        }
        // Scales to the charged item's fill level, so height 16 with 300 of 1200 gives 4.
        return Math.round(height * (getChargeEnergy() / (float) max));
    }

    private int getChargeEnergy() {
        return data.get(4);
    }

    private int getChargeMaxEnergy() {
        return data.get(5);
    }

    public String getFuelTimeText() {
        if (getBurnRemaining() <= 0) {
            return "00:00";
        }
        // Rounds ticks up to whole seconds at 20 ticks per second, so 21 ticks gives 2 s and 1250
        // ticks gives 63 s, shown as "01:03".
        final int seconds = Math.max(0, (getBurnRemaining() + 19) / 20);
        final int minutes = seconds / 60;
        final int remainingSeconds = seconds % 60;
        return String.format("%02d:%02d", minutes, remainingSeconds);
    }

    private static int getPercent(final int value, final int max) {
        if (max <= 0) {
            return 0;
        }
        // Rounds, then clamps to 0-100, so 250 of 1000 gives 25 and 1500 of 1000 gives 100.
        return Math.max(0, Math.min(100, Math.round(value * 100.0f / max)));
    }

    public int getEnergyBarHeight(final int height) {
        final int max = getMaxEnergy();
        if (max <= 0) {
            return 0;
        }
        // With height 50, energy 1000 and max 4000, this gives 12.5, which rounds to 13.
        return Math.round(height * (getEnergy() / (float) max));
    }

    public int getBurnIconHeight(final int height) {
        final int total = getBurnTotal();
        if (total <= 0) {
            return 0;
        }
        // Shrinks as fuel burns down, so 100 of 400 ticks left with height 14 gives 3.5, which
        // rounds to 4.
        return Math.round(height * (getBurnRemaining() / (float) total));
    }

    private void addGeneratorSlots(final SteelGeneratorBlockEntity generator) {
        // Slot 0 accepts only items that isFuel approves.
        addSlot(new Slot(generator, 0, 22, 43) {
            @Override
            public boolean mayPlace(@NotNull final ItemStack stack) {
                return SteelGeneratorBlockEntity.isFuel(stack);
            }
        });
        // Slot 1 accepts only items that canCharge approves.
        addSlot(new Slot(generator, 1, 138, 43) {
            @Override
            public boolean mayPlace(@NotNull final ItemStack stack) {
                return SteelGeneratorBlockEntity.canCharge(stack);
            }
        });
    }

    private void addPlayerInventory(final Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The +9 skips the hotbar indices, so row 0, column 0 is inventory index 9 at x 8
                // and y 84.
                addSlot(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INV_X + column * 18,
                        PLAYER_INV_Y + row * 18));
            }
        }

        for (int column = 0; column < 9; column++) {
            // Hotbar indices 0-8 go on the separate row at y 142.
            addSlot(new Slot(playerInventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
        }
    }

    /**
     * Reads a block position from the buffer and uses the steel generator block entity there,
     * throwing if a different block entity is found.
     */
    private static SteelGeneratorBlockEntity getBlockEntity(final Inventory playerInventory, final RegistryFriendlyByteBuf data) {
        final Level level = playerInventory.player.level();
        final BlockPos pos = data.readBlockPos();
        final BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof final SteelGeneratorBlockEntity generator) {
            return generator;
        }
        throw new IllegalStateException("Expected Steel Generator block entity at " + pos);
    }
}
