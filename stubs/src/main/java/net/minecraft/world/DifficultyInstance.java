// Stand-in for Minecraft 26.x: the local difficulty at a place and time.
package net.minecraft.world;

import net.minecraft.util.Mth;

/**
 * Unlike the game's class, it has no getters for the base or effective difficulty.
 */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, dayTime, inhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty d, long dayTime, long inhabited, float moon) {
        if (d == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = d == Difficulty.HARD;
        float f = 0.75F;
        float dayFactor = Mth.clamp((dayTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += dayFactor;
        float g = Mth.clamp(inhabited / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        g += Mth.clamp(moon * 0.25F, 0.0F, dayFactor);
        if (d == Difficulty.EASY) g *= 0.5F;
        f += g;
        return d.getId() * f;
    }
}
