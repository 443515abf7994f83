/*
 * Spawns and draws flat bullet-hole decals on the face of a struck block, for client-side
 * bullet-hole particle options. The nested Provider reads the configured hole mode and either
 * creates nothing, falls back to a TACZ BulletHoleParticle, or classifies the block's material,
 * picks a sprite by material and size, and builds this particle. The constructor does all
 * geometry, UV, light and tint work once. Each tick then only ages the particle, removes it when
 * its lifetime ends or the block state changes, resamples light on a staggered schedule and fades
 * alpha. Rendering writes four camera-relative vertices into a shared quad batch whose render type
 * suspends depth writes.
 */
package com.tacz.dynamicbulletholes.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tacz.dynamicbulletholes.config.BulletHoleConfig;
import com.tacz.dynamicbulletholes.config.HoleMode;
import com.tacz.dynamicbulletholes.material.BulletMaterial;
import com.tacz.dynamicbulletholes.material.BulletSize;
import com.tacz.dynamicbulletholes.material.MaterialClassifier;
import com.tacz.guns.client.particle.BulletHoleParticle;
import com.tacz.guns.init.ModBlocks;
import com.tacz.guns.particles.BulletHoleOption;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * 贴在方块表面的单个弹孔 decal。
 * <p>
 * 弹孔做成方块表面的平直贴花：四角由命中面法线算出、贴合方块表面，不随相机旋转。
 * 渐变透明度；生命周期结束或方块改变时销毁。
 */
public class DynamicBulletHoleParticle extends TextureSheetParticle {

    /** 贴花光照重新采样的 tick 间隔。 */
    private static final int LIGHT_UPDATE_INTERVAL = 10;

    /** 区块未加载时使用的满亮度打包光照。 */
    private static final int FULLBRIGHT_LIGHT = 0xF000F0;

