/*
 * Builds the chainlink fence gate's block model in code. The unbaked model pulls three sprites
 * from a texture-only model. The baked GateModel turns each block state into quads: a thin mesh
 * panel textured per door half, a rail along the bottom or top edge, and a post at each end. The
 * geometry depends only on the block state, so each state's quads are built once and then cached.
 */
package dev.callazo.outpostzero.client.model;

import com.mojang.math.Quadrant;
import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.block.ChainlinkFenceGateBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public final class ChainlinkFenceGateGeometry {
    /**
     * Read only for its texture slots upper, lower and metal; no geometry is taken from it.
     */
    private static final Identifier TEXTURE_MODEL = Identifier.fromNamespaceAndPath("outpostzero", "block/chainlink_fence_gate_textures");
    private ChainlinkFenceGateGeometry() {}

    public record Unbaked() implements CustomUnbakedBlockStateModel {
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());
        @Override public @NotNull MapCodec<? extends CustomUnbakedBlockStateModel> codec() { return MAP_CODEC; }
        /**
         * Declaring the dependency makes the texture model available to baker.getModel in bake.
         */
        @Override public void resolveDependencies(final ResolvableModel.Resolver resolver) { resolver.markDependency(TEXTURE_MODEL); }
        @Override public @NotNull BlockStateModel bake(final ModelBaker baker) {
            final ResolvedModel textures = baker.getModel(TEXTURE_MODEL);
            final TextureSlots slots = textures.getTopTextureSlots();
            final Material.Baked upper = baker.materials().resolveSlot(slots, "upper", textures);
            final Material.Baked lower = baker.materials().resolveSlot(slots, "lower", textures);
            final Material.Baked metal = baker.materials().resolveSlot(slots, "metal", textures);
            // The baker is kept because quads are baked lazily per state in collectParts, after
            // bake has returned.
            return new GateModel(upper, lower, metal, baker);
        }
    }

    public static final class GateModel implements DynamicBlockStateModel {
        private final Material.Baked upperMesh;
        private final Material.Baked lowerMesh;
        private final Material.Baked metal;
        private final ModelBaker baker;
        /**
         * Per-state part cache; computeIfAbsent on a concurrent map lets several threads request
         * parts while each state's part is still built only once.
         */
        private final Map<BlockState, BlockStateModelPart> cache = new ConcurrentHashMap<>();

        private GateModel(final Material.Baked upperMesh, final Material.Baked lowerMesh, final Material.Baked metal, final ModelBaker baker) {
            this.upperMesh = upperMesh;
            this.lowerMesh = lowerMesh;
            this.metal = metal;
            this.baker = baker;
        }

        @Override @Deprecated public @NotNull Material.Baked particleMaterial() { return metal; }
        @Override @Deprecated public int materialFlags() { return 0; }
        /**
         * Uses the block state as the geometry key, the same key the part cache uses, since
         * position and randomness play no part in the quads.
         */
        @Override public Object createGeometryKey(final @NotNull BlockAndTintGetter level, final @NotNull BlockPos pos, final @NotNull BlockState state, final @NotNull RandomSource random) { return state; }
        @Override public void collectParts(final @NotNull BlockAndTintGetter level, final @NotNull BlockPos pos, final @NotNull BlockState state, final @NotNull RandomSource random, final List<BlockStateModelPart> parts) {
            parts.add(cache.computeIfAbsent(state, this::buildPart));
        }

        /**
         * The false flag turns ambient occlusion off, and the metal sprite serves as the particle
         * texture.
         */
        private BlockStateModelPart buildPart(final BlockState state) { return new SimpleModelWrapper(toQuads(state), false, metal); }
        /**
         * Every quad is added unculled, so no face is hidden by neighbouring blocks.
         */
        private QuadCollection toQuads(final BlockState state) { final QuadCollection.Builder builder = new QuadCollection.Builder(); for (final BakedQuad quad : build(state)) builder.addUnculledFace(quad); return builder.build(); }

        private List<BakedQuad> build(final BlockState state) {
            final List<BakedQuad> quads = new ArrayList<>();
            final boolean xAxis = ChainlinkFenceGateBlock.alongX(state);
            final float line = ChainlinkFenceGateBlock.line(state), hinge = ChainlinkFenceGateBlock.hingeCoordinate(state);
            final boolean open = state.getValue(ChainlinkFenceGateBlock.OPEN), upper = state.getValue(ChainlinkFenceGateBlock.HALF) == DoubleBlockHalf.UPPER;
            final Material.Baked doorTexture = upper ? this.upperMesh : this.lowerMesh;
            // When closed, the leaf runs along the gate's own axis. Opening swings it a quarter
            // turn, so the axis flips and the leaf sits on the hinge coordinate instead of the
            // line. For example, a closed gate along X gives leafX true and is centred on line;
            // opened, leafX is false and meshZ runs along Z at x = hinge.
            boolean leafX = xAxis != open;
            float from = 0.0f, to = 16.0f;
            float centre = open ? hinge : line;
            if (leafX) {
                // Worked example with centre 8: the mesh spans x 1 to 15 at z 7.875 to 8.125, and
                // the posts fill x 0 to 1 and 15 to 16 at z 6.5 to 9.5. The lower half also adds a
                // rail at y 0 to 1 across the full width.
                meshX(quads, from + 1.0f, to - 1.0f, centre, doorTexture);
                // The bottom rail belongs to the lower half and the top rail to the upper half, so
                // a two-block gate shows one rail at each end of its height.
                if (!upper) railX(quads, from, to, centre, 0.0f, 1.0f);
                if (upper) railX(quads, from, to, centre, 15.0f, 16.0f);
                cube(quads, from, 0.0f, centre - 1.5f, from + 1.0f, 16.0f, centre + 1.5f);
                cube(quads, to - 1.0f, 0.0f, centre - 1.5f, to, 16.0f, centre + 1.5f);
            } else {
                meshZ(quads, from + 1.0f, to - 1.0f, centre, doorTexture);
                if (!upper) railZ(quads, from, to, centre, 0.0f, 1.0f);
                if (upper) railZ(quads, from, to, centre, 15.0f, 16.0f);
                cube(quads, centre - 1.5f, 0.0f, from, centre + 1.5f, 16.0f, from + 1.0f);
                cube(quads, centre - 1.5f, 0.0f, to - 1.0f, centre + 1.5f, 16.0f, to);
            }
            return List.copyOf(quads);
        }

        private void meshX(final List<BakedQuad> out, final float from, final float to, final float z, final Material.Baked texture) {
            // Only the two broad faces are baked, giving a panel 0.25 thick with no edge faces.
            // The UVs follow the panel's horizontal span, so the 1 to 15 span shows texture
            // columns 1 to 15.
            face(out, from, 0f, z - 0.125f, to, 16f, z + 0.125f, Direction.NORTH, texture, from, 0f, to, 16f);
            face(out, from, 0f, z - 0.125f, to, 16f, z + 0.125f, Direction.SOUTH, texture, from, 0f, to, 16f);
        }

        private void meshZ(final List<BakedQuad> out, final float from, final float to, final float x, final Material.Baked texture) {
            face(out, x - 0.125f, 0f, from, x + 0.125f, 16f, to, Direction.EAST, texture, from, 0f, to, 16f);
            face(out, x - 0.125f, 0f, from, x + 0.125f, 16f, to, Direction.WEST, texture, from, 0f, to, 16f);
        }

        private void railX(final List<BakedQuad> out, final float from, final float to, final float z, final float y1, final float y2) { cube(out, from, y1, z - 1.5f, to, y2, z + 1.5f); }
        private void railZ(final List<BakedQuad> out, final float from, final float to, final float x, final float y1, final float y2) { cube(out, x - 1.5f, y1, from, x + 1.5f, y2, to); }
        /**
         * All six faces of every metal box sample the same 2 by 2 texel patch, u and v 7 to 9,
         * whatever the box size.
         */
        private void cube(final List<BakedQuad> out, final float x1, final float y1, final float z1, final float x2, final float y2, final float z2) { for (final Direction direction : Direction.values()) face(out, x1, y1, z1, x2, y2, z2, direction, this.metal, 7f, 7f, 9f, 9f); }

        private void face(final List<BakedQuad> out, final float x1, final float y1, final float z1, final float x2, final float y2, final float z2,
                          final Direction direction, final Material.Baked sprite, final float u1, final float v1, final float u2, final float v2) {
            final CuboidFace.UVs uv = new CuboidFace.UVs(u1, v1, u2, v2);
            // No cull face and tint index -1, so the quad is neither culled nor tinted; the sprite
            // comes from the argument rather than from a texture slot.
            final CuboidFace face = new CuboidFace(null, -1, "", uv, Quadrant.R0);
            out.add(FaceBakery.bakeQuad(this.baker, new Vector3f(x1, y1, z1), new Vector3f(x2, y2, z2), face, sprite, direction, BlockModelRotation.IDENTITY, null, null, 0));
        }
    }
}
