/*
 * Boots one client-side host with an empty set of loaded mods in its own run folder, joins a
 * single player and checks that each optional integration leaves no trace. Checked are the Curios
 * belt, the dynamic-lights handlers, the Jade, JEI and LambDynLights plugins, the Hordes files,
 * the canteen item and Hardcore Revival's config, while the fallback battery recipe stays present.
 * All three tests share the static host and player, so config edits and joined players carry over
 * between them.
 */
package dev.callazo.outpostzero.compat;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.infection.OpzInfectionManager;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.registry.OpzItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import mezz.jei.library.JeiRuntime;
import net.blay09.mods.hardcorerevival.config.HardcoreRevivalConfig;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.WailaRegistrar;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import dev.lambdaurora.lambdynlights.LambDynLights;

// X1-X9 with no compat mod loaded (CLIENT): each compat stays out of the way.
class CompatAbsentTest {
    /**
     * Set.of() marks no compat mod as loaded, so every integration should take its absent path.
     */
    static final Host HOST = Host.boot(Dist.CLIENT, Set.of(), Path.of("run-compat-absent"));
    static final ServerPlayer PLAYER = HOST.join("Dev");

    // X1, X5: without Curios a worn belt flashlight does nothing and no belt renderer is registered; the old handler skips.
    @Test
    void curiosAndOldDynamicLightsAbsent() throws Exception {
        // orElseThrow fails the test if no Curios inventory can be fetched for the player, even
        // with Curios not marked loaded.
        IDynamicStackHandler belt = CuriosApi.getCuriosInventory(PLAYER).orElseThrow().getCurios().get("belt").getStacks();
        ItemStack worn = new ItemStack(OpzItems.FLASHLIGHT.get());
        // The stored battery starts at full energy, which the assertion after ten ticks compares
        // against: unchanged energy means the worn flashlight drained nothing.
        FlashlightItem.setStoredBattery(worn, new ItemStack(OpzItems.BATTERY.get()));
        FlashlightItem.setEnabled(worn, true);
        belt.setStackInSlot(0, worn);
        HOST.tick(10);
        assertEquals(BatteryItem.getMaxEnergy(), BatteryItem.getEnergy(FlashlightItem.getStoredBattery(belt.getStackInSlot(0))));
        assertFalse(FlashlightItem.isActiveDrainingFlashlight(PLAYER, belt.getStackInSlot(0)));
        assertTrue(CuriosRendererRegistry.getRenderer(OpzItems.FLASHLIGHT.get()).isEmpty());
        // The static field is read by reflection, so getBoolean takes null; false means the
        // dynamic-lights handler never tried to start.
        var attempted = Class.forName("dev.callazo.outpostzero.compat.dynamiclights.DynamicLightsCompat").getDeclaredField("attempted");
        attempted.setAccessible(true);
        assertFalse(attempted.getBoolean(null));
    }

    // X2-X4, X6, X7: no plugin is started, no Hordes file is written, no canteen exists.
    @Test
    void pluginsAndFilesAbsent() {
        assertNull(WailaRegistrar.current);
        assertNull(JeiRuntime.current);
        assertNull(LambDynLights.current);
        assertFalse(Files.exists(HOST.runDir().resolve("config/hordes")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(Identifier.parse("toughasnails:empty_canteen")));
    }

    // X8, X9: an infection death kills outright and leaves Hardcore Revival's config alone; the fallback recipe is loaded.
    @Test
    void infectionDeathAndRecipe() throws Exception {
        Path cfg = HOST.configFile(ModConfig.Type.SYNCED);
        // The regex rewrites whatever stage-3 duration is configured to 1 second, so 25 ticks
        // (1.25 s at 20 ticks per second) is long enough for the infection to kill.
        Files.writeString(cfg, Files.readString(cfg).replaceAll("infectionStage3DurationSeconds = \\d+", "infectionStage3DurationSeconds = 1"));
        HOST.reloadConfig(ModConfig.Type.SYNCED);
        // A second player is infected so the shared PLAYER stays alive for the other tests.
        ServerPlayer other = HOST.join("Other");
        assertTrue(OpzInfectionManager.applyInfectionStage(other, 3));
        HOST.tick(25);
        assertFalse(other.isAlive());
        // An empty list shows the infection death added no instant-death source to Hardcore
        // Revival.
        assertTrue(HardcoreRevivalConfig.getActive().instantDeathSources.isEmpty());
        assertTrue(HOST.server().getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE, Identifier.parse("outpostzero:battery_recharge"))).isPresent());
    }
}
