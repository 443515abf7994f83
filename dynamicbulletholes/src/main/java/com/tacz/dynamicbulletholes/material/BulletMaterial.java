package com.tacz.dynamicbulletholes.material;

/**
 * The material categories of the decals, each with its folder name.
 */
public enum BulletMaterial {
    WOOD("wood"),
    METAL("metal"),
    SOFT("soft"),
    GLASS("glass"),
    HARD("hard"),
    GENERIC("generic");

    /**
     * Each folder equals the constant's lowercase name, e.g. WOOD gives "wood".
     */
    private final String folder;

    BulletMaterial(String folder) {
        this.folder = folder;
    }

    public String folder() {
        return folder;
    }
}
