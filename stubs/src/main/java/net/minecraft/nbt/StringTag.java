// Stand-in for Minecraft 26.x: an NBT string.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public record StringTag(String value) implements PrimitiveTag {
    public static StringTag valueOf(String s) { return new StringTag(s); }
    public byte getId() { return TAG_STRING; }
    public StringTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public Optional<String> asString() { return Optional.of(value); }
    /**
     * Always quotes with double quotes, while the game's version may pick single quotes.
     */
    public static String quoteAndEscape(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public String toString() { return quoteAndEscape(value); }
}
