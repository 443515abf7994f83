// Stand-in for the game's Blocks (see README): the few vanilla blocks that the example and tests use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

/**
 * Blocks carry only the tags passed here, fewer than in the game, where oak planks are also in
 * mineable/axe.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(SoundType.STONE, false));
    public static final Block STONE = register("stone", new Block(SoundType.STONE, true));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(SoundType.WOOD, true, BlockTags.PLANKS));
    public static final Block IRON_BLOCK = register("iron_block", new Block(SoundType.METAL, true));
    public static final Block GLASS = register("glass", new Block(SoundType.GLASS, true));
    public static final Block SAND = register("sand", new Block(SoundType.SAND, true));
    public static final Block WHITE_WOOL = register("white_wool", new Block(SoundType.WOOL, true, BlockTags.WOOL));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(SoundType.GRASS, true, BlockTags.LEAVES));
    public static final Block SHORT_GRASS = register("short_grass", new Block(SoundType.GRASS, false));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
