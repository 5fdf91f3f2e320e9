/*
 * Boots one client-side Host with seven compat mod ids marked loaded and shares one joined player
 * and the overworld across every test, so each test leaves its state on that player to clear(),
 * which empties belt slot 0, the cosmetic belt slot 0 and the main hand. Tests build items with
 * the mod's item API, put them in Curios belt slots, the hand or placed blocks, advance the server
 * with HOST.tick, and then check the compat side: Curios renderers, Jade tooltips, JEI,
 * LambDynLights, NeoForge fluid transfer and Hardcore Revival. config() rewrites the synced TOML
 * and reloads it for the tests that need other settings.
 */
package dev.callazo.outpostzero.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.LanternBlock;
import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.client.render.FlashlightCurioRenderer;
import dev.callazo.outpostzero.client.render.LanternCurioRenderer;
import dev.callazo.outpostzero.compat.lambdynlights.BeltFlashlightLightBehavior;
import dev.callazo.outpostzero.compat.lambdynlights.FlashlightAnchorLightBehavior;
import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.TypedEntityData;
import dev.callazo.outpostzero.network.ToggleBeltFlashlightPayload;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import mezz.jei.library.JeiRuntime;
import net.blay09.mods.hardcorerevival.config.HardcoreRevivalConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.BlockAccessorImpl;
import snownee.jade.impl.WailaRegistrar;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import dev.lambdaurora.lambdynlights.LambDynLights;

// Compat mods marked loaded (CLIENT): Curios, Jade, JEI, LambDynamicLights, Sodium Dynamic Lights, Tough As Nails, Hardcore Revival.
class CompatLoadedTest {
    /**
     * Booted once at class load; the id set decides which integrations see their mod as present,
     * and the run directory is not shared with the other test classes here, which each boot into
     * their own.
     */
    static final Host HOST = Host.boot(Dist.CLIENT, Set.of("curios", "jade", "jei", "lambdynlights", "sodiumdynamiclights", "toughasnails", "hardcorerevival"), Path.of("run-compat-loaded"));
    /**
     * The only player used by the tests in this class, so any item or effect left on it carries
     * into the next test unless clear() resets it.
     */
    static final ServerPlayer PLAYER = HOST.join("Dev");
    static final ServerLevel LEVEL = HOST.server().overworld();

    /**
     * Goes through the player's Curios inventory to the main stacks of the "belt" slot type;
     * orElseThrow fails the test if Curios attached no inventory to the player.
     */
    static IDynamicStackHandler belt() {
        return CuriosApi.getCuriosInventory(PLAYER).orElseThrow().getCurios().get("belt").getStacks();
    }

    /**
     * The flashlight gets a new battery but is not switched on, so callers either enable it or
     * toggle it through the payload.
     */
    static ItemStack chargedFlashlight() {
        ItemStack light = new ItemStack(OpzItems.FLASHLIGHT.get());
        FlashlightItem.setStoredBattery(light, new ItemStack(OpzItems.BATTERY.get()));
        return light;
    }

