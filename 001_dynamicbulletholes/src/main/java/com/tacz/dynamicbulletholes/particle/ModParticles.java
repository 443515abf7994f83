package com.tacz.dynamicbulletholes.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    /**
     * Entries exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "tacz_dynamic_bulletholes");

    /**
     * Registered under the id "decals" in the namespace above.
     */
    public static final RegistryObject<SimpleParticleType> DECALS = PARTICLE_TYPES.register("decals", () -> new SimpleParticleType(false) {
    });

    private ModParticles() {}
}
