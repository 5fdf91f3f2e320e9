/*
 * Implements a handheld flashlight that keeps its on/off flag and its inserted battery's charge as
 * data components on the flashlight stack, not as a separate battery item. use() changes state
 * only on the server. A main-hand sneak-use ejects the battery, and a main-hand use with a battery
 * in the offhand inserts or swaps it. Any other use toggles the light, but it will not turn on
 * without a usable battery. The bar, the tooltip and isActiveDrainingFlashlight all read the same
 * components through the static helpers. drainStoredBattery spends charge and switches the light
 * off when it reaches zero.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.compat.curios.CuriosCompat;
import dev.callazo.outpostzero.flashlight.FlashlightLightManager;
import dev.callazo.outpostzero.registry.OpzDataComponents;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzSounds;
import dev.callazo.outpostzero.util.OpzAdvancements;
import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * Flashlight item:
 * - Right-click toggles ON/OFF (turning on requires a charged battery)
 * - Shift+Right-click removes the stored battery into the OFFHAND if empty
 * - Right-click with a battery in OFFHAND inserts it (swapping if needed)
 */
public final class FlashlightItem extends Item {
    /**
     * Translation key handed to TooltipHelper.add for the description line that follows the base
     * tooltip lines.
     */
    private final String tooltipKey;

