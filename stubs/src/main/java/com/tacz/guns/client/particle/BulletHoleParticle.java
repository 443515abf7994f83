// Stand-in for the gun mod's own bullet hole (see README): a particle that keeps its lifetime and draws nothing.
package com.tacz.guns.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.particles.BulletHoleOption;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;

public class BulletHoleParticle extends TextureSheetParticle {
    /** The gun displays whose bullet-hole setting is off; every other display leaves holes. */
    public static final Set<String> HOLES_OFF = new HashSet<>();

    public BulletHoleParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.lifetime = 200;
    }

    public static boolean isBulletHoleEnabled(String ammoId, String gunId, String gunDisplayId) {
        return !HOLES_OFF.contains(gunDisplayId);
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.NO_RENDER;
    }

    public static class Provider implements ParticleProvider<BulletHoleOption> {

        @Override
        public BulletHoleParticle createParticle(BulletHoleOption option, ClientLevel level, double x, double y, double z,
                                                 double xSpeed, double ySpeed, double zSpeed) {
            return new BulletHoleParticle(level, x, y, z);
        }
    }
}
