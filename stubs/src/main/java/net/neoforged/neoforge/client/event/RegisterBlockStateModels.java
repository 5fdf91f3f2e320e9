// Stand-in for NeoForge: mod-bus event to register custom block state model types (named by "type" in blockstates JSON).
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

public class RegisterBlockStateModels extends Event implements IModBusEvent {
    public void registerModel(Identifier id, MapCodec<? extends CustomUnbakedBlockStateModel> codec) { ModelManager.registerCustomType(id, codec); }
}
