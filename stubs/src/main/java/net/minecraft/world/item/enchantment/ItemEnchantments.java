// Stand-in for Minecraft 26.x: the enchantments component (enchantment -> level), compared by registry key.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new LinkedHashMap<>());
    // saved as {"ns:id": level}; holders of loaded entries are bound lazily when a lookup sets them
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Identifier.CODEC, Codec.INT).xmap(m -> {
        // Levels are not range-checked on load here, whereas the game's codec accepts levels only
        // up to 255.
        Map<Object, Integer> levels = new LinkedHashMap<>();
        m.forEach((id, lvl) -> levels.put(ResourceKey.create(Registries.ENCHANTMENT, id), lvl));
        return new ItemEnchantments(levels);
    }, e -> {
        Map<Identifier, Integer> out = new LinkedHashMap<>();
        e.levels.forEach((k, lvl) -> { ResourceKey<Enchantment> key = keyOf(k); if (key != null) out.put(key.identifier(), lvl); });
        return out;
    });

    // key: Holder<Enchantment> when known, else ResourceKey<Enchantment>
    private final Map<Object, Integer> levels;
    private ItemEnchantments(Map<Object, Integer> levels) { this.levels = levels; }

    @SuppressWarnings("unchecked")
    private static ResourceKey<Enchantment> keyOf(Object k) {
        if (k instanceof ResourceKey<?> rk) return (ResourceKey<Enchantment>) rk;
        return ((Holder<Enchantment>) k).unwrapKey().orElse(null);
    }
    private static boolean same(Object a, Holder<Enchantment> h) {
        if (a == h || a.equals(h)) return true;
        ResourceKey<Enchantment> ka = keyOf(a);
        return ka != null && h.unwrapKey().map(ka::equals).orElse(false);
    }

    public int getLevel(Holder<Enchantment> e) {
        for (Map.Entry<Object, Integer> en : levels.entrySet()) if (same(en.getKey(), e)) return en.getValue();
        return 0;
    }
    @SuppressWarnings("unchecked")
    public Set<Holder<Enchantment>> keySet() {
        Set<Holder<Enchantment>> s = new java.util.LinkedHashSet<>();
        for (Object k : levels.keySet()) if (k instanceof Holder<?> h) s.add((Holder<Enchantment>) h);
        return Collections.unmodifiableSet(s);
    }
    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>();
        for (Holder<Enchantment> h : keySet()) m.put(h, getLevel(h));
        return m.entrySet();
    }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }
    /**
     * Lines come in insertion order here, while the game sorts them by its enchantment
     * tooltip-order tag.
     */
    public void addToTooltip(Consumer<Component> out) { for (Map.Entry<Holder<Enchantment>, Integer> e : entrySet()) out.accept(Enchantment.getFullname(e.getKey(), e.getValue())); }

    @Override public boolean equals(Object o) {
        if (!(o instanceof ItemEnchantments other) || other.levels.size() != levels.size()) return false;
        Map<ResourceKey<Enchantment>, Integer> a = new LinkedHashMap<>(), b = new LinkedHashMap<>();
        levels.forEach((k, v) -> a.put(keyOf(k), v)); other.levels.forEach((k, v) -> b.put(keyOf(k), v));
        return a.equals(b);
    }
    @Override public int hashCode() { int h = 0; for (Map.Entry<Object, Integer> e : levels.entrySet()) h += java.util.Objects.hashCode(keyOf(e.getKey())) ^ e.getValue(); return h; }
    @Override public String toString() { return "ItemEnchantments" + levels; }

    public static class Mutable {
        private final Map<Object, Integer> levels;
        public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }
        private Object find(Holder<Enchantment> e) { for (Object k : levels.keySet()) if (same(k, e)) return k; return null; }
        public void set(Holder<Enchantment> e, int level) {
            Object k = find(e);
            if (k != null) levels.remove(k);
            if (level > 0) levels.put(e, Math.min(level, 255));
        }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(new LinkedHashMap<>(levels)); }
    }
}
