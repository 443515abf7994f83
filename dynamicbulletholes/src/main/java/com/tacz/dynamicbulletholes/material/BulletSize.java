package com.tacz.dynamicbulletholes.material;

import java.util.Locale;

/**
 * Which bullet hole size an ammo leaves. Assigned per ammo in the config
 * ({@code small_ammo}/{@code mid_ammo}/{@code big_ammo} arrays).
 */
public enum BulletSize {
    SMALL("small"),
    MID("mid"),
    BIG("big");

    /**
     * Lowercase name, the same text fromString accepts.
     */
    private final String key;

    BulletSize(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    /** Parses a size name, accepting a few aliases; {@code def} for null/unknown. */
    public static BulletSize fromString(String s, BulletSize def) {
        if (s == null) {
            return def;
        }
        // Trimmed and lowercased with Locale.ROOT, so " Large " gives BIG. "medium" and "large"
        // are aliases; any other text, including empty, returns def.
        return switch (s.trim().toLowerCase(Locale.ROOT)) {
            case "small" -> SMALL;
            case "mid", "medium" -> MID;
            case "big", "large" -> BIG;
            default -> def;
        };
    }
}
