package dev.callazo.outpostzero.client.model;

import com.mojang.math.Quadrant;
import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.block.RazorWireBlock;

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
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Builds razor-wire block geometry as real quads. As a
 * {@link CustomUnbakedBlockStateModel} the baker dispatches here for every
 * {@link dev.callazo.outpostzero.block.RazorWireBlock} state; the model JSON only
 * names the two wire textures.
 *
 * <p>Post quads sample the metal texture's centre; the rails sample the wire texture.
 * The geometry is cached per blockstate.
 */
public final class RazorWireGeometry {
    /** The model JSON that names the two textures. */
    private static final Identifier INVENTORY_MODEL =
            Identifier.fromNamespaceAndPath("outpostzero", "block/razor_wire_inventory");

    private RazorWireGeometry() {}

    /** The {@link CustomUnbakedBlockStateModel} for the razor-wire blockstate. */
    public record Unbaked() implements CustomUnbakedBlockStateModel {
        /**
         * The model has no fields, so every decode yields this one instance.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public @NotNull MapCodec<? extends CustomUnbakedBlockStateModel> codec() {
            return MAP_CODEC;
        }

        @Override
        public void resolveDependencies(final ResolvableModel.Resolver resolver) {
            // Declaring the dependency is what lets bake fetch INVENTORY_MODEL with getModel.
            resolver.markDependency(INVENTORY_MODEL);
        }

        @Override
        public @NotNull BlockStateModel bake(final ModelBaker baker) {
            final ResolvedModel textures = baker.getModel(INVENTORY_MODEL);
            final TextureSlots slots = textures.getTopTextureSlots();
            final Material.Baked wire = baker.materials().resolveSlot(slots, "wire", textures);
            final Material.Baked metal = baker.materials().resolveSlot(slots, "metal", textures);
            return new WireModel(wire, metal, baker);
        }
    }

    /** Builds (and caches, per blockstate) the wire geometry. */
    private static final class WireModel implements DynamicBlockStateModel {
        private final Material.Baked wire;
        private final Material.Baked metal;
        /**
         * The baker is kept because quads are baked lazily in buildPart at render time, not in
         * bake.
         */
        private final ModelBaker baker;
        private final Map<BlockState, BlockStateModelPart> cache = new ConcurrentHashMap<>();

        private WireModel(
                final Material.Baked wire, final Material.Baked metal, final ModelBaker baker) {
            this.wire = wire;
            this.metal = metal;
            this.baker = baker;
        }

        @Deprecated
        @Override
        public @NotNull Material.Baked particleMaterial() {
            // Break particles use the metal texture.
            return metal;
        }

        @Deprecated
        @Override
        public int materialFlags() {
            return 0;
        }

        @Override
        public Object createGeometryKey(
                final @NotNull BlockAndTintGetter level,
                final @NotNull BlockPos pos,
                final @NotNull BlockState state,
                final @NotNull RandomSource random) {
            // The geometry depends only on the blockstate.
            return state;
        }

        @Override
        public void collectParts(
                final @NotNull BlockAndTintGetter level, final @NotNull BlockPos pos,
                final @NotNull BlockState state, final @NotNull RandomSource random,
                final List<BlockStateModelPart> parts) {
            // computeIfAbsent builds each blockstate's part at most once, even when several
            // threads mesh chunks at the same time. The cache can hold no more entries than the
            // block has states.
            parts.add(cache.computeIfAbsent(state, this::buildPart));
        }

        private BlockStateModelPart buildPart(final BlockState state) {
            final QuadCollection.Builder quads = new QuadCollection.Builder();
            for (final BakedQuad quad : build(state)) {
                // Unculled, so no rail or post face is ever hidden by a neighbouring block.
                quads.addUnculledFace(quad);
            }
            // No ambient occlusion; the metal texture serves as particle sprite.
            return new SimpleModelWrapper(quads.build(), false, metal);
        }

