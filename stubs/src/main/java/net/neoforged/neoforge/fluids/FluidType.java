// Stand-in for NeoForge: the properties of a fluid that the mod asks for (its sounds by action).
package net.neoforged.neoforge.fluids;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.SoundAction;
import net.neoforged.neoforge.common.SoundActions;

public class FluidType {
    private static final Map<Fluid, FluidType> TYPES = new ConcurrentHashMap<>();
    private final Map<SoundAction, SoundEvent> sounds;
    private final String descriptionId;

    public FluidType(Map<SoundAction, SoundEvent> sounds, String descriptionId) { this.sounds = Map.copyOf(sounds); this.descriptionId = descriptionId; }

    // Water-like fluids get the bucket sounds; others none.
    public static FluidType of(Fluid fluid) {
        return TYPES.computeIfAbsent(fluid, f -> {
            Identifier id = BuiltInRegistries.FLUID.getKey(f);
            boolean water = id != null && id.getPath().endsWith("water");
            String desc = id == null ? "fluid_type.minecraft.empty"
                    : id.getNamespace().equals("minecraft") ? "block.minecraft." + id.getPath().replace("flowing_", "")
                    : "fluid_type." + id.getNamespace() + "." + id.getPath();
            // Lava gets no sounds here, while NeoForge's lava type has the lava bucket fill and
            // empty sounds; the type comes from the fluid's id, not from Fluid.getFluidType().
            return new FluidType(water ? Map.of(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL, SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY) : Map.of(), desc);
        });
    }

    public SoundEvent getSound(SoundAction action) { return sounds.get(action); }
    public Component getDescription() { return Component.translatable(descriptionId); }
    public SoundEvent getSound(FluidStack stack, SoundAction action) { return getSound(action); }
}
