// Stand-in for Minecraft 26.x: extracted state of a humanoid.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends ArmedEntityRenderState {
    public float speedValue = 1.0F;
    public boolean isCrouching;
    public boolean isUsingItem;
    public int ticksUsingItem;
    public InteractionHand useItemHand = InteractionHand.MAIN_HAND;
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;
}
