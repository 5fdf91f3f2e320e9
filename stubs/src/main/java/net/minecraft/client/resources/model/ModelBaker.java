// Stand-in for Minecraft 26.x: what a model gets while baking: other models and its materials.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

public interface ModelBaker {
    ResolvedModel getModel(Identifier id);
    Materials materials();

    interface Materials {
        Material.Baked get(Material material, ResolvedModel owner);

        // The slot's texture, or the missing texture when the slot is not filled.
        default Material.Baked resolveSlot(TextureSlots slots, String name, ResolvedModel owner) {
            Material m = slots.getMaterial(name);
            return get(m != null ? m : new Material(Material.MISSING), owner);
        }
    }
}
