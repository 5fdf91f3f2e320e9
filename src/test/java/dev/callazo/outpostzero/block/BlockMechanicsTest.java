/*
 * Exercises block behaviours on a dedicated-server host shared by all tests: the control panel,
 * the chain-link fence and gate, barbed and razor wire, bleeding, light panels and modules,
 * genetic wheat and the lantern. Each test works at its own x along z 300 on a stone floor at y
 * 149. It calls the block's use, tick, entityInside or playerDestroy hooks directly, or lets
 * host.tick drive them. It then checks block states, redstone signals, recorded sounds, mob
 * effects and dropped items.
 */
package dev.callazo.outpostzero.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.enchantment.GeneticHarvestEnchantment;
import dev.callazo.outpostzero.registry.*;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

// B5-B11 on a dedicated server, no other mod loaded.
class BlockMechanicsTest {
    /**
     * Set once in boot and reused by every test, so the player's position and held item carry over
     * between tests.
     */
    static Host host;
    static ServerPlayer p;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        host = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-blockmech"));
        p = host.join("Dev");
        level = host.server().overworld();
        host.tick(40);
        away();
    }

    /**
     * The parking spot at (600, 151, 600) is far from every test site, which all lie at x 100 to
     * 242.
     */
    static void away() { p.snapTo(600.5, 151, 600.5, 0, 0); }
    static BlockHitResult hit(BlockPos pos, Direction face, Vec3 at) { return new BlockHitResult(at, face, pos, false); }
    static BlockHitResult hit(BlockPos pos) { return hit(pos, Direction.UP, Vec3.atCenterOf(pos)); }
    /**
     * Returns the position above the new stone, where the tested block goes, unlike
     * AirlockTest.floor which returns the stone itself.
     */
    static BlockPos floor(int x, int z) {
        BlockPos f = new BlockPos(x, 149, z);
        level.setBlock(f, Blocks.STONE.defaultBlockState(), 3);
        return f.above();
    }
    /**
     * The placement must return SUCCESS, so a failed placement stops the test here; at is the
     * exact hit point, and the fence and gate steps vary its z fraction.
     */
    static void place(Item item, BlockPos on, Vec3 at) {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertEquals(InteractionResult.SUCCESS, p.getMainHandItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit(on, Direction.UP, at))));
    }
    static BlockState at(BlockPos pos) { return level.getBlockState(pos); }

    // B5: a press powers the neighbours with the click sound, a second press while down does nothing, it lets go after 80 ticks.
    @Test
    void controlPanel() {
        BlockPos pos = floor(100, 300);
        // Facing UP, the panel rests on the stone below, which is removed at the end.
        level.setBlock(pos, OpzBlocks.CONTROL_PANEL.get().defaultBlockState().setValue(ControlPanelBlock.FACING, Direction.UP), 3);
        level.recordedSounds().clear();
        at(pos).useWithoutItem(level, p, hit(pos));
        assertTrue(at(pos).getValue(ControlPanelBlock.POWERED));
        // The east neighbour reading a signal shows the press powers adjacent blocks.
        assertTrue(level.hasNeighborSignal(pos.east()));
        assertEquals(List.of(OpzSounds.CONTROL_PANEL.get()), level.recordedSounds());
        // The second press comes 40 ticks in, while the panel is still down; after 41 more ticks,
        // 81 in all, it is released, and the recorded list holds two sounds.
        host.tick(40);
        at(pos).useWithoutItem(level, p, hit(pos));
        host.tick(41);
        assertFalse(at(pos).getValue(ControlPanelBlock.POWERED));
        assertFalse(level.hasNeighborSignal(pos.east()));
        assertEquals(2, level.recordedSounds().size());
        // Taking away the supporting stone removes the panel as well.
        level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(at(pos).isAir());
    }

    // B6: fences join their neighbours with arms, take a lintel over a door; the gate copies the fence line and opens by hand.
    @Test
    void chainlinkFenceAndGate() {
        // a, b and g sit at three consecutive x positions on one line; d is 4 blocks south for the
        // door and lintel checks, with a second stone beside it at x 121.
        BlockPos a = floor(120, 300), b = floor(121, 300), g = floor(122, 300), d = floor(120, 304);
        floor(121, 304);
        p.snapTo(120.5, 150, 297.5, 0, 0); // facing south: the run goes along X
        // The hit at z 300.9 is the block's south edge and gives Z_SOUTH, while facing south makes
        // the run go along X.
        place(OpzItems.CHAINLINK_FENCE.get(), a.below(), new Vec3(120.5, 150, 300.9));
        assertTrue(at(a).getValue(ChainlinkFenceBlock.ALONG_X) && at(a).getValue(ChainlinkFenceBlock.Z_SOUTH));
        // A lone fence has no east arm; it only gains one once b is placed beside it.
        assertFalse(at(a).getValue(ChainlinkFenceBlock.EAST).connected());
        // b is hit at its centre, yet it still ends up with Z_SOUTH, taken from a.
        place(OpzItems.CHAINLINK_FENCE.get(), b.below(), Vec3.atCenterOf(b.below()).add(0, 0.5, 0));
        assertTrue(at(b).getValue(ChainlinkFenceBlock.Z_SOUTH), "line copied from the neighbour");
        assertTrue(at(a).getValue(ChainlinkFenceBlock.EAST).connected() && at(b).getValue(ChainlinkFenceBlock.WEST).connected());

        // The hit is at the north edge (z 300.1), opposite the fences' hits, and the gate still
        // reports LINE_HIGH from the fence line beside it.
        place(OpzItems.CHAINLINK_FENCE_GATE.get(), g.below(), new Vec3(122.5, 150, 300.1));
        assertTrue(at(g).getValue(ChainlinkFenceGateBlock.LINE_HIGH), "gate takes the fence's line");
        BlockState gate = at(g); // a structure turned by quarter turns keeps the gate on its line
        // Two quarter turns must equal one half turn, and a quarter turn undone by its opposite
        // must give back the same state.
        assertEquals(gate.rotate(Rotation.CLOCKWISE_180), gate.rotate(Rotation.CLOCKWISE_90).rotate(Rotation.CLOCKWISE_90));
        assertEquals(gate, gate.rotate(Rotation.COUNTERCLOCKWISE_90).rotate(Rotation.CLOCKWISE_90));
        level.recordedSounds().clear();
        // Using the upper half opens both halves and plays the gate's opening sound.
        at(g.above()).useWithoutItem(level, p, hit(g.above()));
        assertTrue(at(g).getValue(BlockStateProperties.OPEN) && at(g.above()).getValue(BlockStateProperties.OPEN));
        assertTrue(level.recordedSounds().contains(OpzSounds.CHAINLINK_FENCE_GATE_OPENING.get()));

        level.setBlock(d, Blocks.OAK_DOOR.defaultBlockState(), 3);
        level.setBlock(d.above(), Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER), 3);
        // A fence on top of the door's upper half gets LINTEL, and the fence east of it gets
        // LINTEL_NEGATIVE instead.
        level.setBlock(d.above(2), OpzBlocks.CHAINLINK_FENCE.get().defaultBlockState(), 3);
        level.setBlock(d.above(2).east(), OpzBlocks.CHAINLINK_FENCE.get().defaultBlockState(), 3);
        assertTrue(at(d.above(2)).getValue(ChainlinkFenceBlock.LINTEL));
        assertTrue(at(d.above(2).east()).getValue(ChainlinkFenceBlock.LINTEL_NEGATIVE));
        // Removing the upper door half clears LINTEL on the fence above, so the flag is recomputed
        // when a neighbour changes.
        level.setBlock(d.above(), Blocks.AIR.defaultBlockState(), 3);
        assertFalse(at(d.above(2)).getValue(ChainlinkFenceBlock.LINTEL));
    }

    // B7: an entity moving in barbed wire is slowed, hears/makes the wire sound and bleeds (once per 40 ticks);
    // standing still draws no blood. Razor wire takes its line from the fence below, joins its run and corners,
    // and only acts where the box touches wire.
    @Test
    void barbedAndRazorWire() {
        BlockPos w = floor(140, 300);
        level.setBlock(w, OpzBlocks.BARBED_WIRE.get().defaultBlockState(), 3);
        // The zombie never walks; inside() calls entityInside directly, so the test alone decides
        // each position and when contact happens.
        Zombie z = new Zombie(level);
        z.setPos(140.5, 150, 300.5);
        level.addFreshEntity(z);
        // The first contact at the centre only slows it; bleeding needs a change of position
        // between contacts, as the next step shows.
        inside(w, z);
        assertTrue(z.hasEffect(MobEffects.SLOWNESS));
        assertFalse(z.hasEffect(OpzEffects.BLEEDING));
        // A 0.1 move on x starts bleeding at 60 ticks and plays the wire sound.
        z.setPos(140.6, 150, 300.5);
        inside(w, z);
        assertEquals(60, z.getEffect(OpzEffects.BLEEDING).getDuration());
        assertTrue(level.recordedSounds().contains(OpzSounds.BARBED_WIRE.get()));
        // Ten ticks later another move does not renew the bleeding: its duration has just counted
        // down to 50, still within the 40-tick cooldown.
        host.tick(10);
        z.setPos(140.4, 150, 300.5);
        inside(w, z);
        assertEquals(50, z.getEffect(OpzEffects.BLEEDING).getDuration(), "cooldown");
        // Thirty-one more ticks (41 since the first bleed) clear the cooldown, and a move resets
        // the duration to 60.
        host.tick(31);
        z.setPos(140.5, 150, 300.5);
        inside(w, z);
        assertEquals(60, z.getEffect(OpzEffects.BLEEDING).getDuration());
        z.discard();

        BlockPos f = floor(150, 300);
        p.snapTo(150.5, 150, 297.5, 0, 0);
        place(OpzItems.CHAINLINK_FENCE.get(), f.below(), new Vec3(150.5, 150, 300.9));
        // Razor wire is placed on top of the fence at f and takes the fence's ALONG_X and Z_SOUTH.
        place(OpzItems.RAZOR_WIRE.get(), f, new Vec3(150.5, 151, 300.5));
        BlockPos r = f.above();
        assertTrue(at(r).getValue(RazorWireBlock.ALONG_X) && at(r).getValue(RazorWireBlock.Z_SOUTH));
        // A copy east of r makes a straight run, and a Z-running piece north of that copy makes a
        // corner.
        level.setBlock(r.east(), at(r), 3);
        level.setBlock(r.east().north(), at(r).setValue(RazorWireBlock.ALONG_X, false).setValue(RazorWireBlock.X_EAST, true), 3);
        assertTrue(at(r).getValue(RazorWireBlock.EAST) && at(r.east()).getValue(RazorWireBlock.WEST));
        // NORTH stays false on r, since nothing joins it from the north.
        assertFalse(at(r).getValue(RazorWireBlock.NORTH));
        assertTrue(at(r.east()).getValue(RazorWireBlock.NORTH), "corner: the Z run joins on the same corner post");
        // The block shape is not empty, but intersectsWire tests the wire itself: a box just
        // inside the block touches it, while a small box in the north-west quarter at wire height
        // does not.
        assertFalse(at(r).getShape(level, r).isEmpty());
        RazorWireBlock razor = (RazorWireBlock) at(r).getBlock();
        assertTrue(razor.intersectsWire(at(r), r, new AABB(r).inflate(-0.01)));
        assertFalse(razor.intersectsWire(at(r), r, new AABB(150.1, 150, 300.1, 150.4, 151, 300.4).move(0, 1, 0)));
        Zombie clear = new Zombie(level);
        // At (150.25, 151, 300.1) the zombie's box misses the wire, so the call on r gives no
        // slowness.
        clear.setPos(150.25, 151, 300.1);
        inside(r, clear);
        assertFalse(clear.hasEffect(MobEffects.SLOWNESS));
    }

    /**
     * Called with the NOOP applier and the last flag true, so only the block's own entityInside
     * logic acts on the zombie.
     */
    static void inside(BlockPos pos, Zombie z) { at(pos).entityInside(level, pos, z, InsideBlockEffectApplier.NOOP, true); }

    // B8: bleeding for 60 ticks hurts twice for 1.
    @Test
    void bleeding() {
        Zombie z = new Zombie(level);
        z.setPos(160.5, 150, 300.5);
        floor(160, 300);
        level.addFreshEntity(z);
        float hp = z.getHealth();
        // At 60 ticks and level 0 the zombie loses 1 health by tick 25 and a second 1 by tick 65,
        // when the effect has run out.
        z.addEffect(new net.minecraft.world.effect.MobEffectInstance(OpzEffects.BLEEDING, 60, 0));
        host.tick(25);
        assertEquals(hp - 1, z.getHealth(), 1e-4);
        host.tick(40);
        assertEquals(hp - 2, z.getHealth(), 1e-4);
        assertFalse(z.hasEffect(OpzEffects.BLEEDING));
        z.discard();
    }

    // B9: lit/brownout light levels; a placed flickering panel or module schedules itself and browns out and back
    // only while a player is near; steady ones never tick.
    @Test
    void lightPanelsAndModules() {
        // Each row pairs a block with its light level in the default state; only rows 4 and 7, the
        // flickering kinds, must have a tick scheduled on placement.
        Object[][] table = {{OpzBlocks.ILLUMINATED_PANEL, 14}, {OpzBlocks.ILLUMINATED_IR_PANEL, 7}, {OpzBlocks.BROKEN_ILLUMINATED_PANEL, 0},
                {OpzBlocks.BROKEN_ILLUMINATED_IR_PANEL, 0}, {OpzBlocks.FLICKERING_ILLUMINATED_PANEL, 6}, {OpzBlocks.LIGHTING_MODULE, 14},
                {OpzBlocks.BROKEN_LIGHTING_MODULE, 0}, {OpzBlocks.FLICKERING_LIGHTING_MODULE, 6}};
        for (int i = 0; i < table.length; i++) {
            // Blocks stand at y 160, 2 apart from x 180, so row 4 is at x 188 and row 7 at x 194,
            // the two positions checked again below.
            BlockPos pos = new BlockPos(180 + 2 * i, 160, 300);
            // The cast relies on every table entry being a DeferredHolder of Block.
            Block block = ((net.neoforged.neoforge.registries.DeferredHolder<Block, Block>) table[i][0]).get();
            level.setBlock(pos, block.defaultBlockState(), 3);
            assertEquals(table[i][1], at(pos).getLightEmission(level, pos), block.toString());
            assertEquals(i == 4 || i == 7, level.hasScheduledTick(pos, block), block.toString());
        }
        for (BlockPos pos : List.of(new BlockPos(188, 160, 300), new BlockPos(194, 160, 300))) {
            var lit = at(pos).getBlock() instanceof LightingModuleBlock ? LightingModuleBlock.LIT : IlluminatedPanelBlock.LIT;
            // With LIT off the state emits 0, whatever the block's lit level is.
            assertEquals(0, at(pos).setValue(lit, false).getLightEmission(level, pos));
            // Up to 300 direct ticks with the player parked far away never turn LIT off.
            for (int i = 0; i < 300 && at(pos).getValue(lit); i++) at(pos).tick(level, pos, level.getRandom());
            assertTrue(at(pos).getValue(lit), "no player near: no brownout");
            p.snapTo(pos.getX() + 0.5, 155, pos.getZ() + 0.5, 0, 0);
            // With the player 5 blocks below, up to 1000 ticks must reach a brownout, and one more
            // tick ends it.
            for (int i = 0; i < 1000 && at(pos).getValue(lit); i++) at(pos).tick(level, pos, level.getRandom());
            assertFalse(at(pos).getValue(lit));
            at(pos).tick(level, pos, level.getRandom());
            assertTrue(at(pos).getValue(lit), "brownout ends");
            away();
        }
        // The flicker sound was played at least once during those ticks.
        assertTrue(level.recordedSounds().contains(OpzSounds.ELECTRICAL_FLICKER.get()));
    }

    // B10: genetic wheat grows only under an IR panel (a broken one in the column blocks it); mature harvests drop
    // DNA fragments alternating alpha/beta, more often with the steel hoe enchanted with Genetic Harvest.
    @Test
    void geneticWheat() {
        BlockPos crop = new BlockPos(220, 150, 300);
        level.setBlock(crop.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        level.setBlock(crop, OpzBlocks.GENETIC_WHEAT.get().defaultBlockState(), 3);
        // A broken IR panel 3 blocks up, with a working one right above it in the same column:
        // after 300 random ticks the age is still 0, so the broken panel cuts off the light.
        level.setBlock(crop.offset(2, 3, 1), OpzBlocks.BROKEN_ILLUMINATED_IR_PANEL.get().defaultBlockState(), 3);
        level.setBlock(crop.offset(2, 4, 1), OpzBlocks.ILLUMINATED_IR_PANEL.get().defaultBlockState(), 3);
        for (int i = 0; i < 300; i++) at(crop).randomTick(level, crop, level.getRandom());
        assertEquals(0, at(crop).getValue(BlockStateProperties.AGE_7));
        // A second working panel in another column, 4 up at offset (-3, 3), lets the crop reach
        // age 7 within 1000 random ticks.
        level.setBlock(crop.offset(-3, 4, 3), OpzBlocks.ILLUMINATED_IR_PANEL.get().defaultBlockState(), 3);
        for (int i = 0; i < 1000 && at(crop).getValue(BlockStateProperties.AGE_7) < 7; i++) at(crop).randomTick(level, crop, level.getRandom());
        assertEquals(7, at(crop).getValue(BlockStateProperties.AGE_7));

        ItemStack hoe = new ItemStack(OpzItems.STEEL_HOE.get());
        var holder = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(GeneticHarvestEnchantment.KEY);
        // Level 1 of Genetic Harvest, looked up through the level's enchantment registry by its
        // key.
        EnchantmentHelper.updateEnchantments(hoe, m -> m.set(holder, 1));
        // Each run has 400 harvests: at 12.5 % that is about 50 fragments (checked as 11 to 74),
        // and at 32.5 % about 130 (checked as above 95).
        List<Item> plain = harvest(ItemStack.EMPTY, crop), boosted = harvest(hoe, crop);
        assertTrue(plain.size() > 10 && plain.size() < 75, "12.5 %: " + plain.size());
        assertTrue(boosted.size() > 95, "32.5 %: " + boosted.size());
        // The two runs are joined in order, so alternation must also hold where the plain run ends
        // and the boosted one begins.
        List<Item> all = new ArrayList<>(plain);
        all.addAll(boosted);
        for (int i = 1; i < all.size(); i++) assertNotEquals(all.get(i - 1), all.get(i), "alternates at " + i);
    }

    static List<Item> harvest(ItemStack tool, BlockPos crop) {
        List<Item> drops = new ArrayList<>();
        BlockState mature = OpzBlocks.GENETIC_WHEAT.get().defaultBlockState().setValue(BlockStateProperties.AGE_7, 7);
        // playerDestroy is called on the mature state without a block entity and without ever
        // breaking a block, so the crop block itself stays unchanged.
        for (int i = 0; i < 400; i++) {
            mature.getBlock().playerDestroy(level, p, crop, mature, null, tool);
            // Every item entity near the crop is discarded after each call, so each drop is
            // counted once; only DNA fragments go into the list.
            for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(crop).inflate(2), e -> !e.isRemoved())) {
                Item it = e.getItem().getItem();
                if (it == OpzItems.DNA_FRAGMENT_ALPHA.get() || it == OpzItems.DNA_FRAGMENT_BETA.get()) drops.add(it);
                e.discard();
            }
        }
        return drops;
    }

    // B11: coal refuels an empty lantern only; the hand lights it only with fuel and not under water; it burns 1 a
    // tick, goes out when empty or waterlogged; the broken lantern's drop keeps its FuelTicks.
    @Test
    void lantern() {
        BlockPos pos = floor(240, 300);
        level.setBlock(pos, OpzBlocks.LANTERN.get().defaultBlockState(), 3);
        LanternBlockEntity be = (LanternBlockEntity) level.getBlockEntity(pos);
        // An empty lantern ignores a bare-hand use.
        assertEquals(InteractionResult.PASS, at(pos).useWithoutItem(level, p, hit(pos)));
        ItemStack coal = new ItemStack(Items.COAL, 2);
        // One coal gives 15000 fuel ticks and is taken from the stack of 2.
        at(pos).useItemOn(coal, level, p, InteractionHand.MAIN_HAND, hit(pos));
        assertEquals(15000, be.getFuelTicks());
        assertEquals(1, coal.getCount());
        // Charcoal on a lantern that still has fuel does nothing; refuelling only works when it is
        // empty.
        at(pos).useItemOn(new ItemStack(Items.CHARCOAL), level, p, InteractionHand.MAIN_HAND, hit(pos));
        assertEquals(15000, be.getFuelTicks(), "no refuel while fuelled");
        // Refuelling does not light it; the bare hand does.
        assertFalse(at(pos).getValue(LanternBlock.LIT));
        at(pos).useWithoutItem(level, p, hit(pos));
        assertTrue(at(pos).getValue(LanternBlock.LIT));
        // 20 ticks burn 20 fuel (15000 to 14980); then a hand use puts it out, and 5 more ticks
        // leave the fuel unchanged.
        host.tick(20);
        assertEquals(14980, be.getFuelTicks());
        at(pos).useWithoutItem(level, p, hit(pos));
        host.tick(5);
        assertEquals(14980, be.getFuelTicks());

        // With LIT and WATERLOGGED forced on, one tick puts it out, and a hand use cannot relight
        // it while it is waterlogged (PASS).
        level.setBlock(pos, at(pos).setValue(LanternBlock.LIT, true).setValue(LanternBlock.WATERLOGGED, true), 3);
        host.tick(1);
        assertFalse(at(pos).getValue(LanternBlock.LIT));
        assertEquals(InteractionResult.PASS, at(pos).useWithoutItem(level, p, hit(pos)));
        level.setBlock(pos, at(pos).setValue(LanternBlock.WATERLOGGED, false), 3);
        // With 3 fuel ticks, 4 ticks of burning empty it to 0 and it goes out.
        be.setFuelTicks(3);
        at(pos).useWithoutItem(level, p, hit(pos));
        host.tick(4);
        assertFalse(at(pos).getValue(LanternBlock.LIT));
        assertEquals(0, be.getFuelTicks());

        be.setFuelTicks(5000);
        // Broken by the player with drops on; the dropped item must carry FuelTicks in
        // BLOCK_ENTITY_DATA, and placing it gives the new block entity back its 5000.
        level.destroyBlock(pos, true, p);
        // get(0) throws if no lantern item landed within a block of the position.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1), e -> e.getItem().is(OpzItems.LANTERN.get())).get(0);
        // -1 as the default makes a missing FuelTicks entry fail the check.
        assertEquals(5000, drop.getItem().get(DataComponents.BLOCK_ENTITY_DATA).copyTagWithoutId().getIntOr("FuelTicks", -1));
        BlockPos next = floor(242, 300);
        p.setItemInHand(InteractionHand.MAIN_HAND, drop.getItem());
        p.getMainHandItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit(next.below())));
        assertEquals(5000, ((LanternBlockEntity) level.getBlockEntity(next)).getFuelTicks());
    }
}
