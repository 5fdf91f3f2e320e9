// Stand-in for Minecraft 26.x: collects effects of the blocks an entity is inside.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
        @Override public void apply(InsideBlockEffectType type) {}
        @Override public void runBefore(InsideBlockEffectType type, Consumer<Entity> effect) {}
        @Override public void runAfter(InsideBlockEffectType type, Consumer<Entity> effect) {}
    };
    void apply(InsideBlockEffectType type);
    void runBefore(InsideBlockEffectType type, Consumer<Entity> effect);
    void runAfter(InsideBlockEffectType type, Consumer<Entity> effect);
}
