// Stand-in for Minecraft 26.x: an active effect on an entity (duration counts down each tick).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }
    public boolean showIcon() { return showIcon; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    // Merge like the game: higher amplifier wins, or same amplifier with longer duration.
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // This stub keeps no hidden effect, so a weaker but longer instance is dropped, while the
        // game stores it and resumes it once this one ends.
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && isShorterDurationThan(other)) { duration = other.duration; changed = true; }
        // This stub flips ambient either way, while the game only clears it, or copies it when the
        // amplifier or duration changed.
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    private boolean isShorterDurationThan(MobEffectInstance o) { return !isInfiniteDuration() && (duration < o.duration || o.isInfiniteDuration()); }

    // One tick: apply the effect's tick hook when due, then count down. False when the effect has ended.
    public boolean tickServer(ServerLevel level, LivingEntity entity, Runnable onUpdate) {
        if (duration == 0) return false;
        MobEffect e = effect.value();
        // For infinite effects the game passes the entity's tick count, but this stub passes -1,
        // so regeneration gets -1 % 50 = -1 and never heals.
        if (e.shouldApplyEffectTickThisTick(duration, amplifier) && !e.applyEffectTick(level, entity, amplifier)) return false;
        if (!isInfiniteDuration()) duration--;
        return duration > 0 || isInfiniteDuration();
    }
    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }

    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(o.amplifier, amplifier); }
    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient
                && m.visible == visible && m.showIcon == showIcon && m.effect.equals(effect);
    }
    @Override public int hashCode() { return ((effect.hashCode() * 31 + duration) * 31 + amplifier) * 31 + (ambient ? 1 : 0); }
    @Override public String toString() { return getDescriptionId() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
