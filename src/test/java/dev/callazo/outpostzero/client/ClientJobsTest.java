/*
 * Runs client-side checks in a client-dist host, where the server level and the client Minecraft
 * instance live in one process. Blocks are set and used on the server, then screens, renderers,
 * models, hand poses, overlays, sounds and key bindings are read back on the client. Output is
 * checked through recordings: mc.renderGui returns what a frame drew (textures, texts, fills,
 * blits, tooltip), the render dispatchers return a SubmitNodeStorage of submitted nodes, and quads
 * come from the block model resolver. All tests share one world, one player and the origin O, each
 * working at its own offset from O, and they reset the screen, camera and held items they change.
 */
package dev.callazo.outpostzero.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.callazo.outpostzero.block.AirlockDoorBlock;
import dev.callazo.outpostzero.block.AirlockTrapdoorBlock;
import dev.callazo.outpostzero.block.ChainlinkFenceBlock;
import dev.callazo.outpostzero.block.RazorWireBlock;
import dev.callazo.outpostzero.block.WoodenBarricadeBlock;
import dev.callazo.outpostzero.block.entity.LockerBlockEntity;
import dev.callazo.outpostzero.block.entity.WeepingAngelBlockEntity;
import dev.callazo.outpostzero.client.screen.*;
import dev.callazo.outpostzero.client.sound.BarbedWireLoopSound;
import dev.callazo.outpostzero.item.BatteryItem;
import dev.callazo.outpostzero.item.DataLogItem;
import dev.callazo.outpostzero.item.FlashlightItem;
import dev.callazo.outpostzero.item.LanternBlockItem;
import dev.callazo.outpostzero.network.ToggleBeltFlashlightPayload;
import dev.callazo.outpostzero.network.ToggleOffhandFlashlightPayload;
import dev.callazo.outpostzero.registry.*;
import dev.callazo.outpostzero.world.entity.PatientZombie;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.object.skull.SkullModel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.BlockModel;
import net.minecraft.client.renderer.blockentity.SkullBlockRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class ClientJobsTest {
    static Host host;
    static ServerLevel level;
    static ServerPlayer sp;
    static Minecraft mc;
    /**
     * Origin for every test; each test works at its own offset from it, so their blocks do not
     * overlap.
     */
    static final BlockPos O = new BlockPos(300, 150, 300);

    @BeforeAll
    static void boot() {
        // The host boots once before any test; the fields below are filled from it.
        host = Host.boot(Dist.CLIENT, Set.of(), Path.of("run-client"));
        sp = host.join("Dev");
        level = host.server().overworld();
        mc = Minecraft.getInstance();
        // A stone floor one block below O, spanning offsets -3 to 11 in x and z, covers every cell
        // the tests use.
        for (int x = -3; x < 12; x++) for (int z = -3; z < 12; z++) level.setBlock(O.offset(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
        host.tick(5);
        sp.setPos(O.getX() + 0.5, O.getY(), O.getZ() + 0.5);
        host.tick(1);
    }

    static Identifier id(String p) { return Identifier.fromNamespaceAndPath("outpostzero", p); }
    /**
     * Returns the state as stored after the set; flag 3 updates neighbours and syncs the change to
     * the client.
     */
    static BlockState put(BlockPos p, Block b) { level.setBlock(p, b.defaultBlockState(), 3); return level.getBlockState(p); }
    /**
     * Empty-hand use on the server, hitting the block centre from above.
     */
    static void use(BlockPos p) { level.getBlockState(p).useWithoutItem(level, sp, new BlockHitResult(Vec3.atCenterOf(p), Direction.UP, p, false)); }
    /**
     * Extreme of one coordinate (0 for x, 1 for y, 2 for z) over the vertices; an empty list gives
     * NaN, so a check against it fails instead of throwing.
     */
    static float min(List<Vector3f> v, int axis) { return (float) v.stream().mapToDouble(x -> x.get(axis)).min().orElse(Double.NaN); }
    static float max(List<Vector3f> v, int axis) { return (float) v.stream().mapToDouble(x -> x.get(axis)).max().orElse(Double.NaN); }
    /**
     * Copies the four corner positions of every quad.
     */
    static List<Vector3f> verts(List<BakedQuad> qs) { return qs.stream().flatMap(q -> java.util.stream.IntStream.range(0, 4).mapToObj(i -> new Vector3f(q.position(i)))).toList(); }
    /**
     * Collects the client model's quads for the state the client level holds at p.
     */
    static List<BakedQuad> quads(BlockPos p) { return mc.getBlockModelResolver().collectQuads(mc.level, p, mc.level.getBlockState(p)); }

    // C1: menus opened on the server show their screens; the generator's status follows its synced data.
    @Test
    void containerScreens() {
        BlockPos g = O.offset(1, 0, 0);
        put(g, OpzBlocks.STEEL_GENERATOR.get());
        use(g);
        // Using the block on the server opens the matching screen on the client.
        SteelGeneratorScreen gen = assertInstanceOf(SteelGeneratorScreen.class, mc.screen);
        // Coal goes into the menu's slot 0, the fuel slot; 100 ticks at 20 FE per tick store 2000
        // FE, which is 5% of the 40000 FE buffer.
        gen.getMenu().getSlot(0).set(new ItemStack(Items.COAL));
        host.tick(100);
        GuiGraphicsExtractor f = mc.renderGui(0, 0, 0);
        assertTrue(f.textures().containsAll(List.of(id("textures/gui/steel_generator.png"), id("textures/gui/steel_generator_flame_full.png"))), f.textures().toString());
        assertTrue(f.hasText("Steel Generator") && f.hasText("Generate: 20 FE/t") && f.hasText("Output: 80 FE/t") && f.hasText("Charge: --"), f.texts().toString());
        assertTrue(f.hasText("Buffer: 5%") && f.hasText("Fuel: 00:15"), "100 ticks of coal: " + f.texts());
        assertTrue(f.fills().size() > 1, "energy bar filled");
        // The 176 by 166 background is centred in the scaled window; renderGui takes the mouse
        // position first, and hovering (left + 160, top + 30) is over the energy bar, whose
        // tooltip shows the stored amount.
        int left = (mc.getWindow().getGuiScaledWidth() - 176) / 2, top = (mc.getWindow().getGuiScaledHeight() - 166) / 2;
        assertEquals(List.of("Stored: 2000 / 40000 FE"), mc.renderGui(left + 160, top + 30, 0).tooltip());

        BlockPos b = O.offset(2, 0, 0);
        put(b, OpzBlocks.CARDBOARD_BOX.get());
        use(b);
        assertInstanceOf(CardboardBoxScreen.class, mc.screen);
        f = mc.renderGui(0, 0, 0);
        assertTrue(f.textures().contains(id("textures/gui/cardboard_box.png")) && f.hasText("Cardboard Box"), f.texts().toString());

        BlockPos l = O.offset(3, 0, 0);
        put(l, OpzBlocks.LOCKER.get());
        // put places only the lower half, so the upper half is set by hand; bread goes into slot 4
        // of the lower half's block entity before the screen is opened from the upper half.
        level.setBlock(l.above(), level.getBlockState(l).setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 3);
        ((LockerBlockEntity) level.getBlockEntity(l)).setItem(4, new ItemStack(Items.BREAD, 3));
        use(l.above());
        assertInstanceOf(LockerScreen.class, mc.screen);
        f = mc.renderGui(0, 0, 0);
        assertTrue(f.hasText("Locker"), f.texts().toString());
        List<GuiGraphicsExtractor.Drawn> blits = f.drawn(GuiGraphicsExtractor.Kind.BLIT);
        // The locker background must be drawn as exactly two blits, of heights 35 and 96, in that
        // order.
        assertEquals(List.of(35, 96), blits.stream().filter(d -> d.texture().equals(id("textures/gui/locker.png"))).map(GuiGraphicsExtractor.Drawn::height).toList());
        assertTrue(f.drawn(GuiGraphicsExtractor.Kind.ITEM).stream().anyMatch(d -> d.item().is(Items.BREAD) && d.item().getCount() == 3), "the locker's bread");

        BlockPos c = O.offset(4, 0, 0);
        put(c, OpzBlocks.CORPSE_SOLDIER_1.get());
        use(c);
        assertInstanceOf(CorpseScreen.class, mc.screen);
        f = mc.renderGui(0, 0, 0);
        assertTrue(f.textures().contains(id("textures/gui/corpse.png")) && f.hasText("Soldier Corpse"), f.texts().toString());
        // Closes the screen so later tests start without one.
        mc.setScreen(null);
    }

    // C1: the data log terminal: boot page, then pages with their navigation (arrow keys, left clicks).
    @Test
    void dataLogTerminal() {
        ItemStack log = new ItemStack(OpzItems.DATA_LOG.get());
        CompoundTag tag = new CompoundTag();
        // The log id in the stack's custom data chooses which log the terminal shows.
        tag.putString(DataLogItem.LOG_ID_TAG, "perimiter_observation_report");
        log.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        sp.setItemInHand(InteractionHand.MAIN_HAND, log);
        // The use happens on the server; one tick brings the screen to the client.
        log.use(level, sp, InteractionHand.MAIN_HAND);
        host.tick(1);
        DataLogTerminalScreen s = assertInstanceOf(DataLogTerminalScreen.class, mc.screen);
        GuiGraphicsExtractor f = mc.renderGui(0, 0, 0);
        assertTrue(f.textures().contains(id("textures/gui/terminal_boot.png")));
        assertTrue(f.hasText("TITLE: POR-67: Perimeter Report") && f.hasText("AUTHOR: Sgt. Reyes") && f.hasText("[CONTINUE]"), f.texts().toString());
        // Scrolling does nothing on the boot page; the right arrow (key code 262) moves on to the
        // first page.
        assertFalse(s.mouseScrolled(0, 0, 0, 1));
        assertTrue(s.keyPressed(new KeyEvent(262))); // right arrow
        f = mc.renderGui(0, 0, 0);
        assertTrue(f.textures().contains(id("textures/gui/terminal_base.png")));
        assertTrue(f.hasText("Movement at the north fence after dark.") && f.hasText("[PAGE 1/2]"), f.texts().toString());
        // On page 1 a positive scroll is refused and a negative one moves to page 2; another
        // negative one on the last page is refused, and the left arrow (263) goes back to page 1.
        assertFalse(s.mouseScrolled(0, 0, 0, 1));
        assertTrue(s.mouseScrolled(0, 0, 0, -1));
        assertTrue(mc.renderGui(0, 0, 0).hasText("[PAGE 2/2]"));
        assertFalse(s.mouseScrolled(0, 0, 0, -1));
        assertTrue(s.keyPressed(new KeyEvent(263))); // left arrow
        // [NEXT] is clicked through the screen's layout; [END] closes the terminal.
        GuiGraphicsExtractor.Drawn next = mc.renderGui(0, 0, 0).drawn(GuiGraphicsExtractor.Kind.TEXT).stream().filter(d -> "[NEXT]".equals(d.text())).findFirst().orElseThrow();
        assertTrue(s.mouseClicked(new MouseButtonEvent(next.screenX() + 2, next.screenY() + 2, 0), false));
        assertTrue(mc.renderGui(0, 0, 0).hasText("[PAGE 2/2]"));
        GuiGraphicsExtractor.Drawn end = mc.renderGui(0, 0, 0).drawn(GuiGraphicsExtractor.Kind.TEXT).stream().filter(d -> "[END]".equals(d.text())).findFirst().orElseThrow();
        assertTrue(s.mouseClicked(new MouseButtonEvent(end.screenX() + 2, end.screenY() + 2, 0), false));
        assertNull(mc.screen);
    }

    // C2: airlock door and trapdoor slide on the client as they open; the weeping angel shows its numeral.
    @Test
    void blockEntityRenderers() {
        BlockPos d = O.offset(1, 0, 4);
        // The lower half gets its facing explicitly, and the upper half is set by hand so the door
        // has both halves.
        BlockState lower = OpzBlocks.AIRLOCK_DOOR.get().defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        level.setBlock(d, lower, 3);
        level.setBlock(d.above(), lower.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 3);
        host.tick(1);
        // Rendering the lower half's block entity at partial tick 1 submits two block models while
        // the door is closed.
        List<BlockModel> closed = mc.getBlockEntityRenderDispatcher().render(level.getBlockEntity(d), 1).nodes(BlockModel.class);
        assertEquals(2, closed.size());
        // After opening, 20 ticks let the slide finish before rendering again.
        AirlockDoorBlock.setAirlockOpen(level, d, true, null, false);
        host.tick(20);
        List<BlockModel> open = mc.getBlockEntityRenderDispatcher().render(level.getBlockEntity(d), 1).nodes(BlockModel.class);
        // The slide runs west for a left hinge and east otherwise, using the default state's
        // hinge. The shift is the change in the first model's minimum x; a west slide, for
        // example, must give minus the configured distance.
        Direction slide = lower.getValue(BlockStateProperties.DOOR_HINGE) == net.minecraft.world.level.block.state.properties.DoorHingeSide.LEFT ? Direction.WEST : Direction.EAST;
        float shift = min(open.get(0).transformedVertices(), 0) - min(closed.get(0).transformedVertices(), 0);
        assertEquals(slide.getStepX() * dev.callazo.outpostzero.core.OpzDefaults.getAirlockDoorSlideDist(), shift, 1e-3);

        // When open, the trapdoor must move by the configured distance along its facing in x and
        // z, while its lowest y stays the same.
        BlockPos t = O.offset(3, 2, 4);
        put(t, OpzBlocks.AIRLOCK_TRAPDOOR.get());
        host.tick(1);
        List<Vector3f> shut = mc.getBlockEntityRenderDispatcher().render(level.getBlockEntity(t), 1).nodes(BlockModel.class).get(0).transformedVertices();
        AirlockTrapdoorBlock.setAirlockOpen(level, t, true, null, true);
        host.tick(20);
        BlockModel slid = mc.getBlockEntityRenderDispatcher().render(level.getBlockEntity(t), 1).nodes(BlockModel.class).get(0);
        Direction facing = level.getBlockState(t).getValue(BlockStateProperties.HORIZONTAL_FACING);
        float dist = dev.callazo.outpostzero.core.OpzDefaults.getAirlockTrapdoorSlideDist();
        List<Vector3f> moved = slid.transformedVertices();
        assertEquals(dist * facing.getStepX(), min(moved, 0) - min(shut, 0), 1e-3);
        assertEquals(dist * facing.getStepZ(), min(moved, 2) - min(shut, 2), 1e-3);
        assertEquals(min(shut, 1), min(moved, 1), 1e-4);

        BlockPos a = O.offset(5, 0, 4);
        put(a, OpzBlocks.WEEPING_ANGEL.get());
        ((WeepingAngelBlockEntity) level.getBlockEntity(a)).setRomanNumeral(214);
        SubmitNodeStorage angel = mc.getBlockEntityRenderDispatcher().render(level.getBlockEntity(a), 1);
        // The numeral is submitted as two text entries, both CCXIV, and the body is drawn with a
        // cutout entity render type.
        assertEquals(List.of("CCXIV", "CCXIV"), angel.texts());
        assertTrue(angel.renderTypes().contains(RenderTypes.entityCutout(id("textures/entity/weeping_angel.png"))));
    }

    // C3: watcher (with its eyes and the flashlight arm pose), Patient Four, the invisible light entity, the skull.
    @Test
    void entityAndSkullRenderers() {
        // The watcher is created but not added to the level, and is rendered directly through the
        // dispatcher; the flashlight in its main hand sets the arm pose checked below.
        Entity watcher = OpzEntities.THE_WATCHER.get().create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        watcher.setPos(Vec3.atCenterOf(O));
        ((net.minecraft.world.entity.LivingEntity) watcher).setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(OpzItems.FLASHLIGHT.get()));
        SubmitNodeStorage w = mc.getEntityRenderDispatcher().render(watcher, 1);
        // Two render types in order: the body texture, then the eyes texture drawn with the eyes
        // render type.
        assertEquals(List.of(id("textures/entity/the_watcher.png"), id("textures/entity/the_watcher_eyes.png")), w.renderTypes().stream().map(t -> t.texture()).toList());
        assertEquals(RenderTypes.eyes(id("textures/entity/the_watcher_eyes.png")), w.renderTypes().get(1));
        // C6: the flashlight arm pose raises the holding arm.
        HumanoidModel<?> model = (HumanoidModel<?>) w.nodes(SubmitNodeStorage.ModelNode.class).get(0).model();
        // The raised right arm is rotated -2.9 rad about x and 0.3 rad about y.
        assertEquals(-2.9f, model.rightArm.xRot, 1e-4);
        assertEquals(0.3f, model.rightArm.yRot, 1e-4);

        PatientZombie pz = (PatientZombie) OpzEntities.PATIENT_ZOMBIE.get().create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        // The texture before the flag is set must differ from the one chosen after
        // setPatientFour(true).
        Identifier plain = mc.getEntityRenderDispatcher().render(pz, 1).renderTypes().get(0).texture();
        pz.setPatientFour(true);
        assertEquals(id("textures/entity/patient_four.png"), mc.getEntityRenderDispatcher().render(pz, 1).renderTypes().get(0).texture());
        assertNotEquals(id("textures/entity/patient_four.png"), plain);

        Entity light = OpzEntities.FLASHLIGHT_DYNAMIC_LIGHT.get().create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
        // The light entity has a renderer, but that renderer submits no nodes.
        assertTrue(mc.getEntityRenderDispatcher().getRenderer(light) != null && mc.getEntityRenderDispatcher().render(light, 1).nodes().isEmpty());

        // The custom skull type resolves to a skull model and to its own texture.
        assertInstanceOf(SkullModel.class, SkullBlockRenderer.createModel(mc.getEntityModels(), OpzSkullTypes.PATIENT_ZERO));
        assertEquals(id("textures/entity/patient_zero.png"), SkullBlockRenderer.getSkullTexture(OpzSkullTypes.PATIENT_ZERO));
    }

    /**
     * Resolves the item model for the GUI display context, as an inventory slot draws a stack,
     * using the client's level and player and seed 0.
     */
    static ItemStackRenderState icon(ItemStack stack) {
        ItemStackRenderState s = new ItemStackRenderState();
        mc.getItemModelResolver().updateForTopItem(s, stack, ItemDisplayContext.GUI, mc.level, mc.player, 0);
        return s;
    }

    // C4: special item renderers draw the door, gate and angel; range properties pick the battery/flashlight/lantern model.
    @Test
    void itemRenderersAndProperties() {
        // The door and gate items each draw two block halves, scaled so together they span between
        // 0.9 and 1 block in height and fit one item cell.
        for (var item : List.of(OpzItems.AIRLOCK_DOOR, OpzItems.CHAINLINK_FENCE_GATE)) {
            SubmitNodeStorage out = new SubmitNodeStorage();
            icon(new ItemStack(item.get())).submit(new PoseStack(), out, 0, 0, 0);
            List<BlockModel> halves = out.nodes(BlockModel.class);
            assertEquals(2, halves.size(), item.getId().toString());
            List<Vector3f> v = halves.stream().flatMap(h -> h.transformedVertices().stream()).toList();
            assertTrue(max(v, 1) - min(v, 1) <= 1.0001f && max(v, 1) - min(v, 1) > 0.9f, "two halves fit one cell");
        }
        SubmitNodeStorage angel = new SubmitNodeStorage();
        icon(new ItemStack(OpzItems.WEEPING_ANGEL.get())).submit(new PoseStack(), angel, 0, 0, 0);
        assertTrue(angel.renderTypes().contains(RenderTypes.entityCutout(id("textures/entity/weeping_angel.png"))));

        // Energy chooses the battery model by range, tested at the edges: 0 gives battery_0, 1 and
        // 1200 give battery_1, 1201 gives battery_2, and 5999 and 6000 give battery_5.
        ItemStack battery = new ItemStack(OpzItems.BATTERY.get());
        int[] energy = {0, 1, 1200, 1201, 5999, 6000};
        String[] want = {"battery_0", "battery_1", "battery_1", "battery_2", "battery_5", "battery_5"};
        for (int i = 0; i < energy.length; i++) {
            BatteryItem.setEnergy(battery, energy[i]);
            assertEquals(List.of(id("item/" + want[i])), icon(battery).modelIds(), "energy " + energy[i]);
        }
        ItemStack flashlight = new ItemStack(OpzItems.FLASHLIGHT.get());
        assertEquals(List.of(id("item/flashlight")), icon(flashlight).modelIds());
        // The flashlight model follows its enabled flag.
        FlashlightItem.setEnabled(flashlight, true);
        assertEquals(List.of(id("item/flashlight_on")), icon(flashlight).modelIds());

        ItemStack lantern = new ItemStack(OpzItems.LANTERN.get());
        LanternBlockItem.setEnabled(lantern, true);
        // A lantern switched on without fuel still shows unlit.
        assertEquals(List.of(id("item/lantern")), icon(lantern).modelIds(), "no fuel: not lit");
        CompoundTag fuel = new CompoundTag();
        fuel.putInt("FuelTicks", 100);
        // Replacing the block entity data with a tag that holds only FuelTicks drops the earlier
        // switch-on, so the lantern shows unlit until it is enabled again below.
        lantern.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(OpzBlockEntities.LANTERN.get(), fuel));
        assertEquals(List.of(id("item/lantern")), icon(lantern).modelIds(), "fuel but not switched on");
        LanternBlockItem.setEnabled(lantern, true);
        assertEquals(List.of(id("item/lantern_lit")), icon(lantern).modelIds());
    }

    // C5: chainlink fence and razor wire quads follow the block state and the neighbours.
    @Test
    void blockModels() {
        BlockPos f = O.offset(1, 0, 8);
        put(f, OpzBlocks.CHAINLINK_FENCE.get());
        // A lone fence starts at the cell's west edge and uses the mesh texture.
        List<Vector3f> lone = verts(quads(f));
        assertEquals(0f, min(lone, 0), 1e-4);
        assertTrue(quads(f).stream().anyMatch(q -> q.material().texture().equals(id("block/chainlink_mesh"))));
        // Fences on both sides connect it east and west.
        put(f.east(), OpzBlocks.CHAINLINK_FENCE.get());
        put(f.west(), OpzBlocks.CHAINLINK_FENCE.get());
        BlockState run = level.getBlockState(f);
        assertTrue(run.getValue(ChainlinkFenceBlock.EAST).connected() && run.getValue(ChainlinkFenceBlock.WEST).connected());
        List<BakedQuad> straight = quads(f);
        // In a straight run, steel quads sit only near the bottom or top edge, which means rails
        // and no post.
        assertTrue(straight.stream().filter(q -> q.material().texture().equals(id("block/steel"))).allMatch(q -> verts(List.of(q)).stream().allMatch(v -> v.y() < 0.1f || v.y() > 0.85f)), "straight run: rails, no post");
        // Counts the quads lying wholly above 0.85 of the height, the top rails; once fences are
        // stacked on the run, some are no longer emitted, so the count must drop.
        long topRails = straight.stream().filter(q -> verts(List.of(q)).stream().allMatch(v -> v.y() > 0.85f)).count();
        put(f.above(), OpzBlocks.CHAINLINK_FENCE.get());
        put(f.above().east(), OpzBlocks.CHAINLINK_FENCE.get());
        put(f.above().west(), OpzBlocks.CHAINLINK_FENCE.get());
        long covered = quads(f).stream().filter(q -> verts(List.of(q)).stream().allMatch(v -> v.y() > 0.85f)).count();
        assertTrue(topRails > 0 && covered < topRails, topRails + " -> " + covered);
        BlockPos post = O.offset(6, 0, 8);
        put(post, OpzBlocks.CHAINLINK_FENCE_POST.get());
        List<Vector3f> pv = verts(quads(post));
        // A lone post is 0.25 block (4/16) wide in x.
        assertEquals(0.25f, max(pv, 0) - min(pv, 0), 1e-4);

        BlockPos gate = O.offset(8, 0, 8);
        BlockState g = OpzBlocks.CHAINLINK_FENCE_GATE.get().defaultBlockState();
        level.setBlock(gate, g, 3);
        // The gate gets both halves by hand, and opening the lower half must change its quads.
        level.setBlock(gate.above(), g.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 3);
        List<Vector3f> shut = verts(quads(gate));
        level.setBlock(gate, level.getBlockState(gate).setValue(BlockStateProperties.OPEN, true), 3);
        assertNotEquals(shut, verts(quads(gate)), "open leaf swings");

        BlockPos w = O.offset(1, 0, 10);
        put(w, OpzBlocks.RAZOR_WIRE.get());
        List<BakedQuad> wire = quads(w);
        List<Vector3f> wv = verts(wire);
        // A lone razor wire starts 1/16 in from the west edge and has steel end posts.
        assertEquals(1 / 16f, min(wv, 0), 1e-4);
        assertTrue(wire.stream().anyMatch(q -> q.material().texture().equals(id("block/steel"))), "posts at both ends");
        // INWARD_OFFSET and BENT_TOP are in sixteenths, so both are divided by 16 to compare with
        // model units; the highest vertex must sit at BENT_TOP / 16.
        float bend = (float) (RazorWireBlock.INWARD_OFFSET / 16);
        float topY = max(wv, 1);
        assertEquals(RazorWireBlock.BENT_TOP / 16, topY, 1e-3);
        // The mean z of the top vertices minus that of the foot vertices must equal minus the
        // bend, within 0.02, so the upper part leans toward negative z (north).
        float topZ = (float) wv.stream().filter(v -> v.y() > topY - 1e-4f).mapToDouble(Vector3f::z).average().orElseThrow();
        float footZ = (float) wv.stream().filter(v -> v.y() < 0.01f).mapToDouble(Vector3f::z).average().orElseThrow();
        assertEquals(-bend, topZ - footZ, 0.02, "upper part bent inward (facing north)");
        // With neighbours east and west, the wire spans the full cell in x and drops its posts.
        put(w.east(), OpzBlocks.RAZOR_WIRE.get());
        put(w.west(), OpzBlocks.RAZOR_WIRE.get());
        List<BakedQuad> through = quads(w);
        assertEquals(0f, min(verts(through), 0), 1e-4);
        assertEquals(1f, max(verts(through), 0), 1e-4);
        assertTrue(through.stream().noneMatch(q -> q.material().texture().equals(id("block/steel"))), "straight run: no post");
        // A wire north of the west neighbour turns that neighbour into a corner, which gets a post
        // again.
        BlockPos corner = w.west();
        put(corner.north(), OpzBlocks.RAZOR_WIRE.get());
        BlockState cs = level.getBlockState(corner);
        assertTrue(RazorWireBlock.isCorner(cs), cs.toString());
        assertTrue(quads(corner).stream().anyMatch(q -> q.material().texture().equals(id("block/steel"))), "corner post");
    }

    // C6: first-person flashlight swing and poultice hand, gas mask overlay, nettle tint.
    @Test
    void handPosesAndOverlays() {
        ItemStack flashlight = new ItemStack(OpzItems.FLASHLIGHT.get());
        PoseStack pose = new PoseStack();
        // A flashlight in the main hand with the 0.5f argument moves the hand to (1.7, 0.1, -0.2),
        // compared as text; the same call with 0, or with coal at 0.5f, leaves the pose unmoved.
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.MAIN_HAND, pose, new SubmitNodeStorage(), 0, 0, 0, 0.5f, 0, flashlight);
        Vector3f moved = pose.last().pose().transformPosition(new Vector3f());
        assertEquals(new Vector3f(1.7f, 0.1f, -0.2f).toString(), moved.toString());
        PoseStack idle = new PoseStack();
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.MAIN_HAND, idle, new SubmitNodeStorage(), 0, 0, 0, 0f, 0, flashlight);
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.MAIN_HAND, idle, new SubmitNodeStorage(), 0, 0, 0, 0.5f, 0, new ItemStack(Items.COAL));
        assertEquals(new Vector3f(), idle.last().pose().transformPosition(new Vector3f()));
        PoseStack off = new PoseStack();
        // The off hand mirrors the offset, to x -1.7.
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.OFF_HAND, off, new SubmitNodeStorage(), 0, 0, 0, 0.5f, 0, flashlight);
        assertEquals(-1.7f, off.last().pose().transformPosition(new Vector3f()).x(), 1e-5);

        ItemStack poultice = new ItemStack(OpzItems.MEDICINAL_POULTICE.get(), 2);
        // The poultice use is started on both the server player and the client player; 8 ticks in,
        // the hand is shifted to x -0.25.
        sp.setItemInHand(InteractionHand.MAIN_HAND, poultice);
        host.tick(1);
        sp.startUsingItem(InteractionHand.MAIN_HAND);
        mc.player.startUsingItem(InteractionHand.MAIN_HAND);
        host.tick(8);
        PoseStack hand = new PoseStack();
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.MAIN_HAND, hand, new SubmitNodeStorage(), 0, 0, 0, 0, 0, mc.player.getMainHandItem());
        assertEquals(-0.25f, hand.last().pose().transformPosition(new Vector3f()).x(), 1e-5);
        // 32 more ticks, 40 in all, end the use on both sides, and the hand returns to the origin.
        host.tick(32);
        PoseStack done = new PoseStack();
        ClientHooks.renderSpecificFirstPersonHand(InteractionHand.MAIN_HAND, done, new SubmitNodeStorage(), 0, 0, 0, 0, 0, mc.player.getMainHandItem());
        assertFalse(sp.isUsingItem() || mc.player.isUsingItem(), "the client's use ends with the server's");
        assertEquals(new Vector3f(), done.last().pose().transformPosition(new Vector3f()));
        sp.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // Without a mask there is no overlay; with the gas mask worn, it is blitted across the
        // full scaled width.
        Identifier overlay = id("textures/gui/gas_mask_overlay.png");
        assertFalse(mc.renderGui(0, 0, 0).textures().contains(overlay));
        sp.setItemSlot(EquipmentSlot.HEAD, new ItemStack(OpzItems.GAS_MASK.get()));
        host.tick(1);
        GuiGraphicsExtractor.Drawn mask = mc.renderGui(0, 0, 0).drawn(GuiGraphicsExtractor.Kind.BLIT).stream().filter(d -> overlay.equals(d.texture())).findFirst().orElseThrow();
        assertEquals(mc.getWindow().getGuiScaledWidth(), mask.width());
        // The overlay is drawn only in first person; the camera and the head slot are restored
        // afterwards.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertFalse(mc.renderGui(0, 0, 0).textures().contains(overlay));
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        sp.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        host.tick(1);

        BlockState nettle = OpzBlocks.NETTLE.get().defaultBlockState();
        // Tint index 0 of the nettle uses the grass colour for its state.
        assertEquals(BlockTintSources.grass().color(nettle), mc.getBlockColors().getColor(nettle, 0));
    }

    // C7: barbed wire loop while moving through wire; barricade placement preview; key presses send the toggles.
    @Test
    void clientTicks() {
        BlockPos wire = O.offset(9, 0, 1);
        put(wire, OpzBlocks.BARBED_WIRE.get());
        // Moving the player through the wire over three ticks (x +0.3, +0.4, +0.5) starts one loop
        // sound, not one per tick.
        mc.getSoundManager().clearPlayed();
        for (int i = 0; i < 3; i++) { sp.setPos(wire.getX() + 0.3 + i * 0.1, wire.getY(), wire.getZ() + 0.5); host.tick(1); }
        List<BarbedWireLoopSound> loops = mc.getSoundManager().played().stream().filter(BarbedWireLoopSound.class::isInstance).map(BarbedWireLoopSound.class::cast).toList();
        assertEquals(1, loops.size());
        assertTrue(mc.getSoundManager().isActive(loops.get(0)));
        // Twenty ticks standing still let the loop fade and stop; the player is then moved back to
        // O.
        host.tick(20);
        assertFalse(mc.getSoundManager().isActive(loops.get(0)), "fades out when standing still");
        sp.setPos(O.getX() + 0.5, O.getY(), O.getZ() + 0.5);
        host.tick(1);

        // Slat in hand and yaw -90 (facing east), then one tick so the client sees the held item.
        sp.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OpzItems.WOODEN_BARRICADE_SLAT.get()));
        sp.setYRot(-90);
        host.tick(1);
        BlockPos floor = O.offset(6, -1, 1);
        put(floor.above(), Blocks.SHORT_GRASS);
        // The client's hit result is set by hand to the top face of the short grass, the
        // replaceable cell where a barricade would be built.
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(floor.above()), Direction.UP, floor.above(), false);
        var lines = mc.renderBuffers().bufferSource();
        lines.clear();
        ClientHooks.renderAfterTranslucentBlocks(mc, new PoseStack(), 0, new SubmitNodeStorage());
        var vs = lines.recorded(RenderTypes.lines()).vertices;
        // Every outline vertex must lie in the cell above the floor, between 0.4 and 0.6 in x from
        // its west edge, which makes a thin north-south outline.
        assertTrue(!vs.isEmpty() && vs.stream().allMatch(v -> v.y >= floor.getY() + 1 - 1e-4 && v.y <= floor.getY() + 2 && v.x >= floor.getX() + 0.4 && v.x <= floor.getX() + 0.6),
                "facing east: the outline runs north-south in the short grass, as the slat builds");
        // A full barricade takes no slat, so with a hit on its west face the preview moves to the
        // free cell west of it, between -0.6 and -0.4 in x.
        level.setBlock(floor.above(), OpzBlocks.WOODEN_BARRICADE.get().defaultBlockState().setValue(WoodenBarricadeBlock.SLATS, WoodenBarricadeBlock.MAX_SLATS), 3);
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(floor.above()), Direction.WEST, floor.above(), false);
        lines.clear();
        ClientHooks.renderAfterTranslucentBlocks(mc, new PoseStack(), 0, new SubmitNodeStorage());
        vs = lines.recorded(RenderTypes.lines()).vertices;
        assertTrue(!vs.isEmpty() && vs.stream().allMatch(v -> v.x >= floor.getX() - 0.6 && v.x <= floor.getX() - 0.4),
                "a full barricade takes no slat: the outline is a new barricade in the free cell beside it");
        put(floor.above(), Blocks.AIR);
        lines.clear();
        sp.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        sp.setYRot(0);
        host.tick(1);
        ClientHooks.renderAfterTranslucentBlocks(mc, new PoseStack(), 0, new SubmitNodeStorage());
        // With no slat in hand nothing is drawn, so no line buffer is recorded at all.
        assertNull(lines.recorded(RenderTypes.lines()), "no slat, no preview");
        mc.hitResult = null;

        ClientPacketDistributor.clearSent();
        KeyMapping.click(InputConstants.Type.KEYBOARD.getOrCreate(257)); // the default keys: Enter, then I twice
        KeyMapping.click(InputConstants.Type.KEYBOARD.getOrCreate(73));
        KeyMapping.click(InputConstants.Type.KEYBOARD.getOrCreate(73));
        host.tick(1);
        assertEquals(List.of(ToggleBeltFlashlightPayload.class, ToggleOffhandFlashlightPayload.class, ToggleOffhandFlashlightPayload.class),
                ClientPacketDistributor.sent().stream().map(Object::getClass).toList());
        // Another tick adds no packets, which shows each click was consumed once.
        host.tick(1);
        assertEquals(3, ClientPacketDistributor.sent().size(), "clicks consumed once");
    }
}
