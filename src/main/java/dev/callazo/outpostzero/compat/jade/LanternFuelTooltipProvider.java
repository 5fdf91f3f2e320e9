/*
 * Adds one gray line to the Jade overlay of a lantern block entity, showing its remaining fuel
 * ticks as formatted by LanternFuelTime and highlighted in gold.
 */
package dev.callazo.outpostzero.compat.jade;

import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.util.LanternFuelTime;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * WAILA overlay showing the remaining burn time of a lantern.
 */
public enum LanternFuelTooltipProvider implements IBlockComponentProvider {
	INSTANCE;

	/**
	 * Jade uses this id to tell this provider apart from the lantern state provider, which is
	 * registered for the same block class.
	 */
	private static final Identifier UID = Identifier.parse("outpostzero:lantern_fuel");

	@Override
	public void appendTooltip(@NotNull ITooltip tooltip, BlockAccessor accessor, @NotNull IPluginConfig config) {
		// The block entity can be missing or of another type, for example while it is still
		// loading on the client. In that case nothing is added.
		if (!(accessor.getBlockEntity() instanceof LanternBlockEntity lantern)) return;
		tooltip.add(Component.translatable(
				"tooltip.outpostzero.remaining_fuel",
				Component.literal(LanternFuelTime.formatTicks(lantern.getFuelTicks())).withStyle(ChatFormatting.GOLD)
		).withStyle(ChatFormatting.GRAY));
	}

	@Override
	public @NotNull Identifier getUid() {
		return UID;
	}
}
