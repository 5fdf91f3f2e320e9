// Stand-in for Minecraft 26.x: a ValueInput reading from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;
import java.util.*;
import java.util.stream.Stream;

public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final HolderLookup.Provider lookup;
    private final DynamicOps<Tag> ops;
    private final CompoundTag input;

    TagValueInput(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag input) {
        this.reporter = reporter; this.lookup = lookup; this.input = input;
        // Unlike Minecraft, which builds registry-aware ops from the lookup, plain NbtOps is used
        // here and the lookup is only passed on to children, so codecs that refer to registry
        // entries cannot resolve them.
        this.ops = NbtOps.INSTANCE;
    }
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag tag) { return new TagValueInput(reporter, lookup, tag); }
    private static ValueInputList inputList(List<ValueInput> l) {
        return new ValueInputList() {
            public boolean isEmpty() { return l.isEmpty(); }
            public Stream<ValueInput> stream() { return l.stream(); }
            public Iterator<ValueInput> iterator() { return l.iterator(); }
        };
    }
    private static <T> TypedInputList<T> typedList(List<T> l) {
        return new TypedInputList<>() {
            public boolean isEmpty() { return l.isEmpty(); }
            public Stream<T> stream() { return l.stream(); }
            public Iterator<T> iterator() { return l.iterator(); }
        };
    }

    @Override public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = input.get(key);
        if (t == null) return Optional.empty();
        var r = codec.parse(ops, t);
        r.ifError(e -> reporter.report(() -> "Failed to decode value '" + t + "' from field '" + key + "': " + e.message()));
        return r.result();
    }
    @Override public Optional<ValueInput> child(String key) { return input.getCompound(key).map(c -> new TagValueInput(reporter.forChild(new ProblemReporter.FieldPathElement(key)), lookup, c)); }
    @Override public ValueInput childOrEmpty(String key) { return child(key).orElseGet(() -> new TagValueInput(reporter, lookup, new CompoundTag())); }
    @Override public Optional<ValueInputList> childrenList(String key) {
        return input.getList(key).map(list -> { List<ValueInput> l = new ArrayList<>(); for (int i = 0; i < list.size(); i++) { int idx = i; list.getCompound(i).ifPresent(c -> l.add(new TagValueInput(reporter.forChild(new ProblemReporter.IndexedFieldPathElement(key, idx)), lookup, c))); } return inputList(l); });
    }
    @Override public ValueInputList childrenListOrEmpty(String key) { return childrenList(key).orElseGet(() -> inputList(List.of())); }
    @Override public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
        return input.getList(key).map(list -> {
            List<T> out = new ArrayList<>();
            for (Tag t : list) codec.parse(ops, t).ifSuccess(out::add).ifError(e -> reporter.report(() -> "Failed to decode list element of '" + key + "': " + e.message()));
            return typedList(out);
        });
    }
    @Override public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) { return list(key, codec).orElseGet(() -> typedList(List.of())); }
    @Override public boolean getBooleanOr(String k, boolean d) { return input.getBooleanOr(k, d); }
    @Override public int getIntOr(String k, int d) { return input.getIntOr(k, d); }
    @Override public long getLongOr(String k, long d) { return input.getLongOr(k, d); }
    @Override public float getFloatOr(String k, float d) { return input.getFloatOr(k, d); }
    @Override public double getDoubleOr(String k, double d) { return input.getDoubleOr(k, d); }
    @Override public Optional<String> getString(String k) { return input.getString(k); }
    @Override public String getStringOr(String k, String d) { return input.getStringOr(k, d); }
}
