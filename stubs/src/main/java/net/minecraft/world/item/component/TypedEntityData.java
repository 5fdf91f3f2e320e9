// Stand-in for Minecraft 26.x: saved entity/block-entity data tagged with its type (BLOCK_ENTITY_DATA component).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.TagValueInput;

public final class TypedEntityData<IdType> {
    private final IdType type;
    private final CompoundTag tag;

    private TypedEntityData(IdType type, CompoundTag tag) { this.type = type; this.tag = stripId(tag); }
    private static CompoundTag stripId(CompoundTag tag) { CompoundTag t = tag.copy(); t.remove("id"); return t; }
    public static <T> TypedEntityData<T> of(T type, CompoundTag tag) { return new TypedEntityData<>(type, tag); }

    public static final Codec<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_CODEC = CompoundTag.CODEC.comapFlatMap(tag -> {
        Identifier id = tag.getString("id").map(Identifier::tryParse).orElse(null);
        if (id == null || !BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id)) return DataResult.error(() -> "Unknown block entity type in " + tag);
        return DataResult.success(new TypedEntityData<BlockEntityType<?>>(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id), tag));
    }, d -> d.copyTagWithId(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(d.type)));

    public IdType type() { return type; }
    public CompoundTag copyTagWithoutId() { return tag.copy(); }
    private CompoundTag copyTagWithId(Identifier id) { CompoundTag t = tag.copy(); t.putString("id", String.valueOf(id)); return t; }

    // merges this data over the block entity's current data and loads it
    public boolean loadInto(BlockEntity be, HolderLookup.Provider registries) {
        // Merges over the block entity's full save from saveWithoutMetadata and reloads it with
        // its components. The game reads and reloads only the block entity's custom data here.
        CompoundTag merged = be.saveWithoutMetadata(registries);
        CompoundTag before = merged.copy();
        merged.merge(tag);
        if (merged.equals(before)) return false;
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, merged));
        return true;
    }

    @Override public boolean equals(Object o) { return o instanceof TypedEntityData<?> d && d.type == type && d.tag.equals(tag); }
    @Override public int hashCode() { return 31 * System.identityHashCode(type) + tag.hashCode(); }
    @Override public String toString() { return type + tag.toString(); }
}