    public FlashlightItem(@NotNull Properties props, @NotNull String tooltipKey) {
        super(props);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public @NotNull InteractionResult use(@NotNull Level level,
                                          @NotNull Player player,
                                          @NotNull InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Stacks that are not the registered flashlight pass through untouched.
        if (!held.is(OpzItems.FLASHLIGHT.get())) return InteractionResult.PASS;

        // If user is holding a block in main hand, don't interfere with normal block use.
        if (hand == InteractionHand.OFF_HAND && player.getMainHandItem().getItem() instanceof BlockItem) {
            return InteractionResult.PASS;
        }

        // The client returns PASS without touching the stack, so every component change below
        // happens server-side.
        if (level.isClientSide()) {
            return InteractionResult.PASS;
        }

        // Battery management (main-hand actions)
        if (hand == InteractionHand.MAIN_HAND) {
            // Shift+Right-click: remove battery into OFFHAND (if empty) else inventory
            if (player.isShiftKeyDown()) {
                // Removal rebuilds a battery from the stored energy and clears the component. An
                // empty result means no battery was stored, and the sneak-use then falls through
                // to the toggle below.
                ItemStack removed = removeStoredBattery(held);
                if (!removed.isEmpty()) {
                    // The light is forced off and any light FlashlightLightManager tracks for this
                    // player is cleared, so nothing stays lit without a battery.
                    setEnabled(held, false);
                    FlashlightLightManager.clearFor(player);

                    // The battery goes to an empty offhand first, then into the inventory, and is
                    // dropped at the player if the inventory is full.
                    ItemStack off = player.getOffhandItem();
                    if (off.isEmpty()) {
                        player.setItemInHand(InteractionHand.OFF_HAND, removed);
                    } else if (!player.getInventory().add(removed)) {
                        player.drop(removed, false, Prediction.SERVER_ONLY);
                    }

                    player.getInventory().setChanged();
                    return InteractionResult.CONSUME;
                }
            } else {
                // Right-click with battery in OFFHAND: insert (swap if flashlight already has one)
                ItemStack off = player.getOffhandItem();
                if (off.is(OpzItems.BATTERY.get())) {
                    // Only a single battery is taken. setStoredBattery keeps just its energy, and
                    // the offhand count is settled afterwards.
                    ItemStack incoming = off.copyWithCount(1);
                    ItemStack old = getStoredBattery(held);

                    // Inserting always switches the light off, so the player must toggle it on
                    // again with the new battery.
                    setStoredBattery(held, incoming);
                    setEnabled(held, false);
                    FlashlightLightManager.clearFor(player);

                    // With nothing stored, one battery is taken from the offhand unless the player
                    // is in creative (instabuild). With a battery already stored, the old one is
                    // put into the offhand slot as a swap.
                    if (old.isEmpty()) {
                        if (!player.getAbilities().instabuild) {
                            off.shrink(1);
                        }
                    } else {
                        player.setItemInHand(InteractionHand.OFF_HAND, old);
                    }

                    player.getInventory().setChanged();
                    return InteractionResult.CONSUME;
                }
            }
        }

        // Toggle on/off
        boolean newState = !isEnabled(held);

        // Turning on is refused when no battery is stored or it has no charge. The click is still
        // consumed.
        if (newState) {
            // Must have battery and it must have some charge to turn on
            if (!hasUsableBattery(held)) {
                player.getInventory().setChanged();
                return InteractionResult.CONSUME;
            }
        }

        // Turning off needs no battery check, so a lit flashlight can always be switched off.
        setEnabled(held, newState);

        if (newState && player instanceof ServerPlayer sp) {
            OpzAdvancements.awardLightInTheDark(sp);
        }

        player.getInventory().setChanged();
        // A null player plays the click for everyone nearby, including the user. The pitch is 1.05
        // when switching on and 0.95 when switching off.
        level.playSound(
                null,
                player.blockPosition(),
                OpzSounds.FLASHLIGHT.get(),
                SoundSource.PLAYERS,
                0.7F,
                newState ? 1.05F : 0.95F
        );

        return InteractionResult.PASS;
    }

    /**
     * Battery drain and toggling only change components on the same item. Returning false for
     * those updates keeps the held model from re-equipping each time the charge changes, while a
     * slot change still re-equips.
     */
    @Override
    public boolean shouldCauseReequipAnimation(@NotNull ItemStack oldStack,
                                               @NotNull ItemStack newStack,
                                               boolean slotChanged) {
        // Re-equip when the slot changed or the item type changed
        if (slotChanged) return true;
        return oldStack.getItem() != newStack.getItem();
    }

    @Override
    public boolean isBarVisible(@NotNull ItemStack stack) {
        // The item bar serves as a charge gauge and shows whenever a battery is stored, even one
        // at zero energy.
        return hasStoredBattery(stack);
    }

    @Override
    public int getBarWidth(@NotNull ItemStack stack) {
        ItemStack batt = getStoredBattery(stack);
        if (batt.isEmpty()) return 0;

        int maxEnergy = BatteryItem.getMaxEnergy();
        if (maxEnergy <= 0) return 0;

        int energy = BatteryItem.getEnergy(batt);
        // Maps charge onto the 13-pixel bar: 50 of 100 energy gives round(6.5) = 7. The earlier
        // non-positive max check returns 0 so this never divides by zero.
        return Math.round(13.0F * ((float) energy / (float) maxEnergy));
    }

    @Override
    public int getBarColor(@NotNull ItemStack stack) {
        ItemStack batt = getStoredBattery(stack);
        // The colour comes from the battery's charge band, falling back to the default bar colour
        // when no battery is stored.
        if (batt.isEmpty()) return super.getBarColor(stack);
        return BatteryItem.getBatteryBandBarColor(batt);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        TooltipHelper.add(tooltip, tooltipKey);

        // With no battery or zero energy the status always reads Off, whatever the enabled flag
        // says. Only a charged, enabled flashlight asks FlashlightTooltipBridge for its On line.
        ItemStack batt = getStoredBattery(stack);
        if (batt.isEmpty()) {
            TooltipHelper.addRaw(tooltip, "Status: Off", ChatFormatting.GRAY);
            TooltipHelper.addRaw(tooltip, "Battery: None");
            return;
        }
        int energy = BatteryItem.getEnergy(batt);
        if (energy <= 0) {
            TooltipHelper.addRaw(tooltip, "Status: Off", ChatFormatting.GRAY);
            TooltipHelper.addRaw(tooltip, "Battery: Empty");
            return;
        }
        if (!isEnabled(stack)) {
            TooltipHelper.addRaw(tooltip, "Status: Off", ChatFormatting.GRAY);
        } else {
            tooltip.accept(FlashlightTooltipBridge.getTooltipStatus(stack));
        }
        TooltipHelper.addRaw(tooltip, "Battery: " + BatteryItem.getChargePercent(batt) + "%");
    }

    // ---- Static helpers ----

    /**
     * True if this flashlight stack is the "active" flashlight for this player.
     * Priority: MainHand > OffHand > first Curios belt slot.
     * Requires: enabled + usable battery.
     */
    public static boolean isActiveDrainingFlashlight(@NotNull Player player, @NotNull ItemStack flashlightStack) {
        // The first slot in priority order that holds any usable, enabled flashlight decides the
        // answer by reference identity. With lit flashlights in both hands, the offhand one
        // returns false.
        ItemStack main = player.getMainHandItem();
        if (isUsableEnabledFlashlight(main)) return main == flashlightStack;

        ItemStack off = player.getOffhandItem();
        if (isUsableEnabledFlashlight(off)) return off == flashlightStack;

        // The Curios lookup filters with the same predicate, so only a lit, charged flashlight in
        // a belt slot counts. An empty stack means none was found.
        ItemStack belt = CuriosCompat.getFirstEquippedInSlot(player, "belt", FlashlightItem::isUsableEnabledFlashlight);
        return !belt.isEmpty() && belt == flashlightStack;
    }

    private static boolean isUsableEnabledFlashlight(@NotNull ItemStack stack) {
        return stack.is(OpzItems.FLASHLIGHT.get()) && isEnabled(stack) && hasUsableBattery(stack);
    }

    public static boolean isEnabled(@NotNull ItemStack stack) {
        return stack.getOrDefault(OpzDataComponents.FLASHLIGHT_ENABLED.get(), false);
    }

    /**
     * Off is stored by removing the component rather than writing false, so isEnabled's default of
     * false covers both fresh and switched-off stacks.
     */
    public static void setEnabled(@NotNull ItemStack stack, boolean enabled) {
        if (enabled) {
            stack.set(OpzDataComponents.FLASHLIGHT_ENABLED.get(), true);
        } else {
            stack.remove(OpzDataComponents.FLASHLIGHT_ENABLED.get());
        }
    }

    /**
     * Only the battery's energy integer is stored. Each call builds a new battery stack carrying
     * that energy, so changes to the returned stack do not reach the flashlight.
     */
    public static @NotNull ItemStack getStoredBattery(@NotNull ItemStack flashlight) {
        Integer storedEnergy = flashlight.get(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get());
        if (storedEnergy == null) {
            return ItemStack.EMPTY;
        }

        ItemStack battery = new ItemStack(OpzItems.BATTERY.get());
        BatteryItem.setEnergy(battery, storedEnergy);
        return battery;
    }

    /**
     * Counts the component's presence whatever its value, so a drained battery at 0 still counts
     * as stored.
     */
    public static boolean hasStoredBattery(@NotNull ItemStack flashlight) {
        return flashlight.has(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get());
    }

    public static boolean hasUsableBattery(@NotNull ItemStack flashlight) {
        ItemStack stored = getStoredBattery(flashlight);
        return !stored.isEmpty() && BatteryItem.hasCharge(stored);
    }

    /**
     * An empty stack means removal. Otherwise only the battery's energy is copied, overwriting any
     * previous value.
     */
    public static void setStoredBattery(@NotNull ItemStack flashlight, @NotNull ItemStack battery) {
        if (battery.isEmpty()) {
            clearStoredBattery(flashlight);
            return;
        }

        flashlight.set(
                OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(),
                BatteryItem.getEnergy(battery)
        );
    }

    /**
     * Reads before clearing, so the returned stack carries the stored energy. Returns EMPTY when
     * nothing was stored.
     */
    public static @NotNull ItemStack removeStoredBattery(@NotNull ItemStack flashlight) {
        ItemStack stored = getStoredBattery(flashlight);
        clearStoredBattery(flashlight);
        return stored;
    }

    /**
     * Non-positive amounts and flashlights without a battery are ignored. Draining clamps at zero:
     * 5 energy drained by 8 consumes 5, stores 0 and switches the light off, while the component
     * stays in place.
     */
    public static void drainStoredBattery(@NotNull ItemStack flashlight, int amount) {
        if (amount <= 0 || !hasStoredBattery(flashlight)) return;

        int energy = flashlight.getOrDefault(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(), 0);
        int consumed = Math.min(energy, amount);

        int newEnergy = energy - consumed;
        flashlight.set(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(), newEnergy);

        if (newEnergy <= 0) {
            setEnabled(flashlight, false);
        }
    }

    public static void clearStoredBattery(@NotNull ItemStack flashlight) {
        flashlight.remove(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get());
    }
}
