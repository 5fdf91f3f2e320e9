/*
 * Keeps a client-side slide fraction from 0 to 1 that eases toward the door's open or closed state
 * by a fixed step each tick. tickClient must run once per client tick so that slidePrev holds the
 * value from one tick earlier, and getSlide blends that pair by the partial tick to give a smooth
 * value for rendering.
 */
package dev.callazo.outpostzero.block.entity;

import dev.callazo.outpostzero.registry.OpzBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.NotNull;

/**
 * Animation-only block entity for the airlock door.
 * Only the lower half animates; it follows its OPEN state for rendering.
 */
public class AirlockDoorBlockEntity extends BlockEntity {
    /**
     * Value of slide one tick earlier; getSlide interpolates between this and slide.
     */
    private float slidePrev = 0f;
    private float slide = 0f;

    public AirlockDoorBlockEntity(BlockPos pos, BlockState state) {
        super(OpzBlockEntities.AIRLOCK_DOOR.get(), pos, state);
    }

    public static void tickClient(@NotNull Level level, @NotNull BlockPos pos,
                                  @NotNull BlockState state, @NotNull AirlockDoorBlockEntity be) {
        // Unlike OPEN below, DOUBLE_BLOCK_HALF is read without a hasProperty check, so the state
        // must carry that property.
        if (state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) != DoubleBlockHalf.LOWER) return;

        // Saved before slide moves so that getSlide can interpolate across the current tick.
        be.slidePrev = be.slide;
        boolean open = state.hasProperty(BlockStateProperties.OPEN)
                && state.getValue(BlockStateProperties.OPEN);
        // Mth.approach moves slide toward target without overshooting, so opening from 0 reaches 1
        // after 10 ticks at step 0.10.
        float target = open ? 1f : 0f;
        // Same step as the trapdoor animation.
        be.slide = Mth.approach(be.slide, target, 0.10f);
    }

    /**
     * For example, slidePrev 0.3, slide 0.4 and partialTick 0.5 give 0.35.
     */
    public float getSlide(float partialTick) {
        return Mth.lerp(partialTick, slidePrev, slide);
    }

    public float getSlideNoPartial() {
        return slide;
    }
}
