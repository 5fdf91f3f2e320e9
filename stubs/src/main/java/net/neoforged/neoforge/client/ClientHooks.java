// Stand-in for NeoForge: the client-side hooks the host calls: posts the client registration events on the mod bus
// (the host posts FMLClientSetupEvent itself), and renders a hand / a level stage through their game-bus events.
package net.neoforged.neoforge.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

public final class ClientHooks {
    private ClientHooks() {}

    // The client registration events, in the game's order; the GUI takes the resulting layer list.
    public static void postClientModEvents(IEventBus modBus, Minecraft minecraft) {
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterColorHandlersEvent.BlockTintSources(minecraft.getBlockColors()));
        modBus.post(new RegisterBlockStateModels());
        modBus.post(new RegisterRangeSelectItemModelPropertyEvent());
        modBus.post(new RegisterSpecialModelRendererEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new EntityRenderersEvent.CreateSkullModels());
        RegisterGuiLayersEvent gui = new RegisterGuiLayersEvent(minecraft.gui.layers());
        modBus.post(gui);
        minecraft.gui.setLayers(gui.getLayers());
        modBus.post(new RegisterMenuScreensEvent());
    }

    // First-person hand: the event lets listeners move the pose; true when a listener cancelled the hand.
    public static boolean renderSpecificFirstPersonHand(InteractionHand hand, PoseStack pose, SubmitNodeCollector collector, int light,
                                                        float partialTick, float pitch, float swingProgress, float equipProgress, ItemStack stack) {
        return NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, collector, light, partialTick, pitch, swingProgress, equipProgress, stack)).isCanceled();
    }

    public static RenderLevelStageEvent.AfterTranslucentBlocks renderAfterTranslucentBlocks(Minecraft minecraft, PoseStack pose, float partialTick, SubmitNodeCollector collector) {
        return NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentBlocks(minecraft.level, pose, new Matrix4f(), DeltaTracker.of(partialTick), new CameraRenderState(), collector));
    }
}
