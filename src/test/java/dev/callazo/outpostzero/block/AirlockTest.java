/*
 * Drives the airlock door, the airlock trapdoor, the remote transmitter and the motion sensor on
 * one client-dist host that all tests share. The static helpers lay a stone floor at y 149, aim
 * every use at the UP face of a block's centre and read the newest action-bar message. Each test
 * builds at its own x range so the tests do not disturb each other's blocks. Time moves only
 * through host.tick and the player only through snapTo, and the asserts read block states,
 * recorded sounds and the stack's custom data.
 */
package dev.callazo.outpostzero.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.entity.AirlockDoorBlockEntity;
import dev.callazo.outpostzero.registry.*;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// B1-B4 on the client dist (the door's slide runs in the client tick), no other mod loaded.
class AirlockTest {
    /**
     * These are static and set once in boot, so player position, placed blocks and held items left
     * by one test are still there in the next.
     */
    static Host host;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        host = Host.boot(Dist.CLIENT, Set.of(), Path.of("run-airlock"));
        p = host.join("Dev");
        level = host.server().overworld();
        host.tick(40); // past the first-join move
        // Parks the player far from every test site, so no sensor or held remote starts out in
        // range.
        away();
    }

    /**
     * Pitch -90 looks straight up; this spot is the neutral place every test returns the player
     * to.
     */
    static void away() { p.snapTo(400.5, 151, 400.5, 0, -90); }
    static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false); }
    /**
     * getValue throws if the state has no OPEN property, so call this only on doors and trapdoors.
     */
    static boolean open(BlockPos pos) { return level.getBlockState(pos).getValue(BlockStateProperties.OPEN); }
    /**
     * Takes the newest overlay message; it throws on an empty list, so call it only after an
     * action that shows one.
     */
    static String overlay() {
        List<Component> m = p.getRecordedOverlayMessages();
        return m.get(m.size() - 1).getString();
    }
    /**
     * Shift is set only for this one useOn call and cleared after it, so later steps never inherit
     * a sneaking player.
     */
    static InteractionResult useOn(ItemStack stack, BlockPos pos, boolean shift) {
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        p.setShiftKeyDown(shift);
        InteractionResult r = stack.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit(pos)));
        p.setShiftKeyDown(false);
        return r;
    }
    /**
     * Returns the stone position itself, unlike BlockMechanicsTest.floor, so callers here add
     * above() to reach the block on top.
     */
    static BlockPos floor(int x, int z) {
        BlockPos f = new BlockPos(x, 149, z);
        // Flag 3 notifies neighbours and sends the change to clients.
        level.setBlock(f, Blocks.STONE.defaultBlockState(), 3);
        return f;
    }

    // B1: redstone opens both halves with the airlock sound, the hand does not; the client slides; setAirlockOpen.
    @Test
    void airlockDoor() {
        // The item is used on the stone under the door position, which places the lower half at
        // door and the upper half at door.above().
        BlockPos door = floor(100, 100).above();
        p.snapTo(100.5, 150, 98.5, 0, 0);
        useOn(new ItemStack(OpzItems.AIRLOCK_DOOR.get()), door.below(), false);
        assertInstanceOf(AirlockDoorBlock.class, level.getBlockState(door.above()).getBlock());
        // A bare-hand use returns PASS and leaves the door shut: here only redstone or
        // setAirlockOpen moves it.
        assertEquals(InteractionResult.PASS, level.getBlockState(door).useWithoutItem(level, p, hit(door)));
        assertFalse(open(door));

        level.recordedSounds().clear();
        // The redstone block sits just above the upper half, and both halves open with POWERED set
        // on the upper half.
        level.setBlock(door.above(2), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertTrue(open(door) && open(door.above()));
        assertTrue(level.getBlockState(door.above()).getValue(BlockStateProperties.POWERED));
        assertTrue(level.recordedSounds().contains(OpzSounds.AIRLOCK_DOOR.get()));
        // Only the lower half holds the block entity with the slide progress; the upper half has
        // none.
        AirlockDoorBlockEntity be = (AirlockDoorBlockEntity) level.getBlockEntity(door);
        assertNull(level.getBlockEntity(door.above()));
        // Progress is 0.5 after 5 ticks and 1 after 11, which fits a steady step of 0.1 per tick
        // clamped at 1.
        host.tick(5);
        assertEquals(0.5f, be.getSlideNoPartial(), 1e-4);
        host.tick(6);
        assertEquals(1f, be.getSlideNoPartial(), 1e-4);
        var client = net.minecraft.client.Minecraft.getInstance().level;
        // The shut bounds come from the server state with OPEN forced to false, and the slid
        // bounds from the client level, whose synced state is open.
        var shut = level.getBlockState(door).setValue(BlockStateProperties.OPEN, false).getShape(level, door).bounds();
        var slid = client.getBlockState(door).getShape(client, door).bounds();
        // Summing the min X and min Z shifts covers either facing, so a fully slid door must move
        // 15.5/16 of a block along one axis.
        assertEquals(15.5 / 16, Math.abs(slid.minX - shut.minX) + Math.abs(slid.minZ - shut.minZ), 1e-4);

        level.setBlock(door.above(2), Blocks.AIR.defaultBlockState(), 3);
        assertFalse(open(door) || open(door.above()));
        // With the signal gone, this call opens the door while POWERED stays false, so POWERED
        // follows the redstone signal rather than the open state.
        AirlockDoorBlock.setAirlockOpen(level, door, true, null, true);
        assertTrue(open(door.above()));
        assertFalse(level.getBlockState(door).getValue(BlockStateProperties.POWERED));
        AirlockDoorBlock.setAirlockOpen(level, door, false, null, true);
        // Ten ticks after the close call the slide is back at 0, the same rate as the opening.
        host.tick(10);
        assertEquals(0f, be.getSlideNoPartial(), 1e-4);
    }

    // B2: a hand opens the hatch and it shuts itself 40 ticks later; redstone holds it open until the signal goes.
    @Test
    void airlockTrapdoor() {
        BlockPos hatch = floor(120, 100).above();
        level.setBlock(hatch, OpzBlocks.AIRLOCK_TRAPDOOR.get().defaultBlockState(), 3);
        // The checks at 30 ticks (open) and 50 ticks (shut) bracket the auto-close after a hand
        // opening.
        level.getBlockState(hatch).useWithoutItem(level, p, hit(hatch));
        assertTrue(open(hatch));
        host.tick(30);
        assertTrue(open(hatch));
        host.tick(20);
        assertFalse(open(hatch));

        // Power from the block above keeps the hatch open past that delay (checked at 60 ticks),
        // and removing the block closes it with no tick in between.
        level.setBlock(hatch.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertTrue(open(hatch));
        host.tick(60);
        assertTrue(open(hatch));
        level.setBlock(hatch.above(), Blocks.AIR.defaultBlockState(), 3);
        assertFalse(open(hatch));
    }

    // B3: shift-use links up to 4 hatches; a removed hatch's link is marked invalid and replaced; a holder opens
    // the linked hatch; shift-use at air clears.
    @Test
    void remoteTransmitter() {
        // One stack is used for the whole test; its links live in CUSTOM_DATA under a Links list,
        // which the asserts read back directly.
        ItemStack remote = new ItemStack(OpzItems.REMOTE_TRANSMITTER.get());
        BlockPos[] hatches = new BlockPos[5];
        for (int i = 0; i < 5; i++) {
            // The hatches sit 3 blocks apart along x, at 140, 143, 146, 149 and 152.
            hatches[i] = floor(140 + 3 * i, 100).above();
            level.setBlock(hatches[i], OpzBlocks.AIRLOCK_TRAPDOOR.get().defaultBlockState(), 3);
            assertEquals(InteractionResult.SUCCESS, useOn(remote, hatches[i], true));
            // The fifth shift-use still returns SUCCESS, but it reports all four links in use and
            // adds nothing.
            assertEquals(i < 4 ? "Airlock linked (" + (i + 1) + "/4)" : "All links in use (4/4)", overlay());
        }
        // Without shift, use on a linked hatch passes; shift-use on the stone under it passes as
        // well, since that is no hatch.
        assertEquals(InteractionResult.PASS, useOn(remote, hatches[0], false));
        assertEquals(InteractionResult.PASS, useOn(remote, hatches[0].below(), true));
        // Shift-use on an already linked hatch unlinks it (3/4), and the next shift-use links it
        // again, back to 4/4 with hatch 3 last in the list.
        useOn(remote, hatches[3], true);
        assertEquals("Airlock unlinked (3/4)", overlay());
        useOn(remote, hatches[3], true);

        // Removing hatch 1 keeps its entry at index 1 with Invalid set, so linking hatch 4
        // afterwards still succeeds at 4/4 by replacing that dead link.
        level.setBlock(hatches[1], Blocks.AIR.defaultBlockState(), 3);
        host.tick(41); // the held stack's inventoryTick checks its links
        // getCompound returns an Optional, so a missing entry at index 1 fails the test through
        // orElseThrow.
        CompoundTag link1 = remote.get(DataComponents.CUSTOM_DATA).copyTag().getListOrEmpty("Links").getCompound(1).orElseThrow();
        assertTrue(link1.getBoolean("Invalid").orElseThrow());
        useOn(remote, hatches[4], true);
        assertEquals("Airlock linked (4/4)", overlay());

        // This hatch is never linked and sits closer to the player than hatches[4], so being near
        // alone must not open a hatch.
        BlockPos unlinked = floor(155, 103).above();
        level.setBlock(unlinked, OpzBlocks.AIRLOCK_TRAPDOOR.get().defaultBlockState(), 3);
        // From here the player is 6 blocks from hatches[4], 9 from the linked hatches[3] and about
        // 4.2 from the unlinked one, so only hatches[4] is both linked and close enough.
        p.snapTo(158.5, 150, 100.5, 0, -90);
        host.tick(6);
        assertTrue(open(hatches[4]));
        // The hatch stays open 60 ticks later, past the hand-opening delay, because the holder is
        // still in range.
        host.tick(60);
        assertTrue(open(hatches[4]));
        assertFalse(open(unlinked) || open(hatches[3]));
        away();
        // With the holder gone it shuts within 50 ticks.
        host.tick(50);
        assertFalse(open(hatches[4]));

        p.setShiftKeyDown(true);
        // Shift-use at air goes through Item.use with no block; it clears every link and removes
        // CUSTOM_DATA entirely instead of leaving an empty list.
        assertEquals(InteractionResult.SUCCESS, remote.use(level, p, InteractionHand.MAIN_HAND));
        p.setShiftKeyDown(false);
        assertEquals("Links cleared (0/4)", overlay());
        assertNull(remote.get(DataComponents.CUSTOM_DATA));
    }

    // B4: shift-use on doors links them; the placed sensor takes the links; a player beside it powers it and opens
    // both doors (oak and airlock), which close 40 ticks after the player leaves; it gives no redstone.
    @Test
    void motionSensor() {
        // Oak door at x 200, airlock door at x 203, and the sensor's floor at (201, 104), a few
        // blocks from both doors.
        BlockPos oak = floor(200, 100).above(), airlock = floor(203, 100).above(), sensorFloor = floor(201, 104);
        level.setBlock(oak, Blocks.OAK_DOOR.defaultBlockState(), 3);
        level.setBlock(oak.above(), Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER), 3);
        level.setBlock(airlock, OpzBlocks.AIRLOCK_DOOR.get().defaultBlockState(), 3);
        level.setBlock(airlock.above(), OpzBlocks.AIRLOCK_DOOR.get().defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER), 3);
        ItemStack sensor = new ItemStack(OpzItems.MOTION_SENSOR.get(), 2);
        // The link is made by aiming at the oak door's upper half, and it still counts as one door
        // (1/4).
        useOn(sensor, oak.above(), true);
        assertEquals("Door linked (1/4)", overlay());
        useOn(sensor, airlock, true);
        // The airlock is linked through its lower half, which gives a Links list of two entries.
        assertEquals(2, sensor.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getListOrEmpty("Links").size());

        // A plain use on the floor places the sensor above it, and the placed sensor takes the
        // stack's links.
        assertEquals(InteractionResult.SUCCESS, useOn(sensor, sensorFloor, false));
        BlockPos s = sensorFloor.above();
        assertInstanceOf(MotionSensorBlock.class, level.getBlockState(s).getBlock());
        // Two ticks after placement LINKED is set, yet no door opens while no player is beside the
        // sensor.
        host.tick(2);
        assertTrue(level.getBlockState(s).getValue(MotionSensorBlock.LINKED));
        assertFalse(open(oak) || open(airlock));

        p.snapTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5, 0, 0);
        // With the player standing on the sensor's own block for 12 ticks, POWERED is set and all
        // four door halves are open.
        host.tick(12);
        assertTrue(level.getBlockState(s).getValue(MotionSensorBlock.POWERED));
        assertTrue(open(oak) && open(oak.above()) && open(airlock) && open(airlock.above()));
        // The sensor gives no redstone: the block above it sees no neighbour signal.
        assertFalse(level.hasNeighborSignal(s.above()));
        away();
        // Still open 30 ticks after the player leaves and shut by 50, which brackets the 40-tick
        // close delay.
        host.tick(30);
        assertTrue(open(oak) && open(airlock));
        host.tick(20);
        assertFalse(open(oak) || open(airlock));
        assertFalse(level.getBlockState(s).getValue(MotionSensorBlock.POWERED));

        // a redstone-held door is not the sensor's to close; breaking the sensor closes the doors it links
        level.setBlock(airlock.above(2), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        // The redstone block above the airlock's upper half holds that door open, so after the
        // player leaves only the oak door shuts.
        p.snapTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5, 0, 0);
        host.tick(12);
        away();
        host.tick(50);
        assertFalse(open(oak));
        assertTrue(open(airlock));
        p.snapTo(s.getX() + 0.5, s.getY(), s.getZ() + 0.5, 0, 0);
        host.tick(4);
        assertTrue(open(oak));
        // Breaking the sensor closes the oak door with no tick in between, and the redstone-held
        // airlock stays open.
        level.destroyBlock(s, false, p);
        away();
        assertFalse(open(oak));
        assertTrue(open(airlock));
    }
}
