/*
 * Turns a block sprite into one packed 0xRRGGBB tint: get looks up the sprite's name in a shared
 * concurrent map and reads the PNG only on a miss, while clear empties the map so every color is
 * computed again on next use.
 */
package com.tacz.dynamicbulletholes.particle;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * 从方块完整贴图的 PNG 计算平均色（忽略近乎透明的像素），并按贴图名缓存；
 * 读取失败时返回白色。
 */
public final class BlockAverageColor {

    private static final Map<ResourceLocation, Integer> CACHE = new ConcurrentHashMap<>();

    private BlockAverageColor() {}

    public static int get(TextureAtlasSprite blockSprite) {
        // The white fallback is cached as well, so a failed read is not retried until clear runs.
        return CACHE.computeIfAbsent(blockSprite.contents().name(), BlockAverageColor::compute);
    }

    public static void clear() {
        CACHE.clear();
    }

    private static int compute(ResourceLocation texName) {
        // For example, a sprite named minecraft:block/stone maps to
        // minecraft:textures/block/stone.png.
        ResourceLocation png = ResourceLocation.fromNamespaceAndPath(texName.getNamespace(), "textures/" + texName.getPath() + ".png");
        try {
            Optional<Resource> res = Minecraft.getInstance().getResourceManager().getResource(png);
            if (res.isPresent()) {
                try (InputStream in = res.get().open();
                     NativeImage img = NativeImage.read(in)) {
                    int w = img.getWidth();
                    // 只取第一帧（动画贴图纵向排列）
                    int h = Math.min(img.getHeight(), w);
                    long r = 0, g = 0, b = 0, count = 0;
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int px = img.getPixelRGBA(x, y);
                            if (((px >> 24) & 0xFF) < 16) {
                                continue;
                            }
                            // The pixel holds red in the low byte and blue in bits 16 to 23, so
                            // the channels are swapped into RGB order on return.
                            r += px & 0xFF;
                            g += (px >> 8) & 0xFF;
                            b += (px >> 16) & 0xFF;
                            count++;
                        }
                    }
                    if (count > 0) {
                        // Integer division truncates; a red sum of 301 over 2 pixels gives 150.
                        return (int) (r / count) << 16
                                | (int) (g / count) << 8
                                | (int) (b / count);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the resource is absent, every pixel is skipped, or any exception occurs.
        return 0xFFFFFF;
    }
}
