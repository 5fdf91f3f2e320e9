/*
 * Wires the mod's client side into the game. register subscribes every registration handler to the
 * mod event bus. When setup fires, onClientSetup queues block entity renderer registration and
 * adds tick and hand-render listeners to the game event bus. The handlers cover key mappings,
 * block state models, entity layers and renderers, skull models, special item renderers, item
 * model properties, client item extensions, menu screens, block tints and the gas mask overlay.
 */
package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.client.itemmodel.BatteryStageItemModelProperty;
import dev.callazo.outpostzero.client.itemmodel.FlashlightEnabledItemModelProperty;
import dev.callazo.outpostzero.client.itemmodel.LanternBeltLitItemModelProperty;
import dev.callazo.outpostzero.client.model.ChainlinkFenceGateGeometry;
import dev.callazo.outpostzero.client.model.ChainlinkFenceGeometry;
import dev.callazo.outpostzero.client.model.RazorWireGeometry;
import dev.callazo.outpostzero.client.render.AirlockDoorBlockEntityRenderer;
import dev.callazo.outpostzero.client.render.AirlockTrapdoorBlockEntityRenderer;
import dev.callazo.outpostzero.client.render.VestModels;
import dev.callazo.outpostzero.client.render.WeepingAngelBlockEntityRenderer;
import dev.callazo.outpostzero.client.render.WeepingAngelModel;
import dev.callazo.outpostzero.client.render.item.AirlockDoorSpecialRenderer;
import dev.callazo.outpostzero.client.render.item.ChainlinkFenceGateSpecialRenderer;
import dev.callazo.outpostzero.client.render.item.WeepingAngelSpecialRenderer;
import dev.callazo.outpostzero.client.screen.CardboardBoxScreen;
import dev.callazo.outpostzero.client.screen.CorpseScreen;
import dev.callazo.outpostzero.client.screen.LockerScreen;
import dev.callazo.outpostzero.client.screen.SteelGeneratorScreen;
import dev.callazo.outpostzero.compat.curios.CuriosCompat;
import dev.callazo.outpostzero.item.FlashlightTooltipBridge;
import dev.callazo.outpostzero.menu.CardboardBoxMenu;
import dev.callazo.outpostzero.menu.CorpseMenu;
import dev.callazo.outpostzero.menu.LockerMenu;
import dev.callazo.outpostzero.menu.SteelGeneratorMenu;
import dev.callazo.outpostzero.registry.OpzBlockEntities;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.registry.OpzMenus;

import java.util.List;

