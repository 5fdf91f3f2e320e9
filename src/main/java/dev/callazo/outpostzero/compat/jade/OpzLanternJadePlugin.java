/*
 * Attaches both lantern tooltip providers, state first and then fuel, to LanternBlock.
 */
package dev.callazo.outpostzero.compat.jade;

import dev.callazo.outpostzero.block.LanternBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public final class OpzLanternJadePlugin implements IWailaPlugin {
	@Override
	public void registerClient(IWailaClientRegistration registration) {
		registration.registerBlockComponent(LanternStateTooltipProvider.INSTANCE, LanternBlock.class);
		registration.registerBlockComponent(LanternFuelTooltipProvider.INSTANCE, LanternBlock.class);
	}
}
