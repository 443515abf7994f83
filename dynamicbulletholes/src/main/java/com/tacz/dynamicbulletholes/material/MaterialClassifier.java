/*
 * Sorts a hit block into a BulletMaterial in two stages. classify first checks a fixed set of
 * vanilla wood-related tags. It then looks up the state's sound type in a table that the static
 * initializer fills once, and returns GENERIC when neither stage matches. The table compares by
 * identity, so only the exact SoundType constants listed here are recognised. A separate SoundType
 * instance, even one with the same sounds, falls through to GENERIC.
 */
package com.tacz.dynamicbulletholes.material;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Maps a hit block to a {@link BulletMaterial}: block tags for wood, the
 * block's {@link SoundType} for the rest, and GENERIC for anything unmapped.
 */
public final class MaterialClassifier {
    /**
     * Identity keys mean lookups compare SoundType instances with == rather than by their
     * contents.
     */
    private static final Map<SoundType, BulletMaterial> BY_SOUND = new IdentityHashMap<>();

    static {
        // The wood sounds are also listed so that wooden blocks missing from the tags in isWood
        // still resolve to WOOD.
        put(BulletMaterial.WOOD, SoundType.WOOD, SoundType.BAMBOO, SoundType.BAMBOO_WOOD,
                SoundType.NETHER_WOOD, SoundType.CHERRY_WOOD, SoundType.LADDER,
                SoundType.SCAFFOLDING, SoundType.CHISELED_BOOKSHELF,
                SoundType.HANGING_SIGN, SoundType.NETHER_WOOD_HANGING_SIGN,
                SoundType.BAMBOO_WOOD_HANGING_SIGN);

        put(BulletMaterial.METAL, SoundType.METAL, SoundType.COPPER, SoundType.NETHERITE_BLOCK,
                SoundType.ANVIL, SoundType.LANTERN, SoundType.CHAIN, SoundType.LODESTONE,
                SoundType.ANCIENT_DEBRIS);

        put(BulletMaterial.GLASS, SoundType.GLASS, SoundType.AMETHYST, SoundType.AMETHYST_CLUSTER);

        put(BulletMaterial.SOFT, SoundType.SAND, SoundType.GRAVEL, SoundType.GRASS,
                SoundType.SNOW, SoundType.POWDER_SNOW, SoundType.WET_GRASS, SoundType.SOUL_SAND,
                SoundType.SOUL_SOIL, SoundType.ROOTED_DIRT, SoundType.MUD, SoundType.NYLIUM,
                SoundType.MOSS, SoundType.MOSS_CARPET, SoundType.CROP, SoundType.HARD_CROP,
                SoundType.SWEET_BERRY_BUSH, SoundType.NETHER_WART, SoundType.WART_BLOCK,
                SoundType.NETHER_SPROUTS, SoundType.ROOTS, SoundType.SUSPICIOUS_SAND,
                SoundType.SUSPICIOUS_GRAVEL);

        put(BulletMaterial.HARD, SoundType.STONE, SoundType.DEEPSLATE, SoundType.DEEPSLATE_BRICKS,
                SoundType.DEEPSLATE_TILES, SoundType.POLISHED_DEEPSLATE, SoundType.CALCITE,
                SoundType.TUFF, SoundType.DRIPSTONE_BLOCK, SoundType.POINTED_DRIPSTONE,
                SoundType.BASALT, SoundType.NETHERRACK, SoundType.NETHER_BRICKS,
                SoundType.NETHER_ORE, SoundType.NETHER_GOLD_ORE, SoundType.GILDED_BLACKSTONE,
                SoundType.BONE_BLOCK, SoundType.PACKED_MUD, SoundType.MUD_BRICKS,
                SoundType.FROGLIGHT);
    }

    private MaterialClassifier() {
    }

    /**
     * A sound passed in more than one call keeps the material from the last call.
     */
    private static void put(BulletMaterial material, SoundType... sounds) {
        for (SoundType sound : sounds) {
            BY_SOUND.put(sound, material);
        }
    }

    public static BulletMaterial classify(BlockState state) {
        // Tags are checked first, so a tagged wooden block is WOOD even if its sound type maps
        // elsewhere or is unmapped.
        if (isWood(state)) {
            return BulletMaterial.WOOD;
        }
        BulletMaterial mat = BY_SOUND.get(state.getSoundType());
        return mat == null ? BulletMaterial.GENERIC : mat;
    }

    /**
     * The check stops at the first matching tag; it covers planks, logs, the wooden block
     * variants, fence gates and every sign tag.
     */
    private static boolean isWood(BlockState s) {
        return s.is(BlockTags.PLANKS)
                || s.is(BlockTags.LOGS)
                || s.is(BlockTags.WOODEN_STAIRS)
                || s.is(BlockTags.WOODEN_SLABS)
                || s.is(BlockTags.WOODEN_FENCES)
                || s.is(BlockTags.WOODEN_DOORS)
                || s.is(BlockTags.WOODEN_TRAPDOORS)
                || s.is(BlockTags.WOODEN_PRESSURE_PLATES)
                || s.is(BlockTags.WOODEN_BUTTONS)
                || s.is(BlockTags.FENCE_GATES)
                || s.is(BlockTags.STANDING_SIGNS)
                || s.is(BlockTags.WALL_SIGNS)
                || s.is(BlockTags.CEILING_HANGING_SIGNS)
                || s.is(BlockTags.WALL_HANGING_SIGNS);
    }
}
