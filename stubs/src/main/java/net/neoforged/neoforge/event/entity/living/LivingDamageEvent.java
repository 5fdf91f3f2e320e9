// Stand-in for NeoForge: damage about to be applied to a living entity (Pre: the amount may be changed) and after (Post).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public abstract class LivingDamageEvent extends LivingEvent {
    protected final DamageContainer container;

    protected LivingDamageEvent(LivingEntity entity, DamageContainer container) { super(entity); this.container = container; }

    public DamageSource getSource() { return container.getSource(); }
    public float getNewDamage() { return container.getNewDamage(); }

    /**
     * Unlike NeoForge's Pre, this one has no setNewDamage.
     */
    public static class Pre extends LivingDamageEvent {
        public Pre(LivingEntity entity, DamageContainer container) { super(entity, container); }
    }
}
