// Stand-in for the game's ParticleEngine (see README): makes particles through the registered providers, ticks
// them, drops the removed ones and draws each render type, keeping the drawn vertices for reading.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import org.jetbrains.annotations.Nullable;

public final class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    /** What the last render drew, per render type. */
    public final Map<ParticleRenderType, BufferBuilder> drawn = new LinkedHashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        Particle particle = provider == null ? null
                : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            // Added at once, where the game queues new particles until its next tick.
            particles.add(particle);
        }
        return particle;
    }

    public void tick() {
        particles.forEach(Particle::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public void render(Camera camera, float partialTicks) {
        drawn.clear();
        for (Particle particle : particles) {
            // Types are drawn in the order particles meet them, not the game's fixed order, and
            // NO_RENDER's null batch is never stored.
            BufferBuilder builder = drawn.computeIfAbsent(particle.getRenderType(),
                    type -> type.begin(Tesselator.getInstance(), Minecraft.getInstance().getTextureManager()));
            if (builder != null) {
                particle.render(builder, camera, partialTicks);
            }
        }
    }
}
