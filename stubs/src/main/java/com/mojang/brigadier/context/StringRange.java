// Stand-in for Brigadier: a [start, end) range of the input.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public static StringRange at(int pos) { return new StringRange(pos, pos); }
    public static StringRange between(int s, int e) { return new StringRange(s, e); }
    public boolean isEmpty() { return start == end; }
}
