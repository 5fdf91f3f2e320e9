// Stand-in for Minecraft 26.x: a loot table (pools of weighted entries with conditions and functions) read from JSON; rolls items and fills containers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Loops are checked only for tables with an id. The game tracks every table it enters, keyed by
 * the table object, so there a table without an id still counts toward a loop.
 */
public class LootTable {
    static final Logger LOGGER = LogManager.getLogger("LootTable");
    public static final LootTable EMPTY = new LootTable(List.of(), List.of(), null);
    private final List<LootPool> pools;
    private final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;
    @Nullable private final ResourceKey<LootTable> id;

    LootTable(List<LootPool> pools, List<BiFunction<ItemStack, LootContext, ItemStack>> functions, @Nullable ResourceKey<LootTable> id) {
        this.pools = pools; this.functions = functions; this.id = id;
    }

    public static LootTable fromJson(JsonObject json, ResourceKey<LootTable> id) {
        List<LootPool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) pools.add(LootPool.fromJson(p.getAsJsonObject()));
        return new LootTable(pools, LootJson.functions(json), id);
    }

    public void getRandomItemsRaw(LootContext ctx, Consumer<ItemStack> out) {
        if (id != null && !ctx.pushTable(id)) { LOGGER.warn("Detected infinite loop in loot tables: {}", id); return; }
        try {
            Consumer<ItemStack> sink = LootJson.decorate(functions, out, ctx);
            for (LootPool pool : pools) pool.addRandomItems(sink, ctx);
        } finally {
            if (id != null) ctx.popTable(id);
        }
    }

    /**
     * This always draws from the level's random. The game uses the table's random sequence here
     * when the table has one, and this stub keeps no such sequence.
     */
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) { return collect(new LootContext(params, params.getLevel().getRandom())); }
    private ObjectArrayList<ItemStack> collect(LootContext ctx) { ObjectArrayList<ItemStack> l = new ObjectArrayList<>(); getRandomItemsRaw(ctx, splitter(l::add)); return l; }

    // stacks over the max size are split, like the game
    private static Consumer<ItemStack> splitter(Consumer<ItemStack> out) {
        return s -> {
            if (s.isEmpty()) return;
            if (s.getCount() <= s.getMaxStackSize()) { out.accept(s); return; }
            int left = s.getCount();
            while (left > 0) { int n = Math.min(left, s.getMaxStackSize()); out.accept(s.copyWithCount(n)); left -= n; }
        };
    }

    public void fill(Container container, LootParams params, long seed) {
        // A zero seed falls straight back to the level's random. The game tries the table's random
        // sequence before that.
        LootContext ctx = new LootContext(params, seed == 0L ? params.getLevel().getRandom() : RandomSource.create(seed));
        RandomSource random = ctx.getRandom();
        ObjectArrayList<ItemStack> items = collect(ctx);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) slots.add(i);
        shuffle(slots, random);
        shuffleAndSplitItems(items, slots.size(), random);
        for (ItemStack s : items) {
            if (slots.isEmpty()) { LOGGER.warn("Tried to over-fill a container"); return; }
            container.setItem(slots.remove(slots.size() - 1), s.isEmpty() ? ItemStack.EMPTY : s);
        }
    }

    private static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) { int j = random.nextInt(i); T t = list.get(i - 1); list.set(i - 1, list.get(j)); list.set(j, t); }
    }

    private static void shuffleAndSplitItems(ObjectArrayList<ItemStack> items, int emptySlots, RandomSource random) {
        List<ItemStack> splittable = new ArrayList<>();
        var it = items.iterator();
        while (it.hasNext()) {
            ItemStack s = it.next();
            if (s.isEmpty()) it.remove();
            else if (s.getCount() > 1) { splittable.add(s); it.remove(); }
        }
        while (emptySlots - items.size() - splittable.size() > 0 && !splittable.isEmpty()) {
            ItemStack s = splittable.remove(random.nextInt(splittable.size()));
            int half = s.getCount() / 2;
            int n = 1 + random.nextInt(half);
            ItemStack part = s.split(n);
            if (s.getCount() > 1 && random.nextBoolean()) splittable.add(s); else items.add(s);
            if (part.getCount() > 1 && random.nextBoolean()) splittable.add(part); else items.add(part);
        }
        items.addAll(splittable);
        shuffle(items, random);
    }
}
