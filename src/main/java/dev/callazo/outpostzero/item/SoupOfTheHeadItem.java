/*
 * Food item that runs TooltipItem's finish logic, then hands back a bowl unless the eater is a
 * creative player.
 */
package dev.callazo.outpostzero.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class SoupOfTheHeadItem extends TooltipItem {
    public SoupOfTheHeadItem(Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public @NotNull ItemStack finishUsingItem(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        ItemStack remaining = super.finishUsingItem(stack, level, entity);

        if (entity instanceof Player player && player.getAbilities().instabuild) {
            return remaining;
        }

        // The last item turns into the bowl in hand. Otherwise a player gets the bowl in the
        // inventory, or dropped when it does not fit, and any other living entity drops it at its
        // position on the server.
        ItemStack bowl = new ItemStack(Items.BOWL);
        if (remaining.isEmpty()) {
            return bowl;
        }

        if (entity instanceof Player player) {
            if (!player.getInventory().add(bowl)) {
                player.drop(bowl, false, net.minecraft.util.Prediction.SERVER_ONLY);
            }
        } else if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            entity.spawnAtLocation(serverLevel, bowl);
        }

        return remaining;
    }
}
