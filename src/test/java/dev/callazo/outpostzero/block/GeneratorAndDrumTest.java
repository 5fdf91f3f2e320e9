/*
 * Tests the steel generator and the industrial drum in one dedicated-server host, driving them
 * through block use, menu shift-clicks, item and energy capabilities, and fixed tick counts.
 * received and JOURNAL form an energy sink for the generator's exports. A handler registered for
 * iron blocks adds every insert to received, and the journal snapshots it per transaction so
 * uncommitted inserts roll back. The generator's asserted amounts are tied to the tick counts,
 * such as 200 FE after 10 ticks and 80 FE exported per tick.
 */
package dev.callazo.outpostzero.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.entity.IndustrialDrumBlockEntity;
import dev.callazo.outpostzero.block.entity.SteelGeneratorBlockEntity;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.menu.SteelGeneratorMenu;
import dev.callazo.outpostzero.registry.OpzBlocks;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.junit.jupiter.api.Test;
import standin.Host;

class GeneratorAndDrumTest {
    static final Host HOST = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-steelgen"));
    static final ServerPlayer PLAYER = HOST.join("Dev");
    /**
     * Total FE the iron-block sink has accepted; it is never reset, and only the first test reads
     * it.
     */
    static int received;
    /**
     * insert calls updateSnapshots before changing received, so a transaction that closes without
     * commit restores the earlier value through revertToSnapshot.
     */
    static final SnapshotJournal<Integer> JOURNAL = new SnapshotJournal<>() {
        protected Integer createSnapshot() { return received; }
        protected void revertToSnapshot(Integer s) { received = s; }
    };

    // B12: use opens the menu; coal burns to FE, the charge slot fills a battery, neighbours get up to 80 FE/t.
    @Test
    void burnsChargesAndExports() {
        ServerLevel level = HOST.server().overworld();
        BlockPos pos = new BlockPos(40, 100, 40);
        HOST.tick(20);
        level.setBlock(new BlockPos(40, 100, 38), Blocks.STONE.defaultBlockState(), 3);
        // The player stands on a stone two blocks north of the generator, close enough for the
        // stillValid check at the end.
        PLAYER.setPos(40.5, 101, 38.5);
        level.setBlock(pos, OpzBlocks.STEEL_GENERATOR.get().defaultBlockState(), 3);
        // Registers, at run time, a sink for iron blocks that accepts every insert against a
        // capacity of 1,000,000 and never gives energy back.
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.Energy.BLOCK, (l, p, s, be, side) -> new EnergyHandler() {
            public long getAmountAsLong() { return received; }
            public long getCapacityAsLong() { return 1_000_000; }
            public int insert(int amount, TransactionContext tx) { JOURNAL.updateSnapshots(tx); received += amount; return amount; }
            public int extract(int amount, TransactionContext tx) { return 0; }
        }, Blocks.IRON_BLOCK);

        level.getBlockState(pos).useWithoutItem(level, PLAYER, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
        SteelGeneratorMenu menu = assertInstanceOf(SteelGeneratorMenu.class, PLAYER.containerMenu);
        // Coal goes to inventory index 9 and an empty battery to index 10; the quick moves on menu
        // slots 2 and 3 move them into the generator.
        PLAYER.getInventory().setItem(9, new ItemStack(Items.COAL, 2));
        PLAYER.getInventory().setItem(10, BatteryItem.createEmptyBatteryStack());
        menu.quickMoveStack(PLAYER, 2);
        SteelGeneratorBlockEntity gen = (SteelGeneratorBlockEntity) level.getBlockEntity(pos);
        HOST.tick(10);
        // After 10 ticks one coal is burning and one is left; 10 ticks at 20 FE per tick make the
        // 200 FE asserted below.
        assertEquals(1, gen.getItem(SteelGeneratorBlockEntity.SLOT_FUEL).getCount());
        assertTrue(level.getBlockState(pos).getValue(SteelGeneratorBlock.LIT));
        assertFalse(level.getBlockState(pos).getValue(SteelGeneratorBlock.CHARGING));
        assertEquals(200, menu.getEnergy());

        // An iron block to the east becomes the sink, and one tick pushes the 80 FE per tick
        // maximum into it.
        level.setBlock(pos.east(), Blocks.IRON_BLOCK.defaultBlockState(), 3);
        HOST.tick(1);
        assertEquals(80, received);
        // With the battery in the charge slot, the next tick charges it by 80 FE and sets
        // CHARGING.
        menu.quickMoveStack(PLAYER, 3);
        HOST.tick(1);
        assertTrue(level.getBlockState(pos).getValue(SteelGeneratorBlock.CHARGING));
        assertEquals(80, BatteryItem.getEnergy(gen.getItem(SteelGeneratorBlockEntity.SLOT_CHARGE)));
        assertTrue(menu.stillValid(PLAYER));
    }

