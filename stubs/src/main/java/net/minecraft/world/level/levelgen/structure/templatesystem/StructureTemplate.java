// Stand-in for Minecraft 26.x: a structure template read from template NBT (size, palette, blocks with block entity data).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueInput;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<CompoundTag> entities = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;
    private String author = "?";

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {}

    public StructureTemplate() {}

    public Vec3i getSize() { return size; }

    /**
     * The blockLookup argument is ignored in this stub; blocks are resolved through
     * BuiltInRegistries.BLOCK instead, while Minecraft reads palette states through the given
     * lookup. Of a "palettes" list, only the first palette is kept, whereas Minecraft keeps every
     * palette for placement to choose from.
     */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        blocks.clear(); entities.clear();
        ListTag sizeTag = tag.getList("size").orElseGet(ListTag::new);
        size = sizeTag.size() >= 3 ? new Vec3i(sizeTag.getInt(0).orElse(0), sizeTag.getInt(1).orElse(0), sizeTag.getInt(2).orElse(0)) : Vec3i.ZERO;
        author = tag.getString("author").orElse("?");
        ListTag paletteTag = tag.getList("palette").orElse(null);
        if (paletteTag == null) {
            ListTag palettes = tag.getList("palettes").orElseGet(ListTag::new);
            paletteTag = palettes.isEmpty() ? new ListTag() : palettes.getList(0).orElseGet(ListTag::new);
        }
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readBlockState(paletteTag.getCompound(i).orElseGet(CompoundTag::new)));
        ListTag blockList = tag.getList("blocks").orElseGet(ListTag::new);
        List<StructureBlockInfo> plain = new ArrayList<>(), withNbt = new ArrayList<>();
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag b = blockList.getCompound(i).orElseGet(CompoundTag::new);
            ListTag p = b.getList("pos").orElseGet(ListTag::new);
            BlockPos pos = new BlockPos(p.getInt(0).orElse(0), p.getInt(1).orElse(0), p.getInt(2).orElse(0));
            int si = b.getInt("state").orElse(0);
            BlockState state = si >= 0 && si < palette.size() ? palette.get(si) : Blocks.AIR.defaultBlockState();
            CompoundTag nbt = b.getCompound("nbt").orElse(null);
            (nbt != null ? withNbt : plain).add(new StructureBlockInfo(pos, state, nbt));
        }
        // Only two groups are kept here, plain blocks then blocks with NBT, each in file order;
        // Minecraft also puts full-cube blocks first and sorts each group by y, then x, then z.
        blocks.addAll(plain);
        blocks.addAll(withNbt);
        ListTag ents = tag.getList("entities").orElseGet(ListTag::new);
        for (int i = 0; i < ents.size(); i++) ents.getCompound(i).ifPresent(entities::add);
    }

    /** Reads {Name, Properties} into a block state; unknown blocks become air, unknown values keep the default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readBlockState(CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getString("Name").orElse("minecraft:air"));
        Block block = id != null && BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.getValue(id) : Blocks.AIR;
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties").orElse(null);
        if (props != null) {
            for (String key : props.keySet()) {
                Property prop = block.getStateDefinition().getProperty(key);
                if (prop == null) continue;
                Optional v = prop.getValue(props.getString(key).orElse(""));
                if (v.isPresent()) state = state.setValue(prop, (Comparable) v.get());
            }
        }
        return state;
    }

    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            default -> mirrored ? new BlockPos(x, y, z) : pos;
        };
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        return getBoundingBox(offset, settings.getRotation(), settings.getRotationPivot(), settings.getMirror());
    }

    public BoundingBox getBoundingBox(BlockPos offset, Rotation rotation, BlockPos pivot, Mirror mirror) {
        if (size.getX() == 0 || size.getY() == 0 || size.getZ() == 0) return new BoundingBox(offset);
        BlockPos a = transform(BlockPos.ZERO, mirror, rotation, pivot);
        BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), mirror, rotation, pivot);
        return BoundingBox.fromCorners(a, b).moved(offset.getX(), offset.getY(), offset.getZ());
    }

    /** Blocks of the given type in world positions with their rotated states. */
    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (!info.state().is(block)) continue;
            out.add(new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(offset),
                    info.state().mirror(settings.getMirror()).rotate(settings.getRotation()), info.nbt()));
        }
        return out;
    }

    private List<StructureBlockInfo> processed(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            BlockPos world = calculateRelativePosition(settings, info.pos()).offset(offset);
            StructureBlockInfo cur = new StructureBlockInfo(world, info.state(), info.nbt() == null ? null : info.nbt().copy());
            for (StructureProcessor p : settings.getProcessors()) {
                cur = p.processBlock(level, offset, pos, info, cur, settings);
                if (cur == null) break;
            }
            if (cur != null) out.add(cur);
        }
        return out;
    }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox limit = settings.getBoundingBox();
        List<BlockPos> placed = new ArrayList<>();
        for (StructureBlockInfo info : processed(level, offset, pos, settings)) {
            BlockPos p = info.pos();
            if (limit != null && !limit.isInside(p)) continue;
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            if (info.nbt() != null) {
                BlockEntity old = level.getBlockEntity(p);
                if (old instanceof net.minecraft.world.Container c) c.clearContent();
                level.setBlock(p, Blocks.BARRIER.defaultBlockState(), Block.UPDATE_INVISIBLE | Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_SKIP_ON_PLACE);
            }
            // No fluid handling happens here, whereas Minecraft's placeInWorld also keeps or
            // applies water in waterloggable blocks and schedules fluid updates for them.
            if (level.setBlock(p, state, flags)) {
                placed.add(p);
                if (info.nbt() != null) {
                    BlockEntity be = level.getBlockEntity(p);
                    if (be != null) {
                        CompoundTag nbt = info.nbt().copy();
                        nbt.putInt("x", p.getX()); nbt.putInt("y", p.getY()); nbt.putInt("z", p.getZ());
                        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), nbt));
                        be.setChanged();
                    }
                }
            }
        }
        if (!settings.getKnownShape()) {
            for (BlockPos p : placed) {
                BlockState s = level.getBlockState(p);
                BlockState updated = Block.updateFromNeighbourShapes(s, level, p);
                if (updated != s) level.setBlock(p, updated, flags & ~Block.UPDATE_NEIGHBORS | Block.UPDATE_KNOWN_SHAPE);
                level.blockUpdated(p, updated.getBlock());
            }
        }
        // Entity tags read by load are never spawned by this stub, unlike Minecraft, which adds
        // the template's entities unless the settings ignore entities.
        return true;
    }
}
