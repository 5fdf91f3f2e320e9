// Stand-in for NeoForge: a bucket item as a one-slot fluid handler (empty bucket <-> filled bucket, 1000 mB).
package net.neoforged.neoforge.transfer.fluid;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class BucketResourceHandler implements ResourceHandler<FluidResource> {
    public static final int BUCKET = 1000;
    protected final ItemAccess access;

    public BucketResourceHandler(ItemAccess access) { this.access = access; }

    // Filled bucket item of each fluid.
    public static Map<Fluid, Item> buckets() { return Map.of(Fluids.WATER, Items.WATER_BUCKET, Fluids.LAVA, Items.LAVA_BUCKET); }

    /**
     * Only water and lava buckets are known to this stub, unlike NeoForge, which handles any fluid
     * that has a bucket item.
     */
    private Fluid contained() {
        Item item = access.getResource().getItem();
        for (var e : buckets().entrySet()) if (e.getValue() == item) return e.getKey();
        return Fluids.EMPTY;
    }

    @Override public int size() { return 1; }
    @Override public FluidResource getResource(int index) { return FluidResource.of(contained()); }
    @Override public long getAmountAsLong(int index) { return contained() == Fluids.EMPTY ? 0 : BUCKET; }
    @Override public long getCapacityAsLong(int index, FluidResource resource) { return BUCKET; }
    @Override public boolean isValid(int index, FluidResource resource) { return buckets().containsKey(resource.getFluid()); }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext tx) {
        if (amount < BUCKET || !access.getResource().is(Items.BUCKET) || !isValid(index, resource)) return 0;
        return access.exchange(ItemResource.of(buckets().get(resource.getFluid())), 1, tx) == 1 ? BUCKET : 0;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext tx) {
        if (amount < BUCKET || resource.isEmpty() || contained() != resource.getFluid()) return 0;
        return access.exchange(ItemResource.of(Items.BUCKET), 1, tx) == 1 ? BUCKET : 0;
    }
}
