// Stand-in for Minecraft 26.x: the consumable component (use time, animation, sound, effects applied when finished).
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;
import java.util.ArrayList;
import java.util.List;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound, boolean hasConsumeParticles, List<ConsumeEffect> onConsumeEffects) {
    public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

    public static Builder builder() { return new Builder(); }
    public static Builder defaultFood() { return builder().consumeSeconds(DEFAULT_CONSUME_SECONDS).animation(ItemUseAnimation.EAT).sound(SoundEvents.GENERIC_EAT).hasConsumeParticles(true); }

    public int consumeTicks() { return (int) (consumeSeconds * 20.0F); }

    public boolean canConsume(LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food == null || !(entity instanceof Player p) || p.canEat(food.canAlwaysEat());
    }

    public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
        if (!canConsume(entity, stack)) return InteractionResult.FAIL;
        // When consumeTicks() is 0, for example when consumeSeconds is below 0.05, the effects
        // apply at once.
        if (consumeTicks() > 0) { entity.startUsingItem(hand); return InteractionResult.CONSUME; }
        ItemStack result = onConsume(entity.level(), entity, stack);
        return InteractionResult.CONSUME.heldItemTransformedTo(result);
    }

    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        // The sound always plays at pitch 1 here, whereas the game varies the pitch randomly.
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound.value(), SoundSource.NEUTRAL, 1.0F, 1.0F);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) food.onConsume(level, entity, stack, this);
        if (!level.isClientSide()) for (ConsumeEffect e : onConsumeEffects) e.apply(level, stack, entity);
        // No item-used statistic or consume advancement trigger is recorded, unlike the game.
        stack.consume(1, entity);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = DEFAULT_CONSUME_SECONDS;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private Holder<SoundEvent> sound = SoundEvents.GENERIC_EAT;
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> effects = new ArrayList<>();
        public Builder consumeSeconds(float s) { consumeSeconds = s; return this; }
        public Builder animation(ItemUseAnimation a) { animation = a; return this; }
        public Builder sound(Holder<SoundEvent> s) { sound = s; return this; }
        public Builder hasConsumeParticles(boolean b) { hasConsumeParticles = b; return this; }
        public Builder onConsume(ConsumeEffect e) { effects.add(e); return this; }
        public Consumable build() { return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles, List.copyOf(effects)); }
    }
}
