// Stand-in for Minecraft 26.x: a block type with its state definition, drops and placement hooks.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike, net.neoforged.neoforge.common.extensions.IBlockExtension {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_SKIP_ON_PLACE = 512;
    public static final int UPDATE_NONE = 260;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;
    public static final int UPDATE_LIMIT = 512;
    public static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    @Override protected Block asBlock() { return this; }
    /**
     * Decoding here always builds the block from fresh default properties, whereas Minecraft's
     * codec reads the block properties from the encoded data.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) { return MapCodec.unit(() -> factory.apply(BlockBehaviour.Properties.of())); }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    @Nullable public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public void playerDestroy(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Only drops items in this stub; Minecraft's version also awards the mined-block statistic
        // and adds food exhaustion before dropping.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public SoundType getSoundType(BlockState state) { return soundType; }
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.getLightEmission(); }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, @Nullable Player player) {
        return getCloneItemStack(level, pos, state, includeData);
    }

    // ---- NeoForge IBlockExtension ----

    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }

    // ---- shapes ----
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /**
     * Tests only the six faces on the 1/16 grid, so a hollow shell whose faces are all covered
     * counts as full; Minecraft compares the whole shape with the unit cube.
     */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        if (shape.isEmpty()) return false;
        for (Direction d : Direction.values()) if (!isFaceFull(shape, d)) return false;
        return true;
    }

    /** A face is full when the boxes touching that side of the unit cube cover it completely (checked on a 1/16 grid). */
    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        // Samples the centres of a 16x16 grid, so a gap that misses every centre goes unseen,
        // unlike Minecraft's exact face comparison; boxes ending short of the face plane, such as
        // a top at 15.9/16, are skipped.
        if (shape.isEmpty()) return false;
        boolean[] cov = new boolean[256];
        Direction.Axis ax = face.getAxis();
        boolean pos = face.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        for (AABB b : shape.toAabbs()) {
            double min = ax == Direction.Axis.X ? b.minX : ax == Direction.Axis.Y ? b.minY : b.minZ;
            double max = ax == Direction.Axis.X ? b.maxX : ax == Direction.Axis.Y ? b.maxY : b.maxZ;
            if (pos ? max < 1.0 - 1e-7 : min > 1e-7) continue;
            double u0, u1, v0, v1;
            if (ax == Direction.Axis.X) { u0 = b.minY; u1 = b.maxY; v0 = b.minZ; v1 = b.maxZ; }
            else if (ax == Direction.Axis.Y) { u0 = b.minX; u1 = b.maxX; v0 = b.minZ; v1 = b.maxZ; }
            else { u0 = b.minX; u1 = b.maxX; v0 = b.minY; v1 = b.maxY; }
            for (int u = 0; u < 16; u++) for (int v = 0; v < 16; v++) {
                double cu = (u + 0.5) / 16.0, cv = (v + 0.5) / 16.0;
                if (cu > u0 && cu < u1 && cv > v0 && cv < v1) cov[u * 16 + v] = true;
            }
        }
        for (boolean c : cov) if (!c) return false;
        return true;
    }

    /**
     * Needs one support box that spans 0.4375 to 0.5625 in X and Z; sideways directions test no
     * face and no unstable-bottom tag is read, unlike Minecraft's check of that side against a
     * centre column.
     */
    public static boolean canSupportCenter(LevelReader level, BlockPos pos, Direction direction) {
        BlockState s = level.getBlockState(pos);
        return !s.isAir() && s.getBlockSupportShape(level, pos).toAabbs().stream().anyMatch(b -> b.minX <= 0.4375 && b.maxX >= 0.5625 && b.minZ <= 0.4375 && b.maxZ >= 0.5625
                && (direction == Direction.UP ? b.maxY >= 1.0 - 1e-7 : direction == Direction.DOWN ? b.minY <= 1e-7 : true));
    }

    // ---- updates ----
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState s = state;
        for (Direction d : UPDATE_SHAPE_ORDER) {
            BlockPos np = pos.relative(d);
            s = s.updateShape(level, level, pos, d, np, level.getBlockState(np), level.getRandom());
        }
        return s;
    }

    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        if (newState != oldState) {
            if (newState.isAir()) {
                if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            } else {
                level.setBlock(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS, recursionLeft);
            }
        }
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        LootParams.Builder b = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(b);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel sl)) return;
        List<ItemEntity> items = new ArrayList<>();
        for (ItemStack stack : getDrops(state, sl, pos, be, breaker, tool)) {
            ItemEntity e = createItemEntity(level, pos, stack);
            if (e != null) items.add(e);
        }
        BlockDropsEvent event = new BlockDropsEvent(sl, pos, state, be, items, breaker, tool);
        NeoForge.EVENT_BUS.post(event);
        if (!event.isCanceled()) {
            for (ItemEntity e : event.getDrops()) level.addFreshEntity(e);
            state.spawnAfterBreak(sl, pos, tool, true);
        }
    }

    @Nullable
    private static ItemEntity createItemEntity(Level level, BlockPos pos, ItemStack stack) {
        if (stack.isEmpty()) return null;
        RandomSource r = level.getRandom();
        double x = pos.getX() + 0.5 + (r.nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (r.nextDouble() - 0.5) * 0.5 - 0.125;
        double z = pos.getZ() + 0.5 + (r.nextDouble() - 0.5) * 0.5;
        return new ItemEntity(level, x, y, z, stack);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Ignores the block-drops game rule and sets no pickup delay, both of which Minecraft's
        // popResource applies.
        if (level.isClientSide() || stack.isEmpty()) return;
        ItemEntity e = createItemEntity(level, pos, stack);
        if (e != null) level.addFreshEntity(e);
    }

}
