/*
 * Creates and draws flat bullet-hole decals on the client. The nested Provider reads the
 * configured hole mode and either creates nothing, hands off to the gun mod's stock bullet-hole
 * particle, or builds this decal with a sprite chosen by block material and bullet size. The
 * constructor works out the quad's four corner offsets, texture coordinates, light and tint once,
 * so render only adds the camera-relative position to each corner. tick ages the particle, removes
 * it when its lifetime ends or its block changes, refreshes light on a staggered schedule and
 * fades alpha near the end. Every decal is drawn through the shared DECAL_RENDER_TYPE.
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
import net.minecraft.client.renderer.LightTexture;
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

public class DynamicBulletHoleParticle extends TextureSheetParticle {

    /**
     * Light is re-sampled once per this many ticks, and each particle gets its own phase so decals
     * spawned together do not all query light on the same tick.
     */
    private static final int LIGHT_UPDATE_INTERVAL = 10;

    /**
     * Depth testing stays on so blocks in front hide the decal, but depth writes are off so a
     * decal never blocks what is drawn after it; blending is on so the alpha fade shows.
     */
    public static final ParticleRenderType DECAL_RENDER_TYPE = new ParticleRenderType() {
        @Override
        public BufferBuilder begin(Tesselator tesselator, TextureManager textureManager) {
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            return tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }

        @Override
        public String toString() {
            return "tacz_dynamic_bulletholes:decal";
        }
    };

    private final Direction direction;
    private final BlockPos pos;
    /**
     * Light is sampled at the neighbouring block on the hit face's side rather than inside the
     * struck block itself.
     */
    private final BlockPos lightPos;
    /**
     * tick compares the current state to this one by reference, so breaking, replacing or changing
     * any property of the block removes the decal.
     */
    private final BlockState spawnState;
    private final TextureAtlasSprite decal;

    private final float fadeStart;
    private final float baseAlpha;

    private final float decalRoll;
    private final boolean flipH;
    private final boolean flipV;
    /**
     * A value in 0 to 9 that picks which tick within each interval refreshes the light.
     */
    private final int lightUpdatePhase;
    private int packedLight;

    /**
     * Corner offsets from the particle position, fixed at spawn because the decal never moves.
     */
    private final float bottomLeftX;
    private final float bottomLeftY;
    private final float bottomLeftZ;
    private final float bottomRightX;
    private final float bottomRightY;
    private final float bottomRightZ;
    private final float topRightX;
    private final float topRightY;
    private final float topRightZ;
    private final float topLeftX;
    private final float topLeftY;
    private final float topLeftZ;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    protected DynamicBulletHoleParticle(ClientLevel level, double x, double y, double z, Direction direction, BlockPos pos, TextureAtlasSprite decal, BulletSize size) {
        super(level, x, y, z);
        this.direction = direction;
        this.pos = pos;
        this.lightPos = pos.relative(direction);
        this.spawnState = level.getBlockState(pos);
        this.decal = decal;
        this.setSprite(decal);
        this.hasPhysics = false;
        this.gravity = 0.0F;
        this.baseAlpha = 0.95F;
        this.alpha = this.baseAlpha;
        this.lifetime = BulletHoleConfig.lifetimeTicks();
        this.fadeStart = BulletHoleConfig.fadeStart();

        this.quadSize = BulletHoleConfig.scaleFor(size);
        float maxRoll = BulletHoleConfig.randomRotationRad();
        // The roll is spread evenly over plus or minus maxRoll; for example maxRoll 0.5 and
        // nextFloat 0.75 give (1.5 - 1) * 0.5 = 0.25 radians.
        this.decalRoll = maxRoll <= 0.0F ? 0.0F : (this.random.nextFloat() * 2.0F - 1.0F) * maxRoll;
        this.flipH = BulletHoleConfig.flipHorizontal();
        this.flipV = BulletHoleConfig.flipVertical();
        this.lightUpdatePhase = this.random.nextInt(LIGHT_UPDATE_INTERVAL);

        Vec3i n = this.direction.getNormal();
        Vector3f normal = new Vector3f(n.getX(), n.getY(), n.getZ());
        // For floor and ceiling faces the normal is vertical, so world up would be parallel to it
        // and the cross product would be zero; negative Z is used as the reference there instead.
        Vector3f up = n.getY() != 0 ? new Vector3f(0.0F, 0.0F, -1.0F) : new Vector3f(0.0F, 1.0F, 0.0F);
        // For a NORTH face, normal (0,0,-1) and up (0,1,0) give right = (-1,0,0), then normal ×
        // right gives up = (0,1,0) again, so the basis stays at right angles.
        Vector3f right = new Vector3f(up).cross(normal).normalize();
        up = new Vector3f(normal).cross(right).normalize();
        if (this.decalRoll != 0.0F) {
            // Turning both axes about the normal spins the quad within the face plane without
            // tilting it off the surface.
            right.rotateAxis(this.decalRoll, normal.x, normal.y, normal.z);
            up.rotateAxis(this.decalRoll, normal.x, normal.y, normal.z);
        }
        // After scaling, right and up are half-extents, so the quad spans 2 * quadSize on each
        // side.
        right.mul(this.quadSize);
        up.mul(this.quadSize);
        // The centre is lifted 0.02 blocks off the face along the normal so the decal does not
        // z-fight with the block surface.
        Vector3f center = new Vector3f(normal).mul(0.02F);
        Vector3f bottomLeft = new Vector3f(center).sub(right).sub(up);
        Vector3f bottomRight = new Vector3f(center).add(right).sub(up);
        Vector3f topRight = new Vector3f(center).add(right).add(up);
        Vector3f topLeft = new Vector3f(center).sub(right).add(up);
        this.bottomLeftX = bottomLeft.x();
        this.bottomLeftY = bottomLeft.y();
        this.bottomLeftZ = bottomLeft.z();
        this.bottomRightX = bottomRight.x();
        this.bottomRightY = bottomRight.y();
        this.bottomRightZ = bottomRight.z();
        this.topRightX = topRight.x();
        this.topRightY = topRight.y();
        this.topRightZ = topRight.z();
        this.topLeftX = topLeft.x();
        this.topLeftY = topLeft.y();
        this.topLeftZ = topLeft.z();

        // Flipping swaps the two ends of a UV range instead of changing the geometry.
        this.u0 = this.flipH ? this.decal.getU1() : this.decal.getU0();
        this.u1 = this.flipH ? this.decal.getU0() : this.decal.getU1();
        this.v0 = this.flipV ? this.decal.getV1() : this.decal.getV0();
        this.v1 = this.flipV ? this.decal.getV0() : this.decal.getV1();
        this.updatePackedLight();

        // Simplified mode leaves the decal untinted; otherwise it takes the average colour of the
        // block's texture.
        if (BulletHoleConfig.mode() == HoleMode.SIMPLIFIED_HOLES) {
            this.rCol = 1.0F;
            this.gCol = 1.0F;
            this.bCol = 1.0F;
        } else {
            // The packed 0xRRGGBB value is split into channels, e.g. 0x804020 gives about 0.50,
            // 0.25 and 0.125.
            int rgb = BlockAverageColor.get(getBlockSprite(pos));
            this.rCol = ((rgb >> 16) & 0xFF) / 255.0F;
            this.gCol = ((rgb >> 8) & 0xFF) / 255.0F;
            this.bCol = (rgb & 0xFF) / 255.0F;
        }
    }

    /**
     * Reads the block through the client's current level rather than the particle's level, and
     * returns the missing-texture sprite when no level is loaded.
     */
    private static TextureAtlasSprite getBlockSprite(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        if (level != null) {
            BlockState state = level.getBlockState(pos);
            return mc.getBlockRenderer().getBlockModelShaper().getTexture(state, level, pos);
        }
        return mc.getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(MissingTextureAtlasSprite.getLocation());
    }

    @Override
    protected int getLightColor(float partialTick) {
        return this.packedLight;
    }

    /**
     * Chunks that are not loaded get full brightness instead of a light query.
     */
    private void updatePackedLight() {
        this.packedLight = this.level.hasChunkAt(this.lightPos)
                ? LevelRenderer.getLightColor(this.level, this.lightPos)
                : LightTexture.FULL_BRIGHT;
    }

    @Override
    public void tick() {
        // The previous position is kept equal to the current one because the decal is static, and
        // render ignores partialTicks anyway.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // age is compared before it is incremented, so with a lifetime of 200 the removal happens
        // on the tick when age was 200.
        if (this.age++ >= this.lifetime || this.level.getBlockState(this.pos) != this.spawnState) {
            this.remove();
            return;
        }
        // Matches once every LIGHT_UPDATE_INTERVAL ticks, at this particle's own phase.
        if (this.age % LIGHT_UPDATE_INTERVAL == this.lightUpdatePhase) {
            this.updatePackedLight();
        }
        // Alpha falls linearly from baseAlpha to zero after fadeStart; with fadeStart 0.8 and t
        // 0.9, alpha = 0.95 * (1 - 0.1 / 0.2) = 0.475.
        float t = (float) this.age / this.lifetime;
        if (t > this.fadeStart) {
            this.alpha = this.baseAlpha * (1.0F - (t - this.fadeStart) / (1.0F - this.fadeStart));
        }
    }

    @Override
    public void render(@NotNull VertexConsumer buffer, @NotNull Camera camera, float partialTicks) {
        // Vertices are emitted relative to the camera, so the particle position is offset by the
        // camera position first.
        Vec3 cameraPosition = camera.getPosition();
        float px = (float) (this.x - cameraPosition.x());
        float py = (float) (this.y - cameraPosition.y());
        float pz = (float) (this.z - cameraPosition.z());

        int light = this.packedLight;
        float r = this.rCol;
        float g = this.gCol;
        float b = this.bCol;
        float a = this.alpha;
        // The corners go around the quad's edge; bottom corners take v1 and top corners v0, so the
        // texture's top lies along the up axis.
        buffer.addVertex(px + this.bottomLeftX, py + this.bottomLeftY, pz + this.bottomLeftZ)
                .setUv(this.u0, this.v1).setColor(r, g, b, a).setLight(light);
        buffer.addVertex(px + this.bottomRightX, py + this.bottomRightY, pz + this.bottomRightZ)
                .setUv(this.u1, this.v1).setColor(r, g, b, a).setLight(light);
        buffer.addVertex(px + this.topRightX, py + this.topRightY, pz + this.topRightZ)
                .setUv(this.u1, this.v0).setColor(r, g, b, a).setLight(light);
        buffer.addVertex(px + this.topLeftX, py + this.topLeftY, pz + this.topLeftZ)
                .setUv(this.u0, this.v0).setColor(r, g, b, a).setLight(light);
    }

    @Override
    public @NotNull ParticleRenderType getRenderType() {
        return DECAL_RENDER_TYPE;
    }

    public static class Provider implements ParticleProvider<BulletHoleOption> {

        private static final TagKey<Block> BULLET_IGNORE_TAG = TagKey.create(Registries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("tacz", "bullet_ignore"));

        @Override
        public @Nullable Particle createParticle(@NotNull BulletHoleOption option, @NotNull ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The checks run in a fixed order: NONE mode, hole disabled for this gun or ammo, and
            // air blocks all give nothing; DEFAULT_HOLES returns the stock particle before any
            // ignore check; otherwise ignored blocks give nothing and the rest get a decal.
            HoleMode mode = BulletHoleConfig.mode();
            if (mode == HoleMode.NONE) {
                return null;
            }
            if (!BulletHoleParticle.isBulletHoleEnabled(option.getAmmoId(), option.getGunId(), option.getGunDisplayId())) {
                return null;
            }
            BlockPos pos = option.getPos();
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                return null;
            }
            if (mode == HoleMode.DEFAULT_HOLES) {
                return taczHole(option, level, x, y, z);
            }
            if (isIgnored(state, level, pos)) {
                return null;
            }

            // Simplified mode always uses GENERIC sprites, and the other dynamic mode classifies
            // the block's material.
            BulletMaterial material = mode == HoleMode.SIMPLIFIED_HOLES
                    ? BulletMaterial.GENERIC
                    : MaterialClassifier.classify(state);
            BulletSize size = BulletHoleConfig.sizeFor(option.getAmmoId());

            TextureAtlasSprite decal = pickDecal(material, size, level.random);
            if (decal != null) {
                return new DynamicBulletHoleParticle(level, x, y, z, option.getDirection(), pos, decal, size);
            }

            // Reached only when no decal sprite exists for any size or GENERIC fallback, so the
            // stock hole is shown instead.
            return taczHole(option, level, x, y, z);
        }

        /**
         * Builds a fresh stock provider on each call and overrides the lifetime, so stock holes
         * and decals share the configured lifetime; the result can be null.
         */
        private static Particle taczHole(BulletHoleOption option, ClientLevel level, double x, double y, double z) {
            BulletHoleParticle particle = new BulletHoleParticle.Provider().createParticle(option, level, x, y, z, 0.0, 0.0, 0.0);
            if (particle != null) {
                particle.setLifetime(BulletHoleConfig.lifetimeTicks());
            }
            return particle;
        }

        /**
         * Targets, blocks in the bullet_ignore or leaves tags, blocks with no collision shape, and
         * blocks that the config lists are all skipped.
         */
        private static boolean isIgnored(BlockState state, ClientLevel level, BlockPos pos) {
            if (state.is(ModBlocks.TARGET.get())
                    || state.is(BULLET_IGNORE_TAG)
                    || state.is(BlockTags.LEAVES)) {
                return true;
            }
            //no collision = cannot have a hole
            if (state.getCollisionShape(level, pos).isEmpty()) {
                return true;
            }
            return BulletHoleConfig.isIgnored(state);
        }

        /**
         * Tries the requested size, then MID, then every size in enum order, then GENERIC at every
         * size; it returns null only when none of these has a sprite.
         */
        private static @Nullable TextureAtlasSprite pickDecal(BulletMaterial mat, BulletSize size, RandomSource rnd) {
            TextureAtlasSprite sprite = randomVariant(mat, size, rnd);
            if (sprite != null) {
                return sprite;
            }
            if (size != BulletSize.MID) {
                sprite = randomVariant(mat, BulletSize.MID, rnd);
                if (sprite != null) {
                    return sprite;
                }
            }
            for (BulletSize candidate : BulletSize.values()) {
                sprite = randomVariant(mat, candidate, rnd);
                if (sprite != null) {
                    return sprite;
                }
            }
            if (mat != BulletMaterial.GENERIC) {
                for (BulletSize candidate : BulletSize.values()) {
                    sprite = randomVariant(BulletMaterial.GENERIC, candidate, rnd);
                    if (sprite != null) {
                        return sprite;
                    }
                }
            }
            return null;
        }

        /**
         * Probes variants 0, 1, 2 and so on until the first missing one, so variants must be
         * numbered from 0 without gaps; with 0 to 2 present, count is 3 and nextInt(3) picks one.
         * Each call repeats the atlas lookups.
         */
        private static @Nullable TextureAtlasSprite randomVariant(BulletMaterial mat, BulletSize size, RandomSource rnd) {
            int count = 0;
            while (DynamicBulletHoleParticle.getParticleSprite(variantRl(mat, size, count)) != null) {
                count++;
            }
            if (count == 0) {
                return null;
            }
            return DynamicBulletHoleParticle.getParticleSprite(variantRl(mat, size, rnd.nextInt(count)));
        }

        /**
         * Builds paths such as bullethole/bulletholeblank_<folder>_<size key><n> in the
         * tacz_dynamic_bulletholes namespace.
         */
        private static ResourceLocation variantRl(BulletMaterial mat, BulletSize size, int variant) {
            return ResourceLocation.fromNamespaceAndPath("tacz_dynamic_bulletholes",
                    "bullethole/bulletholeblank_" + mat.folder() + "_" + size.key() + variant);
        }
    }

    /**
     * Treats the atlas's missing-texture sprite as absent, so callers get null instead of a
     * placeholder when a sprite does not exist.
     */
    public static @Nullable TextureAtlasSprite getParticleSprite(ResourceLocation name) {
        if (Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES)
                instanceof TextureAtlas atlas) {
            TextureAtlasSprite sprite = atlas.getSprite(name);
            if (sprite != null && !sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation())) {
                return sprite;
            }
        }
        return null;
    }
}
