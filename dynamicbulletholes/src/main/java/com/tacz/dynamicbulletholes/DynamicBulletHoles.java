package com.tacz.dynamicbulletholes;

import com.tacz.dynamicbulletholes.config.BulletHoleConfig;
import com.tacz.dynamicbulletholes.particle.BlockAverageColor;
import com.tacz.dynamicbulletholes.particle.DynamicBulletHoleParticle;
import com.tacz.dynamicbulletholes.particle.ModParticles;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * The mod's start: the client config, the particle types, and the provider that takes over the gun mod's
 * bullet-hole particle.
 */
@Mod(value = "tacz_dynamic_bulletholes", dist = Dist.CLIENT)
public final class DynamicBulletHoles {

    public DynamicBulletHoles(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, BulletHoleConfig.SPEC);
        ModParticles.PARTICLE_TYPES.register(modBus);
        modBus.addListener(ModConfigEvent.Loading.class, event -> BulletHoleConfig.bake());
        modBus.addListener(ModConfigEvent.Reloading.class, event -> BulletHoleConfig.bake());
        // The descriptor orders this mod after the gun mod, so this provider replaces the gun mod's own.
        modBus.addListener(RegisterParticleProvidersEvent.class, event -> event.registerSpecial(
                com.tacz.guns.init.ModParticles.BULLET_HOLE.get(), new DynamicBulletHoleParticle.Provider()));
        modBus.addListener(RegisterClientReloadListenersEvent.class, event -> event.registerReloadListener(
                (ResourceManagerReloadListener) resourceManager -> BlockAverageColor.clear()));
    }
}
