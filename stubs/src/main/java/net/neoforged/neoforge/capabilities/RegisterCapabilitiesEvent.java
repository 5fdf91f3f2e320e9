// Stand-in for NeoForge: fired on the mod bus so mods attach capability providers to blocks, block entity types, items and entities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    private int registrations;

    public RegisterCapabilitiesEvent() {}

    // How many providers were registered through this event (blocks, types and items each count once).
    public int registrations() { return registrations; }

    public <T, C> void registerBlock(BlockCapability<T, C> cap, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block b : blocks) { cap.registerBlock(provider, b); registrations++; }
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> cap, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // This stub files the adapter under the type, while NeoForge adds it to each valid block
        // of that type.
        cap.registerType((level, pos, state, be, ctx) -> be != null && be.getType() == type ? ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) be, ctx) : null, type);
        registrations++;
    }

    public <T, C> void registerItem(ItemCapability<T, C> cap, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        for (ItemLike i : items) { cap.register(provider, i.asItem()); registrations++; }
    }

}
