/*
 * Boots one dedicated server for the whole class and checks the starter bunker and what hangs on
 * it. That covers the placed templates with their markers turned into blocks, loot and entities,
 * the first-join move into the barracks and its respawn fallback, Patient Four and day_214,
 * zombie-eye drop rates, two job-granted advancements and the Watcher. The static fields are set
 * once at class load, so every test shares one world and one saved-data instance, and whatever a
 * test changes stays for the rest. Each test joins its own player under a distinct name.
 */
package dev.callazo.outpostzero.world;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.MotionSensorBlock;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzEntities;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.world.bunker.BunkerKind;
import dev.callazo.outpostzero.world.bunker.BunkerLocationsSavedData;
import dev.callazo.outpostzero.world.bunker.BunkerPlacer;
import dev.callazo.outpostzero.world.bunker.StarterBunkerSavedData;
import dev.callazo.outpostzero.world.entity.PatientZombie;
import dev.callazo.outpostzero.world.entity.WatcherEntity;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.Host;

class StarterBunkerTest {
    static final Host host = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-starterbunker"));
    static final ServerLevel level = host.server().overworld();
    static final StarterBunkerSavedData data = StarterBunkerSavedData.get(level);
    /**
     * The hub origin recorded in the saved data; the scan box and the offsets below are all
     * measured from it.
     */
    static final BlockPos origin = new BlockPos(data.getOriginX(), data.getOriginY(), data.getOriginZ());

    static boolean done(ServerPlayer p, String id) {
        return p.getAdvancements().getOrStartProgress(host.server().getAdvancements().get(Identifier.parse("outpostzero:" + id))).isDone();
    }

    /**
     * new AABB(at) is the one-block cube at the position, and inflate grows it by r on each side,
     * so r = 1 gives a 3 x 3 x 3 block box.
     */
    static <T extends Entity> List<T> near(Class<T> c, BlockPos at, double r) { return level.getEntitiesOfClass(c, new AABB(at).inflate(r)); }