import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class OpzClientSetup {
    private OpzClientSetup() {
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these three renderer registrations to the main thread after the
        // parallel setup work, instead of running them inside this handler.
        event.enqueueWork(() -> {
            BlockEntityRenderers.register(OpzBlockEntities.AIRLOCK_DOOR.get(), AirlockDoorBlockEntityRenderer::new);
            BlockEntityRenderers.register(OpzBlockEntities.AIRLOCK_TRAPDOOR.get(), AirlockTrapdoorBlockEntityRenderer::new);
            BlockEntityRenderers.register(OpzBlockEntities.WEEPING_ANGEL.get(), WeepingAngelBlockEntityRenderer::new);
        });
        // Everything after enqueueWork runs immediately in the setup handler. The tooltip bridge
        // receives the client-side status function here.
        CuriosCompat.registerClientRenderers();
        FlashlightTooltipBridge.setProvider(FlashlightItemClient::getTooltipStatus);
        // These listeners go on NeoForge.EVENT_BUS rather than the mod bus, because client tick
        // and hand render events fire there. Two of them handle ticks and two handle hand
        // rendering.
        NeoForge.EVENT_BUS.addListener(OpzKeyMappings::onClientTick);
        NeoForge.EVENT_BUS.addListener(GasMaskBreathingClientEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(FlashlightFirstPersonSwingClient::onRenderHand);
        NeoForge.EVENT_BUS.addListener(MedicinalPoulticeFirstPersonUseClient::onRenderHand);
    }

    private static void registerBlockColors(RegisterColorHandlersEvent.BlockTintSources event) {
        // Nettle uses the vanilla grass tint source, so its color follows the biome's grass color.
        event.register(List.of(BlockTintSources.grass()), OpzBlocks.NETTLE.get());
    }

    /**
     * Each identifier names a range-select property that item model definitions can reference
     * under the outpostzero namespace, and its codec decodes that property's settings.
     */
    private static void onRegisterRangeProperties(RegisterRangeSelectItemModelPropertyEvent event) {
        event.register(Identifier.fromNamespaceAndPath("outpostzero", "battery_stage"), BatteryStageItemModelProperty.MAP_CODEC);
        event.register(Identifier.fromNamespaceAndPath("outpostzero", "flashlight_enabled"), FlashlightEnabledItemModelProperty.MAP_CODEC);
        event.register(Identifier.fromNamespaceAndPath("outpostzero", "lantern_belt_lit"), LanternBeltLitItemModelProperty.MAP_CODEC);
    }

    /**
     * Binds each model layer location to the factory that builds its mesh.
     */
    private static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(WeepingAngelModel.LAYER, WeepingAngelModel::createBodyLayer);
        event.registerLayerDefinition(VestModels.BODY, VestModels::createBodyLayer);
    }

    /**
     * Registers unbaked special renderer codecs under identifiers that item model definitions use
     * to select custom rendering for the weeping angel, airlock door and chainlink fence gate
     * items.
     */
    private static void registerSpecialModelRenderers(RegisterSpecialModelRendererEvent event) {
        event.register(
            Identifier.fromNamespaceAndPath("outpostzero", "weeping_angel"),
            WeepingAngelSpecialRenderer.Unbaked.MAP_CODEC
        );
        event.register(
            Identifier.fromNamespaceAndPath("outpostzero", "airlock_door"),
            AirlockDoorSpecialRenderer.Unbaked.MAP_CODEC
        );
        event.register(
            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence_gate"),
            ChainlinkFenceGateSpecialRenderer.Unbaked.MAP_CODEC
        );
    }

    /**
     * Custom block state model types. The fence and the fence post share ChainlinkFenceGeometry
     * but are registered under separate identifiers with separate codecs.
     */
    private static void registerChainlinkModels(RegisterBlockStateModels event) {
        event.registerModel(
            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence"),
            ChainlinkFenceGeometry.Unbaked.FENCE_CODEC
        );
        event.registerModel(
            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence_post"),
            ChainlinkFenceGeometry.Unbaked.POST_CODEC
        );
        event.registerModel(
            Identifier.fromNamespaceAndPath("outpostzero", "chainlink_fence_gate"),
            ChainlinkFenceGateGeometry.Unbaked.MAP_CODEC
        );
        event.registerModel(
            Identifier.fromNamespaceAndPath("outpostzero", "razor_wire"),
            RazorWireGeometry.Unbaked.MAP_CODEC
        );
    }

    /**
     * Delegates to OpzKeyMappings, which registers its own key mappings. That class's onClientTick
     * is attached to the game bus in onClientSetup.
     */
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        OpzKeyMappings.register(event);
    }

    /**
     * Each vest item gets its own extension instance from VestClient, and the flashlight gets the
     * extension that supplies its custom arm pose.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(
            VestClient.createItemExtensions(),
            OpzItems.LIGHT_VEST.get()
        );
        event.registerItem(
            VestClient.createItemExtensions(),
            OpzItems.SPEC_OPS_VEST.get()
        );
        event.registerItem(
            FlashlightArmPoseClient.createItemExtensions(),
            OpzItems.FLASHLIGHT.get()
        );
    }

    /**
     * Each screen factory casts the menu to its concrete class. The cast succeeds only if the menu
     * type registered under that key creates menus of that class.
     */
    private static void registerMenuScreens(RegisterMenuScreensEvent event) {
        event.register(OpzMenus.STEEL_GENERATOR.get(), (menu, inventory, title) ->
            new SteelGeneratorScreen((SteelGeneratorMenu) menu, inventory, title));
        event.register(OpzMenus.CORPSE.get(), (menu, inventory, title) ->
            new CorpseScreen((CorpseMenu) menu, inventory, title));
        event.register(OpzMenus.CARDBOARD_BOX.get(), (menu, inventory, title) ->
            new CardboardBoxScreen((CardboardBoxMenu) menu, inventory, title));
        event.register(OpzMenus.LOCKER.get(), (menu, inventory, title) ->
            new LockerScreen((LockerMenu) menu, inventory, title));
    }

    /**
     * This must be called with the mod event bus before these registration events fire, because a
     * handler added later misses an event that has already fired. OpzItemTooltips.register is
     * called directly rather than subscribed.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(OpzClientSetup::onClientSetup);
        modEventBus.addListener(OpzClientSetup::registerKeyMappings);
        modEventBus.addListener(OpzClientSetup::registerChainlinkModels);
        modEventBus.addListener(OpzClientSetup::registerLayerDefinitions);
        modEventBus.addListener(OpzClientSetup::registerSpecialModelRenderers);
        // Entity renderers, skull models and the gas mask overlay are registered by handlers in
        // other classes, subscribed here alongside the local ones.
        modEventBus.addListener(OpzEntityRenderers::register);
        modEventBus.addListener(OpzSkullClientEvents::onCreateSkullModels);
        modEventBus.addListener(GasMaskOverlayClientEvents::registerOverlay);
        modEventBus.addListener(OpzClientSetup::onRegisterRangeProperties);
        modEventBus.addListener(OpzClientSetup::registerClientExtensions);
        modEventBus.addListener(OpzClientSetup::registerMenuScreens);
        modEventBus.addListener(OpzClientSetup::registerBlockColors);
        OpzItemTooltips.register();
    }
}
