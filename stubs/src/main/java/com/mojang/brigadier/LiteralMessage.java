// Stand-in for Brigadier: a plain text message.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String s;
    public LiteralMessage(String s) { this.s = s; }
    public String getString() { return s; }
    @Override public String toString() { return s; }
}
