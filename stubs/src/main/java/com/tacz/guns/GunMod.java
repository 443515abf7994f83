// Stand-in for the gun mod's entry class (see README): registers its target block, its bullet-hole particle type
// and its own provider for it.
package com.tacz.guns;

import com.tacz.guns.client.particle.BulletHoleParticle;
import com.tacz.guns.init.ModBlocks;
import com.tacz.guns.init.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@Mod("tacz")
public final class GunMod {

    public GunMod(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        modBus.addListener(RegisterParticleProvidersEvent.class,
                event -> event.registerSpecial(ModParticles.BULLET_HOLE.get(), new BulletHoleParticle.Provider()));
    }
}
