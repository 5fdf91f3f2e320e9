/*
 * Places the mod's decorative blocks through real item use in one shared dedicated-server level,
 * then checks the resulting states, shapes, block entities and support rules. useOn aims a
 * main-hand use at a face of a block. place wraps it with a fresh one-item stack and returns the
 * state of the cell beside that face, and stone builds supports. Placement reads the player's yaw
 * and pitch, so tests set them before placing; the player is shared, so those angles carry over
 * between tests.
 */
package dev.callazo.outpostzero.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.WeepingAngelBlock.AngelFacing;
import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.Host;

class DecorativeBlocksTest {
    static final Host HOST = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-decorative"));
    static final ServerLevel LEVEL = HOST.server().overworld();
    static final ServerPlayer PLAYER = HOST.join("Dev");

    static {
        HOST.tick(20);
        // The player stands near the test areas, which lie between x 78 and 102 and z 90 and 102.
        PLAYER.setPos(90.5, 101, 95.5);
    }

    // Uses the item in the main hand on a face of `on` (dy: click height above the face centre).
    static InteractionResult useOn(ItemStack stack, BlockPos on, Direction face, double dy) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Starts at the block centre, moves half a block along the face normal to the face centre,
        // then lifts by dy. Example: on (95, 100, 100), face WEST, dy 0.3 gives (95.0, 100.8,
        // 100.5), the upper part of that side.
        Vec3 hit = Vec3.atCenterOf(on).add(face.getStepX() * 0.5, face.getStepY() * 0.5 + dy, face.getStepZ() * 0.5);
        return stack.useOn(new UseOnContext(PLAYER, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, on, false)));
    }

    /**
     * Each call uses a new one-item stack, so the count never runs out; if placement fails, the
     * returned state is whatever already fills that cell, such as air.
     */
    static BlockState place(ItemLike item, BlockPos on, Direction face) {
        useOn(new ItemStack(item), on, face, 0);
        return LEVEL.getBlockState(on.relative(face));
    }

    static BlockPos stone(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        LEVEL.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        return pos;
    }

    // B19: slats are nailed on one by one; a configured mob with a target knocks them off, others do not.
    @Test
    void woodenBarricade() {
        BlockPos floor = stone(90, 99, 90);
        // Yaw 0 looks south; the first slat then makes a barricade whose axis is X.
        PLAYER.setYRot(0);
        // One stack of 8 serves all four slats, so the count left shows that each nailed slat
        // costs one item.
        ItemStack slats = new ItemStack(OpzItems.WOODEN_BARRICADE_SLAT.get(), 8);
        useOn(slats, floor, Direction.UP, 0);
        BlockPos pos = floor.above();
        assertEquals(Direction.Axis.X, LEVEL.getBlockState(pos).getValue(WoodenBarricadeBlock.AXIS));
        // Each use on the barricade's north face adds one slat, taking it from 2 to 4.
        for (int i = 2; i <= 4; i++) {
            useOn(slats, pos, Direction.NORTH, 0);
            assertEquals(i, LEVEL.getBlockState(pos).getValue(WoodenBarricadeBlock.SLATS));
        }
        assertEquals(4, slats.getCount());
        // Two full copies at x 84 and 78 are controls for the mobs that must leave them alone.
        LEVEL.setBlock(new BlockPos(84, 100, 90), LEVEL.getBlockState(pos), 3);
        LEVEL.setBlock(new BlockPos(78, 100, 90), LEVEL.getBlockState(pos), 3);
        Mob zombie = new Zombie(EntityTypes.ZOMBIE, LEVEL), idle = new Zombie(EntityTypes.ZOMBIE, LEVEL), pillager = new Pillager(EntityTypes.PILLAGER, LEVEL);
        int x = 90;
        // Each mob stands one block south of its barricade at x 90, 84 and 78, on its own stone,
        // with AI off so it stays put. The zombie and the pillager get the player as target; the
        // idle zombie gets none.
        for (Mob mob : new Mob[] {zombie, idle, pillager}) {
            stone(x, 99, 91);
            mob.setPos(x + 0.5, 100, 91.5);
            mob.setNoAi(true);
            if (mob != idle) mob.setTarget(PLAYER);
            LEVEL.addFreshEntity(mob);
            x -= 6;
        }
        // 1200 ticks give the targeting zombie time to strip all its slats; only its barricade may
        // be gone, while the idle zombie's and the pillager's keep 4.
        HOST.tick(1200);
        assertFalse(LEVEL.getBlockState(pos).getBlock() instanceof WoodenBarricadeBlock);
        assertEquals(4, LEVEL.getBlockState(new BlockPos(84, 100, 90)).getValue(WoodenBarricadeBlock.SLATS));
        assertEquals(4, LEVEL.getBlockState(new BlockPos(78, 100, 90)).getValue(WoodenBarricadeBlock.SLATS));
    }

    // B20: the angel is placed two tall facing the placer in 8 steps; its numeral is saved and sent in the update tag.
    @Test
    void weepingAngel() {
        BlockPos floor = stone(100, 99, 90);
        // Yaw 45 looks south-west, so an angel facing the placer faces north-east; a clockwise
        // quarter turn then gives south-east.
        PLAYER.setYRot(45);
        BlockState state = place(OpzItems.WEEPING_ANGEL.get(), floor, Direction.UP);
        BlockPos pos = floor.above();
        assertEquals(AngelFacing.NORTH_EAST, state.getValue(WeepingAngelBlock.FACING));
        assertEquals(AngelFacing.SOUTH_EAST, state.rotate(Rotation.CLOCKWISE_90).getValue(WeepingAngelBlock.FACING));
        assertTrue(LEVEL.getBlockState(pos.above()).is(OpzBlocks.WEEPING_ANGEL.get()));
        // Only the lower half carries the block entity.
        assertNull(LEVEL.getBlockEntity(pos.above()));
        WeepingAngelBlockEntity angel = (WeepingAngelBlockEntity) LEVEL.getBlockEntity(pos);
        // 214 is 200 + 10 + 4, written CCXIV.
        angel.setRomanNumeral(214);
        assertEquals("CCXIV", angel.getRomanNumeral());
        // A fresh block entity loaded from the update tag must come back with the same numeral,
        // which shows the numeral is part of the tag sent to clients.
        WeepingAngelBlockEntity copy = new WeepingAngelBlockEntity(pos, state);
        copy.loadWithComponents(net.minecraft.world.level.storage.TagValueInput.create(null, LEVEL.registryAccess(), angel.getUpdateTag(LEVEL.registryAccess())));
        assertEquals("CCXIV", copy.getRomanNumeral());
        // Breaking the lower half without drops must also clear the upper half.
        LEVEL.destroyBlock(pos, false, PLAYER);
        assertTrue(LEVEL.getBlockState(pos.above()).isAir());
        // The stone at (102, 100, 90) leaves no free cell for the upper half of an angel placed
        // from that underside click, so the use returns FAIL.
        stone(102, 100, 90);
        assertEquals(InteractionResult.FAIL, useOn(new ItemStack(OpzItems.WEEPING_ANGEL.get()), floor.east(2), Direction.DOWN, 0));
    }

    // B21: decorative blocks place, take their shapes and pop off without support.
    @Test
    void decorativeBlocks() {
        // The wall is one stone at (95, 100, 100); floor names (95, 99, 98), which lies inside the
        // stone row from x 92 to 100 laid next.
        BlockPos wall = stone(95, 100, 100), floor = new BlockPos(95, 99, 98);
        for (int x = 92; x <= 100; x++) stone(x, 99, 98);
        PLAYER.setYRot(0);
        // The second slab, placed on the same floor face, lands in the cell holding the bottom
        // slab and merges into a double slab.
        assertEquals(SlabType.BOTTOM, place(OpzBlocks.STEEL_BLOCK_SLAB.get(), floor, Direction.UP).getValue(BlockStateProperties.SLAB_TYPE));
        assertEquals(SlabType.DOUBLE, place(OpzBlocks.STEEL_BLOCK_SLAB.get(), floor, Direction.UP).getValue(BlockStateProperties.SLAB_TYPE));
        Block[] plain = {OpzBlocks.STEEL_BLOCK.get(), OpzBlocks.WARNING_CONCRETE.get(), OpzBlocks.HAZARD_CONCRETE.get(), OpzBlocks.MODULE_CONNECT_MARKER.get()};
        // Each plain block goes on top of the one before, building a column above the wall from y
        // 101 up.
        for (int i = 0; i < plain.length; i++) assertTrue(place(plain[i], wall.above(i), Direction.UP).is(plain[i]));
        // Clicking the wall's north face puts the ladder in the cell north of it, facing north,
        // away from the wall.
        BlockState ladder = place(OpzBlocks.STEEL_LADDER.get(), wall, Direction.NORTH);
        assertEquals(Direction.NORTH, ladder.getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertTrue(ladder.isLadder(LEVEL, wall.north(), PLAYER));
        // Placed from the wall's underside, the grate takes the top half. The side click below
        // uses dy 0.3 to hit the upper part of the west face, which also gives the top half.
        assertEquals(Half.TOP, place(OpzBlocks.IRON_GRATE.get(), wall, Direction.DOWN).getValue(BlockStateProperties.HALF));
        useOn(new ItemStack(OpzBlocks.IRON_GRATE.get()), wall, Direction.WEST, 0.3);
        assertEquals(Half.TOP, LEVEL.getBlockState(wall.west()).getValue(BlockStateProperties.HALF));
        assertEquals(Direction.EAST, place(OpzBlocks.IRON_SHELF.get(), wall, Direction.EAST).getValue(IronShelfBlock.FACING));
        assertEquals(Direction.SOUTH, place(OpzBlocks.HUB_ID_PLAQUE_STARTER.get(), wall, Direction.SOUTH).getValue(HubIdPlaqueBlock.FACING));
        // A chain placed against a north face runs along the Z axis.
        assertEquals(Direction.Axis.Z, place(OpzItems.HEAVY_CHAIN.get(), floor, Direction.NORTH).getValue(BlockStateProperties.AXIS));
        // Pitch 90 looks straight down, so the hook attaches to the floor; pitch is then reset so
        // later placements are unaffected.
        PLAYER.setXRot(90);
        assertEquals(AttachFace.FLOOR, place(OpzBlocks.IRON_HOOK.get(), floor.east(), Direction.UP).getValue(IronHookBlock.FACE));
        PLAYER.setXRot(0);
        // The drain's shape is 2/16 of a block tall, the table's a full block.
        assertEquals(2.0 / 16, place(OpzBlocks.IRON_DRAIN.get(), floor.east(2), Direction.UP).getShape(LEVEL, floor).max(Direction.Axis.Y), 1e-9);
        assertEquals(1.0, place(OpzBlocks.INDUSTRIAL_TABLE.get(), floor.east(3), Direction.UP).getShape(LEVEL, floor).max(Direction.Axis.Y), 1e-9);
        assertTrue(place(OpzBlocks.FURNACE_HOOD.get(), floor.east(4), Direction.UP).is(OpzBlocks.FURNACE_HOOD.get()));
        assertTrue(place(OpzBlocks.BLOOD_STAIN.get(), floor.west(), Direction.UP).is(OpzBlocks.BLOOD_STAIN.get()));
        assertTrue(place(OpzItems.PAPER.get(), floor.west(2), Direction.UP).getValue(PaperBlock.VARIANT) >= 1);
        // Paper fails on the side of the steel block at wall.above(); the nettle fails on stone
        // but places on grass.
        assertTrue(place(OpzItems.PAPER.get(), wall.above(), Direction.EAST).isAir());
        assertTrue(place(OpzItems.NETTLE.get(), stone(95, 99, 102), Direction.UP).isAir());
        LEVEL.setBlock(new BlockPos(95, 99, 102), Blocks.GRASS_BLOCK.defaultBlockState(), 3);
        assertTrue(place(OpzItems.NETTLE.get(), new BlockPos(95, 99, 102), Direction.UP).is(OpzBlocks.NETTLE.get()));
        // On a floor top the head becomes the standing head with a skull block entity; with yaw
        // -90 (facing east) and a click on a stone's west face, it becomes the wall head.
        assertTrue(place(OpzItems.PATIENT_ZERO_HEAD.get(), floor.east(5), Direction.UP).is(OpzBlocks.PATIENT_ZERO_HEAD.get()));
        assertInstanceOf(SkullBlockEntity.class, LEVEL.getBlockEntity(floor.east(5).above()));
        PLAYER.setYRot(-90);
        assertTrue(place(OpzItems.PATIENT_ZERO_HEAD.get(), stone(98, 100, 100), Direction.WEST).is(OpzBlocks.PATIENT_ZERO_WALL_HEAD.get()));

        // Removing the supports with flag 3 sends neighbour updates, after which the ladder,
        // plaque, blood stain, paper and hook resting on them must be air; gone::toString names
        // the failing position.
        for (BlockPos support : new BlockPos[] {wall, floor.west(), floor.west(2), floor.east()}) LEVEL.setBlock(support, Blocks.AIR.defaultBlockState(), 3);
        for (BlockPos gone : new BlockPos[] {wall.north(), wall.south(), floor.west().above(), floor.west(2).above(), floor.east().above()})
            assertTrue(LEVEL.getBlockState(gone).isAir(), gone::toString);
    }
}
