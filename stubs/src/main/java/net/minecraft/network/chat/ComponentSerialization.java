// Stand-in for Minecraft 26.x: codecs for components (plain string for unstyled literals, else a map).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.datafixers.util.Pair;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import java.util.*;
import java.util.stream.Stream;

public final class ComponentSerialization {
    private ComponentSerialization() {}
    public static final Codec<Component> CODEC = Codec.recursive("Component", self -> new Codec<Component>() {
        public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
            if (c.getContents() instanceof ComponentContents.Literal l && c.getStyle().isEmpty() && c.getSiblings().isEmpty()) return DataResult.success(ops.createString(l.text()));
            Map<T, T> m = new LinkedHashMap<>();
            if (c.getContents() instanceof ComponentContents.Literal l) m.put(ops.createString("text"), ops.createString(l.text()));
            if (c.getContents() instanceof ComponentContents.Translatable t) {
                m.put(ops.createString("translate"), ops.createString(t.key()));
                if (t.fallback() != null) m.put(ops.createString("fallback"), ops.createString(t.fallback()));
                if (t.args().length > 0) { List<T> args = new ArrayList<>(); for (Object a : t.args()) args.add(a instanceof Component ac ? self.encodeStart(ops, ac).getOrThrow() : ops.createString(String.valueOf(a))); m.put(ops.createString("with"), ops.createList(args.stream())); }
            }
            Style s = c.getStyle();
            if (s.getColor() != null) m.put(ops.createString("color"), ops.createString(s.getColor().serialize()));
            if (s.isBold()) m.put(ops.createString("bold"), ops.createBoolean(true));
            if (s.isItalic()) m.put(ops.createString("italic"), ops.createBoolean(true));
            if (s.isUnderlined()) m.put(ops.createString("underlined"), ops.createBoolean(true));
            if (!c.getSiblings().isEmpty()) { List<T> ex = new ArrayList<>(); for (Component x : c.getSiblings()) ex.add(self.encodeStart(ops, x).getOrThrow()); m.put(ops.createString("extra"), ops.createList(ex.stream())); }
            return ops.mergeToMap(prefix, m);
        }
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> s = ops.getStringValue(input);
            if (s.isSuccess()) return DataResult.success(Pair.of(Component.literal(s.getOrThrow()), input));
            DataResult<Stream<T>> list = ops.getStream(input);
            // A list becomes an empty literal with each element appended and bad ones dropped,
            // where the game copies the first element and appends the rest.
            if (list.isSuccess()) { MutableComponent r = Component.empty(); list.getOrThrow().forEach(e -> self.parse(ops, e).ifSuccess(r::append)); return DataResult.success(Pair.of(r, input)); }
            return ops.getMap(input).map(m -> {
                MutableComponent r;
                T tr = m.get("translate");
                if (tr != null) {
                    List<Object> args = new ArrayList<>();
                    T with = m.get("with");
                    if (with != null) ops.getStream(with).ifSuccess(st -> st.forEach(a -> args.add(self.parse(ops, a).result().map(x -> (Object) x).orElse(""))));
                    T fb = m.get("fallback");
                    r = Component.translatableWithFallback(ops.getStringValue(tr).result().orElse(""), fb == null ? null : ops.getStringValue(fb).result().orElse(null), args.toArray());
                } else { T text = m.get("text"); r = Component.literal(text == null ? "" : ops.getStringValue(text).result().orElse("")); }
                T color = m.get("color");
                if (color != null) ops.getStringValue(color).result().map(TextColor::parseColor).ifPresent(tc -> r.setStyle(r.getStyle().withColor(tc)));
                for (String f : List.of("bold", "italic", "underlined")) { T v = m.get(f); if (v != null && ops.getBooleanValue(v).result().orElse(false)) r.withStyle(f.equals("bold") ? net.minecraft.ChatFormatting.BOLD : f.equals("italic") ? net.minecraft.ChatFormatting.ITALIC : net.minecraft.ChatFormatting.UNDERLINE); }
                T extra = m.get("extra");
                if (extra != null) ops.getStream(extra).ifSuccess(st -> st.forEach(e -> self.parse(ops, e).ifSuccess(r::append)));
                return Pair.<Component, T>of(r, input);
            });
        }
    });
    /**
     * Uses plain NbtOps on any FriendlyByteBuf, where the game's component stream codec needs a
     * RegistryFriendlyByteBuf and registry-aware ops.
     */
    public static final StreamCodec<FriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);
    public static final StreamCodec<FriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = ByteBufCodecs.optional(STREAM_CODEC);
}
