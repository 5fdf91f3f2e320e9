/*
 * Lets a transmitter item store links to airlock trapdoors and answer whether a player carries a
 * working link to a given hatch. Sneak-using on a trapdoor toggles one link, and sneak-using at
 * air clears them all. Both edit the Links list in the stack's CUSTOM_DATA by copying the tag,
 * changing the copy and writing it back. Each link is a compound of dimension, coordinates and an
 * Invalid flag. validateBindings refreshes that flag every 40 ticks, staggered by entity id, from
 * both inventoryTick and playerHasActiveLinkTo. Lookups skip links flagged invalid, while toggling
 * and counting include them.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.core.OpzDefaults;
import dev.callazo.outpostzero.registry.OpzBlocks;
import dev.callazo.outpostzero.registry.OpzItems;
import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.Nullable;

/**
 * Remote Transmitter — shift+right-click airlock to link/unlink (max 4 links).
 * Link data stored as list of CompoundTags in item's CUSTOM_DATA.
 */
public class RemoteTransmitterItem extends Item {

    /**
     * Keys inside CUSTOM_DATA: Links holds the list, and each link compound carries Dim (a
     * dimension identifier string), X, Y, Z and Invalid.
     */
    private static final String TAG_LINKS = "Links";
    private static final String TAG_DIM = "Dim";
    private static final String TAG_X = "X";
    private static final String TAG_Y = "Y";
    private static final String TAG_Z = "Z";
    private static final String TAG_INVALID = "Invalid";

    /**
     * Translation key of the fixed description line that appendHoverText adds before the link
     * count.
     */
    private final String tooltipKey;

    public RemoteTransmitterItem(Properties props, String tooltipKey) {
        super(props);
        this.tooltipKey = tooltipKey;
    }

    /**
     * Only sneak-use on an airlock trapdoor is handled; any other block, or use without sneaking,
     * passes so normal block interaction can run. The link edit happens on the server only, yet
     * SUCCESS is returned on both sides once the checks pass.
     */
    @Override
    public @NotNull InteractionResult useOn(@NotNull UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        if (player == null) return InteractionResult.PASS;
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;

        BlockPos pos = ctx.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(OpzBlocks.AIRLOCK_TRAPDOOR.get())) return InteractionResult.PASS;

        if (!level.isClientSide()) {
            ItemStack stack = ctx.getItemInHand();
            ItemStack target = stack;
            // In creative mode, work on a copy of the held stack.
            if (player.getAbilities().instabuild) {
                target = stack.copy();
            }
            // toggleLink reports 1 when an existing link at this spot was removed, 0 when one was
            // added or an invalid one overwritten, and -1 when the list is at the cap with no
            // invalid entry to replace.
            int res = toggleLink(target, level, pos);
            // Write the mutated copy back into the hand.
            if (target != stack) {
                player.setItemInHand(ctx.getHand(), target);
            }
            // Flags the inventory as changed after the stack's component data was edited.
            player.getInventory().setChanged();
            // In the full case nothing was changed, so the count is the current number of stored
            // links, invalid ones included, and the click plays at a low 0.6 pitch.
            if (res == -1) {
                int count = linkCount(target);
                // Use overlay (actionbar) for these messages.
                player.sendOverlayMessage(Component.translatable(
                        "message.outpostzero.remote_transmitter.link_full", count, OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS));
                level.playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(),
                        SoundSource.PLAYERS, 0.7F, 0.6F);
            } else {
                // Pitch tells the outcomes apart: 0.8 for an unlink and 1.2 for a new or replacing
                // link. The count shown is read after the edit.
                boolean removed = (res == 1);
                int count = linkCount(target);
                player.sendOverlayMessage(removed
                        ? Component.translatable("message.outpostzero.remote_transmitter.unlinked", count, OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS)
                        : Component.translatable("message.outpostzero.remote_transmitter.linked", count, OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS));
                level.playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(),
                        SoundSource.PLAYERS, 0.7F, removed ? 0.8F : 1.2F);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The view ray ignores fluids, so looking at water still counts as aiming at air and allows
     * the clear.
     */
    @Override
    public @NotNull InteractionResult use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;

        // Clear-all is valid only from air.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.MISS) return InteractionResult.PASS;

