// Stand-in for Minecraft 26.x: the rotation a model is baked with.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

public interface ModelState {
    default Transformation transformation() { return Transformation.identity(); }
}
