/*
 * A food item that gives back an empty bowl once eaten, except to creative players, who get no
 * bowl.
 */
package dev.callazo.outpostzero.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class FleshBrothItem extends TooltipItem {

    public FleshBrothItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack,
                                              @NotNull Level level,
                                              @NotNull LivingEntity entity) {
        ItemStack finished = super.finishUsingItem(stack, level, entity);

        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return finished;
        }

        ItemStack bowl = new ItemStack(Items.BOWL);

        // When the last broth is eaten, the bowl replaces it in the hand. Otherwise a player gets
        // the bowl in the inventory, or dropped if full, and a non-player on the server has it
        // spawned at its position.
        if (finished.isEmpty()) {
            return bowl;
        }

        if (entity instanceof Player player) {
            if (!player.getInventory().add(bowl)) {
                player.drop(bowl, false, Prediction.SERVER_ONLY);
            }
        } else if (level instanceof ServerLevel serverLevel) {
            entity.spawnAtLocation(serverLevel, bowl);
        }

        return finished;
    }
}
