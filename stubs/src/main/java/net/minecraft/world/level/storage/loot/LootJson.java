// Stand-in helper: reads loot table JSON (number providers, entries, vanilla and registered conditions/functions).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Unlike Minecraft, which decodes loot tables through codecs and rejects unknown types, this reads
 * the JSON by hand and falls back to the condition and function registries for ids it does not
 * handle itself.
 */
final class LootJson {
    private LootJson() {}

    interface Number {
        float getFloat(LootContext ctx);
        default int getInt(LootContext ctx) { return Math.round(getFloat(ctx)); }
    }

    static Number number(JsonElement e, float fallback) {
        if (e == null) return ctx -> fallback;
        if (e.isJsonPrimitive()) { float v = e.getAsFloat(); return ctx -> v; }
        JsonObject o = e.getAsJsonObject();
        // With no type, Minecraft reads an object as a uniform range; here an object with n is
        // taken as binomial and one with value as constant, and a missing min or max becomes 0
        // instead of failing.
        String type = o.has("type") ? Identifier.parse(o.get("type").getAsString()).getPath() : (o.has("n") ? "binomial" : o.has("value") ? "constant" : "uniform");
        switch (type) {
            case "constant": { float v = o.get("value").getAsFloat(); return ctx -> v; }
            case "binomial": {
                Number n = number(o.get("n"), 0), p = number(o.get("p"), 0);
                return new Number() {
                    public float getFloat(LootContext ctx) { return getInt(ctx); }
                    public int getInt(LootContext ctx) { int k = n.getInt(ctx), r = 0; float pp = p.getFloat(ctx); for (int i = 0; i < k; i++) if (ctx.getRandom().nextFloat() < pp) r++; return r; }
                };
            }
            default: {
                Number min = number(o.get("min"), 0), max = number(o.get("max"), 0);
                return new Number() {
                    public float getFloat(LootContext ctx) { float a = min.getFloat(ctx), b = max.getFloat(ctx); return a >= b ? a : a + ctx.getRandom().nextFloat() * (b - a); }
                    public int getInt(LootContext ctx) { int a = Mth.floor(min.getFloat(ctx)), b = Mth.floor(max.getFloat(ctx)); return a >= b ? a : a + ctx.getRandom().nextInt(b - a + 1); }
                };
            }
        }
    }

    // ---- conditions
    static List<Predicate<LootContext>> conditions(JsonObject o) {
        List<Predicate<LootContext>> l = new ArrayList<>();
        if (o.has("conditions")) for (JsonElement c : o.getAsJsonArray("conditions")) l.add(condition(c.getAsJsonObject()));
        return l;
    }

