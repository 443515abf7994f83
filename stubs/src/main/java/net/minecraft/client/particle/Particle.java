// Stand-in for the game's Particle (see README): position, colour, alpha, age and lifetime. The fields are
// public, not protected, so that the host can read a particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    public final ClientLevel level;
    public double xo;
    public double yo;
    public double zo;
    public double x;
    public double y;
    public double z;
    public boolean hasPhysics = true;
    public float gravity;
    public float rCol = 1.0F;
    public float gCol = 1.0F;
    public float bCol = 1.0F;
    public float alpha = 1.0F;
    public int age;
    public int lifetime;
    public final RandomSource random = RandomSource.create();
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    /**
     * Only ages the particle, where the game's tick also moves it and applies gravity.
     */
    public void tick() {
        if (age++ >= lifetime) {
            remove();
        }
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    /**
     * Always 0 here, where the game reads the level's light at the particle.
     */
    protected int getLightColor(float partialTick) {
        return 0;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
