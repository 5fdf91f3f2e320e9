/*
 * Lets a held motion-sensor block item record a set of door positions in its CUSTOM_DATA
 * component, and otherwise behaves as an ordinary BlockItem that places its block. Sneak-using a
 * door toggles that door's lower-half position in the link list, up to
 * OPZ_MOTION_SENSOR_MAX_LINKS. Sneak-using while aiming at nothing clears the list. Reads go
 * through getSensorData, which also lifts links out of an older BlockEntityTag wrapper. Writes go
 * through setSensorData, which drops that wrapper and removes the component once nothing is left.
 * Both use paths change data only on the server and report the result with an overlay message and
 * a click sound.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

public final class MotionSensorItem extends BlockItem {

    // Legacy block-entity data still embedded in item stacks
    private static final String TAG_BE = "BlockEntityTag";

    // Link list format
    private static final String TAG_LINKS = "Links";
    /**
     * Each link entry is a compound that holds the three integer coordinates of a door's lower
     * half under these keys.
     */
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";

    /**
     * Passed to TooltipHelper.add as the first tooltip line of every stack, before any link count.
     */
    private final String tooltipKey;

    public MotionSensorItem(@NotNull Block block, @NotNull Properties props, @NotNull String tooltipKey) {
        super(block, props);
        this.tooltipKey = tooltipKey;
    }

    /**
     * Shift-right-click in the air to CLEAR all links on the held stack.
     * In creative a copy of the stack is modified and put back into the hand.
     */
    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only stacks of the registered motion sensor item take the clearing path; anything else
        // gets plain BlockItem behaviour.
        if (!stack.is(OpzItems.MOTION_SENSOR.get())) {
            return super.use(level, player, hand);
        }

        // Shift-right-click air clears links
        if (player.isShiftKeyDown()) {
            // The ray ignores fluids, so aiming at a water surface still counts as air. Only a
            // MISS clears links; aiming at a block falls through to super.use.
            BlockHitResult hit = this.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
            if (hit.getType() == HitResult.Type.MISS) {
                if (!level.isClientSide()) {
                    ItemStack target = stack;
                    // In creative (instabuild) the change is made on a copy, which is then put
                    // back into the hand with setItemInHand instead of editing the held stack in
                    // place.
                    if (player.getAbilities().instabuild) {
                        target = stack.copy();
                    }

                    boolean cleared = clearAllLinks(target);
                    if (target != stack) {
                        player.setItemInHand(hand, target);
                    }

                    // Make sure the held stack change definitely syncs to the client/HUD.
                    player.getInventory().setChanged();

                    // Both volume and pitch are 0.7 when links were cleared and 0.5 when the stack
                    // had none.
                    level.playSound(
                            null,
                            player.blockPosition(),
                            SoundEvents.UI_BUTTON_CLICK.value(),
                            SoundSource.PLAYERS,
                            cleared ? 0.7F : 0.5F,
                            cleared ? 0.7F : 0.5F
                    );
                    if (cleared) {
                        // The count argument is the literal 0 because the list is now empty.
                        player.sendOverlayMessage(
                                Component.translatable("message.outpostzero.motion_sensor.cleared", 0, OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS)
                        );
                    }
                }

                // Returns whatever is now in the hand, which in creative is the copy set above; on
                // the client it is the unchanged stack.
                return InteractionResult.SUCCESS.heldItemTransformedTo(player.getItemInHand(hand));
            }
        }

        return super.use(level, player, hand);
    }


    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        // A use with no player neither places the block nor links a door.
        if (player == null) return InteractionResult.PASS;

        ItemStack stack = ctx.getItemInHand();
        if (!stack.is(OpzItems.MOTION_SENSOR.get())) return super.useOn(ctx);

        // Sneak+use to manage links. Plain use/place falls through to BlockItem placement.
        if (!player.isShiftKeyDown()) {
            return super.useOn(ctx);
        }

        BlockPos clicked = ctx.getClickedPos();

        BlockState clickedState = level.getBlockState(clicked);
        // Only door blocks can be linked; sneak-using any other block falls through to placement.
        if (!(clickedState.getBlock() instanceof net.minecraft.world.level.block.DoorBlock)) {
            return super.useOn(ctx);
        }

        // Normalize to the lower half of the door
        BlockPos lower = clicked;
        BlockState st = clickedState;
        // Links are always keyed by the lower half, so clicking either half of a door toggles the
        // same entry; clicking an upper half at y=65 stores y=64. If the block below is not a
        // door, the click is treated as a normal use.
        if (st.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && st.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
            lower = clicked.below();
            st = level.getBlockState(lower);
            if (!(st.getBlock() instanceof net.minecraft.world.level.block.DoorBlock)) {
                return super.useOn(ctx);
            }
        }

        if (!level.isClientSide()) {
            // In creative, modify a copy and put it back into the hand.
            ItemStack target = stack;
            if (player.getAbilities().instabuild) {
                target = stack.copy();
            }

            // Toggle link. Store multiple doors in the stack.
            int res = toggleLink(target, lower);
            if (target != stack) {
                player.setItemInHand(ctx.getHand(), target);
            }
            player.getInventory().setChanged();

            if (res == -1) {
                // Nothing was written, so this is the existing list size, which has already
                // reached the cap.
                int count = linkCount(target);
                player.sendOverlayMessage(
                        Component.translatable("message.outpostzero.motion_sensor.link_full", count, OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS)
                );

                level.playSound(
                        null,
                        player.blockPosition(),
                        SoundEvents.UI_BUTTON_CLICK.value(),
                        SoundSource.PLAYERS,
                        0.7F,
                        0.6F
                );
                return InteractionResult.SUCCESS;
            } else {
                boolean removed = (res == 1);
                // Recounted after the toggle, so linking a third door shows 3 and unlinking it
                // shows 2.
                int count = linkCount(target); // updated

                player.sendOverlayMessage(
                        removed
                                ? Component.translatable("message.outpostzero.motion_sensor.unlinked", count, OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS)
                                : Component.translatable("message.outpostzero.motion_sensor.linked", count, OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS)
                );

                // The pitch tells the outcomes apart: 0.8 for unlink, 1.2 for link, and 0.6
                // (above) for a refused link.
                level.playSound(
                        null,
                        player.blockPosition(),
                        SoundEvents.UI_BUTTON_CLICK.value(),
                        SoundSource.PLAYERS,
                        0.7F,
                        removed ? 0.8F : 1.2F
                );
                return InteractionResult.SUCCESS;
            }
        }

        // On the client nothing changes; the server does the linking and messaging.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(
            @NotNull ItemStack stack,
            @NotNull TooltipContext ctx,
            @NotNull TooltipDisplay tooltipDisplay,
            @NotNull Consumer<Component> components,
            @NotNull TooltipFlag flag
    ) {
        TooltipHelper.add(components, this.tooltipKey);


        // The count line appears only when at least one door is linked; an empty or missing list
        // leaves just the base line.
        int n = linkCount(stack);
        if (n <= 0) return;

        TooltipHelper.add(components, Component.translatable("tooltip.outpostzero.motion_sensor.link_count", n,
                OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS));
    }

    /**
     * Stores linked doors inside DataComponents.CUSTOM_DATA.
     *
     * @return 0 if added, 1 if removed, -1 if ignored due to max links
     */
    private static int toggleLink(@NotNull ItemStack stack, @NotNull BlockPos lowerDoorPos) {
        // Works on a copied tag, so the stack changes only when setSensorData writes it back.
        CompoundTag tag = getSensorData(stack);

        // A missing list starts empty, so the first link creates it.
        ListTag links = tag.getList(TAG_LINKS).orElseGet(ListTag::new);

        // Remove if exists
        for (int i = 0; i < links.size(); i++) {
            // Non-compound entries are skipped. Missing coordinates read as Integer.MIN_VALUE, so
            // a partial entry is compared against that value instead of failing.
            CompoundTag t = links.getCompound(i).orElse(null);
            if (t == null) continue;

            int x = t.getInt(TAG_X).orElse(Integer.MIN_VALUE);
            int y = t.getInt(TAG_Y).orElse(Integer.MIN_VALUE);
            int z = t.getInt(TAG_Z).orElse(Integer.MIN_VALUE);

            if (x == lowerDoorPos.getX() && y == lowerDoorPos.getY() && z == lowerDoorPos.getZ()) {
                // Only the first matching entry is removed, and returning at once keeps the loop
                // index valid. If the list becomes empty, the key is dropped entirely.
                links.remove(i);

                if (links.isEmpty()) {
                    tag.remove(TAG_LINKS);
                } else {
                    tag.put(TAG_LINKS, links);
                }
                setSensorData(stack, tag);
                return 1;
            }
        }

        // Enforce max
        if (links.size() >= OpzDefaults.OPZ_MOTION_SENSOR_MAX_LINKS) {
            return -1;
        }

        // Add
        CompoundTag t = new CompoundTag();
        // New entries go at the end, so the list keeps the order in which doors were linked.
        t.putInt(TAG_X, lowerDoorPos.getX());
        t.putInt(TAG_Y, lowerDoorPos.getY());
        t.putInt(TAG_Z, lowerDoorPos.getZ());
        links.add(t);

        tag.put(TAG_LINKS, links);
        setSensorData(stack, tag);
        return 0;
    }

    /**
     * Returns a CompoundTag representing the sensor's data (links).
     * Accepts both new (CUSTOM_DATA) and legacy (CUSTOM_DATA BlockEntityTag) encodings.
     */
    private static @NotNull CompoundTag getSensorData(@NotNull ItemStack stack) {
        // copyTag gives a separate tag, so the migration below changes only this working copy and
        // not the stack.
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        // A top-level list takes priority; any legacy wrapper is then left in the tag for
        // setSensorData to strip.
        if (tag.contains(TAG_LINKS)) return tag;

        if (tag.contains(TAG_BE)) {
            CompoundTag be = tag.getCompound(TAG_BE).orElseGet(CompoundTag::new);
            // A wrapper without links is left in place in the returned tag.
            if (be.contains(TAG_LINKS)) {
                tag.put(TAG_LINKS, be.getList(TAG_LINKS).orElseGet(ListTag::new).copy());
                tag.remove(TAG_BE);
            }
        }

        return tag;
    }

    /**
     * Writes sensor data back to CUSTOM_DATA (and removes legacy BlockEntityTag).
     */
    private static void setSensorData(@NotNull ItemStack stack, @NotNull CompoundTag tag) {
        // Removing the wrapper on every write completes any legacy migration; any other keys
        // inside the wrapper are discarded with it.
        tag.remove(TAG_BE);

        // An empty tag removes the component instead of storing empty custom data, so a stack with
        // no links and no other data carries no CUSTOM_DATA.
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
            return;
        }

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // If we ended up with an empty link list, remove it.
        cleanupIfEmpty(stack);
    }

    /**
     * Reads through getSensorData, so links still held under the legacy wrapper are counted too; a
     * missing list gives 0.
     */
    private static int linkCount(@NotNull ItemStack stack) {
        CompoundTag tag = getSensorData(stack);
        return tag.getList(TAG_LINKS).map(ListTag::size).orElse(0);
    }

    /**
     * Re-reads the stored component and strips an empty top-level list, an empty list inside the
     * legacy wrapper, and an empty wrapper, writing back only if one of these changed.
     */
    private static void cleanupIfEmpty(@NotNull ItemStack stack) {
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = customData.copyTag();

        boolean changed = false;

        if (tag.contains(TAG_LINKS) && tag.getList(TAG_LINKS).map(ListTag::isEmpty).orElse(false)) {
            tag.remove(TAG_LINKS);
            changed = true;
        }

        if (tag.contains(TAG_BE)) {
            CompoundTag be = tag.getCompound(TAG_BE).orElseGet(CompoundTag::new);
            if (be.contains(TAG_LINKS) && be.getList(TAG_LINKS).map(ListTag::isEmpty).orElse(false)) {
                be.remove(TAG_LINKS);
                changed = true;
            }
            // A wrapper that still has other keys after losing its empty list is kept.
            if (be.isEmpty()) {
                tag.remove(TAG_BE);
                changed = true;
            } else {
                tag.put(TAG_BE, be);
            }
        }

        if (!changed) return;

        // If stripping left nothing, the whole component is removed.
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * Returns false and writes nothing when there is no list or it is empty. Otherwise it removes
     * the list and writes the tag back, which also drops the legacy wrapper and removes the
     * component when no other keys remain.
     */
    private static boolean clearAllLinks(@NotNull ItemStack stack) {
        CompoundTag tag = getSensorData(stack);
        ListTag links = tag.getList(TAG_LINKS).orElse(null);
        if (links == null || links.isEmpty()) {
            return false;
        }
        tag.remove(TAG_LINKS);
        setSensorData(stack, tag);
        return true;
    }

}
