// Stand-in for Minecraft 26.x: which components a tooltip hides.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponentType;
import java.util.LinkedHashSet;
import java.util.SequencedSet;

public record TooltipDisplay(boolean hideTooltip, SequencedSet<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, new LinkedHashSet<>());
}
