/*
 * Checks that enableFallbackInfection in the synced config, applied with /reload or a server
 * restart, adds or removes the seven infection recipes, their creative tab entries and binding
 * agent in the lab_crate loot, and stops zombie hits from infecting. recipes(), inTab() and
 * lootGives() each query the running server; config() rewrites the TOML and reloads it, and
 * /reload follows so recipes and loot are rebuilt.
 */
package dev.callazo.outpostzero.infection;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.registry.OpzCreativeTabs;
import dev.callazo.outpostzero.registry.OpzItems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

// I5: infection content (recipes, loot, creative tab) follows the server config across /reload.
class InfectionContentGateTest {
    /**
     * Recipe paths in the outpostzero namespace; recipes() expects 7 when infection is on and 0
     * when it is off.
     */
    static final List<String> GATED = List.of("vaccine", "crude_resistance_tincture", "refined_resistance_tincture",
            "binding_agent", "empty_syringe", "gas_mask_filter", "gas_mask");
    static Host host = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-infection-gate"));
    
    /**
     * Counts how many of the GATED ids the recipe manager holds right now.
     */
    static long recipes() {
        RecipeManager rm = host.server().getRecipeManager();
        return GATED.stream().filter(id -> rm.byKey(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("outpostzero", id))).isPresent()).count();
    }

    static boolean inTab(Item item) {
        CreativeModeTab tab = OpzCreativeTabs.OUTPOSTZERO.get();
        // Rebuilt on every call so the contents follow the current config.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(host.server().registryAccess()));
        return tab.getDisplayItems().stream().anyMatch(s -> s.is(item));
    }

    /**
     * Reuses one chest position: the old chest is removed so each seed starts empty, and reading a
     * slot unpacks the loot table with that seed; returns true at the first hit over seeds 0 to
     * 29, so the off case must miss on all 30.
     */
    static boolean lootGives(Item item) {
        BlockPos pos = new BlockPos(0, 200, 0);
        for (long seed = 0; seed < 30; seed++) {
            host.server().overworld().removeBlock(pos, false);
            host.server().overworld().setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
            RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) host.server().overworld().getBlockEntity(pos);
            chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("outpostzero:chests/lab_crate")), seed);
            for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) return true;
        }
        return false;
    }

    static void config(String key, Object value) throws Exception {
        host.server();
        Path f = host.configFile(ModConfig.Type.SYNCED);
        // Tolerates whitespace around the key and "=", keeps that part through $1 and writes the
        // new value after it.
        Files.writeString(f, Files.readString(f).replaceAll("(?m)^(\\s*" + key + "\\s*=).*$", "$1 " + value));
        host.reloadConfig(ModConfig.Type.SYNCED);
    }

    @Test // I5
    void contentFollowsConfig() throws Exception {
        config("enableFallbackInfection", true);
        host.command("/reload");
        assertEquals(7, recipes());
        assertTrue(inTab(OpzItems.VACCINE.get()) && inTab(OpzItems.GAS_MASK.get()));
        assertTrue(lootGives(OpzItems.BINDING_AGENT.get()));
        config("enableFallbackInfection", false);
        host.command("/reload");
        assertEquals(0, recipes());
        // battery_recharge is still present, so only the gated recipes are removed.
        assertTrue(host.server().getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE, Identifier.parse("outpostzero:battery_recharge"))).isPresent());
        assertFalse(inTab(OpzItems.VACCINE.get()) || inTab(OpzItems.GAS_MASK.get()));
        assertTrue(inTab(OpzItems.FLASHLIGHT.get()));
        assertFalse(lootGives(OpzItems.BINDING_AGENT.get()));
        // with infection off, zombies no longer infect
        config("infectionZombieHitChancePercent", 100);
        var p = host.join("Dev");
        Zombie z = EntityTypes.ZOMBIE.create(host.server().overworld(), EntitySpawnReason.COMMAND);
        z.setPos(p.position());
        host.server().overworld().addFreshEntity(z);
        z.doHurtTarget(host.server().overworld(), p);
        assertFalse(OpzInfectionManager.isInfected(p));
        // After stop, recipes() calls host.server() again, and that server must load zero gated
        // recipes with the config still off.
        host.stop(); // the gate at server start
        assertEquals(0, recipes());
        // Turning infection back on and reloading must restore all seven recipes.
        config("enableFallbackInfection", true);
        host.command("/reload");
        assertEquals(7, recipes());
    }
}
