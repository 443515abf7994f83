/*
 * Declares the bullet-hole settings as a NeoForge config spec: the mode, the ammo size lists,
 * decal appearance and ignored blocks. It then copies the checked values into volatile static
 * fields, which the public getters read. The static initializer builds SPEC once. bake() has to
 * run after the config loads, and again after each reload. Until it first runs, the getters return
 * built-in defaults: the appearance values match the spec's, but the ammo map is empty, so every
 * ammo resolves to MID. bake() turns the lists into lookup structures, so sizeFor and isIgnored
 * need only map and set lookups plus a short tag scan.
 */
package com.tacz.dynamicbulletholes.config;

import com.tacz.dynamicbulletholes.material.BulletSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Bullet-hole settings: the top-level mode plus the [ammo], [appearance]
 * and [blocks] sections of the config file.
 */
public final class BulletHoleConfig {
    /**
     * The finished spec; each value handle below reads from the config file bound to this spec.
     */
    public static final ModConfigSpec SPEC;

    // ---- mode ----
    private static final ModConfigSpec.EnumValue<HoleMode> MODE;

    // ---- ammo ----
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SMALL_AMMO;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> MID_AMMO;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BIG_AMMO;
    /**
     * A free string rather than an enum; bake() parses it with BulletSize.fromString, passing MID
     * as the fallback.
     */
    private static final ModConfigSpec.ConfigValue<String> DEFAULT_SIZE;

    // ---- appearance ----
    private static final ModConfigSpec.DoubleValue SIZE_SMALL;
    private static final ModConfigSpec.DoubleValue SIZE_MID;
    private static final ModConfigSpec.DoubleValue SIZE_BIG;
    private static final ModConfigSpec.IntValue LIFETIME_TICKS;
    private static final ModConfigSpec.DoubleValue FADE_START;
    private static final ModConfigSpec.DoubleValue RANDOM_ROTATION;
    private static final ModConfigSpec.BooleanValue FLIP_HORIZONTAL;
    private static final ModConfigSpec.BooleanValue FLIP_VERTICAL;

    // ---- blocks ----
    private static final ModConfigSpec.ConfigValue<List<? extends String>> IGNORED_BLOCKS;

