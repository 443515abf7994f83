// Stand-in for the game's ParticleRenderType (see README): sets up the render state and starts a batch.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.renderer.texture.TextureManager;

import org.jetbrains.annotations.Nullable;

public interface ParticleRenderType {
    /** Particles that are not drawn. */
    ParticleRenderType NO_RENDER = (tesselator, textureManager) -> null;

    @Nullable
    BufferBuilder begin(Tesselator tesselator, TextureManager textureManager);
}
