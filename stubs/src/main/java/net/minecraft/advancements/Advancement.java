// Stand-in for Minecraft 26.x: an advancement as read from data/<ns>/advancement/<path>.json.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, Map<String, Criterion> criteria,
                          AdvancementRequirements requirements, boolean sendsTelemetryEvent) {

    /**
     * Rewards and criterion conditions are not read here, and a criterion with no trigger gets
     * minecraft:impossible; the game's advancement codec keeps rewards and conditions and rejects
     * a criterion without a trigger.
     */
    public static Advancement fromJson(JsonObject json) {
        Optional<Identifier> parent = json.has("parent") ? Optional.of(Identifier.parse(json.get("parent").getAsString())) : Optional.empty();
        Optional<DisplayInfo> display = Optional.empty();
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            Optional<Identifier> icon = Optional.empty();
            if (d.has("icon")) {
                JsonElement i = d.get("icon");
                String id = i.isJsonObject() ? (i.getAsJsonObject().has("id") ? i.getAsJsonObject().get("id").getAsString() : i.getAsJsonObject().get("item").getAsString()) : i.getAsString();
                icon = Optional.of(Identifier.parse(id));
            }
            display = Optional.of(new DisplayInfo(icon, component(d.get("title")), component(d.get("description")),
                    d.has("frame") ? d.get("frame").getAsString() : "task", bool(d, "show_toast", true), bool(d, "announce_to_chat", true), bool(d, "hidden", false)));
        }
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        if (json.has("criteria")) for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            criteria.put(e.getKey(), new Criterion(Identifier.parse(c.has("trigger") ? c.get("trigger").getAsString() : "minecraft:impossible")));
        }
        AdvancementRequirements req;
        if (json.has("requirements")) {
            List<List<String>> groups = new ArrayList<>();
            for (JsonElement g : json.getAsJsonArray("requirements")) {
                List<String> group = new ArrayList<>();
                for (JsonElement s : g.getAsJsonArray()) group.add(s.getAsString());
                groups.add(group);
            }
            req = new AdvancementRequirements(groups);
        } else req = AdvancementRequirements.allOf(criteria.keySet());
        return new Advancement(parent, display, criteria, req, bool(json, "sends_telemetry_event", false));
    }
    private static boolean bool(JsonObject o, String k, boolean d) { return o.has(k) ? o.get(k).getAsBoolean() : d; }
    /**
     * Only the first element of an array and only the translate or text key are read, so
     * arguments, extra parts and style are lost; the game's component codec keeps them.
     */
    private static Component component(JsonElement e) {
        if (e == null || e.isJsonNull()) return Component.empty();
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        if (e.isJsonArray()) return e.getAsJsonArray().isEmpty() ? Component.empty() : component(e.getAsJsonArray().get(0));
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) return Component.translatable(o.get("translate").getAsString());
        return Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }
}
