// Stand-in for Minecraft 26.x: the base of skull (head block) models.
package net.minecraft.client.model.object.skull;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public abstract class SkullModelBase extends Model<SkullModelBase.State> {
    protected SkullModelBase(ModelPart root) { super(root, RenderTypes::entityTranslucent); }

    public static class State {
        public float yRot;
        public float xRot;
    }
}
