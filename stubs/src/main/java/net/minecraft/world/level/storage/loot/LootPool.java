// Stand-in for Minecraft 26.x: a loot pool (rolls, bonus rolls, conditions, functions and weighted entries).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class LootPool {
    private final LootJson.Number rolls, bonusRolls;
    private final List<LootJson.Entry> entries;
    private final List<Predicate<LootContext>> conditions;
    private final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;

    LootPool(LootJson.Number rolls, LootJson.Number bonusRolls, List<LootJson.Entry> entries, List<Predicate<LootContext>> conditions, List<BiFunction<ItemStack, LootContext, ItemStack>> functions) {
        this.rolls = rolls; this.bonusRolls = bonusRolls; this.entries = entries; this.conditions = conditions; this.functions = functions;
    }

    /**
     * Minecraft has no such method and decodes pools with a codec; this stub reads a pool from
     * JSON, and a missing entries array gives an empty list.
     */
    static LootPool fromJson(JsonObject o) {
        List<LootJson.Entry> entries = new ArrayList<>();
        if (o.has("entries")) for (JsonElement e : o.getAsJsonArray("entries")) entries.add(LootJson.entry(e.getAsJsonObject()));
        return new LootPool(LootJson.number(o.get("rolls"), 1), LootJson.number(o.get("bonus_rolls"), 0), entries, LootJson.conditions(o), LootJson.functions(o));
    }

    public void addRandomItems(Consumer<ItemStack> out, LootContext ctx) {
        for (Predicate<LootContext> c : conditions) if (!c.test(ctx)) return;
        Consumer<ItemStack> sink = LootJson.decorate(functions, out, ctx);
        int n = rolls.getInt(ctx) + Mth.floor(bonusRolls.getFloat(ctx) * ctx.getLuck());
        for (int i = 0; i < n; i++) addRandomItem(sink, ctx);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext ctx) {
        List<LootJson.Choice> choices = new ArrayList<>();
        int total = 0;
        for (LootJson.Entry e : entries) {
            List<LootJson.Choice> found = new ArrayList<>();
            e.expand(ctx, found::add);
            for (LootJson.Choice c : found) { int w = c.weight(ctx.getLuck()); if (w > 0) { choices.add(c); total += w; } }
        }
        if (choices.isEmpty() || total == 0) return;
        if (choices.size() == 1) { choices.get(0).create(out, ctx); return; }
        int pick = ctx.getRandom().nextInt(total);
        for (LootJson.Choice c : choices) {
            pick -= c.weight(ctx.getLuck());
            if (pick < 0) { c.create(out, ctx); return; }
        }
    }
}
