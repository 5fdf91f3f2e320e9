// Stand-in for Minecraft 26.x: an item that places its block (getStateForPlacement, canSurvive, block entity data, setPlacedBy).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        InteractionResult r = place(new BlockPlaceContext(context));
        return !r.consumesAction() && context.getItemInHand().has(DataComponents.CONSUMABLE) ? super.use(context.getLevel(), context.getPlayer(), context.getHand()) : r;
    }

    public InteractionResult place(BlockPlaceContext context) {
        // Minecraft first checks that the block is enabled and passes the context through
        // updatePlacementContext. This stub skips both steps.
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext ctx = context;
        BlockState state = getPlacementState(ctx);
        if (state == null) return InteractionResult.FAIL;
        if (!placeBlock(ctx, state)) return InteractionResult.FAIL;
        BlockPos pos = ctx.getClickedPos();
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        ItemStack stack = ctx.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        // Minecraft also applies the stack's block_state properties to the placed state at this
        // point. This stub does not.
        if (placed.is(state.getBlock())) {
            updateCustomBlockEntityTag(pos, level, player, stack, placed);
            updateBlockEntityComponents(level, pos, stack);
            placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        }
        SoundType sound = placed.getSoundType();
        // Minecraft also emits a block-place game event here. This stub does not.
        level.playSound(player, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    protected boolean updateCustomBlockEntityTag(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) { return false; }

    private static void updateBlockEntityComponents(Level level, BlockPos pos, ItemStack stack) {
        TypedEntityData<BlockEntityType<?>> data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (data == null || level.isClientSide()) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null && be.getType() == data.type()) { data.loadInto(be, level.registryAccess()); be.setChanged(); }
    }

    @Nullable protected BlockState getPlacementState(BlockPlaceContext ctx) {
        BlockState state = block.getStateForPlacement(ctx);
        return state != null && canPlace(ctx, state) ? state : null;
    }

    protected boolean canPlace(BlockPlaceContext ctx, BlockState state) {
        // Only survival is checked here. Minecraft also requires that no entity blocks the state's
        // collision shape.
        return state.canSurvive(ctx.getLevel(), ctx.getClickedPos());
    }

    protected boolean placeBlock(BlockPlaceContext ctx, BlockState state) { return ctx.getLevel().setBlock(ctx.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE); }

    public static void setBlockEntityData(ItemStack stack, BlockEntityType<?> type, TagValueOutput output) {
        var tag = output.buildResult();
        tag.remove("id");
        if (tag.isEmpty()) stack.remove(DataComponents.BLOCK_ENTITY_DATA);
        else stack.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(type, tag));
    }

}
