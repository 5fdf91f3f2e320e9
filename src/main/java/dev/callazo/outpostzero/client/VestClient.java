package dev.callazo.outpostzero.client;

import dev.callazo.outpostzero.client.render.VestModels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

/**
 * Client extensions of the vest items: worn in the chest slot they are drawn with the
 * sleeveless {@link VestModels#BODY} model instead of the default chest armour model.
 */
public final class VestClient {
    private VestClient() {
    }

    public static IClientItemExtensions createItemExtensions() {
        return new IClientItemExtensions() {
            private HumanoidModel<HumanoidRenderState> model;

            @Override
            public @NotNull Model<?> getHumanoidArmorModel(
                    @NotNull ItemStack itemStack,
                    @NotNull EquipmentClientInfo.LayerType layerType,
                    @NotNull Model<?> original) {
                if (this.model == null) {
                    this.model = new HumanoidModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(VestModels.BODY));
                }
                return this.model;
            }
        };
    }
}