    static Predicate<LootContext> condition(JsonObject o) {
        Identifier id = Identifier.parse(o.get("condition").getAsString());
        if (id.getNamespace().equals("minecraft")) {
            switch (id.getPath()) {
                case "random_chance": { Number n = number(o.get("chance"), 1); return ctx -> ctx.getRandom().nextFloat() < n.getFloat(ctx); }
                // Unlike Minecraft, the enchanted chance and the enchantment level are ignored, so
                // only the unenchanted chance is rolled.
                case "random_chance_with_enchanted_bonus": { Number n = number(o.get("unenchanted_chance"), 1); return ctx -> ctx.getRandom().nextFloat() < n.getFloat(ctx); }
                case "inverted": { Predicate<LootContext> t = condition(o.getAsJsonObject("term")); return t.negate(); }
                case "all_of": { List<Predicate<LootContext>> ts = terms(o); return ctx -> ts.stream().allMatch(t -> t.test(ctx)); }
                case "any_of": { List<Predicate<LootContext>> ts = terms(o); return ctx -> ts.stream().anyMatch(t -> t.test(ctx)); }
                case "killed_by_player": return ctx -> ctx.hasParameter(LootContextParams.LAST_DAMAGE_PLAYER);
                case "survives_explosion": return ctx -> { Float r = ctx.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS); return r == null || ctx.getRandom().nextFloat() <= 1.0F / r; };
                case "block_state_property": {
                    Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(o.get("block").getAsString()));
                    JsonObject props = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                    return ctx -> {
                        BlockState state = ctx.getOptionalParameter(LootContextParams.BLOCK_STATE);
                        if (state == null || !state.is(block)) return false;
                        for (var e : props.entrySet()) {
                            Property<?> p = block.getStateDefinition().getProperty(e.getKey());
                            // Minecraft also accepts an object with min and max as a range for a
                            // property value; this stub compares only string values.
                            if (p == null || !p.getNameUnchecked(state.getValue(p)).equals(e.getValue().getAsString())) return false;
                        }
                        return true;
                    };
                }
                default: break;
            }
        }
        MapCodec<? extends LootItemCondition> codec = BuiltInRegistries.LOOT_CONDITION_TYPE.getValue(id);
        if (codec != null) {
            LootItemCondition c = codec.codec().parse(JsonOps.INSTANCE, o).result().orElse(null);
            if (c != null) return c;
            LootTable.LOGGER.warn("Could not read loot condition {}", o);
            return ctx -> false;
        }
        // Minecraft refuses to load a table with an unregistered condition type; here the
        // condition is logged and passes every test.
        LootTable.LOGGER.warn("Unsupported loot condition {} treated as passing", id);
        return ctx -> true;
    }

    private static List<Predicate<LootContext>> terms(JsonObject o) {
        List<Predicate<LootContext>> l = new ArrayList<>();
        for (JsonElement t : o.getAsJsonArray("terms")) l.add(condition(t.getAsJsonObject()));
        return l;
    }

    // ---- functions
    static List<BiFunction<ItemStack, LootContext, ItemStack>> functions(JsonObject o) {
        List<BiFunction<ItemStack, LootContext, ItemStack>> l = new ArrayList<>();
        if (o.has("functions")) for (JsonElement f : o.getAsJsonArray("functions")) l.add(function(f.getAsJsonObject()));
        return l;
    }

    static BiFunction<ItemStack, LootContext, ItemStack> function(JsonObject o) {
        Identifier id = Identifier.parse(o.get("function").getAsString());
        List<Predicate<LootContext>> conds = conditions(o);
        BiFunction<ItemStack, LootContext, ItemStack> f = baseFunction(id, o);
        return (s, ctx) -> { for (Predicate<LootContext> c : conds) if (!c.test(ctx)) return s; return f.apply(s, ctx); };
    }

    private static BiFunction<ItemStack, LootContext, ItemStack> baseFunction(Identifier id, JsonObject o) {
        if (id.getNamespace().equals("minecraft")) {
            switch (id.getPath()) {
                case "set_count": {
                    Number n = number(o.get("count"), 1);
                    boolean add = o.has("add") && o.get("add").getAsBoolean();
                    return (s, ctx) -> { s.setCount(Mth.clamp((add ? s.getCount() : 0) + n.getInt(ctx), 0, s.getMaxStackSize())); return s; };
                }
                case "limit_count": {
                    JsonObject lim = o.getAsJsonObject("limit");
                    Number min = lim.has("min") ? number(lim.get("min"), 0) : null, max = lim.has("max") ? number(lim.get("max"), 0) : null;
                    return (s, ctx) -> { int c = s.getCount(); if (min != null) c = Math.max(c, min.getInt(ctx)); if (max != null) c = Math.min(c, max.getInt(ctx)); s.setCount(c); return s; };
                }
                case "set_damage": {
                    Number n = number(o.get("damage"), 1);
                    boolean add = o.has("add") && o.get("add").getAsBoolean();
                    return (s, ctx) -> {
                        if (!s.isDamageableItem()) return s;
                        float cur = add ? 1.0F - (float) s.getDamageValue() / s.getMaxDamage() : 0.0F;
                        float frac = Mth.clamp(cur + n.getFloat(ctx), 0.0F, 1.0F);
                        s.setDamageValue(Mth.floor((1.0F - frac) * s.getMaxDamage()));
                        return s;
                    };
                }
                case "explosion_decay": return (s, ctx) -> {
                    Float r = ctx.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
                    if (r == null) return s;
                    int n = 0;
                    for (int i = 0; i < s.getCount(); i++) if (ctx.getRandom().nextFloat() <= 1.0F / r) n++;
                    s.setCount(n);
                    return s;
                };
                case "apply_bonus": {
                    // Only binomial_with_bonus_count is handled here; Minecraft's other bonus
                    // formulas, such as ore_drops and uniform_bonus_count, break out to the
                    // registry lookup below.
                    if (!Identifier.parse(o.get("formula").getAsString()).getPath().equals("binomial_with_bonus_count")) break;
                    ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(o.get("enchantment").getAsString()));
                    JsonObject par = o.getAsJsonObject("parameters");
                    int extra = par.get("extra").getAsInt();
                    float p = par.get("probability").getAsFloat();
                    return (s, ctx) -> {
                        ItemStack tool = ctx.getOptionalParameter(LootContextParams.TOOL);
                        int level = tool == null ? 0 : ctx.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key)
                                .map(h -> EnchantmentHelper.getItemEnchantmentLevel(h, tool)).orElse(0);
                        int n = s.getCount();
                        for (int i = 0; i < level + extra; i++) if (ctx.getRandom().nextFloat() < p) n++;
                        s.setCount(n);
                        return s;
                    };
                }
                case "set_components": {
                    DataComponentPatch patch = DataComponentPatch.CODEC.parse(JsonOps.INSTANCE, o.get("components")).result().orElse(DataComponentPatch.EMPTY);
                    return (s, ctx) -> { s.applyComponents(patch); return s; };
                }
                default: break;
            }
        }
        MapCodec<? extends LootItemFunction> codec = BuiltInRegistries.LOOT_FUNCTION_TYPE.getValue(id);
        if (codec != null) {
            LootItemFunction fn = codec.codec().parse(JsonOps.INSTANCE, o).result().orElse(null);
            if (fn != null) return fn;
        }
        // Minecraft rejects unknown function types when loading; here they are logged at debug
        // level and leave the stack unchanged.
        LootTable.LOGGER.debug("Unsupported loot function {} ignored", id);
        return (s, ctx) -> s;
    }

    static Consumer<ItemStack> decorate(List<BiFunction<ItemStack, LootContext, ItemStack>> fns, Consumer<ItemStack> out, LootContext ctx) {
        if (fns.isEmpty()) return out;
        return s -> { for (BiFunction<ItemStack, LootContext, ItemStack> f : fns) s = f.apply(s, ctx); out.accept(s); };
    }

    // ---- entries
    interface Choice {
        int weight(float luck);
        void create(Consumer<ItemStack> out, LootContext ctx);
    }

    abstract static class Entry {
        final List<Predicate<LootContext>> conditions;
        Entry(JsonObject o) { conditions = conditions(o); }
        boolean canRun(LootContext ctx) { for (Predicate<LootContext> c : conditions) if (!c.test(ctx)) return false; return true; }
        abstract boolean expand(LootContext ctx, Consumer<Choice> out);
    }

    abstract static class Single extends Entry implements Choice {
        final int weight, quality;
        final List<BiFunction<ItemStack, LootContext, ItemStack>> functions;
        Single(JsonObject o) {
            super(o);
            weight = o.has("weight") ? o.get("weight").getAsInt() : 1;
            quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
            functions = functions(o);
        }
        @Override public int weight(float luck) { return Math.max(Mth.floor(weight + quality * luck), 0); }
        @Override boolean expand(LootContext ctx, Consumer<Choice> out) { if (!canRun(ctx)) return false; out.accept(this); return true; }
        @Override public void create(Consumer<ItemStack> out, LootContext ctx) { createItems(decorate(functions, out, ctx), ctx); }
        abstract void createItems(Consumer<ItemStack> out, LootContext ctx);
    }

    static Entry entry(JsonObject o) {
        String type = Identifier.parse(o.get("type").getAsString()).getPath();
        switch (type) {
            case "item": {
                Identifier itemId = Identifier.parse(o.get("name").getAsString());
                // An unknown item id fails the table load in Minecraft; here it is logged and the
                // entry yields nothing.
                if (!BuiltInRegistries.ITEM.containsKey(itemId)) LootTable.LOGGER.warn("Unknown item {} in loot table", itemId);
                Item item = BuiltInRegistries.ITEM.containsKey(itemId) ? BuiltInRegistries.ITEM.getValue(itemId) : null;
                return new Single(o) { void createItems(Consumer<ItemStack> out, LootContext ctx) { if (item != null) out.accept(new ItemStack(item)); } };
            }
            case "empty": return new Single(o) { void createItems(Consumer<ItemStack> out, LootContext ctx) {} };
            case "tag": {
                TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(o.get("name").getAsString()));
                return new Single(o) { void createItems(Consumer<ItemStack> out, LootContext ctx) {
                    // The expand flag is not read, so this one choice yields every item in the
                    // tag; in Minecraft, expand makes each tagged item a separate weighted choice.
                    for (Item it : BuiltInRegistries.ITEM) if (new ItemStack(it).is(tag)) out.accept(new ItemStack(it));
                } };
            }
            case "loot_table": {
                JsonElement v = o.has("value") ? o.get("value") : o.get("name");
                LootTable inline = v.isJsonObject() ? LootTable.fromJson(v.getAsJsonObject(), null) : null;
                ResourceKey<LootTable> key = v.isJsonObject() ? null : ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(v.getAsString()));
                return new Single(o) { void createItems(Consumer<ItemStack> out, LootContext ctx) {
                    LootTable t = inline != null ? inline : ctx.getLevel().getServer().reloadableRegistries().getLootTable(key);
                    t.getRandomItemsRaw(ctx, out);
                } };
            }
            case "alternatives": case "group": case "sequence": {
                List<Entry> children = new ArrayList<>();
                if (o.has("children")) for (JsonElement c : o.getAsJsonArray("children")) children.add(entry(c.getAsJsonObject()));
                return new Entry(o) {
                    boolean expand(LootContext ctx, Consumer<Choice> out) {
                        if (!canRun(ctx)) return false;
                        for (Entry c : children) {
                            boolean ok = c.expand(ctx, out);
                            if (type.equals("alternatives") && ok) return true;
                            if (type.equals("sequence") && !ok) return false;
                        }
                        return !type.equals("alternatives");
                    }
                };
            }
            default:
                LootTable.LOGGER.warn("Unsupported loot entry type {}", type);
                // Minecraft rejects unknown entry types; here they become entries that can be
                // chosen but produce nothing.
                return new Single(o) { void createItems(Consumer<ItemStack> out, LootContext ctx) {} };
        }
    }
}
