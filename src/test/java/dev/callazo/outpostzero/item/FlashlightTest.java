/*
 * Boots a client-dist host with Curios, so a belt slot exists, and joins one player, "Dev," who is
 * shared by every test along with level. The player is placed high up facing +X, so light blocks
 * the beam places can be found by scanning a cube around them. Helpers build flashlights with or
 * without a battery-energy component and batteries with a set charge, fill both hands, find light
 * blocks, check advancements by path and render tooltips to strings. Tests cover inserting,
 * swapping and ejecting batteries, beam placement following the look, drain and flicker, the
 * energy capability and tooltips, generator charging, the recharge recipe and the belt and
 * off-hand key toggles. Because p is shared, most tests finish by emptying hands, slots or
 * inventory.
 */
package dev.callazo.outpostzero.item;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.entity.SteelGeneratorBlockEntity;
import dev.callazo.outpostzero.client.OpzKeyMappings;
import dev.callazo.outpostzero.registry.*;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

// T1-T4 on the client dist (keys go through the in-process client), Curios loaded for the belt slot, no tech mod.
class FlashlightTest {
    static Host host;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        host = Host.boot(Dist.CLIENT, Set.of("curios"), Path.of("run-flashlight"));
        p = host.join("Dev");
        level = host.server().overworld();
        host.tick(40); // past the first-join placement and the light's login delay
        p.snapTo(p.getX(), 150, p.getZ(), -90, 0); // open air, looking +X
    }

    /**
     * null leaves the energy component unset, so the flashlight has no battery ("Battery: None").
     * Any integer, even 0, sets the component and counts as a stored battery with that charge.
     */
    static ItemStack flashlight(Integer energy) {
        ItemStack f = new ItemStack(OpzItems.FLASHLIGHT.get());
        if (energy != null) f.set(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(), energy);
        return f;
    }

    static ItemStack battery(int energy) {
        ItemStack b = new ItemStack(OpzItems.BATTERY.get());
        BatteryItem.setEnergy(b, energy);
        return b;
    }

    static void hold(ItemStack main, ItemStack off) {
        p.setItemInHand(InteractionHand.MAIN_HAND, main);
        p.setItemInHand(InteractionHand.OFF_HAND, off);
    }

    /**
     * Scans from −12 to +12 on each axis, 25³ = 15625 positions. betweenClosed reuses one mutable
     * position, so each match is copied with immutable() before it is kept.
     */
    static List<BlockPos> lights() {
        List<BlockPos> out = new ArrayList<>();
        for (BlockPos q : BlockPos.betweenClosed(p.blockPosition().offset(-12, -12, -12), p.blockPosition().offset(12, 12, 12)))
            if (level.getBlockState(q).is(OpzBlocks.LIGHT_BLOCK.get())) out.add(q.immutable());
        return out;
    }

    /**
     * Matches on the path alone, ignoring the namespace.
     */
    static boolean awarded(String path) {
        return p.getAdvancements().completed().stream().anyMatch(h -> h.id().getPath().equals(path));
    }

    static List<String> tooltip(ItemStack s) {
        return s.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(level), p, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test // T1
    void flashlightUseLightsTheLookAndDrains() {
        ItemStack f = flashlight(null);
        // The off hand holds a 6000 battery that the first use() moves into the empty flashlight.
        hold(f, battery(6000));
        f.use(level, p, InteractionHand.MAIN_HAND); // inserts the off-hand battery
        assertTrue(p.getOffhandItem().isEmpty());
        assertEquals(6000, BatteryItem.getEnergy(FlashlightItem.getStoredBattery(f)));
        // Cleared so the sound check covers only the switch-on use.
        level.recordedSounds().clear();
        f.use(level, p, InteractionHand.MAIN_HAND);
        assertTrue(FlashlightItem.isEnabled(f));
        assertTrue(level.recordedSounds().contains(OpzSounds.FLASHLIGHT.get()));
        assertTrue(awarded("light_in_the_dark"));
        host.tick(10);
        // Ten ticks of light must drain at least 5 units from 6000.
        assertTrue(BatteryItem.getEnergy(FlashlightItem.getStoredBattery(f)) <= 5995);
        List<BlockPos> ahead = lights();
        // The beam keeps exactly one light block, placed ahead of the player.
        assertEquals(1, ahead.size());
        assertTrue(ahead.get(0).getX() > p.getX());
        p.snapTo(p.getX(), p.getY(), p.getZ(), 90, 0); // turn to -X
        host.tick(5);
        List<BlockPos> behind = lights();
        assertEquals(1, behind.size());
        assertTrue(behind.get(0).getX() < p.getX());
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ItemEntity dropped = p.drop(f, false, net.minecraft.util.Prediction.SERVER_ONLY);
        // Dropping turns the flashlight off, and one tick later its light block is gone.
        assertFalse(FlashlightItem.isEnabled(dropped.getItem()));
        host.tick(1);
        assertTrue(lights().isEmpty());
        dropped.discard();
    }

    @Test // T1 rules: no charge no light; eject and swap; creative keeps the battery; a block item in the main hand wins
    void flashlightBatteryRules() {
        // Covers both no battery (null) and an empty one (0): use() must neither turn it on nor
        // play a sound.
        for (ItemStack f : List.of(flashlight(null), flashlight(0))) {
            hold(f, ItemStack.EMPTY);
            level.recordedSounds().clear();
            f.use(level, p, InteractionHand.MAIN_HAND);
            assertFalse(FlashlightItem.isEnabled(f));
            assertTrue(level.recordedSounds().isEmpty());
        }
        ItemStack f = flashlight(100);
        FlashlightItem.setEnabled(f, true);
        hold(f, battery(6000));
        // With a battery already inside and another in the off hand, use() swaps them and turns
        // the light off: 6000 goes in, 100 comes out.
        f.use(level, p, InteractionHand.MAIN_HAND); // swap
        assertEquals(6000, BatteryItem.getEnergy(FlashlightItem.getStoredBattery(f)));
        assertEquals(100, BatteryItem.getEnergy(p.getOffhandItem()));
        assertFalse(FlashlightItem.isEnabled(f));
        // Sneaking makes use() eject instead of switching.
        p.setShiftKeyDown(true);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        f.use(level, p, InteractionHand.MAIN_HAND); // eject into the empty off hand
        assertEquals(6000, BatteryItem.getEnergy(p.getOffhandItem()));
        assertFalse(FlashlightItem.hasStoredBattery(f));
        FlashlightItem.setStoredBattery(f, battery(50));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.COAL));
        f.use(level, p, InteractionHand.MAIN_HAND); // off hand busy: into the inventory
        p.setShiftKeyDown(false);
        assertTrue(p.getInventory().contains(battery(50)));
        p.getAbilities().instabuild = true;
        hold(f, battery(3000));
        // In creative the off-hand battery is loaded, but the off-hand count stays 1.
        f.use(level, p, InteractionHand.MAIN_HAND);
        p.getAbilities().instabuild = false;
        assertEquals(3000, BatteryItem.getEnergy(FlashlightItem.getStoredBattery(f)));
        assertEquals(1, p.getOffhandItem().getCount());
        ItemStack off = flashlight(6000);
        hold(new ItemStack(Items.CRAFTING_TABLE), off);
        // A block item in the main hand takes priority, so using the off-hand flashlight does not
        // switch it on.
        off.use(level, p, InteractionHand.OFF_HAND);
        assertFalse(FlashlightItem.isEnabled(off));
        p.getInventory().clearContent();
    }

    @Test // T1: an enabled flashlight turns off when its battery runs dry; at low charge the beam flickers
    void flashlightRunsDryAndFlickers() {
        // 120 of 6000 is 2%, low enough for flicker.
        ItemStack f = flashlight(120); // 2 %
        FlashlightItem.setEnabled(f, true);
        hold(f, ItemStack.EMPTY);
        int on = 0, off = 0; // dark ticks counted once the beam is up
        for (int i = 0; i < 90; i++) {
            host.tick(1);
            // Dark ticks are counted only after the first lit tick, so the time before the beam
            // first appears is not mistaken for flicker.
            if (!lights().isEmpty()) on++; else if (on > 0) off++;
        }
        assertTrue(on > 0 && off > 0, on + " lit / " + off + " dark");
        // 290 ticks in all must use up the 120 units, leaving the flashlight off with no light
        // block.
        host.tick(200);
        assertFalse(FlashlightItem.isEnabled(f));
        assertEquals(0, BatteryItem.getEnergy(FlashlightItem.getStoredBattery(f)));
        assertTrue(lights().isEmpty());
        hold(ItemStack.EMPTY, ItemStack.EMPTY);
    }

    @Test // T2
    void batteryEnergyTooltipBarAndGenerator() {
        ItemStack b = battery(6000);
        EnergyHandler e = ItemAccess.forStack(b).getCapability(Capabilities.Energy.ITEM);
        assertEquals(6000, e.getCapacityAsLong());
        // The extract takes effect only because the transaction is committed before it closes.
        try (Transaction t = Transaction.openRoot()) {
            assertEquals(1000, e.extract(1000, t));
            t.commit();
        }
        assertEquals(5000, BatteryItem.getEnergy(b));
        // 5000 / 6000 is 83.3%, shown as 83%.
        assertTrue(tooltip(b).contains("Charge: 83%"));
        assertTrue(tooltip(battery(0)).contains("Charge: Empty"));
        ItemStack f = flashlight(3000);
        assertTrue(f.isBarVisible());
        // A half-charged battery (3000/6000) gives a bar width of 7 on the usual 13-pixel bar (13
        // × 0.5 = 6.5, rounded up).
        assertEquals(7, f.getBarWidth());
        assertTrue(tooltip(f).containsAll(List.of("Status: Off", "Battery: 50%")));
        FlashlightItem.setEnabled(f, true);
        assertTrue(tooltip(f).contains("Status: On (suspended)")); // not the player's active light
        hold(f, ItemStack.EMPTY);
        host.tick(1);
        // After one tick the client's copy of the held item shows the plain "On" status of the
        // active light.
        assertTrue(tooltip(net.minecraft.client.Minecraft.getInstance().player.getMainHandItem()).contains("Status: On"));
        hold(ItemStack.EMPTY, ItemStack.EMPTY);
        assertFalse(flashlight(null).isBarVisible());
        assertTrue(tooltip(flashlight(null)).contains("Battery: None"));

        BlockPos pos = p.blockPosition().offset(3, -3, 3);
        // The generator sits 3 blocks down and out, inside the scan cube; flag 3 updates
        // neighbours and clients.
        level.setBlock(pos, OpzBlocks.STEEL_GENERATOR.get().defaultBlockState(), 3);
        SteelGeneratorBlockEntity gen = (SteelGeneratorBlockEntity) level.getBlockEntity(pos);
        // Slot 0 takes the coal fuel and slot 1 the item to charge.
        gen.setItem(0, new ItemStack(Items.COAL, 4));
        gen.setItem(1, flashlight(0));
        host.tick(20);
        assertTrue(BatteryItem.getEnergy(FlashlightItem.getStoredBattery(gen.getItem(1))) > 0);
        gen.setItem(1, flashlight(null)); // no battery: takes nothing
        host.tick(20);
        // A flashlight without a battery gains none from the generator.
        assertFalse(FlashlightItem.hasStoredBattery(gen.getItem(1)));
        level.removeBlock(pos, false);
    }

    @Test // T3
    void batteryRechargeRecipeWithoutTechMods() {
        // A 2×1 grid of an empty battery and redstone must match the recharge recipe by its id.
        var input = CraftingInput.of(2, 1, List.of(battery(0), new ItemStack(Items.REDSTONE)));
        var holder = host.server().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).orElseThrow();
        assertEquals(ResourceKey.create(Registries.RECIPE, Identifier.parse("outpostzero:battery_recharge")), holder.id());
        // The assembled result is a fully charged 6000 battery.
        assertEquals(6000, BatteryItem.getEnergy(holder.value().assemble(input, level.registryAccess())));
    }

    @Test // T4
    void beltAndOffhandKeysToggleDrainAndSound() {
        // Slot 0 of the Curios belt slot is the one the belt key acts on.
        var belt = CuriosApi.getCuriosInventory(p).orElseThrow().getCurios().get("belt").getStacks();
        belt.setStackInSlot(0, flashlight(6000));
        level.recordedSounds().clear();
        // The key click goes through the in-process client; 10 ticks let the toggle reach the
        // server and some drain happen.
        OpzKeyMappings.TOGGLE_BELT_FLASHLIGHT.click();
        host.tick(10);
        assertTrue(FlashlightItem.isEnabled(belt.getStackInSlot(0)));
        assertTrue(level.recordedSounds().contains(OpzSounds.FLASHLIGHT.get()));
        assertTrue(BatteryItem.getEnergy(FlashlightItem.getStoredBattery(belt.getStackInSlot(0))) < 6000);

        ItemStack lantern = new ItemStack(OpzItems.LANTERN.get());
        CompoundTag fuel = new CompoundTag();
        fuel.putInt("FuelTicks", 5);
        // The lantern's fuel lives in its block-entity data under FuelTicks; 5 ticks of fuel is
        // enough to test burn-out.
        lantern.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(OpzBlockEntities.LANTERN.get(), fuel));
        belt.setStackInSlot(0, lantern);
        level.recordedSounds().clear();
        OpzKeyMappings.TOGGLE_BELT_FLASHLIGHT.click();
        host.tick(1);
        assertTrue(LanternBlockItem.isEnabled(belt.getStackInSlot(0)));
        // Lighting the lantern plays a sound; which one is not checked.
        assertFalse(level.recordedSounds().isEmpty());
        host.tick(10); // burns its 5 ticks, then goes out
        assertFalse(LanternBlockItem.isEnabled(belt.getStackInSlot(0)));
        level.recordedSounds().clear();
        OpzKeyMappings.TOGGLE_BELT_FLASHLIGHT.click(); // no fuel: stays off, silent
        host.tick(1);
        assertFalse(LanternBlockItem.isEnabled(belt.getStackInSlot(0)));
        assertTrue(level.recordedSounds().isEmpty());
        belt.setStackInSlot(0, ItemStack.EMPTY);

        ItemStack off = flashlight(0);
        hold(ItemStack.EMPTY, off);
        OpzKeyMappings.TOGGLE_OFFHAND_FLASHLIGHT.click(); // empty battery: stays off
        host.tick(1);
        assertFalse(FlashlightItem.isEnabled(p.getOffhandItem()));
        // Sets the charge on the same stack object passed to hold(), so the off-hand flashlight
        // gains a charged battery.
        off.set(OpzDataComponents.FLASHLIGHT_BATTERY_ENERGY.get(), 6000);
        OpzKeyMappings.TOGGLE_OFFHAND_FLASHLIGHT.click();
        host.tick(5);
        assertTrue(FlashlightItem.isEnabled(p.getOffhandItem()));
        // An off-hand light also places exactly one light block.
        assertEquals(1, lights().size());
        OpzKeyMappings.TOGGLE_OFFHAND_FLASHLIGHT.click();
        host.tick(1);
        assertFalse(FlashlightItem.isEnabled(p.getOffhandItem()));
        assertTrue(lights().isEmpty());
        hold(ItemStack.EMPTY, ItemStack.EMPTY);
    }
}
