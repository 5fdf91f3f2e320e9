/*
 * Boots a dedicated server in its own run folder and checks that extra bunkers appear beyond the
 * starter one once region size and frequency are set through the synced config. Loading a chunk
 * queues its region. Ticking the server probes that region while holding chunk tickets, then
 * places a bunker, records its hatch in the bunker_locations saved data and releases the tickets.
 * The test then asks the chunk generator's structure search for the nearest outpostzero:bunker
 * from several points.
 */
package dev.callazo.outpostzero.world;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.MotionSensorBlock;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzRegistries;
import dev.callazo.outpostzero.world.bunker.AdditionalBunkersSavedData;
import dev.callazo.outpostzero.world.bunker.StarterBunkerSavedData;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

class AdditionalBunkersTest {
    static final Host host = boot();

    static Host boot() {
        // The server config file in the run folder is deleted before boot, so a file left by an
        // earlier run cannot carry its settings over.
        try { Files.deleteIfExists(Path.of("run-additionalbunkers/world/serverconfig/outpostzero-server.toml")); } catch (Exception e) { throw new RuntimeException(e); }
        return Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-additionalbunkers"));
    }
    static final ServerLevel level = host.server().overworld();

    /**
     * Replaces the whole line starting with "key = " in the synced config file, then reloads that
     * config. The regex is multiline, so ^ and $ match per line. If no such line exists, the file
     * is written back unchanged. The key goes into the regex as is.
     */
    static void set(String key, String value) throws Exception {
        Path f = host.configFile(ModConfig.Type.SYNCED);
        Files.writeString(f, Files.readString(f).replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
        host.reloadConfig(ModConfig.Type.SYNCED);
    }

    static List<BlockPos> recorded() {
        // Takes the bunker_locations tag straight from the level's saved-data storage. Each entry
        // of its Locations list is a packed long decoded with BlockPos.of. A missing list gives an
        // empty result.
        CompoundTag t = (CompoundTag) level.getDataStorage().save().get(Identifier.parse("outpostzero:bunker_locations"));
        List<BlockPos> out = new ArrayList<>();
        t.getList("Locations").ifPresent(l -> { for (int i = 0; i < l.size(); i++) out.add(BlockPos.of(l.getLong(i).orElseThrow())); });
        return out;
    }

    static long tickets() {
        // Counts only tickets of the additional-bunker type across every chunk's ticket list, so
        // other tickets don't affect the checks.
        return level.getChunkSource().tickets().values().stream().flatMap(List::stream)
                .filter(t -> t.type() == OpzRegistries.ADDITIONAL_BUNKER_CHUNK_TICKET.get()).count();
    }

    // W3 + W4: a newly generated chunk queues its eligible region; the region is probed (chunk tickets held meanwhile),
    // a bunker is placed and recorded and the tickets are released. Locating outpostzero:bunker then finds the nearest one.
    @Test
    void additionalBunkerPlacedAndLocated() throws Exception {
        assertTrue(StarterBunkerSavedData.get(level).isFinalised());
        set("additionalBunkersRegionSizeChunks", "16");
        set("additionalBunkersFrequency", "1");
        AdditionalBunkersSavedData data = AdditionalBunkersSavedData.get(level);
        long region = (2L << 32) | 1L; // chunks 32..47 x 16..31
        // Region (1,1) holds chunks 16..31 on both axes, so chunk (20,20) loaded below falls in
        // it, while chunk (40,24) falls in region (2,1).
        long nearSpawn = (1L << 32) | 1L;
        level.getChunk(40, 24);
        level.getChunk(20, 20);
        host.tick(1); // the deferred chunk-load work runs
        assertTrue(data.isEligible(region));
        assertFalse(data.isEligible(nearSpawn)); // next to the spawn region: never
        long most = 0;
        // Ticks at most 400 times until the region is placed. It keeps the highest ticket count
        // seen, so the probe's tickets can still be checked after they are released.
        for (int i = 0; i < 400 && !data.isPlaced(region); i++) {
            host.tick(1);
            most = Math.max(most, tickets());
        }
        assertTrue(data.isPlaced(region));
        assertTrue(most > 0, "chunk tickets taken while probing");
        assertEquals(0, tickets(), "tickets released when placed");
        List<BlockPos> hatches = recorded();
        assertEquals(2, hatches.size());
        // Region (2,1) spans blocks 512..767 on x and 256..511 on z, so the hatch with x >= 512 is
        // the extra one.
        BlockPos extra = hatches.stream().filter(p -> p.getX() >= 512).findFirst().orElseThrow();
        assertTrue(extra.getX() < 768 && extra.getZ() >= 256 && extra.getZ() < 512, extra.toString());
        BlockPos starter = hatches.stream().filter(p -> p != extra).findFirst().orElseThrow();
        BlockPos sensor = null; // under the hatch, the hub's spoke door has its sensor, linked to it
        // Scans a 15-wide box from the hatch down to 80 blocks below it for the motion sensor; the
        // last match in scan order is kept.
        for (BlockPos p : BlockPos.betweenClosed(extra.offset(-7, -80, -7), extra.offset(7, 0, 7)))
            if (level.getBlockState(p).is(OpzBlocks.MOTION_SENSOR.get())) sensor = p.immutable();
        CompoundTag link = level.getBlockEntity(sensor).saveWithoutMetadata(level.registryAccess()).getList("Links").orElseThrow().getCompound(0).orElseThrow();
        assertTrue(level.getBlockState(sensor).getValue(MotionSensorBlock.LINKED)
                && level.getBlockState(new BlockPos(link.getIntOr("X", 0), link.getIntOr("Y", 0), link.getIntOr("Z", 0))).is(OpzBlocks.AIRLOCK_DOOR.get()));

        // W4
        Holder<Structure> bunker = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
                .getOrThrow(ResourceKey.create(Registries.STRUCTURE, Identifier.parse("outpostzero:bunker")));
        var gen = level.getChunkSource().getGenerator();
        // A search started 40 blocks off the extra hatch on x and z must return that hatch and the
        // bunker structure holder.
        var found = gen.findNearestMapStructure(level, HolderSet.direct(bunker), extra.offset(40, 0, 40), 100, false);
        assertEquals(extra, found.getFirst());
        assertEquals(bunker, found.getSecond());
        assertEquals(starter, gen.findNearestMapStructure(level, HolderSet.direct(bunker), BlockPos.ZERO, 100, false).getFirst());
        assertNull(gen.findNearestMapStructure(level, HolderSet.direct(bunker), new BlockPos(5000, 64, 5000), 100, false));
        assertNull(gen.findNearestMapStructure(level, HolderSet.direct(bunker), BlockPos.ZERO, 100, true));
    }
}
