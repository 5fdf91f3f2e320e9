/*
 * Breaking a block whose block entity is a lantern copies that block entity's saved data and
 * components onto each dropped lantern item, so the state goes with the item. Drops of other items
 * are left as they are.
 */
package dev.callazo.outpostzero.event;

import dev.callazo.outpostzero.block.entity.LanternBlockEntity;
import dev.callazo.outpostzero.registry.OpzItems;

import net.minecraft.util.ProblemReporter;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

@EventBusSubscriber(modid = "outpostzero")
public final class LanternDropEvents {
    private LanternDropEvents() {
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBlockEntity() instanceof LanternBlockEntity lantern)) return;

        event.getDrops().forEach(drop -> {
            if (!drop.getItem().is(OpzItems.LANTERN.get())) return;

            // Each matching drop gets its own output. Save problems are discarded without any
            // report.
            TagValueOutput output = TagValueOutput.createWithContext(
                    ProblemReporter.DISCARDING,
                    event.getLevel().registryAccess()
            );
            lantern.saveCustomOnly(output);
            // Component data is taken out of the saved tag because the components are applied
            // separately below, which keeps them from being stored twice.
            lantern.removeComponentsFromTag(output);

            BlockItem.setBlockEntityData(drop.getItem(), lantern.getType(), output);
            drop.getItem().applyComponents(lantern.collectComponents());
        });
    }
}
