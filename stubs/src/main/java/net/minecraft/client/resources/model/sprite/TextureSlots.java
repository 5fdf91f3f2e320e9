// Stand-in for Minecraft 26.x: a model's texture slots ("name" -> texture id or "#other slot").
package net.minecraft.client.resources.model.sprite;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public final class TextureSlots {
    public static final TextureSlots EMPTY = new TextureSlots(Map.of());
    private final Map<String, String> values;

    public TextureSlots(Map<String, String> values) { this.values = new LinkedHashMap<>(values); }

    public @Nullable Material getMaterial(String name) {
        String v = values.get(name.startsWith("#") ? name.substring(1) : name);
        for (int guard = 0; v != null && v.startsWith("#") && guard < 16; guard++) v = values.get(v.substring(1));
        return v == null ? null : new Material(Identifier.parse(v));
    }

    public Map<String, String> values() { return values; }
    // Parent slots are used where this one has none.
    public TextureSlots withParent(TextureSlots parent) {
        Map<String, String> m = new LinkedHashMap<>(parent.values);
        m.putAll(values);
        return new TextureSlots(m);
    }
}