    /**
     * Only slot 0 of both belt handlers and the main hand are reset, which covers every slot the
     * tests here write to; the cosmetic slot is cleared too because beltLookupRules leaves a lit
     * flashlight there.
     */
    @AfterEach
    void clear() {
        CuriosApi.getCuriosInventory(PLAYER).orElseThrow().getCurios().get("belt").getCosmeticStacks().setStackInSlot(0, ItemStack.EMPTY);
        belt().setStackInSlot(0, ItemStack.EMPTY);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /**
     * Targets the top face at the block's center, the hit passed to useItemOn and useWithoutItem
     * for lanterns and drums.
     */
    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    // X1: the belt key's payload turns on the worn flashlight, which then drains from the belt; belt renderers are registered.
    @Test
    void beltFlashlight() {
        belt().setStackInSlot(0, chargedFlashlight());
        // The next assertion reads the server's belt stack straight away, so this test needs the
        // toggle to be applied before sendToServer returns.
        ClientPacketDistributor.sendToServer(new ToggleBeltFlashlightPayload());
        assertTrue(FlashlightItem.isEnabled(belt().getStackInSlot(0)));
        assertTrue(FlashlightItem.isActiveDrainingFlashlight(PLAYER, belt().getStackInSlot(0)));
        // Ten ticks of drain; the following check only holds if the battery loses energy while the
        // enabled flashlight sits on the belt.
        HOST.tick(10);
        assertTrue(BatteryItem.getEnergy(FlashlightItem.getStoredBattery(belt().getStackInSlot(0))) < BatteryItem.getMaxEnergy());
        // Both renderers must already be registered by the client boot; orElseThrow fails if
        // Curios has none for the item.
        assertInstanceOf(FlashlightCurioRenderer.class, CuriosRendererRegistry.getRenderer(OpzItems.FLASHLIGHT.get()).orElseThrow());
        assertInstanceOf(LanternCurioRenderer.class, CuriosRendererRegistry.getRenderer(OpzItems.LANTERN.get()).orElseThrow());
    }

    // X1 rules: the cosmetic belt slot counts; a dead belt flashlight is switched off; a held flashlight stops the belt drain.
    @Test
    void beltLookupRules() {
        // The cosmetic stacks are used instead of belt() to show that a flashlight worn there also
        // counts as the belt flashlight.
        IDynamicStackHandler cosmetic = CuriosApi.getCuriosInventory(PLAYER).orElseThrow().getCurios().get("belt").getCosmeticStacks();
        ItemStack worn = chargedFlashlight();
        FlashlightItem.setEnabled(worn, true);
        cosmetic.setStackInSlot(0, worn);
        HOST.tick(4);
        assertTrue(FlashlightItem.isActiveDrainingFlashlight(PLAYER, cosmetic.getStackInSlot(0)));
        // Energy after four ticks of drain becomes the baseline that must stay unchanged once a
        // held flashlight takes over.
        int energy = BatteryItem.getEnergy(FlashlightItem.getStoredBattery(cosmetic.getStackInSlot(0)));
        assertTrue(energy < BatteryItem.getMaxEnergy());
        ItemStack held = chargedFlashlight();
        FlashlightItem.setEnabled(held, true);
        // A lit flashlight in the main hand takes priority: over the next four ticks the cosmetic
        // one must not lose any energy.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, held);
        HOST.tick(4);
        assertEquals(energy, BatteryItem.getEnergy(FlashlightItem.getStoredBattery(cosmetic.getStackInSlot(0))));
        // The hand is emptied first so the held light cannot be the reason the dead belt
        // flashlight is switched off.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ItemStack dead = new ItemStack(OpzItems.FLASHLIGHT.get());
        // An empty battery has zero energy (jeiBattery checks this); the charged flashlight stays
        // lit in the cosmetic slot, yet one tick must still switch this one off.
        FlashlightItem.setStoredBattery(dead, BatteryItem.createEmptyBatteryStack());
        FlashlightItem.setEnabled(dead, true);
        belt().setStackInSlot(0, dead);
        HOST.tick(1);
        assertFalse(FlashlightItem.isEnabled(belt().getStackInSlot(0)));
    }

    // X2: Jade shows the lantern's state and fuel, and names the Patient Zero wall head.
    @Test
    void jadeLines() {
        BlockPos lantern = PLAYER.blockPosition().offset(3, 0, 0), head = lantern.north(2);
        LEVEL.setBlock(lantern, OpzBlocks.LANTERN.get().defaultBlockState(), 3);
        // Coal is used on the lantern as fuel first, then an empty-hand use switches it on; the
        // LIT check confirms that order worked.
        LEVEL.getBlockState(lantern).useItemOn(new ItemStack(net.minecraft.world.item.Items.COAL), LEVEL, PLAYER, InteractionHand.MAIN_HAND, hit(lantern));
        LEVEL.getBlockState(lantern).useWithoutItem(LEVEL, PLAYER, hit(lantern));
        assertTrue(LEVEL.getBlockState(lantern).getValue(LanternBlock.LIT));
        List<Component> lines = WailaRegistrar.current.tooltip(BlockAccessorImpl.of(Minecraft.getInstance().level, lantern)).lines.stream().map(l -> l.component()).toList();
        assertEquals("State: On", lines.get(1).getString());
        // The fuel line is in seconds; 750s is what the single coal added above is expected to
        // read as.
        assertEquals("Remaining fuel: 750s", lines.get(2).getString());
        LEVEL.setBlock(head, OpzBlocks.PATIENT_ZERO_WALL_HEAD.get().defaultBlockState(), 3);
        assertEquals("Patient Zero Head", WailaRegistrar.current.tooltip(BlockAccessorImpl.of(Minecraft.getInstance().level, head)).getStrings().get(0));
    }

    // X3: JEI tells empty and charged batteries apart and shows an empty battery in the recharge recipe.
    @Test
    @SuppressWarnings("unchecked")
    void jeiBattery() {
        JeiRuntime jei = JeiRuntime.current;
        // A null context is passed; a full and an empty battery must get different JEI uids so JEI
        // lists them as separate entries.
        assertNotEquals(jei.getUid(new ItemStack(OpzItems.BATTERY.get()), null), jei.getUid(BatteryItem.createEmptyBatteryStack(), null));
        // The unchecked cast treats the recharge recipe as a crafting recipe; orElseThrow fails if
        // the id is not loaded.
        RecipeHolder<? extends CraftingRecipe> recipe = (RecipeHolder<? extends CraftingRecipe>) HOST.server().getRecipeManager()
                .byKey(ResourceKey.create(Registries.RECIPE, Identifier.parse("outpostzero:battery_recharge"))).orElseThrow();
        // The first ingredient slot must be a single-stack display, or the cast below throws; the
        // stack it creates must hold zero energy.
        SlotDisplay first = jei.getCraftingIngredients(recipe).get(0);
        assertEquals(0, BatteryItem.getEnergy(((SlotDisplay.ItemStackSlotDisplay) first).stack().create()));
    }

    // X4: LambDynamicLights gets a light around the player from a lit belt flashlight, and one at the held flashlight's anchor.
    @Test
    void dynamicLights() {
        ItemStack worn = chargedFlashlight();
        FlashlightItem.setEnabled(worn, true);
        belt().setStackInSlot(0, worn);
        // One tick is enough for the belt flashlight's behavior to be registered and its light to
        // reach the player's block.
        HOST.tick(1);
        LambDynLights ldl = LambDynLights.current;
        assertTrue(ldl.behaviors.stream().anyMatch(b -> b instanceof BeltFlashlightLightBehavior));
        assertTrue(ldl.lightAt(PLAYER.blockPosition()) > 0);
        ItemStack held = chargedFlashlight();
        FlashlightItem.setEnabled(held, true);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Forty ticks, against one for the belt, allow the belt behavior to be removed and the
        // held flashlight's anchor entity to be set up.
        HOST.tick(40);
        assertTrue(ldl.behaviors.stream().noneMatch(b -> b instanceof BeltFlashlightLightBehavior));
        // The held light is measured at the block of the anchor entity the behavior tracks, not at
        // the player.
        FlashlightAnchorLightBehavior anchor = (FlashlightAnchorLightBehavior) ldl.behaviors.stream().filter(b -> b instanceof FlashlightAnchorLightBehavior).findFirst().orElseThrow();
        assertTrue(ldl.lightAt(anchor.entity().blockPosition()) > 0);
    }

    // X4 rule: a lit belt lantern gives full light (15) at the player, a flashlight the configured level; no fuel, no light.
    @Test
    void beltLanternLight() {
        ItemStack lantern = new ItemStack(OpzItems.LANTERN.get());
        // Fuel is stored as block entity data under "FuelTicks" for the lantern block entity type;
        // 100 ticks outlasts the single tick run below.
        CompoundTag fuel = new CompoundTag();
        fuel.putInt("FuelTicks", 100);
        lantern.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(OpzBlockEntities.LANTERN.get(), fuel));
        LanternBlockItem.setEnabled(lantern, true);
        belt().setStackInSlot(0, lantern);
        HOST.tick(1);
        // Measured one block above the player's feet; the 0.5 delta accepts a value near 15 from
        // lightAt.
        assertEquals(15, LambDynLights.current.lightAt(PLAYER.blockPosition().above()), 0.5);
        // The slot's stack is copied so its enabled flag stays while only the fuel data is
        // dropped; setting the copy replaces the slot content.
        lantern = belt().getStackInSlot(0).copy();
        lantern.remove(DataComponents.BLOCK_ENTITY_DATA);
        belt().setStackInSlot(0, lantern);
        HOST.tick(1);
        // Without block entity data the lantern has no fuel, so the light must be exactly 0 after
        // one tick.
        assertEquals(0, LambDynLights.current.lightAt(PLAYER.blockPosition().above()));
    }

