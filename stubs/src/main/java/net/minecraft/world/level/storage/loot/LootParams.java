// Stand-in for Minecraft 26.x: the level, parameters and luck a loot roll sees.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;
import org.jetbrains.annotations.Nullable;
import java.util.HashMap;
import java.util.Map;

public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) { this.level = level; this.params = params; this.luck = luck; }
    public ServerLevel getLevel() { return level; }
    public float getLuck() { return luck; }
    public boolean hasParameter(ContextKey<?> key) { return params.containsKey(key); }
    @SuppressWarnings("unchecked")
    @Nullable public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;
        public Builder(ServerLevel level) { this.level = level; }
        public ServerLevel getLevel() { return level; }
        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) { if (value == null) params.remove(key); else params.put(key, value); return this; }
        @SuppressWarnings("unchecked")
        @Nullable public <T> T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }
        public LootParams create(ContextKeySet set) {
            // Only required keys are checked; Minecraft's create also throws for parameters
            // outside the set's allowed keys.
            for (ContextKey<?> k : set.required()) if (!params.containsKey(k)) throw new IllegalArgumentException("Missing required loot parameter " + k);
            return new LootParams(level, new HashMap<>(params), luck);
        }
    }
}
