// Stand-in for Minecraft 26.x: the GUI font, with plain per-character widths and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Widths come from the fixed table in charWidth, and width() has no special case for the
 * section-sign formatting codes. The game's font takes each glyph's advance from the loaded font
 * files and skips those codes when measuring.
 */
public class Font {
    public final int lineHeight = 9;

    // Advance of one character in GUI pixels (glyph + 1 pixel spacing), as the default font gives roughly.
    public static int charWidth(int cp) {
        return switch (cp) {
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case 't', 'I', '[', ']', ' ' -> 4;
            case 'f', 'k', '<', '>', '(', ')', '{', '}', '"', '*' -> 5;
            case '@', '~' -> 7;
            case '\n' -> 0;
            default -> 6;
        };
    }

    public static String plain(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.accept((pos, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) { int cp = text.codePointAt(i); w += charWidth(cp); i += Character.charCount(cp); }
        return w;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (w + charWidth(cp) > maxWidth) break;
            w += charWidth(cp);
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    // Wraps at spaces (or mid-word when a word alone is too wide); '\n' always breaks.
    public List<String> splitToStrings(String text, int maxWidth) {
        List<String> out = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (width(candidate) <= maxWidth) { line.setLength(0); line.append(candidate); continue; }
                if (!line.isEmpty()) { out.add(line.toString()); line.setLength(0); }
                String rest = word;
                while (width(rest) > maxWidth && maxWidth > 0) {
                    String part = plainSubstrByWidth(rest, maxWidth);
                    if (part.isEmpty()) part = rest.substring(0, 1);
                    out.add(part);
                    rest = rest.substring(part.length());
                }
                line.append(rest);
            }
            out.add(line.toString());
        }
        return out;
    }

    /**
     * Every returned line has Style.EMPTY, so colours and other styles of the input text are
     * dropped; the game's split keeps each line's styles.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String s : splitToStrings(text.getString(), maxWidth)) out.add(FormattedCharSequence.forward(s, Style.EMPTY));
        return out;
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
