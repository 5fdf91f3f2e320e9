// Stand-in for LambDynamicLights: the set of custom light behaviours.
package dev.lambdaurora.lambdynlights.api.behavior;

public interface DynamicLightBehaviorManager {
    void add(DynamicLightBehavior behavior);

    boolean remove(DynamicLightBehavior behavior);
}
