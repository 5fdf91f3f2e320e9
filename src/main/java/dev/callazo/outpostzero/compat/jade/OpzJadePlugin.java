/*
 * Registers a single client provider on every WallSkullBlock. The provider ignores all wall skulls
 * except the Patient Zero wall head, and for that one it swaps the object-name line for the head
 * item's name.
 */
package dev.callazo.outpostzero.compat.jade;

import dev.callazo.outpostzero.registry.OpzBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.WallSkullBlock;

import org.jetbrains.annotations.NotNull;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.theme.IThemeHelper;

/**
 * Jade plugin entry point for client-side overlay providers.
 */
@WailaPlugin("jade")
public final class OpzJadePlugin implements IWailaPlugin {
	@Override
	public void registerClient(@NotNull IWailaClientRegistration registration) {
		// The registration is for the whole WallSkullBlock class because the head has no block
		// class of its own here. The filtering happens inside the provider.
		registration.registerBlockComponent(PatientZeroWallHeadNameProvider.INSTANCE, WallSkullBlock.class);
	}

	/**
	 * Relabels only the Patient Zero wall head in Jade.
	 */
	private enum PatientZeroWallHeadNameProvider implements IBlockComponentProvider {
		INSTANCE;

		/**
		 * The UID is Jade's core object-name id rather than a mod-specific id, so this provider is
		 * keyed the same as the name line it replaces.
		 */
		private static final Identifier UID = JadeIds.CORE_OBJECT_NAME;

		@Override
		public void appendTooltip(@NotNull ITooltip tooltip, BlockAccessor accessor, @NotNull IPluginConfig config) {
			// Every other wall skull returns here, so its normal name is left as it is.
			if (!accessor.getBlockState().is(OpzBlocks.PATIENT_ZERO_WALL_HEAD.get())) {
				return;
			}

			// The replacement targets the core object-name key, which keeps the head's name in the
			// usual title position instead of adding a second name line.
			tooltip.replace(
					JadeIds.CORE_OBJECT_NAME,
					IThemeHelper.get().title(Component.translatable("item.outpostzero.patient_zero_head"))
			);
		}

		@Override
		public @NotNull Identifier getUid() {
			return UID;
		}

		@Override
		public int getDefaultPriority() {
			return -10099;
		}
	}
}