    // Capabilities: the 2-slot item handler takes only fuel in slot 0; the energy handler is extract-only and
    // shares the 80 FE per tick budget; burning pauses (not LIT) while the 40000 FE buffer is full.
    @Test
    void capabilities() {
        ServerLevel level = HOST.server().overworld();
        BlockPos pos = new BlockPos(50, 100, 50);
        level.setBlock(pos, OpzBlocks.STEEL_GENERATOR.get().defaultBlockState(), 3);
        // From the top face, the handler refuses bread in slot 0 but takes a coal block; the
        // commit keeps the coal block.
        var items = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, items.insert(0, ItemResource.of(new ItemStack(Items.BREAD)), 1, tx));
            assertEquals(1, items.insert(0, ItemResource.of(new ItemStack(Items.COAL_BLOCK)), 1, tx));
            tx.commit();
        }
        HOST.tick(10);
        EnergyHandler energy = level.getCapability(Capabilities.Energy.BLOCK, pos, Direction.UP);
        assertEquals(200, energy.getAmountAsInt());
        try (Transaction tx = Transaction.openRoot()) {
            // The handler is extract-only: insert returns 0, and the first extract of 150 is
            // capped at 80. A second extract in the same tick gets nothing because the tick's
            // budget is spent, so 200 - 80 leaves 120.
            assertEquals(0, energy.insert(100, tx));
            assertEquals(80, energy.extract(150, tx));
            assertEquals(0, energy.extract(150, tx));
            tx.commit();
        }
        assertEquals(120, energy.getAmountAsInt());
        // 2000 ticks fill the 40000 FE buffer, after which the generator stops burning and LIT is
        // false.
        HOST.tick(2000);
        assertEquals(40000, energy.getAmountAsInt());
        assertFalse(level.getBlockState(pos).getValue(SteelGeneratorBlock.LIT));
    }

    /**
     * Runs an item-on-block use on the top face with held in the main hand; the drum returns
     * TRY_WITH_EMPTY_HAND when it does not take the item.
     */
    static InteractionResult use(BlockPos pos, ItemStack held) {
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, held);
        ServerLevel level = HOST.server().overworld();
        return level.getBlockState(pos).useItemOn(held, level, PLAYER, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Reads Amount from the drum's saved tank tag, or 0 when the tag has none.
     */
    static int stored(BlockPos pos) {
        return ((IndustrialDrumBlockEntity) HOST.server().overworld().getBlockEntity(pos)).saveTank().getIntOr("Amount", 0);
    }

    // B13: buckets and water bottles fill and empty the 16000 mB drum; comparator; contents kept when broken and placed.
    @Test
    void industrialDrum() {
        ServerLevel level = HOST.server().overworld();
        BlockPos pos = new BlockPos(60, 100, 60);
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(pos, OpzBlocks.INDUSTRIAL_DRUM.get().defaultBlockState(), 3);
        // Sixteen water buckets of 1000 mB fill the 16000 mB drum, and a seventeenth is refused.
        for (int i = 0; i < 16; i++) assertEquals(InteractionResult.CONSUME, use(pos, new ItemStack(Items.WATER_BUCKET)));
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(pos, new ItemStack(Items.WATER_BUCKET)));
        assertEquals(16000, stored(pos));
        assertEquals(15, level.getBlockState(pos).getAnalogOutputSignal(level, pos, Direction.NORTH));
        // An empty bucket takes back 1000 mB (15000) and a glass bottle 250 mB (14750); pouring
        // the potion back restores 15000, which a comparator reads as 14.
        use(pos, new ItemStack(Items.BUCKET));
        assertTrue(PLAYER.getMainHandItem().is(Items.WATER_BUCKET));
        use(pos, new ItemStack(Items.GLASS_BOTTLE));
        assertTrue(PLAYER.getMainHandItem().is(Items.POTION));
        assertEquals(14750, stored(pos));
        use(pos, PLAYER.getMainHandItem());
        assertTrue(PLAYER.getMainHandItem().is(Items.GLASS_BOTTLE));
        assertEquals(15000, stored(pos));
        assertEquals(14, level.getBlockState(pos).getAnalogOutputSignal(level, pos, Direction.NORTH));

        // Breaking with drops leaves the drum item, taken as the first item entity near it;
        // placing that item on fresh stone two blocks east must restore the 15000 mB.
        level.destroyBlock(pos, true, PLAYER);
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).getFirst();
        BlockPos again = pos.east(2);
        level.setBlock(again.below(), Blocks.STONE.defaultBlockState(), 3);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, drop.getItem());
        PLAYER.getMainHandItem().useOn(new UseOnContext(PLAYER, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(again.below()), Direction.UP, again.below(), false)));
        assertEquals(15000, stored(again));
    }
}