    /**
     * 自定义渲染类型：开启深度测试但关闭深度写入 —— 贴花是方块表面的平直四边形，不写入深度。
     */
    public static final ParticleRenderType DECAL_RENDER_TYPE = new ParticleRenderType() {
        @Override
        public void m_6505_(BufferBuilder bufferBuilder, TextureManager textureManager) {
            // Depth testing stays on so blocks in front still hide the decal, while depth writes
            // are off so a translucent decal leaves no depth behind to block quads drawn later in
            // the same batch.
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.f_118260_);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The batch is opened in QUADS mode, so every particle's render call must emit exactly
            // four vertices, as m_5744_ does.
            bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85813_);
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
            tesselator.m_85914_();
            // Depth writes are restored only after the tesselator call above has drawn the batch;
            // swapping these two lines would let the decals write depth.
            RenderSystem.depthMask(true);
        }

        @Override
        public String toString() {
            return "tacz_dynamic_bulletholes:decal";
        }
    };

    private final Direction direction;
    private final BlockPos pos;
    /** 贴花前方一格（命中面外侧），用于采样光照。 */
    private final BlockPos lightPos;
    private final BlockState spawnState;
    private final TextureAtlasSprite decal;
    private final float fadeStart;
    private final float baseAlpha;
    /** 绕命中面法线的随机旋转角（可能为负）。 */
    private final float roll;
    private final boolean flipH, flipV;
    /** 随机相位，错开各粒子的光照更新。 */
    private final int lightUpdatePhase;
    /** 缓存的打包光照。 */
    private int packedLight;

    // 四角偏移（相对粒子原点），构造时算一次
    private final float bottomLeftX, bottomLeftY, bottomLeftZ;
    private final float bottomRightX, bottomRightY, bottomRightZ;
    private final float topRightX, topRightY, topRightZ;
    private final float topLeftX, topLeftY, topLeftZ;
    private final float u0, u1, v0, v1;

    protected DynamicBulletHoleParticle(ClientLevel level, double x, double y, double z,
                                        Direction direction, BlockPos pos, TextureAtlasSprite decal, BulletSize size) {
        super(level, x, y, z);
        this.direction = direction;
        this.pos = pos;
        // Light is sampled one block outward along the hit face, where the quad actually sits,
        // rather than inside the struck block.
        this.lightPos = pos.m_121945_(direction);
        // Captured state that tick compares by reference; any later change at pos, including a
        // property change, removes the decal.
        this.spawnState = level.m_8055_(pos);

        this.decal = decal;
        this.m_108337_(decal);
        this.f_107219_ = false; // 不参与碰撞
        this.f_107226_ = 0f;

        baseAlpha = 0.95f;
        this.f_107230_ = baseAlpha;
        this.f_107225_ = BulletHoleConfig.lifetimeTicks();
        this.fadeStart = BulletHoleConfig.fadeStart();
        // Used as the half-size h of the quad: corners lie at plus or minus h along two face axes,
        // so h = 0.1 gives a 0.2-block square.
        this.f_107663_ = BulletHoleConfig.scaleFor(size);

        float rad = BulletHoleConfig.randomRotationRad();
        // Roll is uniform in [-rad, rad]; for example rad 0.5 and a random draw of 0.75 give (1.5
        // - 1) * 0.5 = 0.25. A non-positive rad disables rotation without drawing a random number.
        roll = rad <= 0f ? 0f : (this.f_107223_.m_188501_() * 2 - 1) * rad;
        flipH = BulletHoleConfig.flipHorizontal();
        flipV = BulletHoleConfig.flipVertical();

        // Phase lies in 0 to LIGHT_UPDATE_INTERVAL - 1 and matches the age modulo check in tick.
        lightUpdatePhase = this.f_107223_.m_188503_(LIGHT_UPDATE_INTERVAL);

        // 一次性算贴花四角（方块表面坐标系，不随相机旋转）。
        // 参考轴 yTarget：法线朝上/朝下时取 -Z，否则取 Y；
        // left = yTarget × n、up = n × left，两轴都在命中面内且互相正交。
        Vec3i vdir = this.direction.m_122436_();
        Vector3f n = new Vector3f(vdir.m_123341_(), vdir.m_123342_(), vdir.m_123343_());
        // For up or down faces n is parallel to Y, so a Y reference would give a zero cross
        // product. Example NORTH: n = (0,0,-1), left = Y x n = (-1,0,0), up = n x left = (0,1,0).
        Vector3f yTarget = vdir.m_123342_() != 0 ? new Vector3f(0, 0, -1) : new Vector3f(0, 1, 0);
        Vector3f left = new Vector3f(yTarget).cross(n).normalize();
        Vector3f up = new Vector3f(n).cross(left).normalize();
        // 随机旋转：围绕命中面法线旋转两个基向量
        if (roll != 0f) {
            // Both axes turn by the same angle about n, so they stay in the face plane and stay
            // orthogonal.
            left.rotateAxis(roll, n.x, n.y, n.z);
            up.rotateAxis(roll, n.x, n.y, n.z);
        }
        float h = this.f_107663_;
        left.mul(h);
        up.mul(h);
        // Lifts the quad 0.02 off the face so the decal is not co-planar with the block surface it
        // covers.
        Vector3f normalPush = new Vector3f(n).mul(0.02f);

        // Corners are normalPush plus or minus left plus or minus up; on a NORTH face with h =
        // 0.1, bottom-left is (0,0,-0.02) - (-0.1,0,0) - (0,0.1,0) = (0.1,-0.1,-0.02).
        Vector3f bl = new Vector3f(normalPush).sub(left).sub(up);
        Vector3f br = new Vector3f(normalPush).add(left).sub(up);
        Vector3f tr = new Vector3f(normalPush).add(left).add(up);
        Vector3f tl = new Vector3f(normalPush).sub(left).add(up);
        bottomLeftX = bl.x(); bottomLeftY = bl.y(); bottomLeftZ = bl.z();
        bottomRightX = br.x(); bottomRightY = br.y(); bottomRightZ = br.z();
        topRightX = tr.x(); topRightY = tr.y(); topRightZ = tr.z();
        topLeftX = tl.x(); topLeftY = tl.y(); topLeftZ = tl.z();
        // A flip swaps the sprite's two edge coordinates, mirroring the texture; render puts u0 on
        // the left corners and v1 on the bottom ones.
        u0 = flipH ? decal.m_118410_() : decal.m_118409_();
        u1 = flipH ? decal.m_118409_() : decal.m_118410_();
        v0 = flipV ? decal.m_118412_() : decal.m_118411_();
        v1 = flipV ? decal.m_118411_() : decal.m_118412_();

        // 初始打包光（贴花前方一格）
        updatePackedLight();

        // 颜色：simplified 模式不着色；其余模式乘上命中方块贴图的平均色。
        if (BulletHoleConfig.mode() == HoleMode.SIMPLIFIED_HOLES) {
            f_107227_ = 1f;
            f_107228_ = 1f;
            f_107229_ = 1f;
        } else {
            // The average color is unpacked as 0xRRGGBB into 0..1 channels, so 0x808080 tints each
            // channel by 128/255, about 0.502.
            int rgb = BlockAverageColor.get(getBlockSprite(pos));
            f_107227_ = ((rgb >> 16) & 0xFF) / 255f;
            f_107228_ = ((rgb >> 8) & 0xFF) / 255f;
            f_107229_ = (rgb & 0xFF) / 255f;
        }
    }

    /**
     * 命中方块的粒子贴图；没有世界时回退到缺失贴图。
     */
    private static TextureAtlasSprite getBlockSprite(BlockPos pos) {
        // Reads the client's current level rather than the particle's; with no level it returns
        // the missing-texture sprite from the block atlas.
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        if (level != null) {
            BlockState state = level.m_8055_(pos);
            return mc.m_91289_().m_110907_().getTexture(state, level, pos);
        }
        return mc.m_91258_(InventoryMenu.f_39692_).apply(MissingTextureAtlasSprite.m_118071_());
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Returns the cached value from updatePackedLight, ignoring partialTick, so light changes
        // appear only at the staggered resample points.
        return packedLight;
    }

    /**
     * 采样命中面外侧一格的光照；该处区块未加载时使用满亮度。
     */
    private void updatePackedLight() {
        packedLight = f_107208_.m_46805_(lightPos) ? LevelRenderer.m_109541_(f_107208_, lightPos) : FULLBRIGHT_LIGHT;
    }

    @Override
    public void m_5989_() {
        // Keeps the previous-position fields equal to the current ones, since nothing here moves
        // the decal.
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;

        // 生命周期结束或方块改变 → 销毁
        if (f_107224_++ >= f_107225_ || f_107208_.m_8055_(pos) != spawnState) {
            m_107274_();
            return;
        }
        // 光照按相位错开每 LIGHT_UPDATE_INTERVAL tick 重采一次
        if (f_107224_ % LIGHT_UPDATE_INTERVAL == lightUpdatePhase) {
            updatePackedLight();
        }
        float progress = f_107224_ / (float) f_107225_;
        if (progress > fadeStart) {
            // Alpha falls linearly from baseAlpha to 0 over the rest of the life; with fadeStart
            // 0.8 and progress 0.9, alpha = 0.95 * (1 - 0.1 / 0.2) = 0.475.
            f_107230_ = baseAlpha * (1f - (progress - fadeStart) / (1f - fadeStart));
        }
    }

    @Override
    public void m_5744_(@NotNull VertexConsumer vertexConsumer, @NotNull Camera camera, float partialTicks) {
        Vec3 camPos = camera.m_90583_();
        // partialTicks goes unused; the position comes straight from the current fields and is
        // made camera-relative in floats before the precomputed corner offsets are added.
        float x = (float) (f_107212_ - camPos.f_82479_);
        float y = (float) (f_107213_ - camPos.f_82480_);
        float z = (float) (f_107214_ - camPos.f_82481_);
        int light = packedLight;
        float r = f_107227_, g = f_107228_, b = f_107229_, a = f_107230_;
        // Vertices go bottom-left, bottom-right, top-right, top-left, forming the single quad the
        // QUADS batch expects.
        vertexConsumer.m_5483_(x + bottomLeftX, y + bottomLeftY, z + bottomLeftZ).m_7421_(u0, v1).m_85950_(r, g, b, a).m_85969_(light).m_5752_();
        vertexConsumer.m_5483_(x + bottomRightX, y + bottomRightY, z + bottomRightZ).m_7421_(u1, v1).m_85950_(r, g, b, a).m_85969_(light).m_5752_();
        vertexConsumer.m_5483_(x + topRightX, y + topRightY, z + topRightZ).m_7421_(u1, v0).m_85950_(r, g, b, a).m_85969_(light).m_5752_();
        vertexConsumer.m_5483_(x + topLeftX, y + topLeftY, z + topLeftZ).m_7421_(u0, v0).m_85950_(r, g, b, a).m_85969_(light).m_5752_();
    }

    @NotNull
    @Override
    public ParticleRenderType m_7556_() {
        return DECAL_RENDER_TYPE;
    }

    /** 世界弹孔粒子工厂：按模式与方块决定生成动态弹孔、TACZ 原版弹孔或不生成。 */
    public static class Provider implements ParticleProvider<BulletHoleOption> {
        /** TACZ 原版弹孔的忽略 Tag。 */
        private static final TagKey<Block> BULLET_IGNORE_TAG = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("tacz", "bullet_ignore"));

        @Nullable
        @Override
        public Particle m_6966_(@NotNull BulletHoleOption option, @NotNull ClientLevel level,
                                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            HoleMode mode = BulletHoleConfig.mode();
            // NONE returns null, so no particle of either kind is spawned.
            if (mode == HoleMode.NONE) {
                return null;
            }
            BlockPos pos = option.getPos();
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) {
                return null;
            }
            // 原版弹孔模式不做忽略判定，直接交给 TACZ 原版弹孔
            if (mode == HoleMode.DEFAULT_HOLES) {
                // This branch returns before isIgnored, so ignored blocks still receive TACZ holes
                // in this mode.
                return taczHole(option, level, x, y, z, pos);
            }
            if (isIgnored(state, level, pos)) {
                return null;
            }
            // SIMPLIFIED_HOLES 恒用 GENERIC 材质
            BulletMaterial mat = mode == HoleMode.SIMPLIFIED_HOLES
                    ? BulletMaterial.GENERIC
                    : MaterialClassifier.classify(state);
            // The size drives both sprite choice and, through the constructor, the quad scale.
            BulletSize size = BulletHoleConfig.sizeFor(option.getAmmoId());
            TextureAtlasSprite decal = pickDecal(mat, size, level.f_46441_);
            if (decal != null) {
                return new DynamicBulletHoleParticle(level, x, y, z, option.getDirection(), pos, decal, size);
            }
            // 没有任何可用贴图时回退到 TACZ 原版弹孔
            return taczHole(option, level, x, y, z, pos);
        }

        /**
         * TACZ 原版弹孔，寿命取配置值。
         */
        private static BulletHoleParticle taczHole(BulletHoleOption option, ClientLevel level,
                                                   double x, double y, double z, BlockPos pos) {
            BulletHoleParticle hole = new BulletHoleParticle(level, x, y, z, option.getDirection(), pos,
                    option.getAmmoId(), option.getGunId(), option.getGunDisplayId());
            // Overrides the TACZ particle's lifetime so both hole kinds use the same configured
            // value.
            hole.m_107257_(BulletHoleConfig.lifetimeTicks());
            return hole;
        }

        private static boolean isIgnored(BlockState state, ClientLevel level, BlockPos pos) {
            // Any match suppresses the hole: the TACZ target block or either tag, then the
            // collision-shape test, then the configured ignore list.
            if (state.m_60713_(ModBlocks.TARGET.get())
                    || state.m_204336_(BULLET_IGNORE_TAG)
                    || state.m_204336_(BlockTags.f_13035_)) {
                return true;
            }
            if (state.m_60812_(level, pos).m_83281_()) {
                return true;
            }
            return BulletHoleConfig.isIgnored(state);
        }

        /**
         * 选贴图：命中大小 → 同材质中号 → 同材质其他大小（变体随机）；
         * 全无且材质非 GENERIC → 依次尝试 GENERIC 的各大小。
         */
        @Nullable
        private static TextureAtlasSprite pickDecal(BulletMaterial mat, BulletSize size, RandomSource rnd) {
            // With size MID the second step is skipped as already tried; the later loops also
            // retry sizes already known to fail, which only costs extra atlas probes.
            TextureAtlasSprite best = randomVariant(mat, size, rnd);
            if (best != null) {
                return best;
            }
            if (size != BulletSize.MID) {
                best = randomVariant(mat, BulletSize.MID, rnd);
                if (best != null) {
                    return best;
                }
            }
            for (BulletSize s : BulletSize.values()) {
                best = randomVariant(mat, s, rnd);
                if (best != null) {
                    return best;
                }
            }
            if (mat != BulletMaterial.GENERIC) {
                for (BulletSize s : BulletSize.values()) {
                    best = randomVariant(BulletMaterial.GENERIC, s, rnd);
                    if (best != null) {
                        return best;
                    }
                }
            }
            return null;
        }

        @Nullable
        private static TextureAtlasSprite randomVariant(BulletMaterial mat, BulletSize size, RandomSource rnd) {
            int count = 0;
            // Probes variants 0, 1, 2 and so on until one lookup fails, so variants must be
            // numbered without gaps; any sprite after a missing number is never counted.
            while (getParticleSprite(variantRl(mat, size, count)) != null) {
                count++;
            }
            if (count == 0) {
                return null;
            }
            // With sprites 0 to 2 present, count ends at 3 and a random index in 0..2 is looked up
            // again. No result is cached, so every spawn repeats the probing.
            return getParticleSprite(variantRl(mat, size, rnd.m_188503_(count)));
        }

        @NotNull
        private static ResourceLocation variantRl(BulletMaterial mat, BulletSize size, int variant) {
            // The variant number is appended directly after the size key, with no separator.
            return new ResourceLocation("tacz_dynamic_bulletholes",
                    "bullethole/bulletholeblank_" + mat.folder() + "_" + size.key() + variant);
        }
    }

    /** 在方块图集中查找指定名称的 sprite（缺失时返回 null）。 */
    @Nullable
    public static TextureAtlasSprite getParticleSprite(ResourceLocation name) {
        // Returns null if the atlas is not a TextureAtlas.
        if (Minecraft.m_91087_().m_91097_().m_118506_(TextureAtlas.f_118260_)
                instanceof TextureAtlas textureatlas) {
            TextureAtlasSprite sprite = textureatlas.m_118316_(name);
            // A name absent from the atlas comes back as the missing-texture sprite rather than
            // null, so the sprite's name is compared to reject it.
            if (sprite != null && !sprite.m_245424_().m_246162_().equals(MissingTextureAtlasSprite.m_118071_())) {
                return sprite;
            }
        }
        return null;
    }
}
