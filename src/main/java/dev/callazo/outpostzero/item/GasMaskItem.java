package dev.callazo.outpostzero.item;

import net.minecraft.world.item.Item;

/**
 * Gas mask (helmet slot, from its properties). Wearing one lowers the infection chance
 * (OpzInfectionManager) and brings the client overlay and breathing sound.
 */
public final class GasMaskItem extends TooltipItem {
    public GasMaskItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }
}
