/*
 * Block item with a tooltip key that gives the client a custom item renderer for the airlock door.
 */
package dev.callazo.outpostzero.item;

import dev.callazo.outpostzero.client.render.item.AirlockDoorItemRenderer;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

public final class AirlockDoorBlockItem extends TooltipBlockItem {
    public AirlockDoorBlockItem(Supplier<? extends Block> block, Item.Properties properties, String tooltipKey) {
        super(block, properties, tooltipKey);
    }

    @Override
    public void initializeClient(@NotNull Consumer<IClientItemExtensions> consumer) {
        // Each anonymous extension keeps its own renderer. It is built on the first
        // getCustomRenderer call from two values taken from the client instance and then reused,
        // so initializeClient itself constructs nothing.
        consumer.accept(new IClientItemExtensions() {
            private AirlockDoorItemRenderer renderer;

            @Override
            public @NotNull BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Null only until the first request.
                if (renderer == null) {
                    Minecraft minecraft = Minecraft.m_91087_();
                    renderer = new AirlockDoorItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
                }
                return renderer;
            }
        });
    }
}
