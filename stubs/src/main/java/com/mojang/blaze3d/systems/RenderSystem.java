// Stand-in for the game's RenderSystem (see README): records the state it is set to, draws nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    public static boolean depthTest;
    public static boolean depthWrite = true;
    public static boolean blend;
    public static boolean defaultBlendFunc;
    public static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    private RenderSystem() {}

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void depthMask(boolean write) {
        depthWrite = write;
    }

    /**
     * Keeps the location as given, where the game looks the texture up and stores its id.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }
}
