/*
 * Builds the chain-link fence's block model from quads baked on demand, shaped by the block's own
 * state and the states directly above and below it. Unbaked reads the mesh and metal sprites from
 * a separate inventory model and passes them to FenceModel. FenceModel keys its geometry on those
 * three states and caches one baked part per key. build lays out mesh panels, top and bottom
 * rails, lintels and posts. Each rail is trimmed against the neighbouring fence's layout, which
 * profile derives with the same placement rules build uses, so no rail is drawn where the
 * neighbour covers the same stretch.
 */
package dev.callazo.outpostzero.client.model;

import com.mojang.math.Quadrant;
import com.mojang.serialization.MapCodec;

import dev.callazo.outpostzero.block.ChainlinkFenceBlock;
import dev.callazo.outpostzero.client.model.ChainlinkFenceRailSegments.Span;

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
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Custom geometry for the chain-link fence. Quads depend on the block's own
 * state and on the blocks directly above and below it.
 */
public final class ChainlinkFenceGeometry {

    /**
     * Only this model's "mesh" and "metal" texture slots are used; its own geometry is never baked
     * here.
     */
    private static final Identifier INVENTORY_MODEL = Identifier.fromNamespaceAndPath(
            "outpostzero", "block/chainlink_fence_inventory");

    private ChainlinkFenceGeometry() {}

    /**
     * The post flag picks one of two unit codecs, so each variant encodes to the codec it came
     * from and carries no fields of its own.
     */
    public record Unbaked(boolean post) implements CustomUnbakedBlockStateModel {
        public static final MapCodec<Unbaked> FENCE_CODEC = MapCodec.unit(new Unbaked(false));
        public static final MapCodec<Unbaked> POST_CODEC = MapCodec.unit(new Unbaked(true));

        @Override
        public @NotNull MapCodec<? extends CustomUnbakedBlockStateModel> codec() {
            return post ? POST_CODEC : FENCE_CODEC;
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // Declaring the dependency lets bake look the inventory model up through
            // baker.getModel.
            resolver.markDependency(INVENTORY_MODEL);
        }

        @Override
        public @NotNull BlockStateModel bake(ModelBaker baker) {
            // Slots are read from the model's top level, so every state of this variant shares the
            // same two sprites.
            ResolvedModel model = baker.getModel(INVENTORY_MODEL);
            TextureSlots slots = model.getTopTextureSlots();
            return new FenceModel(
                    post,
                    baker.materials().resolveSlot(slots, "mesh", model),
                    baker.materials().resolveSlot(slots, "metal", model),
                    baker
            );
        }
    }

    /**
     * Keeps the baker after bake returns because quads are only baked later, the first time each
     * render key is seen.
     */
    private static final class FenceModel implements DynamicBlockStateModel {
        /**
         * Posts are 4px square, 2px either side of their centre; the same half width sets how far
         * rails reach over a post and the post spans that profile reports.
         */
        private static final int POST_HALF_WIDTH = 2;
        /**
         * Mesh faces cover the full 16px height and map the whole sprite height onto it.
         */
        private static final float SIDE_V_MAX = 16.0F;

        /**
         * Holds everything the quads depend on. It serves as both the geometry key and the cache
         * key, so positions with equal own, above and below states share one part.
         */
        private record RenderKey(BlockState state, BlockState above, BlockState below) {}

        /**
         * Horizontal ranges, in pixels 0–16 along the rail axis, taken up by one fence block's
         * panels and posts on a single line; used to compare stacked blocks.
         */
        private record FenceProfile(List<Span> panels, List<Span> posts) {}

        private final boolean postVariant;
        private final Material.Baked mesh;
        private final Material.Baked metal;
        private final ModelBaker baker;
        /**
         * Entries are never evicted; computeIfAbsent on a ConcurrentHashMap runs buildPart at most
         * once per key, even when called concurrently.
         */
        private final Map<RenderKey, BlockStateModelPart> cache = new ConcurrentHashMap<>();

        private FenceModel(boolean postVariant, Material.Baked mesh, Material.Baked metal, ModelBaker baker) {
            this.postVariant = postVariant;
            this.mesh = mesh;
            this.metal = metal;
            this.baker = baker;
        }