        if (!level.isClientSide()) {
            ItemStack target = stack;
            // Same creative copy-and-write-back handling as in useOn.
            if (player.getAbilities().instabuild) {
                target = stack.copy();
            }
            boolean cleared = clearAllLinks(target);
            if (target != stack) {
                player.setItemInHand(hand, target);
            }
            player.getInventory().setChanged();
            // Volume and pitch drop from 0.7 to 0.5 when there was nothing to clear. The overlay
            // message is sent only when links were removed, and it always shows a count of 0.
            level.playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(),
                    SoundSource.PLAYERS, cleared ? 0.7F : 0.5F, cleared ? 0.7F : 0.5F);
            if (cleared) {
                player.sendOverlayMessage(Component.translatable(
                        "message.outpostzero.remote_transmitter.cleared",
                        0,
                        OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS));
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * The count line appears only when at least one link is stored, and it includes invalid links
     * because linkCount reads the raw list size.
     */
    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context,
                                 @NotNull TooltipDisplay tooltipDisplay,
                                 @NotNull Consumer<Component> consumer, @NotNull TooltipFlag flag) {
        TooltipHelper.add(consumer, tooltipKey);

        int n = linkCount(stack);
        if (n <= 0) return;

        TooltipHelper.add(consumer, Component.translatable(
                "tooltip.outpostzero.remote_transmitter.link_count",
                n, OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS));
    }

    /**
     * Periodic link validation while the ItemStack sits in an entity's inventory.
     */
    @Override
    public void inventoryTick(@NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull Entity entity,
                              @Nullable EquipmentSlot slot) {
        super.inventoryTick(stack, level, entity, slot);
        // Stacks with no list, or with an empty one, skip the timing check and validation.
        if (!hasAnyLinks(stack)) return;

        // Re-check links only every 40 ticks.
        long t = level.getGameTime();
        // Stagger per-entity.
        int jitter = entity.getId() & 31;
        // entity.getId() & 31 yields 0..31, so holders check on different ticks: for id 37 the
        // jitter is 5, and validation runs at game times 35, 75, 115 and so on.
        if ((t + jitter) % 40L != 0L) return; // ~2s

        // Lookups and toggleLink's replacement step read the Invalid flags set by these periodic
        // checks, not a live block lookup.
        validateBindings(level, stack);
    }

    /**
     * Answers whether the player holds or wears a transmitter with a non-invalid link to hatchPos
     * in this level's dimension. It stops at the first stack that matches, and each stack it tries
     * may also be revalidated on that player's staggered tick.
     */
    public static boolean playerHasActiveLinkTo(Player player, ServerLevel level, BlockPos hatchPos) {
        // Hands first, then Curios slots.
        ItemStack main = player.getMainHandItem();
        if (isAnyLinkToValidated(player, level, main, hatchPos)) return true;
        ItemStack off = player.getOffhandItem();
        if (isAnyLinkToValidated(player, level, off, hatchPos)) return true;

        return dev.callazo.outpostzero.compat.curios.CuriosCompat.anyEquipped(player,
                st -> isAnyLinkToValidated(player, level, st, hatchPos));
    }

    /**
     * True when the stack is a transmitter with at least one link whose Invalid flag is false or
     * absent. A list element that is not a compound is read as a new empty compound, so it counts
     * as valid.
     */
    public static boolean hasAnyValidLinks(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (!stack.is(OpzItems.REMOTE_TRANSMITTER.get())) return false;

        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        if (!tag.contains(TAG_LINKS)) return false;

        ListTag links = tag.getListOrEmpty(TAG_LINKS);
        for (int i = 0; i < links.size(); i++) {
            CompoundTag link = links.getCompound(i).orElseGet(CompoundTag::new);
            if (!link.getBoolean(TAG_INVALID).orElse(false)) return true;
        }
        return false;
    }

    /**
     * Uses the player's id for the same 40-tick beat that inventoryTick uses for that holder, so a
     * carried stack may be revalidated here just before the match check.
     */
    private static boolean isAnyLinkToValidated(Player player, ServerLevel level, ItemStack stack, BlockPos pos) {
        if (stack.isEmpty()) return false;

        long t = level.getGameTime();
        int jitter = player.getId() & 31;
        if (hasAnyLinks(stack) && (t + jitter) % 40L == 0L) {
            // Refresh link validity periodically.
            validateBindings(level, stack);
        }

        return isLinkTo(stack, level, pos);
    }

