// Stand-in start helper: finds the mod on the classpath (the entry with META-INF/neoforge.mods.toml) and its annotated classes, as FML's scan does.
package standin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Scans classpath entries for a mod, reading its neoforge.mods.toml and collecting the annotation
 * descriptors of each class file. Unlike FML, when no entry has that file it falls back to
 * scanning every classpath directory rather than loading nothing.
 */
public final class ModScanner {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    public record Result(String modId, String version, String modClass, List<String> subscribers, CommentedConfig modsToml, Map<String, List<String>> annotated) {
        public List<String> annotatedWith(String descriptor) { return annotated.getOrDefault(descriptor, List.of()); }
    }

    private ModScanner() {}

    public static Result scan() {
        List<Path> roots = new ArrayList<>();
        for (String e : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path p = Path.of(e);
            if (hasModsToml(p)) roots.add(p);
        }
        if (roots.isEmpty()) // no mods.toml yet: look at every classes folder
            for (String e : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) if (Files.isDirectory(Path.of(e))) roots.add(Path.of(e));
        CommentedConfig toml = null;
        String modClass = null;
        List<String> subs = new ArrayList<>();
        Map<String, List<String>> annotated = new TreeMap<>();
        for (Path root : roots) {
            if (toml == null && hasModsToml(root)) toml = readToml(root);
            for (Map.Entry<String, byte[]> c : classes(root).entrySet()) {
                Set<String> ann = annotations(c.getValue());
                if (ann.contains(MOD) && modClass == null) modClass = c.getKey();
                if (ann.contains(SUBSCRIBER)) subs.add(c.getKey());
                for (String a : ann) annotated.computeIfAbsent(a, k -> new ArrayList<>()).add(c.getKey());
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class found on the classpath (roots: " + roots + ")");
        String modId = null, version = "0.0.0";
        if (toml != null && toml.get("mods") instanceof List<?> mods && !mods.isEmpty() && mods.get(0) instanceof CommentedConfig m) {
            modId = m.get("modId");
            Object v = m.get("version");
            // A version that still holds a ${...} placeholder becomes 0.0.0 here, where FML fills
            // it in, for example from the jar manifest for ${file.jarVersion}; only the first
            // [[mods]] entry is read.
            if (v instanceof String s && !s.contains("${")) version = s;
        }
        Collections.sort(subs);
        return new Result(modId, version, modClass, subs, toml, annotated);
    }

    private static boolean hasModsToml(Path p) {
        if (Files.isDirectory(p)) return Files.isRegularFile(p.resolve("META-INF/neoforge.mods.toml"));
        if (!Files.isRegularFile(p) || !p.toString().endsWith(".jar")) return false;
        try (JarFile jar = new JarFile(p.toFile())) { return jar.getEntry("META-INF/neoforge.mods.toml") != null; } catch (IOException e) { return false; }
    }

    private static CommentedConfig readToml(Path root) {
        try {
            if (Files.isDirectory(root)) {
                try (InputStream in = Files.newInputStream(root.resolve("META-INF/neoforge.mods.toml"))) { return TomlFormat.instance().createParser().parse(in); }
            }
            try (JarFile jar = new JarFile(root.toFile()); InputStream in = jar.getInputStream(jar.getEntry("META-INF/neoforge.mods.toml"))) {
                return TomlFormat.instance().createParser().parse(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, byte[]> classes(Path root) {
        Map<String, byte[]> out = new TreeMap<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> s = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String rel = root.relativize(f).toString().replace('\\', '/');
                        out.put(rel.substring(0, rel.length() - 6).replace('/', '.'), Files.readAllBytes(f));
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            out.put(e.getName().substring(0, e.getName().length() - 6).replace('/', '.'), in.readAllBytes());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static Set<String> annotations(byte[] bytes) {
        Set<String> out = new HashSet<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) { out.add(descriptor); return null; }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return out;
    }
}
