/*
 * Renders patient zombies like vanilla zombies, except that entities flagged as patient four get
 * an alternate texture when the resource manager has one. extractRenderState copies the flag onto
 * a render state subclass. getTextureLocation reads it back and otherwise falls back to the normal
 * zombie texture.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.world.entity.PatientZombie;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.jetbrains.annotations.NotNull;

public final class PatientZombieRenderer extends ZombieRenderer {

    private static final Identifier PATIENT_FOUR_TEXTURE =
            Identifier.parse("outpostzero:textures/entity/patient_four.png");

    /**
     * Null until first needed; after that it holds whether the patient four texture resource
     * exists, and every later lookup reuses that answer.
     */
    private static Boolean HAS_PATIENT_FOUR_TEXTURE = null;

    public PatientZombieRenderer(final EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Carries the one extra flag from the entity to the texture lookup.
     */
    public static final class PatientZombieRenderState extends ZombieRenderState {
        public boolean patientFour;
    }

    @Override
    @NotNull
    public PatientZombieRenderState createRenderState() {
        return new PatientZombieRenderState();
    }

    @Override
    public void extractRenderState(
            final @NotNull Zombie entity,
            final @NotNull ZombieRenderState state,
            final float partialTick
    ) {
        super.extractRenderState(entity, state, partialTick);

        if (state instanceof PatientZombieRenderState patientState) {
            // Zombies that are not PatientZombie instances always get false, so they keep the
            // vanilla texture.
            patientState.patientFour = (entity instanceof PatientZombie pz) && pz.isPatientFour();
        }
    }

    @Override
    @NotNull
    public Identifier getTextureLocation(final @NotNull ZombieRenderState state) {
        if (state instanceof PatientZombieRenderState patientState && patientState.patientFour) {
            if (HAS_PATIENT_FOUR_TEXTURE == null) {
                HAS_PATIENT_FOUR_TEXTURE = Minecraft.getInstance()
                        .getResourceManager()
                        .getResource(PATIENT_FOUR_TEXTURE)
                        .isPresent();
            }
            // When the texture file is absent, flagged zombies also fall through to the normal
            // texture instead of pointing at a missing resource.
            if (HAS_PATIENT_FOUR_TEXTURE) return PATIENT_FOUR_TEXTURE;
        }
        return super.getTextureLocation(state);
    }
}
