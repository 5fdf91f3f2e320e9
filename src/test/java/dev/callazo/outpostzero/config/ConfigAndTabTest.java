/*
 * Boots a client Host in its own run directory after deleting the two config files an earlier run
 * edited, so every run starts from generated defaults. set() rewrites one line of the client or
 * synced TOML and reloads it; the tests then read the baked values through OpzConfigState or
 * rebuild the creative tab. Both tests edit the same files, so creativeTab switches
 * enableFallbackInfection back on before it ends.
 */
package dev.callazo.outpostzero.config;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.registry.OpzCreativeTabs;
import dev.callazo.outpostzero.registry.OpzItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

class ConfigAndTabTest {
    static final Host host = boot();

    /**
     * Deleting before the boot lets the Host write both files again with defaults, which
     * configFiles asserts on.
     */
    static Host boot() { // files edited by an earlier run are removed first
        try {
            Files.deleteIfExists(Path.of("run-configtab/config/outpostzero-client.toml"));
            Files.deleteIfExists(Path.of("run-configtab/world/serverconfig/outpostzero-server.toml"));
        } catch (Exception e) { throw new RuntimeException(e); }
        return Host.boot(Dist.CLIENT, Set.of(), Path.of("run-configtab"));
    }

    static void set(ModConfig.Type type, String key, String value) throws Exception {
        Path f = host.configFile(type);
        // (?m) with ^ and $ replaces only a line that starts with exactly the key; backslashes in
        // the value are doubled because replaceAll reads a backslash in the replacement as an
        // escape.
        Files.writeString(f, Files.readString(f).replaceAll("(?m)^" + key + " = .*$", key + " = " + value.replace("\\", "\\\\")));
        host.reloadConfig(type);
    }

    // S2: server (SYNCED) and client TOML files are written with defaults; edited values are baked on Reloading,
    // bad list entries dropped and `item=seconds` parsed.
    @Test
    void configFiles() throws Exception {
        String client = Files.readString(host.configFile(ModConfig.Type.CLIENT));
        assertTrue(host.configFile(ModConfig.Type.CLIENT).endsWith(Path.of("config", "outpostzero-client.toml")));
        assertTrue(client.contains("flashlightBrightness = 11") && client.contains("flashlightDynamicLighting = \"BALANCED\""));
        // The server is started first so the world and its serverconfig file are in place before
        // they are read.
        host.server();
        String server = Files.readString(host.configFile(ModConfig.Type.SYNCED));
        assertTrue(host.configFile(ModConfig.Type.SYNCED).endsWith(Path.of("world", "serverconfig", "outpostzero-server.toml")));
        assertTrue(server.contains("infectionImmunityItems = [\"outpostzero:vaccine=120\"]") && server.contains("additionalBunkersFrequency = 8"));
        // The default entry "outpostzero:vaccine=120" bakes into a map from item id to seconds.
        assertEquals(Map.of("outpostzero:vaccine", 120), OpzConfigState.infectionImmunityItems());

        set(ModConfig.Type.CLIENT, "flashlightBrightness", "14");
        set(ModConfig.Type.CLIENT, "flashlightDynamicLighting", "\"OFF\"");
        // The reload has already baked both client edits, and "OFF" turns dynamic lighting off.
        assertEquals(14, OpzConfigState.flashlightBrightness());
        assertFalse(OpzConfigState.flashlightDynamicLightsEnabled());

        set(ModConfig.Type.SYNCED, "barricadeBreakingEntities", "[\"minecraft:husk\", \"Not An Id!\", \" minecraft:drowned \"]");
        set(ModConfig.Type.SYNCED, "infectionImmunityItems",
                "[\"outpostzero:vaccine=300\", \"minecraft:apple\", \"minecraft:bread=abc\", \"=5\", \"minecraft:carrot = 999999\"]");
        set(ModConfig.Type.SYNCED, "additionalBunkersRegionSizeChunks", "2"); // below the range: corrected
        // " minecraft:drowned " is trimmed and kept, "Not An Id!" is dropped, and zombie is absent
        // from the list.
        assertTrue(OpzConfigState.canBreakBarricade(Identifier.parse("minecraft:husk")));
        assertTrue(OpzConfigState.canBreakBarricade(Identifier.parse("minecraft:drowned")));
        assertFalse(OpzConfigState.canBreakBarricade(Identifier.parse("minecraft:zombie")));
        // vaccine=300 is kept; apple (no "="), bread=abc (not a number) and "=5" (no id) are
        // dropped; "carrot = 999999" is accepted despite its spaces and capped to 86400.
        assertEquals(Map.of("outpostzero:vaccine", 300, "minecraft:carrot", 86400), OpzConfigState.infectionImmunityItems());
        // 2 lies below the allowed range, so the baked value ends up at 4 or more.
        assertTrue(OpzConfigState.additionalBunkersRegionSizeChunks() >= 4);

        set(ModConfig.Type.SYNCED, "infectionCureItems", "[\"minecraft:bread\", \"  \"]"); // a blank entry: the list is invalid
        // Unlike the entry filtering above, one blank entry makes the whole list invalid, so the
        // golden apple default is used; the trimmed " minecraft:bread " next is accepted.
        assertEquals(Set.of("minecraft:golden_apple"), OpzConfigState.infectionCureItems());
        set(ModConfig.Type.SYNCED, "infectionCureItems", "[\" minecraft:bread \"]");
        assertEquals(Set.of("minecraft:bread"), OpzConfigState.infectionCureItems());
    }

