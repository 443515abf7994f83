// Stand-in for the game's TextureManager (see README): holds the block and particle atlases.
package net.minecraft.client.renderer.texture;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = Map.of(
            TextureAtlas.LOCATION_BLOCKS, new TextureAtlas(""),
            TextureAtlas.LOCATION_PARTICLES, new TextureAtlas("particle/"));

    public AbstractTexture getTexture(ResourceLocation location) {
        return textures.get(location);
    }
}
