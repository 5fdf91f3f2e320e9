// Stand-in for Minecraft 26.x: the level as extracted for one frame (the camera is what the stand-in keeps).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState;

    public LevelRenderState(CameraRenderState camera) { this.cameraRenderState = camera; }
}
