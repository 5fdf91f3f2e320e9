/*
 * Boots the client dist with no other mods loaded, then checks what the mod registered through the
 * host's per-registry counts. It also checks the host's event log for three things: the applied
 * mixin config, the debug command subscriber and the mod's three network payloads.
 */
package dev.callazo.outpostzero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.Host;

// S1: the mod loads through the host's boot path and registers all of its content.
class ModLoadTest {
    @Test
    void registersAllContent() {
        // The run directory name differs from the ones the other test classes pass to Host.boot.
        Host host = Host.boot(Dist.CLIENT, Set.of(), Path.of("run-modload"));
        Map<String, Integer> counts = host.registeredCounts();
        // Every count is exact, so adding or removing any block, item, menu, sound or other
        // registered entry means updating the matching number here.
        assertEquals(67, counts.get("minecraft:block"));
        assertEquals(98, counts.get("minecraft:item"));
        assertEquals(11, counts.get("minecraft:block_entity_type"));
        assertEquals(3, counts.get("minecraft:entity_type"));
        assertEquals(6, counts.get("minecraft:mob_effect"));
        assertEquals(22, counts.get("minecraft:sound_event"));
        assertEquals(4, counts.get("minecraft:menu"));
        assertEquals(3, counts.get("minecraft:data_component_type"));
        assertEquals(1, counts.get("minecraft:creative_mode_tab"));
        assertEquals(1, counts.get("minecraft:ticket_type"));
        assertTrue(host.events().contains("mixin configs applied: [outpostzero.mixins.json]"));
        // startsWith matches only the prefix, so text after the class name in that event does not
        // affect the check.
        assertTrue(host.events().stream().anyMatch(e -> e.startsWith("subscriber dev.callazo.outpostzero.debug.OpzDebugCommands")));
        // The payload ids are part of the matched prefix in this exact order, so adding, renaming
        // or reordering a payload changes the expected string.
        assertTrue(host.events().stream().anyMatch(e -> e.startsWith("payloads of outpostzero: [outpostzero:open_data_log, outpostzero:toggle_belt_flashlight, outpostzero:toggle_offhand_flashlight]")));
    }
}
