// Stand-in for NeoForge FML: which physical side runs (set by the host at boot).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = false;

    private FMLEnvironment() {}

    public static Dist getDist() { return dist; }
    public static void setDist(Dist d) { dist = d; }
}
