// Stand-in for Minecraft 26.x: resources of one kind (data/ or assets/), here read from the classpath (directories and jars).
package net.minecraft.server.packs.resources;

import net.minecraft.resources.Identifier;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Unlike the game's manager, it reads the classpath instead of resource packs and has no per-file
 * resource stacks or namespace list; where several classpath entries hold one file, the first one
 * the class loader returns wins.
 */
public interface ResourceManager extends ResourceProvider {
    Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);

    static ResourceManager classpath(String rootFolder) { return new Classpath(rootFolder, Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : ResourceManager.class.getClassLoader()); }

    final class Classpath implements ResourceManager {
        private final String root; private final ClassLoader loader;
        Classpath(String root, ClassLoader loader) { this.root = root; this.loader = loader; }

        @Override public Optional<Resource> getResource(Identifier id) {
            String name = root + "/" + id.getNamespace() + "/" + id.getPath();
            URL url = loader.getResource(name);
            return url == null ? Optional.empty() : Optional.of(new Resource(url.toString(), url::openStream));
        }
        /** Every file under root/ as "namespace/path" -> URL (first classpath entry wins). */
        private Map<String, URL> allFiles() {
            Map<String, URL> out = new TreeMap<>();
            try {
                for (URL base : Collections.list(loader.getResources(root))) {
                    if ("file".equals(base.getProtocol())) {
                        Path dir = Path.of(base.toURI());
                        try (Stream<Path> s = Files.walk(dir)) {
                            s.filter(Files::isRegularFile).forEach(p -> { try { out.putIfAbsent(dir.relativize(p).toString().replace(File.separatorChar, '/'), p.toUri().toURL()); } catch (IOException e) { throw new UncheckedIOException(e); } });
                        }
                    } else if ("jar".equals(base.getProtocol())) {
                        JarURLConnection c = (JarURLConnection) base.openConnection();
                        c.setUseCaches(false);
                        try (JarFile jar = c.getJarFile()) {
                            String jarUrl = c.getJarFileURL().toString();
                            for (JarEntry e : Collections.list(jar.entries())) {
                                if (e.isDirectory() || !e.getName().startsWith(root + "/")) continue;
                                out.putIfAbsent(e.getName().substring(root.length() + 1), new URL("jar:" + jarUrl + "!/" + e.getName()));
                            }
                        }
                    }
                }
            } catch (Exception e) { throw new RuntimeException("Failed to list classpath resources under " + root, e); }
            return out;
        }
        @Override public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
            Map<Identifier, Resource> out = new TreeMap<>();
            String f = folder.endsWith("/") ? folder : folder + "/";
            for (Map.Entry<String, URL> e : allFiles().entrySet()) {
                int i = e.getKey().indexOf('/');
                if (i <= 0) continue;
                String ns = e.getKey().substring(0, i), path = e.getKey().substring(i + 1);
                if (!path.startsWith(f)) continue;
                Identifier id = Identifier.tryBuild(ns, path);
                if (id == null || !filter.test(id)) continue;
                URL url = e.getValue();
                out.put(id, new Resource(url.toString(), url::openStream));
            }
            return out;
        }
    }
}
