/*
 * Boots a dedicated-server host with hordes and mekanism marked loaded, after deleting any run
 * folder left from an earlier run. It then checks the JSON files written under
 * config/hordes/data/hordes, the infection resistance modifier a crude tincture adds, and that the
 * fallback battery recipe is missing. The helpers read a Hordes data file, look up the Hordes
 * resistance attribute, and hand the player a tincture, use it and tick 40 times. The tests share
 * the host and player, and hordesCompatOff puts enableHordesCureCompat back to true at its end.
 */
package dev.callazo.outpostzero.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import dev.callazo.outpostzero.registry.OpzItems;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

// The Hordes and a tech mod (Mekanism) marked loaded, on the dedicated server; the run folder starts empty.
class CompatHordesTechTest {
    static final Host HOST;
    static final ServerPlayer PLAYER;

    static {
        // A missing folder gives an empty stream. Reverse order puts each child path before its
        // parent, so each directory is already empty when its own delete runs.
        try (Stream<Path> old = Files.exists(Path.of("run-compat-hordes")) ? Files.walk(Path.of("run-compat-hordes")) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new IllegalStateException(e);
        }
        HOST = Host.boot(Dist.DEDICATED_SERVER, Set.of("hordes", "mekanism"), Path.of("run-compat-hordes"));
        PLAYER = HOST.join("Dev");
    }

    static String hordes(String file) throws IOException {
        return Files.readString(HOST.runDir().resolve("config/hordes/data/hordes").resolve(file));
    }

    static AttributeInstance resistance() {
        // orElseThrow fails the test if Hordes' infection_resistance attribute is not registered.
        return PLAYER.getAttribute(BuiltInRegistries.ATTRIBUTE.get(Identifier.parse("hordes:infection_resistance")).orElseThrow());
    }

    static void useTincture() {
        ItemStack tincture = new ItemStack(OpzItems.CRUDE_RESISTANCE_TINCTURE.get());
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, tincture);
        tincture.use(PLAYER.level(), PLAYER, InteractionHand.MAIN_HAND);
        // The 40 ticks let the item's effect take hold before a caller reads the modifier.
        HOST.tick(40);
    }

    static final Identifier MODIFIER = Identifier.parse("outpostzero:hordes_tincture_infection_resistance");

    // X6: loading the server config writes the vaccine into Hordes' data files; a tincture adds Hordes' resistance modifier.
    @Test
    void hordesFilesAndTincture() throws IOException {
        assertTrue(JsonParser.parseString(hordes("tags/item/infection_cures.json")).getAsJsonObject().getAsJsonArray("values").toString().contains("\"outpostzero:vaccine\""));
        // The exact JSON string requires a single immunity entry: the vaccine with duration 120.
        assertEquals("[{\"item\":\"outpostzero:vaccine\",\"duration\":120}]", JsonParser.parseString(hordes("infection/immunity_items.json")).toString());
        useTincture();
        // The 1e-9 tolerance absorbs double rounding around the expected 0.02.
        assertEquals(0.02, resistance().getModifier(MODIFIER).amount(), 1e-9);
    }

    // X6 rules: wearables are added only to a file Hordes has; turning the compat off takes every entry and the modifier away.
    @Test
    void hordesCompatOff() throws IOException {
        Path wearables = HOST.runDir().resolve("config/hordes/data/hordes/infection/wearables_protection.json");
        // Seeds the file with one foreign entry. After the reload it must hold 4 entries, that
        // entry plus 3 from the mod, one being the gas mask at 0.1.
        Files.writeString(wearables, "[{\"item\":\"minecraft:iron_helmet\",\"protection\":0.05,\"operation\":\"add_value\"}]");
        HOST.reloadConfig(ModConfig.Type.SYNCED);
        JsonArray entries = JsonParser.parseString(Files.readString(wearables)).getAsJsonArray();
        assertEquals(4, entries.size());
        assertTrue(entries.toString().contains("{\"item\":\"outpostzero:gas_mask\",\"protection\":0.1,\"operation\":\"add_value\"}"));
        useTincture();
        Path cfg = HOST.configFile(ModConfig.Type.SYNCED);
        Files.writeString(cfg, Files.readString(cfg).replace("enableHordesCureCompat = true", "enableHordesCureCompat = false"));
        HOST.reloadConfig(ModConfig.Type.SYNCED);
        // One tick runs before the modifier is checked.
        HOST.tick(1);
        assertFalse(hordes("tags/item/infection_cures.json").contains("outpostzero:vaccine"));
        assertEquals("[]", JsonParser.parseString(hordes("infection/immunity_items.json")).toString());
        // Only the seeded iron helmet entry may remain.
        assertEquals(1, JsonParser.parseString(Files.readString(wearables)).getAsJsonArray().size());
        assertNull(resistance().getModifier(MODIFIER));
        // Restores the flag and reloads, so the shared host again runs with the compat on.
        Files.writeString(cfg, Files.readString(cfg).replace("enableHordesCureCompat = false", "enableHordesCureCompat = true"));
        HOST.reloadConfig(ModConfig.Type.SYNCED);
    }

    // X9: with Mekanism loaded the fallback battery recharge recipe is not loaded.
    @Test
    void batteryFallbackRecipeOff() {
        // byKey must come back empty, because the recipe is left out when Mekanism is marked
        // loaded.
        assertTrue(HOST.server().getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE, Identifier.parse("outpostzero:battery_recharge"))).isEmpty());
    }
}