    /**
     * Matches only links that are not flagged invalid, whose Dim string equals this level's
     * dimension identifier and whose X, Y and Z all equal pos; missing coordinates read as 0.
     */
    private static boolean isLinkTo(ItemStack stack, ServerLevel level, BlockPos pos) {
        if (stack.isEmpty()) return false;
        if (!stack.is(OpzItems.REMOTE_TRANSMITTER.get())) return false;

        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        if (!tag.contains(TAG_LINKS)) return false;

        ListTag links = tag.getListOrEmpty(TAG_LINKS);
        Identifier here = level.dimension().identifier();
        for (int i = 0; i < links.size(); i++) {
            CompoundTag link = links.getCompound(i).orElseGet(CompoundTag::new);
            if (link.getBoolean(TAG_INVALID).orElse(false)) continue;
            String dim = link.getString(TAG_DIM).orElse("");
            if (!here.toString().equals(dim)) continue;
            if (pos.getX() != link.getInt(TAG_X).orElse(0)
                    || pos.getY() != link.getInt(TAG_Y).orElse(0)
                    || pos.getZ() != link.getInt(TAG_Z).orElse(0)) {
                continue;
            }
            return true;
        }
        return false;
    }

    // --- NBT helpers ---

    private static int toggleLink(@NotNull ItemStack stack, @NotNull Level level, @NotNull BlockPos pos) {
        // Edits a copy of the data tag, then writes the list back with CustomData.update. An
        // existing link at the spot is removed even when flagged invalid, because matches ignores
        // that flag.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        ListTag links = getOrCreateLinks(tag);

        String dim = level.dimension().identifier().toString();

        // Check for existing link at this position (toggle off).
        for (int i = 0; i < links.size(); i++) {
            CompoundTag link = links.getCompound(i).orElseGet(CompoundTag::new);
            if (matches(link, dim, pos)) {
                // Removal can leave an empty list behind; cleanupIfEmpty below strips it and drops
                // the whole component when nothing else is stored.
                links.remove(i);
                tag.put(TAG_LINKS, links);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, dataTag -> {
                    // Ensure we don't leave a stale Links list behind.
                    dataTag.remove(TAG_LINKS);
                    if (tag.contains(TAG_LINKS)) {
                        dataTag.put(TAG_LINKS, tag.getListOrEmpty(TAG_LINKS).copy());
                    }
                });
                cleanupIfEmpty(stack);
                return 1;
            }
        }

