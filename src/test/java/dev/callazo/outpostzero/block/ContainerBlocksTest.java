/*
 * Checks the mod's container blocks (crate, cardboard box, both lockers, a soldier corpse and the
 * industrial workbench) in one dedicated-server host shared by every test in the class. Tests
 * place their block in a row of cells at x 70 to 81 with put, give it a seeded loot table, and
 * open it with use. They then assert on the player's open menu, the container's contents, its
 * block state and the sounds the level recorded. The level and player are static and shared, so
 * every test ends with the player's container closed, and sounds are cleared just before the use
 * being measured.
 */
package dev.callazo.outpostzero.block;

import static org.junit.jupiter.api.Assertions.*;

import dev.callazo.outpostzero.block.entity.CardboardBoxBlockEntity;
import dev.callazo.outpostzero.block.entity.CorpseBlockEntity;
import dev.callazo.outpostzero.block.entity.CrateBlockEntity;
import dev.callazo.outpostzero.block.entity.LockerBlockEntity;
import dev.callazo.outpostzero.menu.CardboardBoxMenu;
import dev.callazo.outpostzero.menu.CorpseMenu;
import dev.callazo.outpostzero.menu.IndustrialWorkbenchMenu;
import dev.callazo.outpostzero.menu.LockerMenu;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzSounds;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;
import standin.Host;

class ContainerBlocksTest {
    /**
     * Static fields initialise in textual order, so the host must come first: the level and player
     * below are read from it.
     */
    static final Host HOST = Host.boot(Dist.DEDICATED_SERVER, Set.of(), Path.of("run-containers"));
    static final ServerLevel LEVEL = HOST.server().overworld();
    static final ServerPlayer PLAYER = HOST.join("Dev");

    static {
        HOST.tick(20);
        // A stone floor under x 70 to 81 at y 99 covers every cell put reaches here (offsets 0 to
        // 9) and the two locker columns at x 74 and 75.
        for (int x = 0; x < 12; x++) LEVEL.setBlock(new BlockPos(70 + x, 99, 70), Blocks.STONE.defaultBlockState(), 3);
        PLAYER.setPos(75.5, 100, 71.5);
    }