    // X7 rules: no exchange with a drum of another fluid; a nearly full drum takes what fits, the canteen keeps the rest.
    @Test
    void canteenLimits() {
        // A separate spot from canteens(), which uses offset (-3, 0, 0), so each test gets its own
        // drum.
        BlockPos pos = PLAYER.blockPosition().offset(-3, 0, 2);
        LEVEL.setBlock(pos, OpzBlocks.INDUSTRIAL_DRUM.get().defaultBlockState(), 3);
        IndustrialDrumBlockEntity drum = (IndustrialDrumBlockEntity) LEVEL.getBlockEntity(pos);
        // The canteen starts at damage 0; the loop reads its damage value after each use.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("toughasnails:water_canteen"))));
        for (var fluid : List.of(Fluids.LAVA, Fluids.WATER)) {
            try (Transaction tx = Transaction.openRoot()) {
                // Each pass first extracts up to 16000 of lava, clearing what the lava pass left
                // (nothing on the first pass), then inserts 15750 of that pass's fluid.
                drum.getFluidHandler().extract(0, FluidResource.of(Fluids.LAVA), 16000, tx);
                drum.getFluidHandler().insert(0, FluidResource.of(fluid), 15750, tx);
                tx.commit();
            }
            // Lava: no exchange, damage stays 0. Water: only 16000 - 15750 = 250 fits, the canteen
            // gives that much and its damage becomes 1.
            LEVEL.getBlockState(pos).useItemOn(PLAYER.getMainHandItem(), LEVEL, PLAYER, InteractionHand.MAIN_HAND, hit(pos));
            assertEquals(fluid == Fluids.LAVA ? 0 : 1, PLAYER.getMainHandItem().getDamageValue());
        }
        // 15750 + 250 = 16000, confirming the drum took only what fit.
        assertEquals(16000, FluidUtil.getStack(drum.getFluidHandler(), 0).getAmount());
    }

