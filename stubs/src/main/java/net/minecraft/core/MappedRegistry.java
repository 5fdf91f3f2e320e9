// Stand-in for Minecraft 26.x: the map-backed registry; also tracks every live registry so holders can test tags.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T> {
    /**
     * Every constructed registry is kept here under its key, so a later registry with the same key
     * replaces the earlier one for the tag checks made by holders.
     */
    private static final Map<ResourceKey<?>, MappedRegistry<?>> LIVE = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private final Map<T, Integer> index = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tagValues = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; LIVE.put(key, this); }

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> live(ResourceKey<? extends Registry<T>> key) { return (MappedRegistry<T>) LIVE.get(key); }
    @SuppressWarnings("unchecked")
    static <T> boolean inTag(TagKey<T> tag, T value) {
        MappedRegistry<T> r = (MappedRegistry<T>) LIVE.get(tag.registry());
        return r != null && r.isInTag(tag, value);
    }

    /**
     * Unlike Minecraft, which rejects registration once a registry is frozen, this stub never
     * freezes, so values can be added at any time.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> ref = byId.get(k.identifier());
        if (ref != null && ref.isBound()) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.identifier());
        if (ref == null) { ref = new Holder.Reference<>(this, k, value); byId.put(k.identifier(), ref); } else ref.bindValue(value);
        byValue.put(value, ref);
        index.put(value, byIndex.size());
        byIndex.add(ref);
        return ref;
    }
    /** Gives a holder for a key that may be registered later (bound on register). */
    public synchronized void bindTag(TagKey<T> tag, Collection<T> values) {
        Set<T> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(values);
        tagValues.put(tag, set);
        List<Holder<T>> hs = new ArrayList<>();
        for (T v : values) hs.add(wrapAsHolder(v));
        tags.computeIfAbsent(tag, HolderSet.Named::new).bind(hs);
    }
    public boolean isInTag(TagKey<T> tag, T value) { Set<T> s = tagValues.get(tag); return s != null && s.contains(value); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public Identifier getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().identifier(); }
    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    @Override public T getValue(Identifier id) { Holder.Reference<T> r = id == null ? null : byId.get(id); return r != null && r.isBound() ? r.value() : null; }
    @Override public T getValue(ResourceKey<T> k) { return k == null ? null : getValue(k.identifier()); }
    @Override public boolean containsKey(Identifier id) { Holder.Reference<T> r = byId.get(id); return r != null && r.isBound(); }
    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)).filter(Holder.Reference::isBound); }
    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return get(k.identifier()); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Set<Identifier> keySet() { Set<Identifier> s = new LinkedHashSet<>(); byIndex.forEach(r -> s.add(r.key().identifier())); return Collections.unmodifiableSet(s); }
    @Override public Stream<T> stream() { return byIndex.stream().map(Holder.Reference::value); }
    @Override public int size() { return byIndex.size(); }
    @Override public Iterator<T> iterator() { return stream().iterator(); }
    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
