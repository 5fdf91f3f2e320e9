// Stand-in for Minecraft 26.x: a sequence of styled characters (a line of text ready to draw).
package net.minecraft.util;

import net.minecraft.network.chat.Style;
import java.util.List;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> { for (int i = 0; i < text.length(); i++) if (!sink.accept(i, style, text.charAt(i))) return false; return true; };
    }
    static FormattedCharSequence composite(List<FormattedCharSequence> parts) { return sink -> { for (FormattedCharSequence p : parts) if (!p.accept(sink)) return false; return true; }; }
    static FormattedCharSequence composite(FormattedCharSequence a, FormattedCharSequence b) { return composite(List.of(a, b)); }
    /** The plain text of a sequence. */
}