        private List<BakedQuad> build(final BlockState state) {
            final List<BakedQuad> mesh = new ArrayList<>();
            final boolean north = state.getValue(RazorWireBlock.NORTH);
            final boolean east = state.getValue(RazorWireBlock.EAST);
            final boolean south = state.getValue(RazorWireBlock.SOUTH);
            final boolean west = state.getValue(RazorWireBlock.WEST);
            // Each connected side sets one bit: N=1, E=2, S=4, W=8. So N|S is 5, E|W is 10, and a
            // lone east arm is 2.
            final int arms = (north ? 1 : 0) | (east ? 2 : 0) | (south ? 4 : 0) | (west ? 8 : 0);
            // Rails running along Z stand in plane x=14 when X_EAST is set, otherwise in x=2; az
            // does the same for rails running along X.
            final int ax = state.getValue(RazorWireBlock.X_EAST) ? 14 : 2; // X plane of rails running along Z
            final int az = state.getValue(RazorWireBlock.Z_SOUTH) ? 14 : 2;
            final float dx = (float) (RazorWireBlock.inwardX(state) * RazorWireBlock.INWARD_OFFSET);
            final float dz = (float) (RazorWireBlock.inwardZ(state) * RazorWireBlock.INWARD_OFFSET);
            if (arms == 0) {
                // No connections: a short rail capped with a post at each end.
                if (state.getValue(RazorWireBlock.ALONG_X)) {
                    // A NaN anchor turns off the fade along the rail, so the whole length leans
                    // evenly.
                    meshX(mesh, 2f, 14f, az, dz, 0f, Float.NaN);
                    post(mesh, 2, az, 0f, dz);
                    post(mesh, 14, az, 0f, dz);
                } else {
                    meshZ(mesh, 2f, 14f, ax, dx, 0f, Float.NaN);
                    post(mesh, ax, 2, dx, 0f);
                    post(mesh, ax, 14, dx, 0f);
                }
                // List.copyOf hands out an immutable list; the mutable mesh is not shared.
                return List.copyOf(mesh);
            }
            if (arms == 5) { // N|S only: one continuous straight run, no post
                meshZ(mesh, 0f, 16f, ax, dx, 0f, Float.NaN);
                return List.copyOf(mesh);
            }
            if (arms == 10) { // E|W only
                meshX(mesh, 0f, 16f, az, dz, 0f, Float.NaN);
                return List.copyOf(mesh);
            }
            // A single arm ends in a post at its far end; otherwise the post sits at the anchor.
            final int px = arms == 2 ? 2 : arms == 8 ? 14 : ax; // e | w
            final int pz = arms == 1 ? 14 : arms == 4 ? 2 : az; // n | s
            final boolean corner = RazorWireBlock.isCorner(state);
            // At a corner the arms also bend toward the inward offset, strongest at the post.
            final float ex = corner ? dx : 0f;
            final float ez = corner ? dz : 0f;
            // Outside corners the anchor stays NaN, so straight and T runs lean uniformly instead
            // of fading.
            final float anchorX = corner ? px : Float.NaN;
            final float anchorZ = corner ? pz : Float.NaN;
            // Arms: one rail per connected direction.
            if (north) {
                meshZ(mesh, 0f, pz, ax, dx, ez, anchorZ);
            }
            if (south) {
                meshZ(mesh, pz, 16f, ax, dx, ez, anchorZ);
            }
            if (east) {
                meshX(mesh, px, 16f, az, dz, ex, anchorX);
            }
            if (west) {
                meshX(mesh, 0f, px, az, dz, ex, anchorX);
            }
            // Post: its top leans only along the axes that have arms, or both at a corner.
            final float postDx = !corner && !north && !south ? 0f : dx;
            final float postDz = !corner && !east && !west ? 0f : dz;
            post(mesh, px, pz, postDx, postDz);
            return List.copyOf(mesh);
        }

        /** Rail running along X at plane {@code z}: a straight lower part and a bent upper part. */
        private void meshX(final List<BakedQuad> mesh, final float from, final float to, final float z,
                final float dz, final float cornerDx, final float anchor) {
            for (final Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH}) {
                // The rail is a 0.25-thick slab (z ± 0.125). Its UVs span the rail length and the
                // 0..10 height, so short rails crop the texture instead of squashing it.
                face(mesh, from, 0f, z - 0.125f, to, 10f, z + 0.125f, side, wire, 0f, 0f, to - from, 10f);
                // The bend shifts X by cornerDx, which fades from the anchor, and Z by the full
                // dz.
                bentFace(mesh, from, 10f, z - 0.125f, to, 16f, z + 0.125f, side, wire, 0f, 10f, to - from, 16f,
                        cornerDx, dz, true, anchor, from, to);
            }
        }

        /** Rail running along Z at plane {@code x}: a straight lower part and a bent upper part. */
        private void meshZ(final List<BakedQuad> mesh, final float from, final float to, final float x,
                final float dx, final float cornerDz, final float anchor) {
            for (final Direction side : new Direction[] {Direction.EAST, Direction.WEST}) {
                face(mesh, x - 0.125f, 0f, from, x + 0.125f, 10f, to, side, wire, 0f, 0f, to - from, 10f);
                // The mirror of meshX: dx is applied in full and cornerDz fades along Z.
                bentFace(mesh, x - 0.125f, 10f, from, x + 0.125f, 16f, to, side, wire, 0f, 10f, to - from, 16f,
                        dx, cornerDz, false, anchor, from, to);
            }
        }

