// Stand-in for NeoForge: lets mods add blocks that an existing block entity type may be placed on (mod bus).
package net.neoforged.neoforge.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
    public BlockEntityTypeAddBlocksEvent() {}

    public void modify(BlockEntityType<?> type, Block... blocks) {
        for (Block b : blocks) type.addValidBlock(b);
    }
}