        @Deprecated
        @Override
        public @NotNull Material.Baked particleMaterial() {
            return metal;
        }

        @Deprecated
        @Override
        public int materialFlags() {
            return 0;
        }

        private static RenderKey key(BlockAndTintGetter level, BlockPos pos, BlockState state) {
            // Because the above and below states are part of the key, a change in either neighbour
            // selects a different, possibly newly built, part.
            return new RenderKey(state, level.getBlockState(pos.above()), level.getBlockState(pos.below()));
        }

        @Override
        public Object createGeometryKey(@NotNull BlockAndTintGetter level, @NotNull BlockPos pos,
                                        @NotNull BlockState state, @NotNull RandomSource random) {
            return key(level, pos, state);
        }

        @Override
        public void collectParts(@NotNull BlockAndTintGetter level, @NotNull BlockPos pos,
                                 @NotNull BlockState state, @NotNull RandomSource random,
                                 List<BlockStateModelPart> parts) {
            // Always adds exactly one part, built on the first request for its key and reused
            // afterwards.
            parts.add(cache.computeIfAbsent(key(level, pos, state), this::buildPart));
        }

        private BlockStateModelPart buildPart(RenderKey key) {
            QuadCollection.Builder builder = new QuadCollection.Builder();
            for (BakedQuad quad : build(key)) {
                // Every quad is added unculled, so none is dropped when a neighbouring block hides
                // the adjacent face.
                builder.addUnculledFace(quad);
            }
            return new SimpleModelWrapper(builder.build(), false, metal);
        }

