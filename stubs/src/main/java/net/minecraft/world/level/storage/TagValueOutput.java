// Stand-in for Minecraft 26.x: a ValueOutput writing into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag output;

    TagValueOutput(ProblemReporter reporter, DynamicOps<Tag> ops, CompoundTag output) { this.reporter = reporter; this.ops = ops; this.output = output; }
    /**
     * The lookup argument is ignored and plain NbtOps is used, unlike Minecraft, where
     * createWithContext builds registry-aware ops from it, so registry references cannot be
     * encoded here.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) { return new TagValueOutput(reporter, NbtOps.INSTANCE, new CompoundTag()); }
    public CompoundTag buildResult() { return output; }

    @Override public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(ops, value).ifSuccess(t -> output.put(key, t)).ifError(e -> reporter.report(() -> "Failed to encode value '" + value + "' to field '" + key + "': " + e.message()));
    }
    @Override public void putBoolean(String k, boolean v) { output.putBoolean(k, v); }
    @Override public void putInt(String k, int v) { output.putInt(k, v); }
    @Override public void putLong(String k, long v) { output.putLong(k, v); }
    @Override public void putFloat(String k, float v) { output.putFloat(k, v); }
    @Override public void putDouble(String k, double v) { output.putDouble(k, v); }
    @Override public void putString(String k, String v) { output.putString(k, v); }
    @Override public ValueOutput child(String key) { CompoundTag c = new CompoundTag(); output.put(key, c); return new TagValueOutput(reporter.forChild(new ProblemReporter.FieldPathElement(key)), ops, c); }
    @Override public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag(); output.put(key, list);
        return new ValueOutputList() {
            public ValueOutput addChild() { CompoundTag c = new CompoundTag(); list.add(c); return new TagValueOutput(reporter.forChild(new ProblemReporter.IndexedFieldPathElement(key, list.size() - 1)), ops, c); }
            public boolean isEmpty() { return list.isEmpty(); }
        };
    }
    @Override public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag(); output.put(key, list);
        return new TypedOutputList<>() {
            public void add(T value) { codec.encodeStart(ops, value).ifSuccess(list::add).ifError(e -> reporter.report(() -> "Failed to append value '" + value + "' to list '" + key + "': " + e.message())); }
            public boolean isEmpty() { return list.isEmpty(); }
        };
    }
}