    // X5: the old Sodium Dynamic Lights handler runs at InterModProcessEvent; its API class is not in the build.
    @Test
    void oldDynamicLightsHandler() throws Exception {
        // Reads the private static "attempted" flag by reflection; true means the handler ran at
        // InterModProcessEvent during the boot.
        var attempted = Class.forName("dev.callazo.outpostzero.compat.dynamiclights.DynamicLightsCompat").getDeclaredField("attempted");
        attempted.setAccessible(true);
        assertTrue(attempted.getBoolean(null));
        // Loading the API class by name must throw ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("dev.callazo.outpostzero.compat.dynamiclights.DynamicLightsCompatApi"));
    }

    // X7: an empty canteen fills from the drum's water, a filled one empties back into it.
    @Test
    void canteens() {
        BlockPos pos = PLAYER.blockPosition().offset(-3, 0, 0);
        LEVEL.setBlock(pos, OpzBlocks.INDUSTRIAL_DRUM.get().defaultBlockState(), 3);
        IndustrialDrumBlockEntity drum = (IndustrialDrumBlockEntity) LEVEL.getBlockEntity(pos);
        try (Transaction tx = Transaction.openRoot()) {
            // The insert only sticks because the root transaction is committed; closing it without
            // commit discards the change.
            drum.getFluidHandler().insert(0, FluidResource.of(Fluids.WATER), 500, tx);
            tx.commit();
        }
        ItemStack empty = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("toughasnails:empty_canteen")));
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, empty);
        // Using the empty canteen takes all 500 of water, leaving the drum empty and the hand
        // holding a water canteen at damage 1.
        LEVEL.getBlockState(pos).useItemOn(empty, LEVEL, PLAYER, InteractionHand.MAIN_HAND, hit(pos));
        ItemStack filled = PLAYER.getMainHandItem();
        assertEquals("toughasnails:water_canteen", BuiltInRegistries.ITEM.getKey(filled.getItem()).toString());
        assertEquals(1, filled.getDamageValue());
        assertTrue(drum.isTankEmpty());
        // Using the filled canteen pours the 500 back and turns it into an empty canteen.
        LEVEL.getBlockState(pos).useItemOn(filled, LEVEL, PLAYER, InteractionHand.MAIN_HAND, hit(pos));
        assertEquals("toughasnails:empty_canteen", BuiltInRegistries.ITEM.getKey(PLAYER.getMainHandItem().getItem()).toString());
        assertEquals(500, FluidUtil.getStack(drum.getFluidHandler(), 0).getAmount());
    }

    /**
     * The value is concatenated as a string, so numbers and booleans are written bare; the pattern
     * is not line-anchored and rewrites each occurrence of "key = " up to the end of its line
     * before reloading SYNCED.
     */
    static void config(String key, Object value) throws IOException {
        Path cfg = HOST.configFile(ModConfig.Type.SYNCED);
        Files.writeString(cfg, Files.readString(cfg).replaceAll(key + " = .*", key + " = " + value));
        HOST.reloadConfig(ModConfig.Type.SYNCED);
    }

    /**
     * A new player joins on each call because the infected one dies; 25 ticks outlast the 1-second
     * stage 3 that hardcoreRevival sets, and the return value says whether Hardcore Revival's
     * active config now lists outpostzero:infection.
     */
    static boolean infectionDeathIsInstant(String name) {
        ServerPlayer other = HOST.join(name);
        assertTrue(OpzInfectionManager.applyInfectionStage(other, 3));
        HOST.tick(25);
        assertFalse(other.isAlive());
        return HardcoreRevivalConfig.getActive().instantDeathSources.contains(Identifier.parse("outpostzero:infection"));
    }

    // X8: an infection death puts outpostzero:infection into Hardcore Revival's instant death sources; with the bypass
    // turned off, the next infection death takes the entry it added away again.
    @Test
    void hardcoreRevival() throws IOException {
        // Stage 3 is cut to 1 second (20 ticks) so the 25 ticks in infectionDeathIsInstant cover
        // it.
        config("infectionStage3DurationSeconds", 1);
        config("infectionDeathBypassesHardcoreRevivalKnockout", true);
        assertTrue(infectionDeathIsInstant("Second"));
        config("infectionDeathBypassesHardcoreRevivalKnockout", false);
        assertFalse(infectionDeathIsInstant("Third"));
        // Turns the bypass back on, the state this test set at its start.
        config("infectionDeathBypassesHardcoreRevivalKnockout", true);
    }
}
