// Stand-in for Minecraft 26.x: the current language table (en_us from every assets/*/lang/en_us.json on the classpath).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public abstract class Language {
    private static volatile Language instance;
    public static Language getInstance() {
        if (instance == null) synchronized (Language.class) { if (instance == null) instance = loadDefault(); }
        return instance;
    }
    public abstract String getOrDefault(String key, String fallback);
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public abstract boolean has(String key);

    public static Language fromMap(Map<String, String> map) {
        return new Language() {
            public String getOrDefault(String key, String fallback) { return map.getOrDefault(key, fallback); }
            public boolean has(String key) { return map.containsKey(key); }
        };
    }
    /**
     * Merges en_us.json from every namespace and silently skips unreadable files, while the game's
     * default table loads only the vanilla en_us.json.
     */
    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        try {
            for (net.minecraft.server.packs.resources.Resource r : net.minecraft.server.packs.resources.ResourceManager.classpath("assets")
                    .listResources("lang", id -> id.getPath().endsWith("/en_us.json")).values()) {
                try (var reader = r.openAsReader()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception ignored) {}
            }
        } catch (Exception ignored) {}
        return fromMap(map);
    }
}
