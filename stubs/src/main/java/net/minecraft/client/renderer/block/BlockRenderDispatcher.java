// Stand-in for the game's BlockRenderDispatcher (see README): only hands on the model shaper.
package net.minecraft.client.renderer.block;

public final class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    public BlockModelShaper getBlockModelShaper() {
        return blockModelShaper;
    }
}