    static {
        // Each push opens a TOML section and each pop closes it, so every define lands in
        // whichever section is currently pushed.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // ============================================================ [mode]
        MODE = b
                .comment("Bullet hole mode:",
                        "  DYNAMIC_HOLES    = material-based decals per block (default)",
                        "  SIMPLIFIED_HOLES = always the plain 'generic' decal (small/mid/big), simpler",
                        "                     and trypophobia-friendly, still tinted by the block",
                        "  DEFAULT_HOLES    = only TACZ's original bullet holes",
                        "  NONE             = no bullet holes at all (trypophobia mode)")
                .defineEnum("mode", HoleMode.DYNAMIC_HOLES);

        // ============================================================ [ammo]
        b.comment("Which bullet hole size each ammo uses. List ammo ids (e.g. \"tacz:9mm\") in the",
                "matching array. Ammo not listed anywhere uses default_size.",
                "You can add ammo from any mod, not just TACZ.")
                .push("ammo");

        // Allowing an empty list lets a user clear an array entirely; the element check rejects
        // non-string entries.
        SMALL_AMMO = b.comment("Ammo that leaves a SMALL hole (pistols / SMG rounds).")
                .defineListAllowEmpty(List.of("small_ammo"), BulletHoleConfig::defaultSmall, o -> o instanceof String);
        MID_AMMO = b.comment("Ammo that leaves a MID hole (intermediate / rifle rounds).")
                .defineListAllowEmpty(List.of("mid_ammo"), BulletHoleConfig::defaultMid, o -> o instanceof String);
        BIG_AMMO = b.comment("Ammo that leaves a BIG hole (high-caliber / heavy rounds).")
                .defineListAllowEmpty(List.of("big_ammo"), BulletHoleConfig::defaultBig, o -> o instanceof String);
        // No validation here, so any string is accepted; interpretation happens only in bake().
        DEFAULT_SIZE = b.comment("Size for ammo not listed above: small | mid | big.")
                .define("default_size", "mid");
        b.pop();

        // ========================================================== [appearance]
        b.comment("Appearance of the bullet hole decals.").push("appearance");

        // These are half-sizes, so the 0.45 default gives a decal about 0.9 blocks across; values
        // outside 0.02..4.0 fail the spec's range check.
        SIZE_SMALL = b.comment("Decal half-size in blocks for SMALL holes (rendered hole is ~2x this wide).")
                .defineInRange("size_small", 0.45, 0.02, 4.0);
        SIZE_MID = b.comment("Decal half-size in blocks for MID holes.")
                .defineInRange("size_mid", 0.45, 0.02, 4.0);
        SIZE_BIG = b.comment("Decal half-size in blocks for BIG holes.")
                .defineInRange("size_big", 0.45, 0.02, 4.0);

        // The upper bound of 72000 ticks is one hour at 20 ticks per second.
        LIFETIME_TICKS = b.comment("How long a hole stays, in ticks (20 = 1s). Default 400 = 20s.")
                .defineInRange("lifetime_ticks", 400, 2, 72000);
        // Capping at 0.99 always leaves a fade window; with the defaults the fade starts at tick
        // 280 of 400, leaving 120 ticks.
        FADE_START = b.comment("Fraction of the lifetime (0..1) after which the hole starts fading out.")
                .defineInRange("fade_start", 0.7, 0.0, 0.99);
        RANDOM_ROTATION = b.comment("Max random rotation (± degrees) applied to each hole for variety. 0 = none.")
                .defineInRange("random_rotation_degrees", 12.0, 0.0, 180.0);
        FLIP_HORIZONTAL = b.comment("Mirror the decal left<->right (use if the lit rim ends up on the wrong side).")
                .define("flip_horizontal", false);
        FLIP_VERTICAL = b.comment("Mirror the decal up<->down (light in Minecraft comes from above).")
                .define("flip_vertical", false);

        b.pop();

        // ============================================================= [blocks]
        b.comment("Extra blocks that should never get a bullet hole. TACZ's #tacz:bullet_ignore tag,",
                "leaves, and non-solid blocks (plants, etc.) are ALWAYS ignored automatically —",
                "only add extras here. Use block ids (\"minecraft:glass\") or tags (\"#minecraft:wool\").")
                .push("blocks");

        // This list has no comment of its own; the section comment above documents the id and
        // "#tag" syntax that bake() parses.
        IGNORED_BLOCKS = b
                .defineListAllowEmpty(List.of("ignored_blocks"), List::of, o -> o instanceof String);
        b.pop();

        // Built only after every push has been popped, so the section nesting is closed.
        SPEC = b.build();
    }

    private BulletHoleConfig() {
    }

    /**
     * Reads every value once and bakes it into the cached fields and lookup maps.
     */
    public static void bake() {
        mode = MODE.get();

        // Ammo lists -> one id->size map (lower-cased ids).
        Map<String, BulletSize> map = new HashMap<>();
        // Order matters: an id listed in more than one array keeps the last size written, so an id
        // in both small_ammo and big_ammo becomes BIG.
        putAll(map, SMALL_AMMO.get(), BulletSize.SMALL);
        putAll(map, MID_AMMO.get(), BulletSize.MID);
        putAll(map, BIG_AMMO.get(), BulletSize.BIG);
        // The map is filled locally and published with a single volatile write, so concurrent
        // readers see either the old map or the complete new one.
        resolved = map;
        resolvedDefault = BulletSize.fromString(DEFAULT_SIZE.get(), BulletSize.MID);

        // Appearance.
        sizeSmall = SIZE_SMALL.get().floatValue();
        sizeMid = SIZE_MID.get().floatValue();
        sizeBig = SIZE_BIG.get().floatValue();
        lifetimeTicks = LIFETIME_TICKS.get();
        fadeStart = FADE_START.get().floatValue();
        // Stored in radians for the renderer; the 12-degree default becomes about 0.209.
        randomRotationRad = (float) Math.toRadians(RANDOM_ROTATION.get());
        flipHorizontal = FLIP_HORIZONTAL.get();
        flipVertical = FLIP_VERTICAL.get();

        // Ignored blocks -> id set + tag list.
        Set<ResourceLocation> ids = new HashSet<>();
        List<TagKey<Block>> tags = new ArrayList<>();
        for (String entry : IGNORED_BLOCKS.get()) {
            // Null and blank entries are skipped before trimming, so a whitespace-only string
            // never reaches the parser.
            if (entry == null || entry.isBlank()) continue;
            entry = entry.trim();
            // The "#" is stripped only for parsing and checked again below to choose the bucket.
            // tryParse returns null for malformed text, which silently drops that entry. An id
            // without a namespace, such as "glass", gets the default minecraft namespace.
            ResourceLocation rl = ResourceLocation.tryParse(entry.startsWith("#") ? entry.substring(1) : entry);
            if (rl == null) continue;
            if (entry.startsWith("#")) {
                tags.add(TagKey.create(Registries.BLOCK, rl));
            } else {
                ids.add(rl);
            }
        }
        // Both collections are replaced wholesale, not mutated, for the same visibility reason as
        // the ammo map.
        ignoredIds = ids;
        ignoredTags = tags;
    }

