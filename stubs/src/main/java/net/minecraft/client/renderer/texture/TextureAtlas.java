// Stand-in for the game's TextureAtlas (see README): a sprite for each PNG under its folder, else the missing sprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final int CELLS = 16;

    private final String folder;

    /** Sprite "ns:p" is the file "assets/ns/textures/{folder}p.png". */
    public TextureAtlas(String folder) {
        this.folder = folder;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        ResourceLocation png = ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "textures/" + folder + name.getPath() + ".png");
        ResourceLocation found = Minecraft.getInstance().getResourceManager().getResource(png).isPresent()
                ? name : MissingTextureAtlasSprite.getLocation();
        // Each name keeps one cell of a 16 x 16 grid, so sprites have distinct UVs.
        int cell = Math.floorMod(found.hashCode(), CELLS * CELLS);
        return new TextureAtlasSprite(new SpriteContents(found), cell % CELLS / (float) CELLS, cell / CELLS / (float) CELLS, 1.0F / CELLS);
    }
}
