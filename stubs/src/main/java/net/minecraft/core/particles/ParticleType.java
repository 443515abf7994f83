// Stand-in for the game's ParticleType (see README): a registered kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {

    /** The flag that lets a particle pass the game's particle limit; the stand-in has no limit. */
    public ParticleType(boolean overrideLimiter) {
    }
}
