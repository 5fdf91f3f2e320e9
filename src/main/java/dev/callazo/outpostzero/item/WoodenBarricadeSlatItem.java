/*
 * Decides where a plank goes and then applies it. findPlacement first tries to add a slat to the
 * clicked barricade, then to one at the chosen target, and only then builds a new barricade state,
 * returning a position and state without changing the world. useOn writes that result on the
 * server, plays the wood sound, fires the placement game event and uses up one plank.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.block.WoodenBarricadeBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plank for the wooden barricade. Used on a barricade that is not full it nails on the next slat; otherwise it
 * starts a new one-slat barricade in the clicked (replaceable) spot or in front of the clicked face, spanning
 * across the player's view.
 */
public final class WoodenBarricadeSlatItem extends Item {
    /**
     * Read in findPlacement when a new barricade is built, not in the constructor.
     */
    private final Supplier<? extends Block> barricade;

    /**
     * The block state to set and where, computed before any change; useOn writes exactly this.
     */
    public record Placement(BlockPos pos, BlockState state) {}

    public WoodenBarricadeSlatItem(Supplier<? extends Block> barricade, Item.Properties properties) {
        super(properties);
        this.barricade = barricade;
    }

    public @Nullable Placement findPlacement(Level level, BlockPos clickedPos, Direction clickedFace, Direction playerFacing) {
        // Clicking an existing barricade that is not full always grows it, whatever face was hit.
        Placement added = addSlat(level, clickedPos);
        if (added != null) {
            return added;
        }

        // A replaceable clicked block such as short grass is itself the target; otherwise the
        // neighbour beyond the clicked face is used, as in normal block placement.
        BlockPos target = level.getBlockState(clickedPos).canBeReplaced() ? clickedPos : clickedPos.relative(clickedFace);
        // Clicking the block behind a barricade grows that barricade too.
        added = addSlat(level, target);
        if (added != null) {
            return added;
        }
        // A target outside the world or not replaceable ends the search with no placement.
        if (!level.isInWorldBounds(target) || !level.getBlockState(target).canBeReplaced()) {
            return null;
        }
        // The axis is perpendicular to the player's facing: facing north, clockwise gives east and
        // so the X axis, and the slats span left to right across the view. A new barricade starts
        // with the block's default slat count.
        return new Placement(target, barricade.get().defaultBlockState()
                .setValue(WoodenBarricadeBlock.AXIS, playerFacing.getClockWise().getAxis()));
    }

    private static @Nullable Placement addSlat(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof WoodenBarricadeBlock)) {
            return null;
        }
        // Adds exactly one slat per call; at MAX_SLATS it returns null, so the caller tries the
        // next spot.
        int slats = state.getValue(WoodenBarricadeBlock.SLATS);
        return slats < WoodenBarricadeBlock.MAX_SLATS
                ? new Placement(pos, state.setValue(WoodenBarricadeBlock.SLATS, slats + 1))
                : null;
    }

    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext ctx) {
        Level level = ctx.getLevel();
        Placement placement = findPlacement(level, ctx.getClickedPos(), ctx.getClickedFace(), ctx.getHorizontalDirection());
        // FAIL when nothing can be placed; the hand stack is untouched.
        if (placement == null) {
            return InteractionResult.FAIL;
        }

        // The client runs the same check and returns SUCCESS without touching the world.
        if (!level.isClientSide()) {
            Player player = ctx.getPlayer();
            level.setBlock(placement.pos(), placement.state(), Block.UPDATE_ALL);
            level.playSound(null, placement.pos(), SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 0.9F);
            level.gameEvent(player, GameEvent.BLOCK_PLACE, placement.pos());
            // Only creative players keep the plank; a use with no player still consumes one.
            if (player == null || !player.getAbilities().instabuild) {
                ctx.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