        /** A 2x2 post at an anchor. */
        private void post(final List<BakedQuad> mesh, final int anchorX, final int anchorZ,
                final float dx, final float dz) {
            // The lower box has no top and the upper has no bottom, so no hidden faces sit at
            // y=10.
            for (final Direction side : Direction.values()) {
                // Straight lower section without a top, bent upper section without a bottom.
                if (side != Direction.UP) {
                    face(mesh, anchorX - 1f, 0f, anchorZ - 1f, anchorX + 1f, 10f, anchorZ + 1f,
                            side, metal, 7f, 7f, 9f, 9f);
                }
                if (side != Direction.DOWN) {
                    bentFace(mesh, anchorX - 1f, 10f, anchorZ - 1f,
                            anchorX + 1f, 16f, anchorZ + 1f,
                            side, metal, 7f, 7f, 9f, 9f, dx, dz, false, Float.NaN, 0f, 0f);
                }
            }
        }

        /** One straight quad, element coordinates in 0..16. */
        private void face(final List<BakedQuad> mesh, final float fromX, final float fromY,
                final float fromZ, final float toX, final float toY, final float toZ,
                final Direction direction, final Material.Baked sprite, final float sx0, final float sy0,
                final float sx1, final float sy1) {
            final CuboidFace.UVs uvs = new CuboidFace.UVs(sx0, sy0, sx1, sy1);
            final CuboidFace face = new CuboidFace(null, -1, "", uvs, Quadrant.R0);
            mesh.add(FaceBakery.bakeQuad(baker, new Vector3f(fromX, fromY, fromZ), new Vector3f(toX, toY, toZ), face, sprite, direction, BlockModelRotation.IDENTITY, null, null, 0));
        }

        /**
         * A quad whose vertices above y=10 are shifted by the given offsets in proportion to
         * their height and tilted 45 degrees. With an anchor, the offset along the rail's own
         * axis fades with distance from the anchor.
         */
        private void bentFace(final List<BakedQuad> mesh, final float fromX, final float fromY,
                final float fromZ, final float toX, final float toY, final float toZ,
                final Direction direction, final Material.Baked sprite, final float sx0, final float sy0,
                final float sx1, final float sy1, final float dx, final float dz,
                final boolean alongX, final float anchor, final float from, final float to) {
            final CuboidFace.UVs uvs = new CuboidFace.UVs(sx0, sy0, sx1, sy1);
            final CuboidFace face = new CuboidFace(null, -1, "", uvs, Quadrant.R0);
            final BakedQuad base = FaceBakery.bakeQuad(
                    baker, new Vector3f(fromX, fromY, fromZ), new Vector3f(toX, toY, toZ),
                    face, sprite, direction, BlockModelRotation.IDENTITY, null, null, 0);
            final Vector3f[] bent = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                // The baked positions are in block units (0..1). They are scaled to element units
                // here and divided back when stored.
                final Vector3fc p = base.position(i);
                float x = p.x() * 16f;
                float y = p.y() * 16f;
                float z = p.z() * 16f;
                // Bend amount grows from 0 at y=10 to 1 at y=16.
                float amount = (y - 10f) / 6f;
                amount = Math.max(0f, Math.min(1f, amount));
                float parallel = 1f;
                if (!Float.isNaN(anchor)) {
                    // The extent is the longer distance from the anchor to a rail end. Take anchor
                    // 14 with the rail from 0 to 14: the extent is 14, so a vertex at 7 keeps half
                    // the offset and one at 0 keeps none. Math.max(1, ...) avoids dividing by zero
                    // on a zero-length rail.
                    final float extent = Math.max(Math.abs(anchor - from), Math.abs(to - anchor));
                    final float at = alongX ? x : z;
                    parallel = 1f - Math.min(1f, Math.abs(at - anchor) / Math.max(1f, extent));
                }
                x += amount * (alongX ? dx * parallel : dx);
                z += amount * (alongX ? dz : dz * parallel);
                // The raised part is squashed toward y=10 by cos(BEND_ANGLE), so the leaning top
                // stays lower than 16. An angle of 0 leaves it unchanged.
                y = 10f + (float) ((y - 10f) * Math.cos(Math.toRadians(RazorWireBlock.BEND_ANGLE)));
                bent[i] = new Vector3f(x / 16f, y / 16f, z / 16f);
            }
            // Only the positions change. UVs, direction, material, normals and colours are copied
            // from the straight quad.
            mesh.add(new BakedQuad(
                    bent[0], bent[1], bent[2], bent[3], base.packedUV0(), base.packedUV1(),
                    base.packedUV2(), base.packedUV3(), base.direction(), base.materialInfo(),
                    base.bakedNormals(), base.bakedColors()));
        }
    }
}