        // If we're at max links, try to replace an invalid link.
        if (links.size() >= OpzDefaults.OPZ_REMOTE_TRANSMITTER_MAX_LINKS) {
            // At the cap only an invalid slot can be reused, and the first one wins: with a cap of
            // 4 and index 2 flagged invalid, the new link overwrites index 2 and the size stays 4.
            int invalidIndex = firstInvalidLinkIndex(links);
            // Returning -1 leaves the stack untouched, and useOn then shows the full message.
            if (invalidIndex < 0) return -1;

            links.set(invalidIndex, createLink(dim, pos));
            tag.put(TAG_LINKS, links);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, dataTag -> {
                // Replace the whole Links list.
                dataTag.remove(TAG_LINKS);
                dataTag.put(TAG_LINKS, tag.getListOrEmpty(TAG_LINKS).copy());
            });
            // A replacement reports 0, the same as a fresh add, so the caller shows the linked
            // message.
            return 0;
        }

        // Add new link.
        links.add(createLink(dim, pos));
        tag.put(TAG_LINKS, links);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, dataTag -> {
            // Replace the whole Links list.
            dataTag.remove(TAG_LINKS);
            dataTag.put(TAG_LINKS, tag.getListOrEmpty(TAG_LINKS).copy());
        });
        return 0;
    }

    /**
     * Scans in list order for the first entry with Invalid set to true. -1 means every entry is
     * valid or lacks the flag.
     */
    private static int firstInvalidLinkIndex(@NotNull ListTag links) {
        for (int i = 0; i < links.size(); i++) {
            CompoundTag link = links.getCompound(i).orElseGet(CompoundTag::new);
            boolean invalid = link.getBoolean(TAG_INVALID).orElse(false);
            if (invalid) return i;
        }
        return -1;
    }

    /**
     * New links start valid; validateBindings later flips the flag if the block there is no longer
     * an airlock trapdoor.
     */
    private static @NotNull CompoundTag createLink(@NotNull String dim, @NotNull BlockPos pos) {
        CompoundTag link = new CompoundTag();
        link.putString(TAG_DIM, dim);
        link.putInt(TAG_X, pos.getX());
        link.putInt(TAG_Y, pos.getY());
        link.putInt(TAG_Z, pos.getZ());
        link.putBoolean(TAG_INVALID, false);
        return link;
    }

    /**
     * Returns false and changes nothing when there is no list or it is empty, which makes use play
     * the quieter sound and skip the message.
     */
    private static boolean clearAllLinks(@NotNull ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        if (!tag.contains(TAG_LINKS)) return false;

        ListTag links = tag.getListOrEmpty(TAG_LINKS);
        if (links.isEmpty()) return false;

        tag.remove(TAG_LINKS);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, dataTag -> dataTag.remove(TAG_LINKS));
        cleanupIfEmpty(stack);
        return true;
    }

    /**
     * Counts every stored link, valid or not; a stack without custom data yields 0.
     */
    private static int linkCount(@NotNull ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        return tag.getListOrEmpty(TAG_LINKS).size();
    }

    private static boolean hasAnyLinks(@NotNull ItemStack stack) {
        return linkCount(stack) > 0;
    }

    /**
     * Returns the stored list, or an empty one when the key is absent. Callers put it into the tag
     * themselves after editing.
     */
    private static ListTag getOrCreateLinks(@NotNull CompoundTag tag) {
        return tag.getListOrEmpty(TAG_LINKS);
    }

    /**
     * Compares dimension and coordinates only; unlike isLinkTo, it does not skip links flagged
     * invalid.
     */
    private static boolean matches(@NotNull CompoundTag link, @NotNull String dim, @NotNull BlockPos pos) {
        return dim.equals(link.getString(TAG_DIM).orElse(""))
                && pos.getX() == link.getInt(TAG_X).orElse(0)
                && pos.getY() == link.getInt(TAG_Y).orElse(0)
                && pos.getZ() == link.getInt(TAG_Z).orElse(0);
    }

    /**
     * Does nothing while the list has entries. Otherwise it strips the key and, if no other keys
     * remain, removes CUSTOM_DATA so a fully unlinked transmitter carries no leftover data
     * component.
     */
    private static void cleanupIfEmpty(@NotNull ItemStack stack) {
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        if (!tag.getListOrEmpty(TAG_LINKS).isEmpty()) return;
        tag.remove(TAG_LINKS);
        if (tag.isEmpty()) {
            stack.remove(DataComponents.CUSTOM_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * Checks if linked trapdoors still exist. Marks invalid links.
     */
    private static void validateBindings(@NotNull ServerLevel level, @NotNull ItemStack stack) {
        // The tag is a copy. validateLink writes each flag into the link compounds taken from
        // links, and the edited tag then replaces CUSTOM_DATA as a whole.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = data.copyTag();
        ListTag links = tag.getListOrEmpty(TAG_LINKS);
        if (links.isEmpty()) return;

        for (int i = 0; i < links.size(); i++) {
            CompoundTag link = links.getCompound(i).orElseGet(CompoundTag::new);
            validateLink(level, link);
        }
        // Store the updated validity flags on the stack.
        tag.put(TAG_LINKS, links);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * A link is marked invalid when its Dim fails to parse, names no level the server has, or the
     * block at X, Y, Z is not an airlock trapdoor. Otherwise the flag is cleared, so a rebuilt
     * trapdoor makes the link valid again.
     */
    private static void validateLink(@NotNull ServerLevel playerLevel, @NotNull CompoundTag link) {
        String dimStr = link.getString(TAG_DIM).orElse("");
        Identifier dimLoc;
        try {
            dimLoc = Identifier.parse(dimStr);
        } catch (Exception e) {
            link.putBoolean(TAG_INVALID, true);
            return;
        }

        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimLoc);
        // The level is looked up through the server, so a link in another dimension is checked
        // against that dimension's level, not the player's.
        ServerLevel target = playerLevel.getServer().getLevel(dimKey);
        if (target == null) {
            link.putBoolean(TAG_INVALID, true);
            return;
        }

        BlockPos pos = new BlockPos(
                link.getInt(TAG_X).orElse(0),
                link.getInt(TAG_Y).orElse(0),
                link.getInt(TAG_Z).orElse(0));

        boolean ok = target.getBlockState(pos).is(OpzBlocks.AIRLOCK_TRAPDOOR.get());
        link.putBoolean(TAG_INVALID, !ok);
    }
}