        private List<BakedQuad> build(RenderKey key) {
            BlockState state = key.state();
            BlockState above = key.above();
            BlockState below = key.below();
            List<BakedQuad> quads = new ArrayList<>();

            boolean north = state.getValue(ChainlinkFenceBlock.NORTH).connected();
            boolean east = state.getValue(ChainlinkFenceBlock.EAST).connected();
            boolean south = state.getValue(ChainlinkFenceBlock.SOUTH).connected();
            boolean west = state.getValue(ChainlinkFenceBlock.WEST).connected();
            // Bits are north 1, east 2, south 4, west 8, so 5 is a straight north–south run and 10
            // a straight east–west one.
            int mask = (north ? 1 : 0) | (east ? 2 : 0) | (south ? 4 : 0) | (west ? 8 : 0);
            // The fence line sits 2px in from the west or north edge, or from the east or south
            // edge when X_EAST or Z_SOUTH is set; a post centred there spans 0–4 or 12–16.
            int x = state.getValue(ChainlinkFenceBlock.X_EAST) ? 14 : 2;
            int z = state.getValue(ChainlinkFenceBlock.Z_SOUTH) ? 14 : 2;
            // In a step corner each arm stops at 2 or 14 instead of the block edge, and a post
            // stands at that end.
            boolean step = state.getValue(ChainlinkFenceBlock.STEP_CORNER);
            // A lintel is a 4px-deep bottom rail across the whole block.
            if (state.getValue(ChainlinkFenceBlock.LINTEL)) {
                // The lintel lies on the fence line: at z when it runs along X, at x when it runs
                // along Z.
                if (state.getValue(ChainlinkFenceBlock.ALONG_X)) {
                    railX(quads, 0.0F, 16.0F, z, false, 4.0F);
                } else {
                    railZ(quads, 0.0F, 16.0F, x, false, 4.0F);
                }
            }

            // A post-variant block with no arms is only its post, plus any lintel.
            if (mask == 0 && postVariant) {
                post(quads, x, z);
                return List.copyOf(quads);
            }

            // Without arms along its axis, a non-post block draws a panel
            // between two posts.
            boolean spanX = !postVariant && state.getValue(ChainlinkFenceBlock.ALONG_X) && !east && !west;
            boolean spanZ = !postVariant && !state.getValue(ChainlinkFenceBlock.ALONG_X) && !north && !south;
            if (spanX) {
                meshX(quads, 2.0F, 14.0F, z);
                // Span rails run the full 0–16 width, while the 2–14 panel range is what exposed
                // compares with the neighbour's panels; fallbackVisible is true, so both rails
                // show when there is no neighbour state.
                railsX(quads, 0.0F, 16.0F, 2.0F, 14.0F, z, state, below, false, true);
                railsX(quads, 0.0F, 16.0F, 2.0F, 14.0F, z, state, above, true, true);
                post(quads, 2.0F, z);
                post(quads, 14.0F, z);
            }
            if (spanZ) {
                meshZ(quads, 2.0F, 14.0F, x);
                railsZ(quads, 0.0F, 16.0F, 2.0F, 14.0F, x, state, below, false, true);
                railsZ(quads, 0.0F, 16.0F, 2.0F, 14.0F, x, state, above, true, true);
                post(quads, x, 2.0F);
                post(quads, x, 14.0F);
            }
            // With no arms, a non-post block is finished once its span is drawn; exactly one of
            // spanX and spanZ holds then, chosen by ALONG_X.
            if (mask == 0) return List.copyOf(quads);

            // Rails reach across the post, except on a straight run of a fence
            // block, where they meet at the centre.
            int railEnd = !postVariant && (mask == 5 || mask == 10) ? 0 : POST_HALF_WIDTH;
            // In a step corner an arm is skipped when the line already lies on its edge (z 2 for
            // north), because its mesh would have zero length.
            if (north && (!step || z > 2)) {
                // The mesh runs from the edge, or from 2 in a step corner, to the line; the rail
                // reaches railEnd past it.
                armZ(quads, state.getValue(ChainlinkFenceBlock.NORTH), step ? 2 : 0, z, x, 0, z + railEnd, state, above, below);
            }
            if (south && (!step || z < 14)) {
                armZ(quads, state.getValue(ChainlinkFenceBlock.SOUTH), z, step ? 14 : 16, x, z - railEnd, 16, state, above, below);
            }
            if (east && (!step || x < 14)) {
                armX(quads, state.getValue(ChainlinkFenceBlock.EAST), x, step ? 14 : 16, z, x - railEnd, 16, state, above, below);
            }
            if (west && (!step || x > 2)) {
                armX(quads, state.getValue(ChainlinkFenceBlock.WEST), step ? 2 : 0, x, z, 0, x + railEnd, state, above, below);
            }

            // Straight runs of a fence block get no centre post; the post
            // variant always has one.
            if ((postVariant || mask != 5 && mask != 10) && !spanX && !spanZ) {
                post(quads, x, z);
            }

            if (step) {
                // Step corners add a post at the block edge of each arm.
                if (north && z != 2) post(quads, x, 2.0F);
                if (east && x != 14) post(quads, 14.0F, z);
                if (south && z != 14) post(quads, x, 14.0F);
                if (west && x != 2) post(quads, 2.0F, z);
            }

            return List.copyOf(quads);
        }

        /**
         * The section only decides which rails appear when there is no neighbour state; with a
         * neighbour state, exposed decides from the neighbour's layout instead.
         */
        private void armX(List<BakedQuad> quads, ChainlinkFenceBlock.ArmSection section, int from, int to,
                          int z, int railFrom, int railTo, BlockState state, BlockState above, BlockState below) {
            meshX(quads, from, to, z);
            railsX(quads, railFrom, railTo, from, to, z, state, below, false,
                    section == ChainlinkFenceBlock.ArmSection.BOTH || section == ChainlinkFenceBlock.ArmSection.BOTTOM);
            railsX(quads, railFrom, railTo, from, to, z, state, above, true,
                    section == ChainlinkFenceBlock.ArmSection.BOTH || section == ChainlinkFenceBlock.ArmSection.TOP);
        }

