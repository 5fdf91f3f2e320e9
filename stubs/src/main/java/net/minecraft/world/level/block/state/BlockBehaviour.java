// Stand-in for Minecraft 26.x: the overridable behaviour of a block and its Properties builder.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final boolean dynamicShape;
    protected final Optional<ResourceKey<LootTable>> drops;
    protected final String descriptionId;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.dynamicShape = properties.dynamicShape;
        this.drops = properties.effectiveDrops();
        this.descriptionId = properties.effectiveDescriptionId();
    }

    public Properties properties() { return properties; }
    public final String getDescriptionId() { return descriptionId; }

    protected abstract Block asBlock();

    // ---- overridable behaviour (protected like the game; BlockState exposes them) ----
    protected void updateIndirectNeighbourShapes(BlockState state, net.minecraft.world.level.LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {}
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) { return state; }
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) { return false; }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }
    protected boolean isSignalSource(BlockState state) { return false; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.canBeReplaced() && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(asBlock().asItem()));
    }
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (drops.isEmpty()) return List.of();
        ServerLevel level = params.getLevel();
        LootTable table = level.getServer().reloadableRegistries().getLootTable(drops.get());
        LootParams lp = params.withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        return new java.util.ArrayList<>(table.getRandomItems(lp));
    }
    /**
     * Any occluding block counts as a full cube in this stub, whereas the game takes the block's
     * own shape as its occlusion shape, so a slab or stair occludes here like a whole block.
     */
    protected VoxelShape getOcclusionShape(BlockState state) { return properties.canOcclude ? Shapes.block() : Shapes.empty(); }
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return getCollisionShape(state, level, pos, CollisionContext.empty()); }
    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }
    protected int getLightDampening(BlockState state) {
        if (state.isSolidRender()) return 15;
        return propagatesSkylightDown(state) ? 0 : 1;
    }
    protected boolean propagatesSkylightDown(BlockState state) { return !state.isSolidRender() && state.getFluidState().isEmpty(); }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getCollisionShape(state, level, pos, context); }
    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {}
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean intersects) {}
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {}
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) { return new ItemStack(asBlock()); }

    // ---- Properties ----
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }
    /** 26.x view-blocking test; the fourth argument is the viewing entity (may be null). */
    public interface ViewPredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos, @Nullable Entity viewer); }

    /**
     * Keeps no friction, speed or jump factors, note block instrument or model offset, all of
     * which the game's Properties also carry.
     */
    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        @Nullable ResourceKey<Block> id;
        @Nullable Optional<ResourceKey<LootTable>> drops;
        @Nullable String descriptionId;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        boolean replaceable;
        boolean dynamicShape;
        PushReaction pushReaction = PushReaction.NORMAL;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);
        StatePredicate isSuffocating = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p);
        ViewPredicate isViewBlocking = (s, l, p, e) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p);

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = ofLegacyCopy(block);
            Properties o = block.properties;
            p.isRedstoneConductor = o.isRedstoneConductor; p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking; p.replaceable = o.replaceable;
            p.ignitedByLava = o.ignitedByLava; p.pushReaction = o.pushReaction; p.liquid = o.liquid;
            return p;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.hasCollision = o.hasCollision;
            p.isRandomlyTicking = o.isRandomlyTicking; p.lightEmission = o.lightEmission; p.mapColor = o.mapColor;
            p.soundType = o.soundType; p.dynamicShape = o.dynamicShape;
            p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.forceSolidOff = o.forceSolidOff; p.forceSolidOn = o.forceSolidOn;
            return p;
        }

        public Properties mapColor(MapColor color) { this.mapColor = s -> color; return this; }
        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties sound(SoundType s) { this.soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { this.lightEmission = f; return this; }
        public Properties strength(float destroy, float resist) { this.destroyTime = destroy; this.explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float v) { return strength(v, v); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }
        public Properties dynamicShape() { this.dynamicShape = true; return this; }
        public Properties noLootTable() { this.drops = Optional.empty(); return this; }
        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }
        public Properties liquid() { this.liquid = true; return this; }
        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }
        public Properties forceSolidOff() { this.forceSolidOff = true; return this; }
        public Properties pushReaction(PushReaction r) { this.pushReaction = r; return this; }
        public Properties air() { this.isAir = true; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { this.isRedstoneConductor = p; return this; }
        public Properties isSuffocating(StatePredicate p) { this.isSuffocating = p; return this; }
        public Properties isViewBlocking(ViewPredicate p) { this.isViewBlocking = p; return this; }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        Optional<ResourceKey<LootTable>> effectiveDrops() {
            if (drops != null) return drops;
            // With no id set, a block gets no loot table in this stub, whereas the game fails
            // because the id is required.
            if (id == null) return Optional.empty();
            Identifier l = id.identifier();
            return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(l.getNamespace(), "blocks/" + l.getPath())));
        }

        String effectiveDescriptionId() {
            if (descriptionId != null) return descriptionId;
            // Falls back to a fixed key in this stub, where the game rejects a block built without
            // an id.
            if (id == null) return "block.unregistered";
            return "block." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
        }
    }
}
