/*
 * Registers the skull model for the Patient Zero skull type during skull model creation. It reuses
 * the vanilla zombie head layer geometry with the mod's own patient_zero texture.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.registry.OpzSkullTypes;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.skull.SkullModel;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class OpzSkullClientEvents {

    private OpzSkullClientEvents() {}

    private static final Identifier PATIENT_ZERO_TEX =
            Identifier.parse("outpostzero:textures/entity/patient_zero.png");

    public static void onCreateSkullModels(EntityRenderersEvent.CreateSkullModels event) {
        event.registerSkullModel(
                OpzSkullTypes.PATIENT_ZERO,
                modelSet -> new SkullModel(modelSet.bakeLayer(ModelLayers.ZOMBIE_HEAD)),
                PATIENT_ZERO_TEX
        );
    }
}
