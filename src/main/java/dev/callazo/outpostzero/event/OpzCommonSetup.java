/*
 * Holds the common-setup hooks. Power and hordes compatibility setup is queued with enqueueWork,
 * so it runs as deferred main-thread work. The two patient zero head blocks are added to the
 * vanilla skull block entity type.
 */
package dev.callazo.outpostzero.event;

import dev.callazo.outpostzero.compat.hordes.HordesCompat;
import dev.callazo.outpostzero.compat.power.PowerCompat;
import dev.callazo.outpostzero.registry.OpzBlocks;

import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;

public final class OpzCommonSetup {
    private OpzCommonSetup() {
    }

    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(HordesCompat::initOnce);
        event.enqueueWork(PowerCompat::initOnce);
    }

    public static void onBlockEntityTypeAddBlocks(BlockEntityTypeAddBlocksEvent event) {
        // Adding these blocks lets skull block entities exist at the floor and wall forms of the
        // patient zero head.
        event.modify(
                BlockEntityTypes.SKULL,
                OpzBlocks.PATIENT_ZERO_HEAD.get(),
                OpzBlocks.PATIENT_ZERO_WALL_HEAD.get()
        );
    }
}
