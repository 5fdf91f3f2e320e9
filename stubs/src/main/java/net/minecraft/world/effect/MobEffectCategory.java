// Stand-in for Minecraft 26.x: whether an effect is good, bad or neutral.
package net.minecraft.world.effect;

import net.minecraft.ChatFormatting;

public enum MobEffectCategory {
    BENEFICIAL(ChatFormatting.BLUE), HARMFUL(ChatFormatting.RED), NEUTRAL(ChatFormatting.BLUE);
    private final ChatFormatting tooltipFormatting;
    MobEffectCategory(ChatFormatting f) { this.tooltipFormatting = f; }
}
