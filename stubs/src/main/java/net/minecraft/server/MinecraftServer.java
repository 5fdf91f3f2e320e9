// Stand-in for Minecraft 26.x: the game server: data registries, tags, recipes, loot, advancements, an overworld, players, commands and ticks.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.NetworkRegistry;

/**
 * Runs on the thread that built it, one tick per tickServer call, with no own server thread or
 * tick pacing, unlike the game's server loop.
 */
public class MinecraftServer {
    // Data-driven registries: key field in Registries, element class with DIRECT_CODEC.
    private static final String[][] DATA_REGISTRIES = {
            {"ENCHANTMENT", "net.minecraft.world.item.enchantment.Enchantment"},
            {"DAMAGE_TYPE", "net.minecraft.world.damagesource.DamageType"},
            {"JUKEBOX_SONG", "net.minecraft.world.item.JukeboxSong"},
            {"STRUCTURE", "net.minecraft.world.level.levelgen.structure.Structure"},
    };

    public interface ServerWorldData { FeatureFlagSet enabledFeatures(); }

    private final Path serverDirectory;
    private final long seed;
    private final Thread serverThread = Thread.currentThread();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<String> log = new ArrayList<>();
    private final Map<Identifier, PreparableReloadListener> reloadListeners = new LinkedHashMap<>();
    private ResourceManager resourceManager;
    private RegistryAccess.Frozen registryAccess;
    private RecipeManager recipeManager;
    private ServerAdvancementManager advancements;
    private ReloadableServerRegistries.Holder reloadableRegistries;
    private Commands commands;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path serverDirectory, long seed) {
        this.serverDirectory = serverDirectory;
        this.seed = seed;
    }

    // Loads data, creates the overworld, registers commands and fires ServerStarting/ServerStarted.
    public void startServer() {
        resourceManager = ResourceManager.classpath("data");
        registryAccess = loadRegistries(resourceManager);
        NetworkRegistry.setRegistryAccess(() -> registryAccess);
        loadTags(resourceManager);
        // Only an overworld with a flat generator is made, where the game creates every dimension
        // of the world.
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, seed, new FlatLevelSource());
        levels.put(Level.OVERWORLD, overworld);
        AddServerReloadListenersEvent listenersEvent = NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent());
        reloadListeners.putAll(listenersEvent.getListeners());
        loadReloadableData();
        running = true;
        // No ServerAboutToStartEvent is posted here, which NeoForge fires ahead of
        // ServerStartingEvent.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    // /reload: data read again, commands rebuilt, data sent to all players.
    public void reloadResources() {
        // Reloads synchronously on the caller's thread, where the game's reload runs
        // asynchronously and returns a future.
        resourceManager = ResourceManager.classpath("data");
        loadTags(resourceManager);
        loadReloadableData();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }

    private void loadReloadableData() {
        recipeManager = new RecipeManager(registryAccess);
        recipeManager.reload(resourceManager);
        reloadableRegistries = new ReloadableServerRegistries.Holder(registryAccess);
        reloadableRegistries.reload(resourceManager);
        advancements = new ServerAdvancementManager(registryAccess);
        advancements.reload(resourceManager);
        reloadListeners.forEach((id, l) -> runReloadListener(l, resourceManager));
        commands = new Commands(Commands.CommandSelection.ALL);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.ALL));
    }

    public void stopServer() {
        if (!running) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        // Nothing is saved on stop here, unlike the game, which saves players and levels while
        // stopping.
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) playerList.remove(p);
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    // One game tick: queued tasks, ServerTickEvent.Pre, each level, each player, ServerTickEvent.Post.
    public void tickServer() {
        tickCount++;
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, this));
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) p.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
    }

    public void runAllTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    /**
     * Queues the task until the next tickServer or runAllTasks even on the server thread, where
     * the game runs it at once.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public List<String> getLog() { return log; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess.Frozen registryAccess() { return registryAccess; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public Commands getCommands() { return commands; }
    public ServerWorldData getWorldData() { return FeatureFlagSet::of; }
    /**
     * Passes data through unchanged, where the game's fixer upgrades data from older formats.
     */
    public com.mojang.datafixers.DataFixer getFixerUpper() { return com.mojang.datafixers.DataFixer.IDENTITY; }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel ow = overworld();
        return new CommandSourceStack(CommandSource.NULL, Vec3.atLowerCornerOf(ow.getRespawnData().pos()), Vec2.ZERO, ow, 4, "Server", Component.literal("Server"), this, null);
    }

    // ---- data loading ----

    private RegistryAccess.Frozen loadRegistries(ResourceManager rm) {
        List<Registry<?>> regs = new ArrayList<>();
        for (String[] d : DATA_REGISTRIES) {
            try {
                @SuppressWarnings("unchecked") ResourceKey<Registry<Object>> key = (ResourceKey<Registry<Object>>) Registries.class.getField(d[0]).get(null);
                @SuppressWarnings("unchecked") Codec<Object> codec = (Codec<Object>) Class.forName(d[1]).getField("DIRECT_CODEC").get(null);
                regs.add(loadRegistry(rm, key, codec));
            } catch (ReflectiveOperationException | LinkageError e) {
                log.add("registry " + d[0] + " not loaded: " + e);
            }
        }
        return new RegistryAccess.ImmutableRegistryAccess(regs);
    }

    private <T> MappedRegistry<T> loadRegistry(ResourceManager rm, ResourceKey<Registry<T>> key, Codec<T> codec) {
        MappedRegistry<T> reg = new MappedRegistry<>(key);
        String folder = key.identifier().getPath();
        for (Map.Entry<Identifier, Resource> e : new TreeMap<>(rm.listResources(folder, id -> id.getPath().endsWith(".json"))).entrySet()) {
            Identifier file = e.getKey();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(folder.length() + 1, file.getPath().length() - 5));
            try (Reader r = e.getValue().openAsReader()) {
                JsonElement json = JsonParser.parseReader(r);
                // A file that fails to read or decode is only logged and skipped, where the game's
                // registry loading fails when any entry errors.
                Optional<T> value = codec.parse(JsonOps.INSTANCE, json).result();
                if (value.isPresent()) Registry.register(reg, ResourceKey.create(key, id), value.get());
                else log.add("could not decode " + key.identifier() + " " + id);
            } catch (Exception ex) {
                log.add("could not read " + file + ": " + ex);
            }
        }
        return reg;
    }

    private void loadTags(ResourceManager rm) {
        registryAccess.registries().forEach(r -> loadTagsFor(rm, r));
    }

    private <T> void loadTagsFor(ResourceManager rm, Registry<T> registry) {
        if (!(registry instanceof MappedRegistry<T> mapped)) return;
        String folder = "tags/" + registry.key().identifier().getPath();
        Map<Identifier, JsonArray> raw = new LinkedHashMap<>();
        for (Map.Entry<Identifier, Resource> e : rm.listResources(folder, id -> id.getPath().endsWith(".json")).entrySet()) {
            Identifier file = e.getKey();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), file.getPath().substring(folder.length() + 1, file.getPath().length() - 5));
            try (Reader r = e.getValue().openAsReader()) {
                JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                JsonArray values = o.has("values") ? o.getAsJsonArray("values") : new JsonArray();
                // Files for one tag are merged with replace ignored, and unknown entries are
                // skipped silently; the game honours replace and drops a tag with missing required
                // entries.
                raw.computeIfAbsent(id, k -> new JsonArray()).addAll(values);
            } catch (Exception ex) {
                log.add("could not read tag " + file + ": " + ex);
            }
        }
        Map<Identifier, Set<T>> resolved = new HashMap<>();
        for (Identifier id : raw.keySet()) {
            Set<T> values = resolveTag(registry, raw, id, resolved, new HashSet<>());
            mapped.bindTag(TagKey.create(registry.key(), id), values);
        }
    }

    private <T> Set<T> resolveTag(Registry<T> registry, Map<Identifier, JsonArray> raw, Identifier id, Map<Identifier, Set<T>> done, Set<Identifier> visiting) {
        Set<T> have = done.get(id);
        if (have != null) return have;
        Set<T> out = new LinkedHashSet<>();
        // A cyclic or unknown tag reference yields an empty set here instead of the error the game
        // reports.
        if (!visiting.add(id) || !raw.containsKey(id)) return out;
        for (JsonElement el : raw.get(id)) {
            String s = el.isJsonObject() ? el.getAsJsonObject().get("id").getAsString() : el.getAsString();
            if (s.startsWith("#")) {
                out.addAll(resolveTag(registry, raw, Identifier.parse(s.substring(1)), done, visiting));
            } else {
                Identifier v = Identifier.tryParse(s);
                if (v != null && registry.containsKey(v)) out.add(registry.getValue(v));
            }
        }
        done.put(id, out);
        return out;
    }

    // Runs a reload listener at once: reloadNow if it has one, else prepare + apply of SimplePreparableReloadListener.
    private static void runReloadListener(PreparableReloadListener l, ResourceManager rm) {
        // Calls the listener directly on this thread with a profiler proxy whose methods do
        // nothing, where the game runs prepare and apply through its async reload stages.
        try {
            for (Class<?> c = l.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals("reloadNow") && m.getParameterCount() == 1) { m.setAccessible(true); m.invoke(l, rm); return; }
                }
            }
            Method prepare = null, apply = null;
            for (Class<?> c = l.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isBridge() || m.isSynthetic()) continue;
                    if (prepare == null && m.getName().equals("prepare") && m.getParameterCount() == 2) prepare = m;
                    if (apply == null && m.getName().equals("apply") && m.getParameterCount() == 3) apply = m;
                }
            }
            if (prepare == null || apply == null) throw new IllegalStateException("Cannot run reload listener " + l);
            Class<?> profilerType = prepare.getParameterTypes()[1];
            Object profiler = Proxy.newProxyInstance(profilerType.getClassLoader(), new Class<?>[] {profilerType}, (p, m, a) -> defaultValue(m.getReturnType()));
            prepare.setAccessible(true);
            apply.setAccessible(true);
            Object prepared = prepare.invoke(l, rm, profiler);
            apply.invoke(l, prepared, rm, profiler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Reload listener failed: " + l, e.getCause() != null ? e.getCause() : e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive() || t == void.class) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0F;
        if (t == double.class) return 0D;
        if (t == int.class) return 0;
        if (t == short.class) return (short) 0;
        return (byte) 0;
    }
}
