// Stand-in for Minecraft 26.x: a sequence of styled characters (a line of text ready to draw).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> { for (int i = 0; i < text.length(); i++) if (!sink.accept(i, style, text.charAt(i))) return false; return true; };
    }
    /** The plain text of a sequence. */
}
