// Stand-in for Minecraft 26.x: a class test used by entity queries.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable T tryCast(B entity);
    Class<? extends B> getBaseClass();

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> clazz) {
        return new EntityTypeTest<>() {
            @Override public T tryCast(B e) { return clazz.isInstance(e) ? clazz.cast(e) : null; }
            @Override public Class<? extends B> getBaseClass() { return clazz; }
        };
    }
}
