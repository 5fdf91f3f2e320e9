// Stand-in start: does for the mod what NeoForge does (mod bus, @Mod, subscribers, registry/setup events, configs), then runs a server, a player, ticks and commands.
package standin;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.NetworkRegistry;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.transfer.fluid.BucketResourceHandler;

/**
 * Unlike FML, which gives every mod its own container and event bus, only the one scanned mod gets
 * a container, a bus and loading events here, and other mod ids are merely reported as loaded; the
 * server and the in-process client are also driven from the caller's thread rather than on threads
 * of their own.
 */
public final class Host {
    // Registries fired first, in this order (the game's order for what the mod relies on); all others follow.
    private static final List<String> FIRST = List.of("SOUND_EVENT", "DATA_COMPONENT_TYPE", "FLUID", "BLOCK", "ITEM", "BLOCK_ENTITY_TYPE",
            "MENU", "ENTITY_TYPE", "MOB_EFFECT", "POTION", "ATTRIBUTE", "PARTICLE_TYPE", "GAME_EVENT", "CREATIVE_MODE_TAB");
    // Vanilla content holders, initialised before the mod so their entries exist (missing ones are skipped).
    private static final List<String> VANILLA = List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.level.block.entity.BlockEntityTypes",
            "net.minecraft.world.inventory.MenuType", "net.minecraft.world.entity.EntityType", "net.minecraft.world.entity.EntityTypes",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.item.alchemy.Potions", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.gameevent.GameEvent", "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.server.level.TicketType");
    private static Host current;

    private final Dist dist;
    private final Path runDir;
    private final Set<String> loadedMods;
    private final List<String> events = new ArrayList<>();
    private final Map<String, Integer> modCounts = new LinkedHashMap<>();
    private IEventBus modBus;
    private ModContainer container;
    private ModScanner.Result scan;
    private Object modInstance;
    private MinecraftServer server;
    private ServerPlayer player;
    private Player clientPlayer;

    private Host(Dist dist, Set<String> loadedMods, Path runDir) {
        this.dist = dist;
        this.loadedMods = Set.copyOf(loadedMods);
        this.runDir = runDir.toAbsolutePath();
    }

    // Loads the mod once per JVM (registries and the game bus are global, as in the game).
    public static synchronized Host boot(Dist dist, Set<String> loadedMods, Path runDir) {
        if (current != null) {
            if (current.dist != dist || !current.loadedMods.equals(Set.copyOf(loadedMods)))
                throw new IllegalStateException("The mod is already loaded with " + current.dist + " " + current.loadedMods + " in this JVM");
            return current;
        }
        Host h = new Host(dist, loadedMods, runDir);
        h.load();
        current = h;
        return h;
    }

    public Path runDir() { return runDir; }
    public ModContainer container() { return container; }
    public List<String> events() { return events; }
    public Map<String, Integer> registeredCounts() { return modCounts; }
    public ServerPlayer player() { return player; }

    private void event(String s) { events.add(s); }

    private void load() {
        try {
            Files.createDirectories(runDir);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        FMLPaths.setGameDir(runDir);
        FMLEnvironment.setDist(dist);
        ModList.get().reset();
        ModList.get().setLoadedMods(loadedMods);
        try {
            event("mixin configs applied: " + Class.forName("standin.mixin.MixinAgent").getField("CONFIGS").get(null));
        } catch (ReflectiveOperationException | LinkageError e) {
            event("no mixin agent");
        }
        for (String c : VANILLA) initClass(c);
        NeoForgeRegistries.lookup(BuiltInRegistries.BLOCK.key());

        scan = ModScanner.scan();
        Class<?> modClass = loadClass(scan.modClass());
        String modId = scan.modId() != null ? scan.modId() : modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value();
        modBus = BusBuilder.builder().build();
        container = new ModContainer(modId, scan.version(), modBus);
        ModList.get().addContainer(container);
        ModLoadingContext.get().setActiveContainer(container);
        modInstance = construct(modClass);
        event("constructed @Mod " + modClass.getName());
        for (String s : scan.subscribers()) registerSubscriber(loadClass(s));

        fireRegistries();
        EntityAttributeCreationEvent attrs = post(new EntityAttributeCreationEvent());
        attrs.getAttributes().forEach(DefaultAttributes::put);
        post(new RegisterSpawnPlacementsEvent());
        post(new BlockEntityTypeAddBlocksEvent());
        // STARTUP configs are loaded only here, after every RegisterEvent has fired, whereas
        // NeoForge loads a STARTUP config as soon as the mod registers it.
        loadConfigs(t -> t == ModConfig.Type.STARTUP || t == ModConfig.Type.COMMON || (t == ModConfig.Type.CLIENT && dist.isClient()));
        runSetup(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            runSetup(new FMLClientSetupEvent());
            if (callIfPresent("net.minecraft.client.Minecraft", "standinRegister", modBus)) event("client registration events posted");
        }
        runSetup(new InterModProcessEvent());
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        // NeoForge itself gives bucket items their fluid capability; here the host adds it for
        // just these three vanilla buckets before posting, and the count taken next keeps these
        // registrations out of the number reported for the mod.
        caps.registerItem(Capabilities.Fluid.ITEM, (stack, access) -> new BucketResourceHandler(access), Items.BUCKET, Items.WATER_BUCKET, Items.LAVA_BUCKET);
        int before = caps.registrations();
        post(caps);
        event("capability providers registered by the mod: " + (caps.registrations() - before));
        post(new RegisterPayloadHandlersEvent());
        event("payloads of " + container.getModId() + ": " + NetworkRegistry.registeredIds().stream().filter(id -> id.getNamespace().equals(container.getModId())).map(Identifier::toString).sorted().toList());
        loadCompat();
        ModLoadingContext.get().setActiveContainer(null);
    }

    // ---- mod construction and subscribers ----

    private Object construct(Class<?> modClass) {
        for (Constructor<?> c : modClass.getDeclaredConstructors()) {
            Object[] args = new Object[c.getParameterCount()];
            boolean ok = true;
            for (int i = 0; i < args.length && ok; i++) {
                Class<?> p = c.getParameterTypes()[i];
                if (p == IEventBus.class) args[i] = modBus;
                else if (p == ModContainer.class) args[i] = container;
                else if (p == Dist.class) args[i] = dist;
                else ok = false;
            }
            if (!ok) continue;
            try {
                c.setAccessible(true);
                return c.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("The mod's constructor failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No usable constructor on " + modClass);
    }

    // Static @SubscribeEvent methods go to the mod bus for mod-bus events, else to the game bus; only on the listed dists.
    private void registerSubscriber(Class<?> c) {
        EventBusSubscriber a = c.getAnnotation(EventBusSubscriber.class);
        if (a == null || !Arrays.asList(a.value()).contains(dist)) return;
        if (!a.modid().isEmpty() && !a.modid().equals(container.getModId())) return;
        int n = 0;
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            if (se == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            @SuppressWarnings("unchecked") Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = a.bus() == EventBusSubscriber.Bus.MOD || IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            MethodHandle mh;
            try {
                m.setAccessible(true);
                mh = MethodHandles.lookup().unreflect(m);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            MethodHandle h = mh;
            bus.addListener(se.priority(), se.receiveCanceled(), type, e -> {
                try { h.invoke(e); } catch (RuntimeException | Error x) { throw x; } catch (Throwable x) { throw new RuntimeException(x); }
            });
            n++;
        }
        event("subscriber " + c.getName() + " (" + n + " listeners)");
    }

    // ---- loading events ----

    private <E extends Event> E post(E e) {
        modBus.post(e);
        event("posted " + e.getClass().getName().substring(e.getClass().getPackageName().length() + 1).replace('$', '.'));
        return e;
    }

    /**
     * The event is posted on the calling thread and its enqueued work runs straight after; FML
     * dispatches these setup events to mods in parallel and runs the enqueued work later on the
     * main thread.
     */
    private void runSetup(ParallelDispatchEvent e) {
        post(e);
        e.runEnqueuedWork();
    }

    private void fireRegistries() {
        Map<String, Registry<?>> byField = new LinkedHashMap<>();
        for (Field f : BuiltInRegistries.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Registry.class.isAssignableFrom(f.getType()) || f.getName().equals("REGISTRY")) continue;
            try { byField.put(f.getName(), (Registry<?>) f.get(null)); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
        List<Registry<?>> order = new ArrayList<>();
        for (String n : FIRST) if (byField.containsKey(n)) order.add(byField.remove(n));
        order.addAll(byField.values());
        order.add(NeoForgeRegistries.CONDITION_SERIALIZERS);
        String ns = container.getModId();
        for (Registry<?> r : order) {
            int before = count(r, ns);
            modBus.post(new RegisterEvent(r.key(), r));
            int added = count(r, ns) - before;
            if (added > 0) modCounts.put(r.key().identifier().toString(), added);
        }
        event("posted RegisterEvent x" + order.size());
        for (DeferredRegister<?> d : DeferredRegister.all())
            if (!d.hasRegistered() && !d.getEntries().isEmpty()) event("WARNING: no registry fired for " + d.getRegistryName() + " (" + d.getEntries().size() + " entries of " + d.getNamespace() + ")");
    }

    private static int count(Registry<?> r, String ns) {
        int n = 0;
        for (Identifier id : r.keySet()) if (id.getNamespace().equals(ns)) n++;
        return n;
    }

    // ---- configs ----

    private void loadConfigs(java.util.function.Predicate<ModConfig.Type> which) {
        for (ModConfig c : container.getConfigs()) {
            if (!which.test(c.getType()) || c.getFullPath() != null) continue;
            Path dir = c.getType() == ModConfig.Type.SERVER || c.getType() == ModConfig.Type.SYNCED ? runDir.resolve("world").resolve("serverconfig") : FMLPaths.CONFIGDIR.get();
            Path file = dir.resolve(c.getFileName());
            c.setFullPath(file);
            c.getSpec().load(file);
            post(new ModConfigEvent.Loading(c));
            event("config " + runDir.relativize(file));
        }
    }

    // Reads a loaded config file again (after it was edited) and fires Reloading.
    public void reloadConfig(ModConfig.Type type) {
        for (ModConfig c : container.getConfigs()) {
            if (c.getType() != type || c.getFullPath() == null) continue;
            c.getSpec().load(c.getFullPath());
            post(new ModConfigEvent.Reloading(c));
        }
    }

    public Path configFile(ModConfig.Type type) {
        for (ModConfig c : container.getConfigs()) if (c.getType() == type) return c.getFullPath();
        return null;
    }

    // ---- compat stand-ins of "loaded" mods ----

    private void loadCompat() {
        List<String> jei = scan.annotatedWith("Lmezz/jei/api/JeiPlugin;");
        if (ModList.get().isLoaded("jei") && !jei.isEmpty() && callIfPresent("mezz.jei.library.JeiRuntime", "load", (Object) jei.toArray(String[]::new))) event("jei plugins " + jei);
        if (ModList.get().isLoaded("jade")) {
            List<String> plugins = scan.annotatedWith("Lsnownee/jade/api/WailaPlugin;");
            if (!plugins.isEmpty() && callIfPresent("snownee.jade.impl.WailaRegistrar", "load", dist.isClient(), plugins.toArray(String[]::new))) event("jade plugins " + plugins);
        }
        if (ModList.get().isLoaded("lambdynlights") && dist.isClient() && scan.modsToml() != null) {
            Object init = scan.modsToml().get(List.of("modproperties", container.getModId(), "lambdynlights:initializer"));
            if (init instanceof String s) {
                try {
                    Object ldl = Class.forName("dev.lambdaurora.lambdynlights.LambDynLights").getConstructor().newInstance();
                    ldl.getClass().getMethod("initialize", String.class).invoke(ldl, s);
                    event("lambdynlights initializer " + s);
                } catch (ReflectiveOperationException e) {
                    event("lambdynlights not started: " + e);
                }
            }
        }
        if (ModList.get().isLoaded("hordes")) { // Hordes: its infection resistance attribute, given to players
            net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> a = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, Identifier.fromNamespaceAndPath("hordes", "infection_resistance"), new net.minecraft.world.entity.ai.attributes.RangedAttribute("attribute.hordes.infection_resistance", 0, 0, 1));
            DefaultAttributes.put(net.minecraft.world.entity.EntityTypes.PLAYER, new net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder(DefaultAttributes.getSupplier(net.minecraft.world.entity.EntityTypes.PLAYER)).add(a).build());
        }
        if (ModList.get().isLoaded("toughasnails")) // Tough As Nails: the canteen, empty and filled with water (3 drinks = max damage)
            for (String c : List.of("empty_canteen", "water_canteen")) {
                Identifier id = Identifier.fromNamespaceAndPath("toughasnails", c);
                net.minecraft.world.item.Item.Properties p = new net.minecraft.world.item.Item.Properties().setId(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ITEM, id));
                // These are plain items with only a stack size or a durability, with no drinking
                // behaviour of their own.
                Registry.register(BuiltInRegistries.ITEM, id, new net.minecraft.world.item.Item(c.startsWith("empty") ? p.stacksTo(1) : p.durability(3)));
            }
    }

    // ---- server, player, ticks, commands ----

    public MinecraftServer server() {
        if (server == null) {
            ModLoadingContext.get().setActiveContainer(container);
            loadConfigs(t -> t == ModConfig.Type.SERVER || t == ModConfig.Type.SYNCED);
            ModLoadingContext.get().setActiveContainer(null);
            server = new MinecraftServer(runDir.resolve("world"), 20261211L);
            server.startServer();
            event("server started");
        }
        return server;
    }

    // A player joins (on the client side, the in-process client plays as this player).
    public ServerPlayer join(String name) {
        MinecraftServer s = server();
        if (dist.isClient() && player == null) {
            player = s.getPlayerList().join(name);
            Object local = callStatic("net.minecraft.client.Minecraft", "standinConnect", player);
            clientPlayer = local instanceof Player p ? p : null;
            NetworkRegistry.connect(player, () -> clientPlayer, this::openMenuOnClient);
        } else {
            ServerPlayer p = s.getPlayerList().join(name);
            if (player == null) player = p;
            event("player joined " + name);
            return p;
        }
        event("player joined " + name);
        return player;
    }

    private void openMenuOnClient(MenuType<?> type, int id, Component title, byte[] extra) {
        callStatic("net.minecraft.client.Minecraft", "standinOpenMenu", type, id, title, extra);
    }

    /**
     * Each step runs one server tick and then, on the client side, one client tick, so the two
     * stay in lockstep, unlike the game, where client and server each tick at their own pace.
     */
    public void tick(int n) {
        MinecraftServer s = server();
        for (int i = 0; i < n; i++) {
            s.tickServer();
            if (dist.isClient() && clientPlayer != null) callIfPresent("net.minecraft.client.Minecraft", "standinTick");
        }
    }

    // Runs a command as the first player, an operator of level 4 (or the server when none joined); returns its output lines.
    public List<CommandSourceStack.Line> command(String command) {
        MinecraftServer s = server();
        CommandSourceStack src = player != null ? CommandSourceStack.forEntity(s, player, 4) : s.createCommandSourceStack();
        s.getCommands().performPrefixedCommand(src, command);
        return List.copyOf(src.getOutput());
    }

    public void stop() {
        if (server != null) server.stopServer();
        // Every loaded config is unloaded here, not only server ones; since only server() loads
        // configs again, and only SERVER and SYNCED ones, startup, common and client configs stay
        // unloaded after a stop.
        if (container != null)
            for (ModConfig c : container.getConfigs()) if (c.getFullPath() != null) { c.getSpec().unload(); post(new ModConfigEvent.Unloading(c)); c.setFullPath(null); }
        NetworkRegistry.disconnect();
        server = null;
        player = null;
    }

    // ---- reflection helpers ----

    private static Class<?> loadClass(String name) {
        try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    private static void initClass(String name) {
        try { Class.forName(name, true, Host.class.getClassLoader()); } catch (ClassNotFoundException e) { /* not in this stand-in */ }
    }

    private static boolean callIfPresent(String className, String method, Object... args) {
        return callStatic(className, method, args) != MISSING;
    }

    private static final Object MISSING = new Object();

    private static Object callStatic(String className, String method, Object... args) {
        try {
            Class<?> c = Class.forName(className);
            for (Method m : c.getMethods())
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == args.length) return m.invoke(null, args);
            return MISSING;
        } catch (ClassNotFoundException e) {
            return MISSING;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(className + "." + method + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
