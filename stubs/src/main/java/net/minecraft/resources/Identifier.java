// Stand-in for Minecraft 26.x: a namespaced id "namespace:path".
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class Identifier implements Comparable<Identifier> {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    public static final Codec<Identifier> CODEC = Codec.STRING.comapFlatMap(Identifier::read, Identifier::toString);
    public static final StreamCodec<FriendlyByteBuf, Identifier> STREAM_CODEC = StreamCodec.of((b, id) -> b.writeUtf(id.toString()), b -> parse(b.readUtf()));
    private final String namespace, path;

    private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public static Identifier fromNamespaceAndPath(String ns, String path) {
        // Throws IllegalArgumentException here, where the game throws its own identifier exception
        // type.
        if (!validNamespace(ns) || !validPath(path)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + ns + ":" + path);
        return new Identifier(ns, path);
    }
    public static Identifier withDefaultNamespace(String path) { return fromNamespaceAndPath(DEFAULT_NAMESPACE, path); }
    public static Identifier parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? withDefaultNamespace(s) : fromNamespaceAndPath(i == 0 ? DEFAULT_NAMESPACE : s.substring(0, i), s.substring(i + 1));
    }
    public static Identifier tryParse(String s) { try { return s == null ? null : parse(s); } catch (IllegalArgumentException e) { return null; } }
    public static Identifier tryBuild(String ns, String path) { return validNamespace(ns) && validPath(path) ? new Identifier(ns, path) : null; }
    public static DataResult<Identifier> read(String s) {
        try { return DataResult.success(parse(s)); } catch (IllegalArgumentException e) { return DataResult.error(() -> "Not a valid identifier: " + s); }
    }
    public static boolean validNamespace(String s) { if (s.isEmpty()) return false; for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false; return true; }
    public static boolean validPath(String s) { for (char c : s.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false; return true; }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public Identifier withPath(String p) { return fromNamespaceAndPath(namespace, p); }
    public Identifier withPrefix(String p) { return withPath(p + path); }
    public String toLanguageKey() { return namespace + "." + path; }
    public String toLanguageKey(String prefix) { return prefix + "." + toLanguageKey(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return this == o || o instanceof Identifier i && namespace.equals(i.namespace) && path.equals(i.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(Identifier o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
