// Stand-in for Minecraft 26.x: resolves a block state to its model parts (outside the world, or at a position of a level).
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;

public class BlockModelResolver {
    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) { this.modelManager = modelManager; }

    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext context) {
        BlockAndTintGetter alone = pos -> pos.equals(BlockPos.ZERO) ? state : Blocks.AIR.defaultBlockState();
        renderState.set(state, collectParts(alone, BlockPos.ZERO, state));
    }

    public List<BlockStateModelPart> collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        BlockStateModel model = modelManager.getBlockStateModel(state);
        List<BlockStateModelPart> parts = new ArrayList<>();
        // The seed is fixed at 42 even when a level position is given, so a state with weighted
        // variants gets the same variant at every position. Minecraft's world rendering seeds the
        // random from the block's position instead.
        RandomSource random = RandomSource.create(42L);
        if (model instanceof DynamicBlockStateModel dynamic) dynamic.collectParts(level, pos, state, random, parts);
        else model.collectParts(random, parts);
        return parts;
    }

    // Every quad of the block at pos (unculled and culled), in block units relative to pos.
    public List<BakedQuad> collectQuads(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        List<BakedQuad> quads = new ArrayList<>();
        for (BlockStateModelPart part : collectParts(level, pos, state)) {
            quads.addAll(part.getQuads(null));
            for (Direction d : Direction.values()) quads.addAll(part.getQuads(d));
        }
        return quads;
    }
}