    /**
     * Places the default state on top of the floor at (70 + x, 100, 70); flag 3 updates neighbours
     * and sends the change to clients. Example: put(2, box) lands at (72, 100, 70).
     */
    static BlockPos put(int x, Block block) {
        BlockPos pos = new BlockPos(70 + x, 100, 70);
        LEVEL.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    static void use(BlockPos pos) {
        // Calls the state's empty-hand use directly, with a hit at the block centre on its south
        // face, skipping the held-item path; any menu it opens ends up in PLAYER.containerMenu.
        LEVEL.getBlockState(pos).useWithoutItem(LEVEL, PLAYER, new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    /**
     * Builds outpostzero:chests/<path>; for example loot("storage") gives
     * outpostzero:chests/storage.
     */
    static ResourceKey<net.minecraft.world.level.storage.loot.LootTable> loot(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("outpostzero", "chests/" + path));
    }

    // B14: a crate opens like a barrel, rolls its loot and plays the crate sounds instead of the barrel ones.
    @Test
    void crate() {
        BlockPos pos = put(0, OpzBlocks.CRATE.get());
        CrateBlockEntity crate = (CrateBlockEntity) LEVEL.getBlockEntity(pos);
        // The fixed seed makes the roll repeatable, so the non-empty check below depends on this
        // table yielding at least one stack with seed 7.
        crate.setLootTable(loot("storage"), 7L);
        LEVEL.recordedSounds().clear();
        use(pos);
        assertInstanceOf(ChestMenu.class, PLAYER.containerMenu);
        assertFalse(crate.isEmpty());
        assertTrue(LEVEL.getBlockState(pos).getValue(BarrelBlock.OPEN));
        PLAYER.closeContainer();
        assertEquals(java.util.List.of(OpzSounds.CRATE_OPENING.get(), OpzSounds.CRATE_CLOSING.get()), LEVEL.recordedSounds());
        // A vanilla barrel, opened and closed the same way, is the control: it must still play the
        // vanilla sounds, so the crate sounds apply to the crate alone.
        BlockPos barrel = put(1, Blocks.BARREL);
        LEVEL.recordedSounds().clear();
        use(barrel);
        PLAYER.closeContainer();
        assertEquals(java.util.List.of(SoundEvents.BARREL_OPEN, SoundEvents.BARREL_CLOSE), LEVEL.recordedSounds());
    }

    // B15: the cardboard box rolls its loot into a 5-slot menu that refuses boxes; open/close sounds.
    @Test
    void cardboardBox() {
        BlockPos pos = put(2, OpzBlocks.CARDBOARD_BOX.get());
        CardboardBoxBlockEntity box = (CardboardBoxBlockEntity) LEVEL.getBlockEntity(pos);
        box.setLootTable(loot("trash"), 3L);
        LEVEL.recordedSounds().clear();
        use(pos);
        CardboardBoxMenu menu = assertInstanceOf(CardboardBoxMenu.class, PLAYER.containerMenu);
        // Five box slots come first, then the 36 player inventory slots, so menu index 5 is the
        // first player slot.
        assertEquals(5 + 36, menu.slots.size());
        assertFalse(box.isEmpty());
        // The rolled loot is cleared so the final isEmpty check shows only whether a cardboard box
        // got in.
        for (int i = 0; i < 5; i++) box.setItem(i, ItemStack.EMPTY);
        ItemStack other = new ItemStack(OpzBlocks.CARDBOARD_BOX.get().asItem());
        assertFalse(menu.slots.get(0).mayPlace(other));
        // The same refusal holds through the item capability on the top face; the root transaction
        // is never committed, so nothing would be kept even if the insert succeeded.
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(0, LEVEL.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP).insert(ItemResource.of(other), 1, tx));
        }
        // Inventory index 9 is the first main-inventory slot, which the quick move on menu index 5
        // acts on; the box must still be empty afterwards.
        PLAYER.getInventory().setItem(9, other);
        menu.quickMoveStack(PLAYER, 5);
        assertTrue(box.isEmpty());
        PLAYER.closeContainer();
        assertEquals(java.util.List.of(OpzSounds.CARDBOARD_BOX_OPENING.get(), OpzSounds.CARDBOARD_BOX_CLOSING.get()), LEVEL.recordedSounds());
    }

