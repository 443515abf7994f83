// Stand-in for the gun mod's particle types (see README): only its bullet hole.
package com.tacz.guns.init;

import com.tacz.guns.particles.BulletHoleOption;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "tacz");
    public static final DeferredHolder<ParticleType<?>, ParticleType<BulletHoleOption>> BULLET_HOLE =
            PARTICLE_TYPES.register("bullet_hole", () -> new ParticleType<>(false));

    private ModParticles() {}
}
