// Stand-in for Minecraft 26.x: one state of a block; the public face of BlockBehaviour's methods.
package net.minecraft.world.level.block.state;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class BlockState extends StateHolder<Block, BlockState> {
    private Boolean solid, fullCollision, solidRender;
    private FluidState fluidState;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, Comparable<?>[] values) { super(owner, definition, values); }

    public Block getBlock() { return owner; }
    public Holder<Block> getBlockHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(owner); }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return getBlockHolder().is(tag) || inVanillaTag(tag.location().toString()); }

    /** Vanilla block tags the stand-in has no data pack for, answered from the block kinds. */
    private boolean inVanillaTag(String tag) {
        Block b = owner;
        return switch (tag) {
            case "minecraft:dirt" -> b == Blocks.DIRT || b == Blocks.GRASS_BLOCK || b == Blocks.MOSS_BLOCK;
            case "minecraft:leaves" -> b instanceof LeavesBlock;
            case "minecraft:logs", "minecraft:logs_that_burn" -> b == Blocks.OAK_LOG;
            case "minecraft:replaceable", "minecraft:replaceable_by_trees" -> owner.properties().replaceable;
            case "minecraft:doors" -> b instanceof DoorBlock;
            case "minecraft:trapdoors" -> b instanceof TrapDoorBlock;
            case "minecraft:climbable" -> b instanceof LadderBlock || b == Blocks.VINE;
            case "minecraft:fire" -> b == Blocks.FIRE || b == Blocks.SOUL_FIRE;
            case "minecraft:flowers", "minecraft:small_flowers" -> b == Blocks.WITHER_ROSE;
            case "minecraft:crops" -> b instanceof CropBlock;
            case "minecraft:sand" -> b == Blocks.SAND || b == Blocks.RED_SAND;
            case "minecraft:wooden_doors" -> b instanceof DoorBlock d && d.type().canOpenByHand();
            default -> false;
        };
    }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public SoundType getSoundType() { return owner.getSoundType(this); }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(this, level, pos); }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return owner.properties().isRedstoneConductor.test(this, level, pos); }

    public FluidState getFluidState() {
        if (fluidState == null) fluidState = owner.getFluidState(this);
        return fluidState;
    }

    public boolean isSolid() {
        if (solid == null) {
            BlockBehaviour.Properties p = owner.properties();
            if (p.forceSolidOn) solid = true;
            else if (p.forceSolidOff) solid = false;
            else {
                VoxelShape s = getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
                if (s.isEmpty()) solid = false;
                else {
                    AABB b = s.bounds();
                    double vol = (b.maxX - b.minX) * (b.maxY - b.minY) * (b.maxZ - b.minZ);
                    solid = vol >= 0.7291666666666666 || (b.maxY - b.minY) >= 1.0;
                }
            }
        }
        return solid;
    }

    public boolean blocksMotion() { return isSolid(); }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        // The result for the first level and position asked is cached for this state, even for
        // blocks with a dynamic shape; the game caches only shapes that are not dynamic and
        // otherwise asks the block each time.
        if (fullCollision == null) fullCollision = Block.isShapeFullBlock(getCollisionShape(level == null ? EmptyBlockGetter.INSTANCE : level, pos));
        return fullCollision;
    }

    public boolean isSolidRender() {
        if (solidRender == null) solidRender = canOcclude() && Block.isShapeFullBlock(getOcclusionShape());
        return solidRender;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(this, level, pos, ctx); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return owner.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(this, level, pos, ctx); }
    public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getVisualShape(this, level, pos, ctx); }
    public VoxelShape getOcclusionShape() { return owner.getOcclusionShape(this); }
    public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) { return owner.getBlockSupportShape(this, level, pos); }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) { return Block.isFaceFull(getBlockSupportShape(level, pos), direction); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
        for (Direction d : Block.UPDATE_SHAPE_ORDER) {
            BlockPos np = pos.relative(d);
            level.neighborShapeChanged(d.getOpposite(), np, pos, this, flags, recursionLeft);
        }
    }

    public void updateIndirectNeighbourShapes(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) { owner.updateIndirectNeighbourShapes(this, level, pos, flags, recursionLeft); }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(this, level, pos, oldState, movedByPiston); }
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) { owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }
    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean intersects) { owner.entityInside(this, level, pos, entity, effects, intersects); }
    public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) { owner.spawnAfterBreak(this, level, pos, tool, dropXp); }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
    public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) { return owner.getCloneItemStack(level, pos, this, includeData, null); }

    public boolean isSignalSource() { return owner.isSignalSource(this); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(this, level, pos, direction); }
    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(this, level, pos, direction); }
    public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(this); }
    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return owner.getAnalogOutputSignal(this, level, pos, direction); }
    public boolean isLadder(LevelReader level, BlockPos pos, net.minecraft.world.entity.LivingEntity entity) { return owner.isLadder(this, level, pos, entity); }
}