    // ---- baked fields (written only by bake()) ----
    private static volatile HoleMode mode = HoleMode.DYNAMIC_HOLES;
    /**
     * These fields start as immutable empty collections, so isIgnored answers false for every
     * block until the first bake.
     */
    private static volatile Set<ResourceLocation> ignoredIds = Set.of();
    private static volatile List<TagKey<Block>> ignoredTags = List.of();
    private static volatile Map<String, BulletSize> resolved = Map.of();
    private static volatile BulletSize resolvedDefault = BulletSize.MID;
    private static volatile float sizeSmall = 0.45f;
    private static volatile float sizeMid = 0.45f;
    private static volatile float sizeBig = 0.45f;
    private static volatile int lifetimeTicks = 400;
    private static volatile float fadeStart = 0.7f;
    private static volatile float randomRotationRad = (float) Math.toRadians(12.0);
    private static volatile boolean flipHorizontal = false;
    private static volatile boolean flipVertical = false;

    /** Max random rotation in radians applied per hole. */
    public static float randomRotationRad() {
        return randomRotationRad;
    }

    /** Mirror the decal left<->right. */
    public static boolean flipHorizontal() {
        return flipHorizontal;
    }

    /** Mirror the decal up<->down. */
    public static boolean flipVertical() {
        return flipVertical;
    }

    /** The configured bullet-hole mode. */
    public static HoleMode mode() {
        return mode;
    }

    /** Whether the user has excluded this block from ever receiving a hole. */
    public static boolean isIgnored(BlockState state) {
        // The registry key is the block's id, matching the form of the plain entries parsed in
        // bake().
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (ignoredIds.contains(id)) return true;
        // The cheap set lookup runs first; the tag scan is linear in the number of "#" entries.
        for (TagKey<Block> tag : ignoredTags) {
            if (state.is(tag)) return true;
        }
        return false;
    }

    /**
     * Entries are trimmed and lower-cased, so a config value of " TACZ:9mm " matches a lookup for
     * "tacz:9mm".
     */
    private static void putAll(Map<String, BulletSize> map, List<? extends String> ids, BulletSize size) {
        for (String id : ids) {
            if (id != null && !id.isBlank()) {
                map.put(id.trim().toLowerCase(Locale.ROOT), size);
            }
        }
    }

    /** Size the configured ammo should leave (default if not listed). */
    public static BulletSize sizeFor(String ammoId) {
        if (ammoId != null) {
            // The incoming id is lower-cased but not trimmed. A null id, or one that is not
            // listed, falls through to resolvedDefault.
            BulletSize s = resolved.get(ammoId.toLowerCase(Locale.ROOT));
            if (s != null) return s;
        }
        return resolvedDefault;
    }

    /** Decal half-size for a size category. */
    public static float scaleFor(BulletSize size) {
        // The switch covers every BulletSize, so it needs no default branch; a null argument
        // throws NullPointerException.
        return switch (size) {
            case SMALL -> sizeSmall;
            case MID -> sizeMid;
            case BIG -> sizeBig;
        };
    }

    public static int lifetimeTicks() {
        // The floor of 2 repeats the spec minimum, so callers never get a lifetime below 2 ticks.
        return Math.max(2, lifetimeTicks);
    }

    public static float fadeStart() {
        return fadeStart;
    }

    /**
     * The list-default suppliers are used when a list key is missing or fails validation.
     */
    private static List<String> defaultSmall() {
        return List.of("tacz:9mm", "tacz:45acp", "tacz:57x28", "tacz:46x30", "tacz:22lr",
                "tacz:22wmr", "tacz:12g");
    }

    private static List<String> defaultMid() {
        return List.of("tacz:338", "tacz:45_70", "tacz:30_06", "tacz:556x45", "tacz:762x39",
                "tacz:762x54", "tacz:308", "tacz:300aac", "tacz:58x42", "tacz:357mag",
                "tacz:50ae", "tacz:500mag");
    }

    private static List<String> defaultBig() {
        return List.of("tacz:50bmg");
    }
}
