// Stand-in for Minecraft 26.x: a model part's quads, unculled and culled per side.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public final class QuadCollection {
    public static final QuadCollection EMPTY = new QuadCollection(List.of(), Map.of());
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) { this.unculled = unculled; this.culled = culled; }

    public List<BakedQuad> getQuads(@Nullable Direction side) { return side == null ? unculled : culled.getOrDefault(side, List.of()); }


    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addUnculledFace(BakedQuad quad) { unculled.add(quad); return this; }
        public Builder addCulledFace(Direction side, BakedQuad quad) { culled.computeIfAbsent(side, d -> new ArrayList<>()).add(quad); return this; }

        public QuadCollection build() {
            Map<Direction, List<BakedQuad>> c = new EnumMap<>(Direction.class);
            culled.forEach((d, l) -> c.put(d, List.copyOf(l)));
            return new QuadCollection(List.copyOf(unculled), c);
        }
    }
}
