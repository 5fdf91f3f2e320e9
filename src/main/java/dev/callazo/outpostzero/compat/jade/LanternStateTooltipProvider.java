/*
 * Adds an on/off line to the Jade overlay of a lantern, read from the block's LIT property and
 * colored with the theme's success or danger style.
 */
package dev.callazo.outpostzero.compat.jade;

import dev.callazo.outpostzero.block.LanternBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.theme.IThemeHelper;

public enum LanternStateTooltipProvider implements IBlockComponentProvider {
	INSTANCE;

	private static final Identifier UID = Identifier.parse("outpostzero:lantern_state");

	@Override
	public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, @NotNull IPluginConfig config) {
		// Unlike the fuel provider, this step reads the block state with no type check. It relies
		// on registration limiting it to LanternBlock, because Minecraft's getValue throws for a
		// state that lacks the property.
		boolean on = accessor.getBlockState().getValue(LanternBlock.LIT);
		IThemeHelper theme = IThemeHelper.get();
		Component state = on
				? theme.success(Component.translatable("tooltip.jade.state_on"))
				: theme.danger(Component.translatable("tooltip.jade.state_off"));
		// The state line reuses Jade's own translation keys, so its wording matches Jade's
		// built-in state lines.
		tooltip.add(Component.translatable("tooltip.jade.state", state));
	}

	@Override
	public @NotNull Identifier getUid() {
		return UID;
	}
}
