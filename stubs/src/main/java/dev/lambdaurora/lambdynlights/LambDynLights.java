// Stand-in for LambDynamicLights: runs initializers and keeps the behaviours; computes the dynamic light at a block.
package dev.lambdaurora.lambdynlights;

import java.util.ArrayList;
import java.util.List;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehavior;
import dev.lambdaurora.lambdynlights.api.behavior.DynamicLightBehaviorManager;
import net.minecraft.core.BlockPos;

public final class LambDynLights implements DynamicLightsContext, DynamicLightBehaviorManager {
    public static final double FALLOFF_RATIO = 1.0;

    public final List<DynamicLightBehavior> behaviors = new ArrayList<>();

    /** The instance of the last start (what the host created). */
    public static LambDynLights current;

    public LambDynLights() {
        current = this;
    }

    /** Creates the named initializer class (a mod's "lambdynlights:initializer" property) and runs it. */
    public DynamicLightsInitializer initialize(String className) throws ReflectiveOperationException {
        DynamicLightsInitializer initializer = (DynamicLightsInitializer) Class.forName(className).getDeclaredConstructor().newInstance();
        initializer.onInitializeDynamicLights(this);
        return initializer;
    }

    @Override
    public DynamicLightBehaviorManager dynamicLightBehaviorManager() {
        return this;
    }

    @Override
    public void add(DynamicLightBehavior behavior) {
        if (!behaviors.contains(behavior)) behaviors.add(behavior);
    }

    @Override
    public boolean remove(DynamicLightBehavior behavior) {
        return behaviors.remove(behavior);
    }

    /** The brightest behaviour light at a block, 0..15, from the behaviours whose box holds the block. */
    public double lightAt(BlockPos pos) {
        double light = 0;
        for (DynamicLightBehavior behavior : behaviors) {
            if (behavior.getBoundingBox().contains(pos.getX(), pos.getY(), pos.getZ())) {
                light = Math.max(light, behavior.lightAtPos(pos, FALLOFF_RATIO));
            }
        }
        return Math.min(15, light);
    }
}
