// Stand-in for Minecraft 26.x: a container block entity that fills itself from a loot table on first access.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    public static final String LOOT_TABLE_TAG = "LootTable";
    public static final String LOOT_TABLE_SEED_TAG = "LootTableSeed";
    @Nullable protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Nullable public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(@Nullable ResourceKey<LootTable> table, long seed) { this.lootTable = table; this.lootTableSeed = seed; }

    protected boolean tryLoadLootTable(ValueInput input) {
        var id = input.getString(LOOT_TABLE_TAG);
        if (id.isEmpty()) { lootTable = null; return false; }
        Identifier loc = Identifier.tryParse(id.get());
        lootTable = loc == null ? null : ResourceKey.create(Registries.LOOT_TABLE, loc);
        lootTableSeed = input.getLongOr(LOOT_TABLE_SEED_TAG, 0L);
        return lootTable != null;
    }

    protected boolean trySaveLootTable(ValueOutput output) {
        if (lootTable == null) return false;
        output.putString(LOOT_TABLE_TAG, lootTable.identifier().toString());
        if (lootTableSeed != 0L) output.putLong(LOOT_TABLE_SEED_TAG, lootTableSeed);
        return true;
    }

    /** Fills the container from its loot table (once) through the server's loot tables. */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable == null || !(level instanceof ServerLevel sl)) return;
        LootTable table = sl.getServer().reloadableRegistries().getLootTable(lootTable);
        ResourceKey<LootTable> key = lootTable;
        lootTable = null;
        // The game also applies the player's luck and, for a server player, fires the loot
        // generation advancement trigger; neither happens here.
        LootParams.Builder b = new LootParams.Builder(sl).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition));
        if (player != null) b.withParameter(LootContextParams.THIS_ENTITY, player);
        table.fill(this, b.create(LootContextParamSets.CHEST), lootTableSeed);
        setChanged();
    }

    @Override public boolean isEmpty() { unpackLootTable(null); return super.isEmpty(); }
    @Override public ItemStack getItem(int slot) { unpackLootTable(null); return super.getItem(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { unpackLootTable(null); return super.removeItem(slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { unpackLootTable(null); return super.removeItemNoUpdate(slot); }
    @Override public void setItem(int slot, ItemStack stack) { unpackLootTable(null); super.setItem(slot, stack); }
    @Override public void clearContent() { unpackLootTable(null); super.clearContent(); }

    @Override @Nullable public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        if (lootTable != null && player.isSpectator()) return null;
        unpackLootTable(inventory.player);
        return super.createMenu(containerId, inventory, player);
    }
}
