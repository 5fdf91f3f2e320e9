// Stand-in for NeoForge: a living entity starts, keeps, stops or finishes using an item.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private int duration;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) { super(entity); this.item = item; this.duration = duration; }

    public ItemStack getItem() { return item; }

    public static class Finish extends LivingEntityUseItemEvent {
        private ItemStack result;
        public Finish(LivingEntity e, ItemStack item, int duration, ItemStack result) { super(e, item, duration); this.result = result; }
        /**
         * Unlike NeoForge, there is no setResultStack here, so listeners cannot replace the
         * result.
         */
        public ItemStack getResultStack() { return result; }
    }
}
