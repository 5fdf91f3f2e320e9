// Stand-in for Minecraft 26.x: one loot roll (params + random), guarding against recursive table references.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import org.jetbrains.annotations.Nullable;
import java.util.HashSet;
import java.util.Set;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final Set<ResourceKey<LootTable>> visiting = new HashSet<>();

    public LootContext(LootParams params, RandomSource random) { this.params = params; this.random = random; }
    public ServerLevel getLevel() { return params.getLevel(); }
    public RandomSource getRandom() { return random; }
    public float getLuck() { return params.getLuck(); }
    public boolean hasParameter(ContextKey<?> key) { return params.hasParameter(key); }
    @Nullable public <T> T getOptionalParameter(ContextKey<T> key) { return params.getOptionalParameter(key); }
    boolean pushTable(ResourceKey<LootTable> key) { return visiting.add(key); }
    void popTable(ResourceKey<LootTable> key) { visiting.remove(key); }

    public enum EntityTarget { THIS, ATTACKER, DIRECT_ATTACKER, ATTACKING_PLAYER }
}