        /**
         * Same as armX, with the line at x and the arm running along Z.
         */
        private void armZ(List<BakedQuad> quads, ChainlinkFenceBlock.ArmSection section, int from, int to,
                          int x, int railFrom, int railTo, BlockState state, BlockState above, BlockState below) {
            meshZ(quads, from, to, x);
            railsZ(quads, railFrom, railTo, from, to, x, state, below, false,
                    section == ChainlinkFenceBlock.ArmSection.BOTH || section == ChainlinkFenceBlock.ArmSection.BOTTOM);
            railsZ(quads, railFrom, railTo, from, to, x, state, above, true,
                    section == ChainlinkFenceBlock.ArmSection.BOTH || section == ChainlinkFenceBlock.ArmSection.TOP);
        }

        /**
         * Draws only the parts of one rail that the neighbour does not cover. Inside a widened
         * lintel end a 4px-deep rail replaces the 1.5px one.
         */
        private void railsX(List<BakedQuad> quads, float railFrom, float railTo, float panelFrom, float panelTo,
                            int z, BlockState state, BlockState neighbour, boolean top, boolean fallbackVisible) {
            // The lintel replaces the bottom rail along its axis.
            if (!top && state.getValue(ChainlinkFenceBlock.LINTEL) && state.getValue(ChainlinkFenceBlock.ALONG_X)) return;
            // Bottom rails are widened over posts of the fence below at lintel ends.
            List<Span> widened = top ? List.of() : widenedPostEnds(state, neighbour, true, z);
            // Example: an exposed span 0–16 with a widened end 0–4 gives a 1.5px rail over 4–16
            // and a 4px rail over 0–4.
            for (Span span : exposed(railFrom, railTo, panelFrom, panelTo, state, neighbour, true, z, fallbackVisible)) {
                for (Span section : ChainlinkFenceRailSegments.exposed(span.start(), span.end(), widened)) {
                    railX(quads, section.start(), section.end(), z, top);
                }
                for (Span section : widened) {
                    float from = Math.max(span.start(), section.start());
                    float to = Math.min(span.end(), section.end());
                    if (from < to) railX(quads, from, to, z, false, 4.0F);
                }
            }
        }

        /**
         * Mirror of railsX along Z with the line at x; the lintel check uses !ALONG_X to match.
         */
        private void railsZ(List<BakedQuad> quads, float railFrom, float railTo, float panelFrom, float panelTo,
                            int x, BlockState state, BlockState neighbour, boolean top, boolean fallbackVisible) {
            if (!top && state.getValue(ChainlinkFenceBlock.LINTEL) && !state.getValue(ChainlinkFenceBlock.ALONG_X)) return;
            List<Span> widened = top ? List.of() : widenedPostEnds(state, neighbour, false, x);
            for (Span span : exposed(railFrom, railTo, panelFrom, panelTo, state, neighbour, false, x, fallbackVisible)) {
                for (Span section : ChainlinkFenceRailSegments.exposed(span.start(), span.end(), widened)) {
                    railZ(quads, section.start(), section.end(), x, top);
                }
                for (Span section : widened) {
                    float from = Math.max(span.start(), section.start());
                    float to = Math.min(span.end(), section.end());
                    if (from < to) railZ(quads, from, to, x, false, 4.0F);
                }
            }
        }

        /** Lintel ends that sit over a post of the fence below, as 4px spans.
         *
         * @param alongX the rail runs along the X axis.
         */
        private static List<Span> widenedPostEnds(BlockState state, BlockState below, boolean alongX, int offset) {
            // Widening applies only when the block below is a fence and this block's ALONG_X
            // matches the rail axis.
            if (below == null || !(below.getBlock() instanceof ChainlinkFenceBlock)
                    || state.getValue(ChainlinkFenceBlock.ALONG_X) != alongX) {
                return List.of();
            }
            if (!state.getValue(ChainlinkFenceBlock.LINTEL_NEGATIVE)
                    && !state.getValue(ChainlinkFenceBlock.LINTEL_POSITIVE)) {
                return List.of();
            }
            List<Span> lowerPosts = profile(below, alongX, offset).posts();
            List<Span> widened = new ArrayList<>(2);
            if (state.getValue(ChainlinkFenceBlock.LINTEL_NEGATIVE) && containsPost(lowerPosts, 0.0F, 4.0F)) {
                widened.add(new Span(0.0F, 4.0F));
            }
            if (state.getValue(ChainlinkFenceBlock.LINTEL_POSITIVE) && containsPost(lowerPosts, 12.0F, 16.0F)) {
                widened.add(new Span(12.0F, 16.0F));
            }
            return widened;
        }

