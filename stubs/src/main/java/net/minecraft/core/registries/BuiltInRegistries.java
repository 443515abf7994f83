// Stand-in for the game's BuiltInRegistries (see README): the block and particle type registries.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRY = Map.of(Registries.BLOCK, BLOCK, Registries.PARTICLE_TYPE, PARTICLE_TYPE);

    private BuiltInRegistries() {}
}
