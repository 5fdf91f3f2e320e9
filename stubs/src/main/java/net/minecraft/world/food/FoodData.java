// Stand-in for Minecraft 26.x: a player's hunger (food level, saturation, exhaustion).
package net.minecraft.world.food;

import net.minecraft.util.Mth;

public class FoodData {
    public static final int MAX_FOOD = 20;
    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public void eat(int nutrition, float saturation) {
        foodLevel = Mth.clamp(nutrition + foodLevel, 0, MAX_FOOD);
        saturationLevel = Mth.clamp(saturation + saturationLevel, 0.0F, foodLevel);
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public void addExhaustion(float f) { exhaustionLevel = Math.min(exhaustionLevel + f, 40.0F); }
    // one tick of exhaustion handling; natural regeneration/starvation are left to the entity part
    public void tick() {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            // Once saturation is gone, food drops here on every difficulty, unlike Minecraft,
            // which skips that drop on Peaceful.
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int f) { foodLevel = f; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float s) { saturationLevel = s; }
    public boolean needsFood() { return foodLevel < MAX_FOOD; }
}
