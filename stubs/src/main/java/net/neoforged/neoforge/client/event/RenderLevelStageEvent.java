// Stand-in for NeoForge: posted on the game bus at stages of level rendering (one subclass per stage).
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;

import org.joml.Matrix4f;

public abstract class RenderLevelStageEvent extends Event {
    private final ClientLevel level;
    private final PoseStack poseStack;
    private final Matrix4f modelViewMatrix;
    private final DeltaTracker partialTick;
    private final LevelRenderState levelRenderState;
    private final SubmitNodeCollector submitNodeCollector;

    protected RenderLevelStageEvent(ClientLevel level, PoseStack poseStack, Matrix4f modelViewMatrix, DeltaTracker partialTick,
                                    CameraRenderState camera, SubmitNodeCollector submitNodeCollector) {
        this.level = level;
        this.poseStack = poseStack;
        this.modelViewMatrix = modelViewMatrix;
        this.partialTick = partialTick;
        // Each event gets a new state holding only the given camera. The game's event hands
        // listeners the render state of the frame being drawn.
        this.levelRenderState = new LevelRenderState(camera);
        this.submitNodeCollector = submitNodeCollector;
    }

    public PoseStack getPoseStack() { return poseStack; }
    public LevelRenderState getLevelRenderState() { return levelRenderState; }

    public static class AfterSky extends RenderLevelStageEvent {
        public AfterSky(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterOpaqueBlocks extends RenderLevelStageEvent {
        public AfterOpaqueBlocks(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterEntities extends RenderLevelStageEvent {
        public AfterEntities(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterBlockEntities extends RenderLevelStageEvent {
        public AfterBlockEntities(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterTranslucentBlocks extends RenderLevelStageEvent {
        public AfterTranslucentBlocks(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterParticles extends RenderLevelStageEvent {
        public AfterParticles(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterWeather extends RenderLevelStageEvent {
        public AfterWeather(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
    public static class AfterLevel extends RenderLevelStageEvent {
        public AfterLevel(ClientLevel l, PoseStack p, Matrix4f m, DeltaTracker d, CameraRenderState c, SubmitNodeCollector s) { super(l, p, m, d, c, s); }
    }
}
