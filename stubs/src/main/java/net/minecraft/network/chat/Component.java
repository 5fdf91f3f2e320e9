// Stand-in for Minecraft 26.x: a chat/text component (literal or translatable, with style and siblings).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.util.FormattedCharSequence;
import java.util.ArrayList;
import java.util.List;

public interface Component extends Message, FormattedText {
    ComponentContents getContents();
    Style getStyle();
    List<Component> getSiblings();

    /** Resolves translations; appends siblings. */
    @Override default String getString() {
        StringBuilder b = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }
    default MutableComponent copy() { MutableComponent m = new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); return m; }
    /**
     * Flattens to one string styled only with this component's style, so siblings' own styles are
     * lost, unlike vanilla's per-part visual order.
     */
    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString(), getStyle()); }

    static MutableComponent literal(String text) { return MutableComponent.create(new ComponentContents.Literal(text)); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return MutableComponent.create(new ComponentContents.Translatable(key, null, new Object[0])); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new ComponentContents.Translatable(key, null, args)); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new ComponentContents.Translatable(key, fallback, args)); }
}
