// Stand-in start helper: reads META-INF/enumextensions.json (the mod's enum extensions) from the classpath.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class EnumExtensions {
    private EnumExtensions() {}

    // Names of the constants added to enumClass by any enumextensions.json on the classpath.
    public static List<String> namesFor(Class<?> enumClass) {
        List<String> out = new ArrayList<>();
        String internal = enumClass.getName().replace('.', '/');
        try {
            Enumeration<URL> urls = EnumExtensions.class.getClassLoader().getResources("META-INF/enumextensions.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                    if (!root.has("entries")) continue;
                    for (JsonElement e : root.getAsJsonArray("entries")) {
                        JsonObject o = e.getAsJsonObject();
                        String target = o.has("enum") ? o.get("enum").getAsString() : "";
                        if (target.replace('.', '/').equals(internal) && o.has("name")) out.add(o.get("name").getAsString());
                    }
                }
            }
        } catch (Exception e) {
            // no or unreadable extension file: no names
        }
        return out;
    }
}
