/*
 * Registers one particle type, decals, in the tacz_dynamic_bulletholes namespace through a
 * deferred register, which must be hooked to the mod event bus before DECALS can be read.
 */
package com.tacz.dynamicbulletholes.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "tacz_dynamic_bulletholes");

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DECALS = PARTICLE_TYPES.register("decals", () -> new SimpleParticleType(false) {
    });

    private ModParticles() {}
}