    // B16: lockers are placed two tall; either half opens the lower one's 9 slots with its own title and sounds;
    // breaking either half removes both and drops the locker and its contents once.
    @Test
    void lockers() {
        // Runs the same checks for the plain locker at x 74 and the weapons locker at x 75, each
        // with its own loot table, title, sounds and half that gets broken.
        for (Block block : new Block[] {OpzBlocks.LOCKER.get(), OpzBlocks.WEAPONS_LOCKER.get()}) {
            boolean weapons = block == OpzBlocks.WEAPONS_LOCKER.get();
            BlockPos lower = new BlockPos(weapons ? 75 : 74, 100, 70);
            PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block.asItem()));
            // Placing through the item on the floor's top face, not with setBlock, runs the
            // placement that adds the upper half.
            PLAYER.getMainHandItem().useOn(new UseOnContext(PLAYER, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(lower.below()), Direction.UP, lower.below(), false)));
            assertEquals(DoubleBlockHalf.UPPER, LEVEL.getBlockState(lower.above()).getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));
            // Only the lower half holds the block entity; the use below hits the upper half, which
            // must open the lower one's inventory.
            LockerBlockEntity locker = (LockerBlockEntity) LEVEL.getBlockEntity(lower);
            locker.setLootTable(loot(weapons ? "weapons_locker" : "general_supplies"), 5L);
            LEVEL.recordedSounds().clear();
            use(lower.above());
            LockerMenu menu = assertInstanceOf(LockerMenu.class, PLAYER.containerMenu);
            assertEquals(9 + 36, menu.slots.size());
            assertFalse(locker.isEmpty());
            assertEquals(weapons ? "Weapons Locker" : "Locker", locker.getDisplayName().getString());
            PLAYER.closeContainer();
            assertEquals(weapons ? java.util.List.of(OpzSounds.WEAPONS_LOCKER_OPENING.get(), OpzSounds.WEAPONS_LOCKER_CLOSING.get())
                    : java.util.List.of(OpzSounds.LOCKER_OPENING.get(), OpzSounds.LOCKER_CLOSING.get()), LEVEL.recordedSounds());
            // The rolled stacks are summed before breaking, so the dropped items can be compared
            // with what the locker held.
            int items = 0;
            for (int i = 0; i < 9; i++) items += locker.getItem(i).getCount();
            // The lower cell grown by one block on each side, which also covers the upper half.
            AABB box = new AABB(lower).inflate(1);
            // Item entities in a much wider area are discarded first, including drops from the
            // first locker next door, so only this break's drops are counted.
            LEVEL.getEntitiesOfClass(ItemEntity.class, box.inflate(20)).forEach(ItemEntity::discard);
            // The plain locker is broken at its upper half and the weapons locker at its lower
            // half, so the two passes cover both paths.
            LEVEL.destroyBlock(weapons ? lower : lower.above(), true, PLAYER);
            assertTrue(LEVEL.getBlockState(lower).isAir() && LEVEL.getBlockState(lower.above()).isAir());
            // The non-locker drops must equal the locker's contents, and exactly one locker item
            // must drop; a drop from each half would count two.
            assertEquals(items, LEVEL.getEntitiesOfClass(ItemEntity.class, box).stream()
                    .filter(e -> !e.isRemoved() && !e.getItem().is(block.asItem())).mapToInt(e -> e.getItem().getCount()).sum());
            assertEquals(1, LEVEL.getEntitiesOfClass(ItemEntity.class, box).stream()
                    .filter(e -> !e.isRemoved() && e.getItem().is(block.asItem())).mapToInt(e -> e.getItem().getCount()).sum());
        }
    }

    // B17: using a corpse opens its loot menu and grants the scavenger advancement.
    @Test
    void corpse() {
        BlockPos pos = put(7, OpzBlocks.CORPSE_SOLDIER_1.get());
        CorpseBlockEntity corpse = (CorpseBlockEntity) LEVEL.getBlockEntity(pos);
        corpse.setLootTable(loot("hub_soldier"), 11L);
        use(pos);
        assertInstanceOf(CorpseMenu.class, PLAYER.containerMenu);
        assertFalse(corpse.isEmpty());
        assertTrue(PLAYER.getAdvancements().completed().stream().anyMatch(h -> h.id().getPath().equals("scavenger")));
        PLAYER.closeContainer();
    }

    // B18: the workbench opens a 3x3 crafting menu that stays open at the workbench only.
    @Test
    void industrialWorkbench() {
        BlockPos pos = put(9, OpzBlocks.INDUSTRIAL_WORKBENCH.get());
        use(pos);
        IndustrialWorkbenchMenu menu = assertInstanceOf(IndustrialWorkbenchMenu.class, PLAYER.containerMenu);
        // 46 slots: 10 for the 3x3 grid and its result, plus the 36 player slots.
        assertEquals(46, menu.slots.size());
        // With the workbench still in place, two ticks of re-checks keep the same menu open.
        HOST.tick(2);
        assertSame(menu, PLAYER.containerMenu);
        // A vanilla crafting table in the same cell must end the menu, because its validity is
        // bound to the workbench block; after two ticks the player is back on the inventory menu.
        LEVEL.setBlock(pos, Blocks.CRAFTING_TABLE.defaultBlockState(), 3);
        HOST.tick(2);
        assertSame(PLAYER.inventoryMenu, PLAYER.containerMenu);
    }
}
