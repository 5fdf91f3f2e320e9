// Stand-in for Minecraft 26.x: extracted state of a zombie.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
    public boolean isAggressive;
}
