// Stand-in for FML's class transformation: a java agent that applies the mods' mixin configs with the real Mixin
// library and the enum extensions named in their neoforge.mods.toml, as NeoForge does when it loads a mod.
package standin.mixin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static IMixinTransformer transformer;
    private static final Map<String, List<JsonObject>> ENUM_EXTENSIONS = new HashMap<>();
    /** The mixin configs applied, in order; the host prints them. */
    public static final List<String> CONFIGS = new ArrayList<>();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            List<Config> mixins = toml.getOrElse("mixins", List.of());
            mixins.forEach(m -> CONFIGS.add(m.get("config")));
            List<Config> mods = toml.getOrElse("mods", List.of());
            for (Config mod : mods) {
                String enums = mod.get("enumExtensions");
                if (enums != null) {
                    readEnumExtensions(loader, enums);
                }
            }
        }
        MixinBootstrap.init();
        CONFIGS.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = (IMixinTransformer) StandInMixinService.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader cl, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                return name == null || redefined != null || BUSY.get() || skipped(name) ? null : apply(name, bytes);
            }
        });
    }

    private static void readEnumExtensions(ClassLoader loader, String path) throws Exception {
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                ENUM_EXTENSIONS.computeIfAbsent(entry.get("enum").getAsString(), k -> new ArrayList<>()).add(entry);
            }
        }
    }

    private static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("jdk/") || name.startsWith("sun/") || name.startsWith("com/sun/")
                || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/") || name.startsWith("standin/mixin/")
                || name.startsWith("org/junit/") || name.startsWith("org/apache/") || name.startsWith("com/google/");
    }

    private static byte[] apply(String name, byte[] bytes) {
        BUSY.set(true);
        try {
            byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            List<JsonObject> enums = ENUM_EXTENSIONS.get(name);
            return enums == null ? out : EnumExtender.extend(name, out, enums);
        } catch (Throwable t) {
            System.err.println("[standin] transforming " + name + " failed: " + t);
            t.printStackTrace();
            return null;
        } finally {
            BUSY.set(false);
        }
    }
}
