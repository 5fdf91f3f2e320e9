// Stand-in for Minecraft 26.x: thrown on bad NBT input.
package net.minecraft.nbt;

public class NbtException extends RuntimeException {
    public NbtException(String message) { super(message); }
}
