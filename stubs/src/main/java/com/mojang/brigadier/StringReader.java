// Stand-in for Brigadier: a cursor over a command string.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader implements ImmutableStringReader {
    private final String string;
    private int cursor;
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }
    public StringReader(String s) { this.string = s; }
    public String getString() { return string; }
    public void setCursor(int c) { cursor = c; }
    public int getTotalLength() { return string.length(); }
    public int getCursor() { return cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int n) { return cursor + n <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public static boolean isAllowedInUnquotedString(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+'; }
    public String readUnquotedString() { int s = cursor; while (canRead() && isAllowedInUnquotedString(peek())) skip(); return string.substring(s, cursor); }
    /** A quoted ("..." or '...', with \ escapes) or unquoted string. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char end = read();
        StringBuilder b = new StringBuilder(); boolean esc = false;
        while (canRead()) {
            char c = read();
            if (esc) { if (c != end && c != '\\') { cursor--; throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidEscape().createWithContext(this, String.valueOf(c)); } b.append(c); esc = false; }
            else if (c == '\\') esc = true;
            else if (c == end) return b.toString();
            else b.append(c);
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedEndOfQuote().createWithContext(this);
    }
}