    // W1: the starter bunker is placed at server start from the templates; markers become blocks, loot and entities.
    @Test
    void starterBunkerPlaced() {
        assertTrue(data.isPlaced() && data.isFinalised() && data.hasBarracksSpawn());
        assertNotNull(BunkerLocationsSavedData.get(level).findNearest(origin, 4)); // hatch recorded
        BlockPos spawn = level.getRespawnData().pos();
        // The bunker lies within 128 blocks of the world spawn on x and on z, and at least 10
        // blocks below the surface heightmap at its own column.
        assertTrue(Math.abs(origin.getX() - spawn.getX()) < 128 && Math.abs(origin.getZ() - spawn.getZ()) < 128);
        assertTrue(origin.getY() < level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX(), origin.getZ()) - 10);
        Map<String, Integer> found = new HashMap<>();
        int loot = 0;
        BlockPos sensor = null;
        // The scan covers x -30..30, y -4..45 and z -30..50 around the origin, a 61 x 50 x 81
        // block box. It counts the listed blocks by their toString, the disc under "disc", and
        // loot containers, and it keeps the last motion sensor found.
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-30, -4, -30), origin.offset(30, 45, 50))) {
            var st = level.getBlockState(p);
            for (var b : List.of(Blocks.JIGSAW, OpzBlocks.CRATE.get(), OpzBlocks.WEEPING_ANGEL.get(), OpzBlocks.LANTERN.get(),
                    OpzBlocks.AIRLOCK_DOOR.get(), OpzBlocks.MODULE_CONNECT_MARKER.get(), OpzBlocks.MODULE_SPAWN_MARKER.get(), OpzBlocks.HUB_ID_PLAQUE_STARTER.get()))
                if (st.is(b)) found.merge(b.toString(), 1, Integer::sum);
            if (st.is(OpzBlocks.MOTION_SENSOR.get())) sensor = p.immutable();
            if (level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity c && c.getLootTable() != null
                    && c.getLootTable().identifier().toString().equals("outpostzero:chests/hub_starter")) loot++;
            if (level.getBlockEntity(p) instanceof JukeboxBlockEntity j && j.getTheItem().is(OpzItems.MUSIC_DISC_RIDING_SOUTH.get())) found.merge("disc", 1, Integer::sum);
        }
        // A null count means none was found, so jigsaws and both marker kinds must all have been
        // replaced.
        assertNull(found.get(Blocks.JIGSAW.toString()), "markers left: " + found);
        assertNull(found.get(OpzBlocks.MODULE_CONNECT_MARKER.get().toString()));
        assertNull(found.get(OpzBlocks.MODULE_SPAWN_MARKER.get().toString()));
        assertNotNull(found.get("disc"));
        assertEquals(2, found.get(OpzBlocks.AIRLOCK_DOOR.get().toString()), "barracks spoke door, both halves: " + found);
        assertNotNull(found.get(OpzBlocks.CRATE.get().toString()));
        assertNotNull(found.get(OpzBlocks.WEEPING_ANGEL.get().toString()), "angel from marker: " + found);
        assertNotNull(found.get(OpzBlocks.LANTERN.get().toString()), "lantern from hatch marker: " + found);
        // Exactly one container in the box carries the hub_starter loot table.
        assertEquals(1, loot);
        assertEquals(1, found.get(OpzBlocks.HUB_ID_PLAQUE_STARTER.get().toString()), "hub plaque from its marker: " + found);
        // With r = 1 the box around origin + (1, 2, 13) is 3 blocks wide; exactly one stand must
        // be there, wearing the light vest.
        List<ArmorStand> stands = near(ArmorStand.class, origin.offset(1, 2, 13), 1);
        assertTrue(stands.size() == 1 && stands.get(0).getItemBySlot(EquipmentSlot.CHEST).is(OpzItems.LIGHT_VEST.get()), "hub armour stand from its marker");
        // The sensor's first Links entry holds the X/Y/Z of its linked block; a missing coordinate
        // reads as 0.
        CompoundTag link = level.getBlockEntity(sensor).saveWithoutMetadata(level.registryAccess()).getList("Links").orElseThrow().getCompound(0).orElseThrow();
        assertTrue(level.getBlockState(sensor).getValue(MotionSensorBlock.LINKED) && level.getBlockState(
                new BlockPos(link.getIntOr("X", 0), link.getIntOr("Y", 0), link.getIntOr("Z", 0))).is(OpzBlocks.AIRLOCK_DOOR.get()), "barracks door's sensor");
        BlockPos rung = origin.offset(7, 2, 7); // hub floor under the hatch: ladders that stay up to the open top
        // Climbs while the block is a steel ladder and recomputing its shape from its neighbours
        // returns the same state, so the ladder would stay. The first rung that fails or is not a
        // ladder must be open to the sky.
        while (level.getBlockState(rung).is(OpzBlocks.STEEL_LADDER.get())
                && Block.updateFromNeighbourShapes(level.getBlockState(rung), level, rung) == level.getBlockState(rung)) rung = rung.above();
        assertTrue(level.canSeeSky(rung), "ladders end at " + rung);
    }

    // W2 + S5 outpost_zero: a new player is moved into the barracks with a forced respawn; respawn fallback when the bed is gone.
    @Test
    void firstJoinAndRespawn() {
        ServerPlayer p = host.join("W2");
        // Three ticks let the first-join handling move the player.
        host.tick(3);
        BlockPos bunk = data.getBarracksSpawnPos();
        // distSqr <= 8 allows about 2.8 blocks between the player and the recorded bunk.
        assertTrue(p.blockPosition().distSqr(bunk) <= 8, p.blockPosition() + " vs " + bunk);
        assertTrue(p.getRespawnConfig().forced());
        assertEquals(p.blockPosition(), p.getRespawnConfig().respawnData().pos());
        assertTrue(done(p, "outpost_zero"));
        BlockPos fallback = p.blockPosition();
        p.setRespawnPosition(null, false); // the bed it slept in was broken: no respawn point left
        // With no respawn point left, respawn must put the new player entity at the bunk position
        // and set that position again as its respawn point.
        ServerPlayer q = host.server().getPlayerList().respawn(p, false);
        assertEquals(fallback, q.blockPosition());
        assertEquals(fallback, q.getRespawnConfig().respawnData().pos());
        // a returning player is not moved again, but gets the bunker respawn back if it has none
        q.teleportTo(0.5, 90, 0.5);
        q.setRespawnPosition(null, false);
        host.server().getPlayerList().remove(q);
        // Removing and placing the same player again makes it join as a known player. It must stay
        // at y 90 while its cleared respawn point is set back to the bunk.
        host.server().getPlayerList().placeNewPlayer(q);
        host.tick(2);
        assertEquals(90, q.getBlockY());
        assertEquals(fallback, q.getRespawnConfig().respawnData().pos());
    }

    // W6 + S5 day_214: the bunker's Patient Four is saved with its flag, and killing it grants day_214 (a plain patient does not).
    @Test
    void patientFourKill() {
        ServerPlayer p = host.join("W6");
        // Searches 12 blocks around the barracks spawn; only the marker-spawned patient may be
        // there.
        List<PatientZombie> patients = near(PatientZombie.class, data.getBarracksSpawnPos(), 12);
        assertEquals(1, patients.size()); // from the barracks' patient marker (W1)
        PatientZombie four = patients.get(0);
        assertTrue(four.isPatientFour() && four.getHealth() == 60.0F);
        // A freshly created patient killed by the player with 1000 damage must not grant day_214.
        PatientZombie plain = OpzEntities.PATIENT_ZOMBIE.get().create(level, EntitySpawnReason.COMMAND);
        plain.setPos(p.getX(), p.getY(), p.getZ());
        level.addFreshEntity(plain);
        plain.hurtServer(level, p.damageSources().playerAttack(p), 1000);
        assertFalse(done(p, "day_214"));
        // Saving Four without its id and loading the tag into a new patient shows that the
        // OpzPatientFour flag survives a save and load.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        four.saveWithoutId(out);
        CompoundTag saved = out.buildResult();
        assertTrue(saved.getBooleanOr("OpzPatientFour", false));
        PatientZombie loaded = OpzEntities.PATIENT_ZOMBIE.get().create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved));
        assertTrue(loaded.isPatientFour());
        four.hurtServer(level, p.damageSources().playerAttack(p), 1000);
        assertTrue(done(p, "day_214") && done(p, "outpost_zero"));
    }

    // W7: zombies drop zombie eyes at 15 % + 2 % per looting level; zombified piglins never.
    @Test
    void zombieEyeDrops() {
        ServerPlayer p = host.join("W7");
        BlockPos at = p.blockPosition().above(30);
        assertEquals(0, killAndCountEyes(p, EntityTypes.ZOMBIFIED_PIGLIN, at, 60));
        int plain = killAndCountEyes(p, EntityTypes.ZOMBIE, at, 400);
        // 400 kills at 15 % expect 60 eyes; the bounds 31..94 leave room for chance.
        assertTrue(plain > 30 && plain < 95, "eyes without looting: " + plain); // ~60 of 400
        ItemStack sword = new ItemStack(OpzItems.CRICKET_BAT.get());
        var looting = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING);
        EnchantmentHelper.updateEnchantments(sword, m -> m.set(looting, 43)); // 0.15 + 0.86 >= 1
        p.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // At looting 43 the chance reaches 1, so each of the 40 kills must drop an eye. Eyes are
        // counted per item entity, not by stack size.
        assertEquals(40, killAndCountEyes(p, EntityTypes.ZOMBIE, at, 40));
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /**
     * Spawns n mobs one at a time at the block centre and kills each with 1000 player-attack
     * damage. After each kill it counts eye item entities within 3 blocks and discards every
     * nearby item, so the next pass doesn't count it again.
     */
    static int killAndCountEyes(ServerPlayer p, EntityType<? extends Zombie> type, BlockPos at, int n) {
        int eyes = 0;
        for (int i = 0; i < n; i++) {
            Zombie z = type.create(level, EntitySpawnReason.COMMAND);
            z.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
            level.addFreshEntity(z);
            z.hurtServer(level, p.damageSources().playerAttack(p), 1000);
            for (ItemEntity e : near(ItemEntity.class, at, 3)) {
                if (e.getItem().is(OpzItems.ZOMBIE_EYE.get())) eyes++;
                e.discard();
            }
        }
        return eyes;
    }

    // S5: light_in_the_dark (flashlight on) and another_outpost (near an additional bunker's plaque) are granted by
    // their jobs (scavenger and recovered_records are checked by B17 and T5).
    @Test
    void advancementsGrantedByTheirJobs() {
        ServerPlayer p = host.join("S5");
        host.tick(25);
        // Moves the player to 500.5, 120, 500.5, where another_outpost must not be granted until a
        // bunker is placed there.
        p.teleportTo(500.5, 120, 500.5);
        BlockPos at = p.blockPosition();
        ItemStack light = new ItemStack(OpzItems.FLASHLIGHT.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, light);
        light.use(level, p, InteractionHand.MAIN_HAND); // no battery: stays off
        assertFalse(done(p, "light_in_the_dark"));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(OpzItems.BATTERY.get()));
        light.use(level, p, InteractionHand.MAIN_HAND); // insert battery
        light.use(level, p, InteractionHand.MAIN_HAND); // switch on
        assertTrue(done(p, "light_in_the_dark"));
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.tick(20);
        assertFalse(done(p, "another_outpost"));
        // Places an additional bunker 100 blocks below the player and takes its hub origin; the
        // player is then put at hub + (9.5, 2, 9.5).
        BlockPos hub = BunkerPlacer.placeBunker(level, at.below(100), BunkerKind.ADDITIONAL).hubOrigin(); // its plaque from the template
        p.teleportTo(hub.getX() + 9.5, hub.getY() + 2, hub.getZ() + 9.5);
        host.tick(20);
        assertTrue(done(p, "another_outpost"));
    }

    // W5: when the countdown runs out, the Watcher spawns out of view; it vanishes when approached or stared at.
    @Test
    void watcher() {
        ServerPlayer p = host.join("W5");
        host.tick(3);
        // The player stands on the surface heightmap at (-301, -301).
        p.teleportTo(-300.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, -301, -301), -300.5);
        // Loads the chunks from -360 to -240 on both axes in steps of 16, which is 9 x 9 = 81
        // chunks around the player.
        for (int x = -360; x <= -240; x += 16) for (int z = -360; z <= -240; z += 16) level.getChunk(new BlockPos(x, 0, z));
        // Setting the stored countdown to 0 lets the Watcher come during the 1200 ticks below.
        p.getPersistentData().putInt("OpzWatcherRemainingChecks", 0);
        host.tick(1200);
        List<WatcherEntity> w = near(WatcherEntity.class, p.blockPosition(), 60);
        assertEquals(1, w.size());
        WatcherEntity watcher = w.get(0);
        double d = watcher.distanceTo(p);
        // It must appear 28 to 55 blocks away and behind the view. A dot product of at most -0.15
        // between the look vector and the direction to it puts it about 99 degrees or more off the
        // line of sight.
        assertTrue(d >= 28 && d <= 55, "distance " + d);
        Vec3 toward = watcher.getEyePosition().subtract(p.getEyePosition()).normalize();
        assertTrue(p.getLookAngle().dot(toward) <= -0.15);
        // Once it has spawned, the countdown is set again, to at least 480.
        assertTrue(p.getPersistentData().getIntOr("OpzWatcherRemainingChecks", 0) >= 480);
        host.tick(20);
        assertTrue(watcher.isAlive()); // not seen, not approached yet
        Vec3 dir = watcher.getEyePosition().subtract(p.getEyePosition());
        // Yaw from atan2(-dx, dz) and pitch from -asin of the normalised dy turn the player's look
        // straight at the Watcher's eyes.
        p.setYRot((float) Math.toDegrees(Math.atan2(-dir.x, dir.z)));
        p.setXRot((float) -Math.toDegrees(Math.asin(dir.normalize().y)));
        host.tick(60);
        // stared at for 50 ticks: it waits until no longer watched, then vanishes
        p.setYRot(p.getYRot() + 180);
        host.tick(2);
        assertFalse(watcher.isAlive(), "stared-at watcher vanishes once looked away");
        // A second Watcher is placed 5 blocks away, watching the player. The player looks straight
        // up (pitch -90) so it is not stared at, and it must vanish within 2 ticks because the
        // player is close.
        WatcherEntity second = OpzEntities.THE_WATCHER.get().create(level, EntitySpawnReason.EVENT);
        second.snapTo(p.getX() + 5, p.getY(), p.getZ(), 0, 0);
        second.watch(p);
        level.addFreshEntity(second);
        p.setXRot(-90);
        host.tick(2);
        assertFalse(second.isAlive(), "approached watcher vanishes");
    }
}
