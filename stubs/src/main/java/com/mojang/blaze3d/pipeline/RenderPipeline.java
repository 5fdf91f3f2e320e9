// Stand-in for Blaze3D: a named render pipeline (no GPU state).
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    private final Identifier location;

    public RenderPipeline(Identifier location) { this.location = location; }

    @Override public String toString() { return location.toString(); }
}
