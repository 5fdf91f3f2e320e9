// Stand-in for Minecraft 26.x: an NBT number.
package net.minecraft.nbt;

import java.util.Optional;

public interface NumericTag extends PrimitiveTag {
    Number box();
    @Override default Optional<Number> asNumber() { return Optional.of(box()); }
}
