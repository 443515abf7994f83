// Stand-in for the gun mod's BulletHoleOption (see README): what a bullet spawns where it hits a block.
package com.tacz.guns.particles;

import com.tacz.guns.init.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public record BulletHoleOption(Direction getDirection, BlockPos getPos, String getAmmoId, String getGunId, String getGunDisplayId)
        implements ParticleOptions {

    @Override
    public ParticleType<BulletHoleOption> getType() {
        return ModParticles.BULLET_HOLE.get();
    }
}
