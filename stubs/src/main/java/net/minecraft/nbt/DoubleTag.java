// Stand-in for Minecraft 26.x: an NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    public byte getId() { return 6; }
    public DoubleTag copy() { return this; }
    public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    public Number box() { return value; }
    @Override public String toString() { return value + "d"; }
}
