// Stand-in for DataFixerUpper: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps(false);
    private final boolean compressed;
    protected JsonOps(boolean compressed) { this.compressed = compressed; }

    public JsonElement empty() { return JsonNull.INSTANCE; }
    public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    public JsonElement createString(String s) { return new JsonPrimitive(s); }
    public JsonElement createList(Stream<JsonElement> input) { JsonArray a = new JsonArray(); input.forEach(a::add); return a; }
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
        JsonObject o = new JsonObject(); entries.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond())); return o;
    }
    public DataResult<Number> getNumberValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) { if (p.isNumber()) return DataResult.success(p.getAsNumber()); if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
            if (compressed && p.isString()) try { return DataResult.success(Integer.parseInt(p.getAsString())); } catch (NumberFormatException ignored) {} }
        return DataResult.error(() -> "Not a number: " + in);
    }
    public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) { if (p.isBoolean()) return DataResult.success(p.getAsBoolean()); if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0); }
        return DataResult.error(() -> "Not a boolean: " + in);
    }
    public DataResult<String> getStringValue(JsonElement in) {
        if (in instanceof JsonPrimitive p && (p.isString() || p.isNumber() && compressed)) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + in);
    }
    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        if (in instanceof JsonArray a) return DataResult.success(a.asList().stream().map(e -> e == null ? JsonNull.INSTANCE : e));
        return DataResult.error(() -> "Not a json array: " + in);
    }
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement in) {
        if (in instanceof JsonObject o) return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
        return DataResult.error(() -> "Not a JSON object: " + in);
    }
    @Override public DataResult<JsonElement> mergeToMap(JsonElement map, java.util.Map<JsonElement, JsonElement> values) {
        if (!(map instanceof JsonObject) && !(map instanceof JsonNull) && map != null) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        JsonObject o = new JsonObject();
        if (map instanceof JsonObject old) old.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        values.forEach((k, v) -> o.add(k.getAsString(), v));
        return DataResult.success(o);
    }
    public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (out == this) { @SuppressWarnings("unchecked") U u = (U) input; return u; }
        if (input instanceof JsonPrimitive p && p.isBoolean()) return out.createBoolean(p.getAsBoolean());
        // Whole numbers become int or long and all others double here; the library's JsonOps picks
        // the narrowest of byte, short, int and long, and uses float when a fractional value fits
        // one exactly.
        if (input instanceof JsonPrimitive p && p.isNumber()) {
            Number n = p.getAsNumber(); String s = n.toString();
            if (s.contains(".") || s.contains("e") || s.contains("E")) return out.createDouble(n.doubleValue());
            long l = n.longValue(); return l == (int) l ? out.createInt((int) l) : out.createLong(l);
        }
        return convertDefault(out, input);
    }
    @Override public String toString() { return "JSON"; }
}
