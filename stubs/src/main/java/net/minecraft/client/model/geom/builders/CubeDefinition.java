// Stand-in for Minecraft 26.x: an unbaked cube of a part definition.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(float x, float y, float z, float width, float height, float depth, CubeDeformation grow, int texU, int texV, boolean mirror) {
    public ModelPart.Cube bake() {
        return new ModelPart.Cube(x - grow.growX(), y - grow.growY(), z - grow.growZ(),
                x + width + grow.growX(), y + height + grow.growY(), z + depth + grow.growZ(), texU, texV, mirror);
    }
}
