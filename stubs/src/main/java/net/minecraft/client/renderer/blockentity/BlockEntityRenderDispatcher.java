// Stand-in for Minecraft 26.x: builds the block entity renderers and has a block entity extracted and submitted.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final Minecraft minecraft;
    /**
     * Renderers are built lazily here, one per type on first request, and then cached. Minecraft
     * builds the whole renderer map when resources load.
     */
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();

    public BlockEntityRenderDispatcher(Minecraft minecraft) { this.minecraft = minecraft; }

    public BlockEntityRendererProvider.Context context() {
        return new BlockEntityRendererProvider.Context(this, minecraft.getBlockModelResolver(), minecraft.getEntityModels(), minecraft.font);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> @Nullable BlockEntityRenderer<T, ?> getRenderer(T blockEntity) {
        BlockEntityType<?> type = blockEntity.getType();
        BlockEntityRenderer<?, ?> r = renderers.get(type);
        if (r == null) {
            BlockEntityRendererProvider<?, ?> provider = BlockEntityRenderers.providers().get(type);
            if (provider == null) return null;
            r = provider.create(context());
            renderers.put(type, r);
        }
        return (BlockEntityRenderer<T, ?>) r;
    }

    // Extract and submit one block entity at the pose's origin.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean submit(BlockEntity blockEntity, float partialTick, PoseStack pose, SubmitNodeCollector collector) {
        BlockEntityRenderer renderer = getRenderer(blockEntity);
        if (renderer == null) return false;
        BlockEntityRenderState state = renderer.createRenderState();
        // The camera sits at the origin, there is no break progress, and there is no distance or
        // visibility check. The game passes the real camera position and its crumbling overlay.
        renderer.extractRenderState(blockEntity, state, partialTick, Vec3.ZERO, null);
        renderer.submit(state, pose, collector, new CameraRenderState());
        return true;
    }

    public SubmitNodeStorage render(BlockEntity blockEntity, float partialTick) {
        SubmitNodeStorage storage = new SubmitNodeStorage();
        submit(blockEntity, partialTick, new PoseStack(), storage);
        return storage;
    }
}
