// Stand-in for the game's AbstractTexture (see README): a texture that the texture manager holds.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