        private static boolean containsPost(List<Span> posts, float start, float end) {
            for (Span post : posts) {
                // A partial overlap does not count; the post must cover the whole range.
                if (post.start() <= start && post.end() >= end) return true;
            }
            return false;
        }

        /** Parts of a rail not covered by the neighbouring fence; with no
         * neighbour, the whole rail or nothing. */
        private static List<Span> exposed(float from, float to, float panelFrom, float panelTo,
                                          BlockState state, BlockState neighbour, boolean alongX, int offset,
                                          boolean fallbackVisible) {
            if (neighbour == null) {
                return fallbackVisible ? List.of(new Span(from, to)) : List.of();
            }
            // The neighbour's profile fills the lower-side arguments and this block's posts the
            // upper side, whether the neighbour lies above or below.
            FenceProfile lower = profile(neighbour, alongX, offset);
            FenceProfile upper = profile(state, alongX, offset);
            return ChainlinkFenceRailSegments.exposedAtPost(from, to, new Span(panelFrom, panelTo),
                            lower.panels(), lower.posts(), upper.posts());
        }

        /**
         * Repeats build's placement for any fence block, with hasPermanentPost in place of
         * postVariant. Example: ALONG_X set, only an east arm, z 2 and x 2, asked along X at
         * offset 2, gives panel 2–16 and post 0–4.
         */
        private static FenceProfile profile(BlockState state, boolean alongX, int offset) {
            if (!(state.getBlock() instanceof ChainlinkFenceBlock fence)) {
                return new FenceProfile(List.of(), List.of());
            }
            int x = state.getValue(ChainlinkFenceBlock.X_EAST) ? 14 : 2;
            int z = state.getValue(ChainlinkFenceBlock.Z_SOUTH) ? 14 : 2;
            int line = alongX ? z : x;
            if (line != offset) return new FenceProfile(List.of(), List.of());
            boolean n = state.getValue(ChainlinkFenceBlock.NORTH).connected();
            boolean e = state.getValue(ChainlinkFenceBlock.EAST).connected();
            boolean s = state.getValue(ChainlinkFenceBlock.SOUTH).connected();
            boolean w = state.getValue(ChainlinkFenceBlock.WEST).connected();
            int mask = (n ? 1 : 0) | (e ? 2 : 0) | (s ? 4 : 0) | (w ? 8 : 0);
            boolean step = state.getValue(ChainlinkFenceBlock.STEP_CORNER);
            boolean spanX = !fence.hasPermanentPost() && state.getValue(ChainlinkFenceBlock.ALONG_X) && !e && !w;
            boolean spanZ = !fence.hasPermanentPost() && !state.getValue(ChainlinkFenceBlock.ALONG_X) && !n && !s;
            List<Span> panels = new ArrayList<>(3);
            List<Span> posts = new ArrayList<>(2);
            if (alongX) {
                if (spanX) {
                    panels.add(new Span(2.0F, 14.0F));
                    posts.add(new Span(0.0F, 4.0F));
                    posts.add(new Span(12.0F, 16.0F));
                }
                if (w) panels.add(new Span(step ? 2.0F : 0.0F, x));
                if (e) panels.add(new Span(x, step ? 14.0F : 16.0F));
                if (step) {
                    if (w) posts.add(new Span(0.0F, 4.0F));
                    if (e) posts.add(new Span(12.0F, 16.0F));
                }
            } else {
                if (spanZ) {
                    panels.add(new Span(2.0F, 14.0F));
                    posts.add(new Span(0.0F, 4.0F));
                    posts.add(new Span(12.0F, 16.0F));
                }
                if (n) panels.add(new Span(step ? 2.0F : 0.0F, z));
                if (s) panels.add(new Span(z, step ? 14.0F : 16.0F));
                if (step) {
                    if (n) posts.add(new Span(0.0F, 4.0F));
                    if (s) posts.add(new Span(12.0F, 16.0F));
                }
            }
            // Same centre-post rule as build, so a neighbour's post spans match the posts it
            // actually draws.
            if ((fence.hasPermanentPost() || mask != 5 && mask != 10) && !spanX && !spanZ) {
                int centre = alongX ? x : z;
                posts.add(new Span(centre - POST_HALF_WIDTH, centre + POST_HALF_WIDTH));
            }
            return new FenceProfile(panels, posts);
        }

