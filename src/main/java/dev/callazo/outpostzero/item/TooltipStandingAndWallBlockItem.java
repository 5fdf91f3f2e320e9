/*
 * Adds the single tooltip line of TooltipItem to the vanilla standing-or-wall placement item. The
 * choice between the two blocks is left entirely to the vanilla superclass.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.util.TooltipHelper;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

/** Head-like item: the standing block on floors, the wall block on walls (like vanilla heads), with a tooltip. */
public final class TooltipStandingAndWallBlockItem extends StandingAndWallBlockItem {
    private final String tooltipKey;

    public TooltipStandingAndWallBlockItem(Block standing, Block wall, Item.Properties properties, String tooltipKey) {
        // Direction.DOWN is the attachment side of the standing form: a click on a floor's top
        // face places the standing block, and a side face places the wall block, as with vanilla
        // heads.
        super(standing, wall, Direction.DOWN, properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack,
                                @NotNull Item.TooltipContext context,
                                @NotNull TooltipDisplay tooltipDisplay,
                                @NotNull Consumer<Component> consumer,
                                @NotNull TooltipFlag flag) {
        // Vanilla lines come first, then the custom line.
        super.appendHoverText(stack, context, tooltipDisplay, consumer, flag);
        TooltipHelper.add(consumer, tooltipKey);
    }
}
