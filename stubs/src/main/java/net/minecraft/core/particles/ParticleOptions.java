// Stand-in for Minecraft 26.x: the options of one particle emission.
package net.minecraft.core.particles;

/**
 * Minecraft's ParticleOptions declares getType(); this stub declares nothing.
 */
public interface ParticleOptions {
}
