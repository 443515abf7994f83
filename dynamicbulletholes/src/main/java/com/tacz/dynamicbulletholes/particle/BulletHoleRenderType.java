/*
 * Sets up GPU state for drawing bullet-hole particles with a custom shader and a vertex format
 * that adds a second texture coordinate pair, UV3, sampled from slot 3. The shader is supplied
 * from outside through setShader and read lazily. INSTANCE's first override configures state and
 * starts a quad buffer in FORMAT; the second calls the tesselator and then restores culling and
 * depth writes.
 */
package com.tacz.dynamicbulletholes.particle;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;
import com.tacz.dynamicbulletholes.config.BulletHoleConfig;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;

import org.jetbrains.annotations.Nullable;

/**
 * 弹孔粒子的渲染类型，使用自定义着色器与带 UV3 的顶点格式 <br/>
 */
public final class BulletHoleRenderType {

    /**
     * Null until setShader is called; both the shader supplier and the uniform update tolerate
     * that.
     */
    @Nullable
    private static ShaderInstance shader;

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(ShaderInstance instance) {
        shader = instance;
    }

    /**
     * A two-float UV element with index 3, stored under the UV3 key in FORMAT.
     */
    private static final VertexFormatElement ELEMENT_UV3 = new VertexFormatElement(3, VertexFormatElement.Type.FLOAT, VertexFormatElement.Usage.UV, 2);

    /**
     * Vertices written to the buffer must supply their elements in exactly this key order.
     */
    public static final VertexFormat FORMAT = new VertexFormat(ImmutableMap.<String, VertexFormatElement>builder()
            .put("Position", DefaultVertexFormat.f_85804_)
            .put("UV0", DefaultVertexFormat.f_85806_)
            .put("UV3", ELEMENT_UV3)
            .put("Color", DefaultVertexFormat.f_85805_)
            .put("UV2", DefaultVertexFormat.f_85808_)
            .put("Normal", DefaultVertexFormat.f_85809_)
            .put("Padding", DefaultVertexFormat.f_85810_)
            .build());

    public static final ParticleRenderType INSTANCE = new ParticleRenderType() {

        @Override
        public void m_6505_(BufferBuilder bufferBuilder, TextureManager textureManager) {
            // Depth writes stay off while these quads draw; the second override turns them back
            // on.
            RenderSystem.depthMask(false);
            RenderSystem.disableCull();
            // A method reference, so the shader current at draw time is used, even one set after
            // this class loaded.
            RenderSystem.setShader(BulletHoleRenderType::getShader);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118259_);
            RenderSystem.setShaderTexture(3, TextureAtlas.f_118260_);
            if (shader != null) {
                Uniform u = shader.m_173348_("HoleDarkness");
                // The shader may lack this uniform, in which case the darkness value is simply not
                // set.
                if (u != null) {
                    u.m_5985_(BulletHoleConfig.holeDarkness());
                }
            }
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, FORMAT);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "TACZ_DYNAMIC_BULLET_HOLE";
        }
    };

    private BulletHoleRenderType() {}
}