        private void meshX(List<BakedQuad> quads, float from, float to, float z) {
            // A 0.25px-thick sheet centred on z, drawn from both sides; U equals the x position,
            // so the pattern lines up across neighbouring arms and blocks.
            face(quads, from, 0.0F, z - 0.125F, to, SIDE_V_MAX, z + 0.125F,
                    Direction.NORTH, mesh, from, 0.0F, to, SIDE_V_MAX);
            face(quads, from, 0.0F, z - 0.125F, to, SIDE_V_MAX, z + 0.125F,
                    Direction.SOUTH, mesh, from, 0.0F, to, SIDE_V_MAX);
        }

        private void meshZ(List<BakedQuad> quads, float from, float to, float x) {
            // Same sheet centred on x, with U following the z position.
            face(quads, x - 0.125F, 0.0F, from, x + 0.125F, SIDE_V_MAX, to,
                    Direction.EAST, mesh, from, 0.0F, to, SIDE_V_MAX);
            face(quads, x - 0.125F, 0.0F, from, x + 0.125F, SIDE_V_MAX, to,
                    Direction.WEST, mesh, from, 0.0F, to, SIDE_V_MAX);
        }

        private void railX(List<BakedQuad> quads, float from, float to, float z, boolean top) {
            railX(quads, from, to, z, top, 1.5F);
        }

        private void railX(List<BakedQuad> quads, float from, float to, float z, boolean top, float depth) {
            // Bottom rails fill y 0–1 and top rails y 15–16, centred on the line with the given
            // depth: 1.5px through the shorter overload, 4px for lintels.
            cube(quads, from, top ? 15.0F : 0.0F, z - depth / 2.0F,
                    to, top ? 16.0F : 1.0F, z + depth / 2.0F);
        }

        private void railZ(List<BakedQuad> quads, float from, float to, float x, boolean top) {
            railZ(quads, from, to, x, top, 1.5F);
        }

        private void railZ(List<BakedQuad> quads, float from, float to, float x, boolean top, float depth) {
            cube(quads, x - depth / 2.0F, top ? 15.0F : 0.0F, from,
                    x + depth / 2.0F, top ? 16.0F : 1.0F, to);
        }

        private void post(List<BakedQuad> quads, float x, float z) {
            // A full-height 4px-square column centred on (x, z).
            cube(quads, x - POST_HALF_WIDTH, 0.0F, z - POST_HALF_WIDTH,
                    x + POST_HALF_WIDTH, 16.0F, z + POST_HALF_WIDTH);
        }

        private void cube(List<BakedQuad> quads, float x1, float y1, float z1,
                          float x2, float y2, float z2) {
            // Metal boxes sample a small area in the middle of the sprite.
            for (Direction face : Direction.values()) {
                face(quads, x1, y1, z1, x2, y2, z2, face, metal, 7.0F, 7.0F, 9.0F, 9.0F);
            }
        }

        private void face(List<BakedQuad> quads, float x1, float y1, float z1,
                          float x2, float y2, float z2, Direction direction, Material.Baked sprite,
                          float u1, float v1, float u2, float v2) {
            CuboidFace.UVs uv = new CuboidFace.UVs(u1, v1, u2, v2);
            // No cull face and a tint index of -1, so the quad is never culled and carries no
            // colour tint; it is baked through the identity rotation.
            CuboidFace face = new CuboidFace(null, -1, "", uv, Quadrant.R0);
            quads.add(FaceBakery.bakeQuad(baker, new Vector3f(x1, y1, z1), new Vector3f(x2, y2, z2),
                    face, sprite, direction, BlockModelRotation.IDENTITY, null, null, 0));
        }
    }
}
