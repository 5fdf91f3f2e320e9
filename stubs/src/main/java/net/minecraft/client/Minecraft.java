// Stand-in for Minecraft 26.x: the client. Holds the client level, local player, screen, GUI, options, sound manager and
// the model/renderer registries; tick() runs one client tick; renderGui() records one frame of GUI drawing.
// The host builds it through standinConnect(player), which also swaps in a new level and player on a later join.
package net.minecraft.client;


import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static @Nullable Minecraft instance;

    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    public @Nullable HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final BlockColors blockColors = new BlockColors();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager;
    private final BlockModelResolver blockModelResolver;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ItemModelResolver itemModelResolver;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private ResourceManager resourceManager;
    private @Nullable MinecraftServer singleplayerServer;
    private boolean paused;
    private long clientTicks;

    public Minecraft(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
        instance = this;
        this.level = level;
        this.player = player;
        this.gui = new Gui(this);
        this.resourceManager = ResourceManager.classpath("assets");
        this.modelManager = new ModelManager(this::getResourceManager);
        this.blockModelResolver = new BlockModelResolver(modelManager);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        this.itemModelResolver = new ItemModelResolver(this::getResourceManager, entityModels);
    }

    public static Minecraft getInstance() { return instance; }

    // Host hooks (standin.Host calls them by reflection on the client side).
    public static void standinRegister(IEventBus modBus) {
        ClientHooks.postClientModEvents(modBus, instance != null ? instance : new Minecraft(null, null));
    }

    public static Player standinConnect(ServerPlayer serverPlayer) {
        Minecraft mc = instance != null ? instance : new Minecraft(null, null);
        ClientLevel clientLevel = new ClientLevel(serverPlayer.level());
        LocalPlayer local = new LocalPlayer(clientLevel, serverPlayer);
        mc.setLevel(clientLevel);
        mc.setPlayer(local);
        mc.setSingleplayerServer(serverPlayer.level().getServer());
        return local;
    }

    public static void standinTick() {
        if (instance != null) instance.tick();
        else { NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre()); NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); }
    }

    public static void standinOpenMenu(MenuType<?> type, int containerId, Component title, byte[] extraData) {
        Minecraft mc = instance;
        if (mc == null || mc.player == null) return;
        MenuScreens.openScreen(type, mc, containerId, title, new RegistryFriendlyByteBuf(extraData, mc.player.level().registryAccess()));
    }

    public void setLevel(@Nullable ClientLevel level) { this.level = level; }
    public void setPlayer(@Nullable LocalPlayer player) { this.player = player; }

    /**
     * A null screen stays null here; the game opens the title screen when there is no level, and
     * the death screen when the player is dying.
     */
    public void setScreen(@Nullable Screen newScreen) {
        Screen old = this.screen;
        if (old != null && old != newScreen) old.removed();
        this.screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            newScreen.added();
        }
    }

    // One client tick: ClientTickEvent.Pre, player mirror, the player's own tick (its item use), level (client block entity tickers), screen tick,
    // sounds, ClientTickEvent.Post.
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) player.syncFromServer();
        if (player != null && !isPaused()) player.tick();
        if (level != null && !isPaused()) level.tick();
        if (screen != null) screen.tick();
        soundManager.tick(isPaused());
        clientTicks++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // One frame of GUI: the in-game layers, then the screen; the returned graphics hold what was drawn.
    public GuiGraphicsExtractor renderGui(int mouseX, int mouseY, float partialTick) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (level != null) gui.extractRenderState(graphics, DeltaTracker.of(partialTick));
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /**
     * Pausing is worked out on each call here and does not check whether the integrated server is
     * published to LAN; the game sets its pause flag once per frame and never pauses a published
     * world.
     */
    public boolean isPaused() { return paused || (screen != null && screen.isPauseScreen() && singleplayerServer != null); }

    public Window getWindow() { return window; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public BlockColors getBlockColors() { return blockColors; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public BlockModelResolver getBlockModelResolver() { return blockModelResolver; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public void setSingleplayerServer(@Nullable MinecraftServer server) { this.singleplayerServer = server; }
}
