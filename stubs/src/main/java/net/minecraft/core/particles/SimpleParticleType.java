// Stand-in for Minecraft 26.x: a particle kind without options (it is its own options).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
    @Override public String toString() { var id = BuiltInRegistries.PARTICLE_TYPE.getKey(this); return id == null ? "particle" : id.toString(); }
}
