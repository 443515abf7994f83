// Stand-in for the game's SoundType (see README): one instance per vanilla sound set, no sounds.
package net.minecraft.world.level.block;

/**
 * These carry no volume, pitch or sound events and can only be told apart by identity, while the
 * game's SoundType has a public constructor and getters for all of those.
 */
public final class SoundType {
    public static final SoundType WOOD = new SoundType(), BAMBOO = new SoundType(), BAMBOO_WOOD = new SoundType(),
            NETHER_WOOD = new SoundType(), CHERRY_WOOD = new SoundType(), LADDER = new SoundType(),
            SCAFFOLDING = new SoundType(), CHISELED_BOOKSHELF = new SoundType(), HANGING_SIGN = new SoundType(),
            NETHER_WOOD_HANGING_SIGN = new SoundType(), BAMBOO_WOOD_HANGING_SIGN = new SoundType(),
            METAL = new SoundType(), COPPER = new SoundType(), NETHERITE_BLOCK = new SoundType(), ANVIL = new SoundType(),
            LANTERN = new SoundType(), CHAIN = new SoundType(), LODESTONE = new SoundType(), ANCIENT_DEBRIS = new SoundType(),
            GLASS = new SoundType(), AMETHYST = new SoundType(), AMETHYST_CLUSTER = new SoundType(),
            SAND = new SoundType(), GRAVEL = new SoundType(), GRASS = new SoundType(), SNOW = new SoundType(),
            POWDER_SNOW = new SoundType(), WET_GRASS = new SoundType(), SOUL_SAND = new SoundType(),
            SOUL_SOIL = new SoundType(), ROOTED_DIRT = new SoundType(), MUD = new SoundType(), NYLIUM = new SoundType(),
            MOSS = new SoundType(), MOSS_CARPET = new SoundType(), CROP = new SoundType(), HARD_CROP = new SoundType(),
            SWEET_BERRY_BUSH = new SoundType(), NETHER_WART = new SoundType(), WART_BLOCK = new SoundType(),
            NETHER_SPROUTS = new SoundType(), ROOTS = new SoundType(), SUSPICIOUS_SAND = new SoundType(),
            SUSPICIOUS_GRAVEL = new SoundType(), STONE = new SoundType(), DEEPSLATE = new SoundType(),
            DEEPSLATE_BRICKS = new SoundType(), DEEPSLATE_TILES = new SoundType(), POLISHED_DEEPSLATE = new SoundType(),
            CALCITE = new SoundType(), TUFF = new SoundType(), DRIPSTONE_BLOCK = new SoundType(),
            POINTED_DRIPSTONE = new SoundType(), BASALT = new SoundType(), NETHERRACK = new SoundType(),
            NETHER_BRICKS = new SoundType(), NETHER_ORE = new SoundType(), NETHER_GOLD_ORE = new SoundType(),
            GILDED_BLACKSTONE = new SoundType(), BONE_BLOCK = new SoundType(), PACKED_MUD = new SoundType(),
            MUD_BRICKS = new SoundType(), FROGLIGHT = new SoundType(), WOOL = new SoundType();

    private SoundType() {}
}
