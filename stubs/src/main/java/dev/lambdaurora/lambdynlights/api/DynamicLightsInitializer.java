// Stand-in for LambDynamicLights: the entrypoint a mod names under "lambdynlights:initializer".
package dev.lambdaurora.lambdynlights.api;

public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(DynamicLightsContext context);
}
