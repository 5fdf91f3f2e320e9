// Stand-in for NeoForge: the common capabilities (energy, fluid and item handlers of blocks, items and entities).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

/**
 * Only block and item capabilities are defined here. NeoForge's Capabilities also has entity
 * capabilities, such as Item.ENTITY, which this stub lacks.
 */
public final class Capabilities {
    private Capabilities() {}

    private static Identifier id(String p) { return Identifier.fromNamespaceAndPath("neoforge", p); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends net.neoforged.neoforge.transfer.resource.Resource> Class<ResourceHandler<R>> handler() { return (Class) ResourceHandler.class; }

    public static final class Energy {
        private Energy() {}
        public static final BlockCapability<EnergyHandler, Direction> BLOCK = BlockCapability.createSided(id("energy_handler"), EnergyHandler.class);
        public static final ItemCapability<EnergyHandler, ItemAccess> ITEM = ItemCapability.create(id("energy_handler"), EnergyHandler.class, ItemAccess.class);
    }

    public static final class Fluid {
        private Fluid() {}
        public static final BlockCapability<ResourceHandler<FluidResource>, Direction> BLOCK = BlockCapability.createSided(id("fluid_handler"), Capabilities.<FluidResource>handler());
        public static final ItemCapability<ResourceHandler<FluidResource>, ItemAccess> ITEM = ItemCapability.create(id("fluid_handler"), Capabilities.<FluidResource>handler(), ItemAccess.class);
    }

    public static final class Item {
        private Item() {}
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK = BlockCapability.createSided(id("item_handler"), Capabilities.<ItemResource>handler());
        public static final ItemCapability<ResourceHandler<ItemResource>, ItemAccess> ITEM = ItemCapability.create(id("item_handler"), Capabilities.<ItemResource>handler(), ItemAccess.class);
    }
}