    // S3: the tab starts with the two enchanted books; infection items are listed only while infection content is on.
    @Test
    void creativeTab() throws Exception {
        // The server must exist for the synced config and for the registry access the tab is built
        // with.
        host.server();
        set(ModConfig.Type.SYNCED, "enableFallbackInfection", "true");
        List<ItemStack> on = tab();
        assertTrue(on.get(0).is(Items.ENCHANTED_BOOK) && on.get(1).is(Items.ENCHANTED_BOOK));
        assertEquals("outpostzero:genetic_harvest", enchantment(on.get(0)));
        assertEquals("outpostzero:hit_em_for_six", enchantment(on.get(1)));
        assertTrue(on.stream().anyMatch(s -> s.is(OpzItems.VACCINE.get())) && on.stream().anyMatch(s -> s.is(OpzItems.GAS_MASK.get())));
        set(ModConfig.Type.SYNCED, "enableFallbackInfection", "false");
        List<ItemStack> off = tab();
        // Turning infection off removes exactly seven stacks, the seven items checked one by one
        // below.
        assertEquals(on.size() - 7, off.size());
        for (var item : List.of(OpzItems.EMPTY_SYRINGE, OpzItems.VACCINE, OpzItems.CRUDE_RESISTANCE_TINCTURE, OpzItems.REFINED_RESISTANCE_TINCTURE,
                OpzItems.BINDING_AGENT, OpzItems.GAS_MASK_FILTER, OpzItems.GAS_MASK))
            assertTrue(off.stream().noneMatch(s -> s.is(item.get())), item.getId().toString());
        set(ModConfig.Type.SYNCED, "enableFallbackInfection", "true");
    }

    /**
     * The contents are rebuilt on every call so they reflect the current config; List.copyOf keeps
     * the result as it was at this call.
     */
    static List<ItemStack> tab() {
        CreativeModeTab tab = OpzCreativeTabs.OUTPOSTZERO.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(host.server().registryAccess()));
        return List.copyOf(tab.getDisplayItems());
    }

    /**
     * The book must carry exactly one enchantment, whose registered id is returned.
     */
    static String enchantment(ItemStack book) {
        var e = EnchantmentHelper.getEnchantmentsForCrafting(book);
        assertEquals(1, e.size());
        return e.keySet().iterator().next().getRegisteredName();
    }
}
