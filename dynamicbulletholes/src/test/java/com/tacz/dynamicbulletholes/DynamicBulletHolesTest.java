/*
 * Checks each of the mod's features from the outside. A test writes the config with config, may
 * put a block texture into the resource pack, and fires the gun mod's bullet-hole option at a
 * block face with shoot. It then checks the particle it gets back, ticks it or draws it. All tests
 * share one booted game, particle engine and config file. reset clears the particles, HOLES_OFF
 * and the pack, but not the config, so tests call config first.
 */
package com.tacz.dynamicbulletholes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tacz.dynamicbulletholes.config.BulletHoleConfig;
import com.tacz.dynamicbulletholes.config.HoleMode;
import com.tacz.dynamicbulletholes.particle.DynamicBulletHoleParticle;
import com.tacz.guns.client.particle.BulletHoleParticle;
import com.tacz.guns.init.ModBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** One test for each thing the mod does, each run from its start in the stand-in host. */
class DynamicBulletHolesTest extends HostTest {
    private static final BlockPos POS = new BlockPos(2, 64, 2);

    @Test
    void startRegistersConfigDecalsAndProvider() {
        // Read once right after boot, when the file held only lifetime_ticks = 321, so this shows
        // the config was loaded at start, before any test rewrote it.
        assertEquals(321, LIFETIME_AT_BOOT);
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.fromNamespaceAndPath("tacz_dynamic_bulletholes", "decals")));
        // An empty config leaves every setting at its default, and the default mode must give the
        // mod's own particle.
        config();
        assertInstanceOf(DynamicBulletHoleParticle.class, shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm"));
    }

    @Test
    void configFileIsWrittenAndEditsTakeEffect() throws IOException {
        Files.delete(CONFIG);
        config("mode = \"none\"", "[appearance]", "lifetime_ticks = 100");
        String file = Files.readString(CONFIG);
        // Only three lines were written, yet the reloaded file holds every section, the default
        // entries and the mode comment, so loading fills in and saves what is missing; the
        // lower-case mode stays as written but still reads as NONE.
        for (String part : List.of("mode = \"none\"", "#Bullet hole mode:", "[ammo]", "small_ammo = [\"tacz:9mm\"",
                "default_size = \"mid\"", "[appearance]", "lifetime_ticks = 100", "[blocks]", "ignored_blocks = []")) {
            assertTrue(file.contains(part), part);
        }
        assertEquals(HoleMode.NONE, BulletHoleConfig.mode());
        assertEquals(100, BulletHoleConfig.lifetimeTicks());
    }

    @Test
    void dynamicHoleMatchesMaterialSizeColourAndLight() throws IOException {
        config("[appearance]", "size_small = 0.3");
        texture("minecraft", "block/stone", 1, 0xFF804020);
        MC.level.setBrightness(LightLayer.SKY, POS.relative(Direction.UP), 12);
        MC.level.setBrightness(LightLayer.BLOCK, POS.relative(Direction.UP), 5);
        // The upper-case ammo id still matches the small list's tacz:9mm, so ammo lookup ignores
        // case; stone is the hard material, and the one-pixel texture becomes the tint.
        DynamicBulletHoleParticle hole = (DynamicBulletHoleParticle) shoot(Blocks.STONE, POS, Direction.UP, "TACZ:9MM");
        assertEquals("tacz_dynamic_bulletholes:bullethole/bulletholeblank_hard_small0", decal(hole));
        assertEquals(0.3F, hole.quadSize);
        assertArrayEquals(new float[] {0x80 / 255F, 0x40 / 255F, 0x20 / 255F}, new float[] {hole.rCol, hole.gCol, hole.bCol});
        assertEquals(400, hole.lifetime);
        // Index 9 of a drawn vertex is packed light, sampled from the block above the face: 12 <<
        // 20 is 12582912, plus 5 << 4 = 80, gives 12582992.
        assertEquals(12 << 20 | 5 << 4, draw(new Vec3(0, 0, 0)).get(0)[9]);
        assertEquals("tacz_dynamic_bulletholes:bullethole/bulletholeblank_wood_big0",
                decal(shoot(Blocks.OAK_PLANKS, POS, Direction.UP, "tacz:50bmg")));
    }

    @Test
    void holeFadesAfterFadeStartAndGoesAtItsEndOrOnABlockChange() {
        config("[appearance]", "lifetime_ticks = 10", "fade_start = 0.5");
        Particle hole = shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm");
        // With a 10-tick life and fade_start 0.5, fading begins at age 5; until then alpha stays
        // at its full 0.95.
        tick(5);
        assertEquals(0.95F, hole.alpha);
        tick(1);
        // One tick into the five-tick fade: 0.95 × (1 − 1/5) = 0.76.
        assertEquals(0.76F, hole.alpha, 1e-6);
        tick(4);
        assertEquals(0.0F, hole.alpha, 1e-6);
        // At age 10 the hole is clear but still alive; the next tick removes it and the engine
        // drops it.
        assertTrue(hole.isAlive());
        tick(1);
        assertFalse(hole.isAlive());
        assertTrue(MC.particleEngine.particles.isEmpty());

        Particle changed = shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm");
        // Swapping the hit block for another kills the hole on the next tick, long before its
        // lifetime ends.
        MC.level.setBlockAndUpdate(POS, Blocks.SAND.defaultBlockState());
        tick(1);
        assertFalse(changed.isAlive());
    }

    @Test
    void simplifiedHolesAreGenericAndWhite() throws IOException {
        config("mode = \"SIMPLIFIED_HOLES\"");
        texture("minecraft", "block/oak_planks", 1, 0xFF804020);
        // Oak planks would be wood and brown-tinted in dynamic mode; simplified mode picks the
        // generic decal and leaves the colour white.
        DynamicBulletHoleParticle hole = (DynamicBulletHoleParticle) shoot(Blocks.OAK_PLANKS, POS, Direction.UP, "tacz:50bmg");
        assertEquals("tacz_dynamic_bulletholes:bullethole/bulletholeblank_generic_big0", decal(hole));
        assertArrayEquals(new float[] {1, 1, 1}, new float[] {hole.rCol, hole.gCol, hole.bCol});
    }

    @Test
    void defaultHolesAreTheGunModsWithTheConfiguredLifetime() {
        config("mode = \"DEFAULT_HOLES\"", "[appearance]", "lifetime_ticks = 123");
        // Leaves, which dynamic mode skips, still get the gun mod's particle here, but its
        // lifetime comes from this mod's config.
        Particle hole = shoot(Blocks.OAK_LEAVES, POS, Direction.UP, "tacz:9mm");
        assertInstanceOf(BulletHoleParticle.class, hole);
        assertEquals(123, hole.lifetime);
    }

    @Test
    void noHolesModeMakesNothing() {
        config("mode = \"NONE\"");
        assertNull(shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm"));
        assertTrue(MC.particleEngine.particles.isEmpty());
    }

    @Test
    void skippedBlocksGetNoHole() {
        config("[blocks]", "ignored_blocks = [\"minecraft:glass\", \"#minecraft:wool\"]");
        Block bulletIgnore = new Block(SoundType.STONE, true,
                TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("tacz", "bullet_ignore")));
        // Air, the gun mod's target, the tagged block, leaves and short grass are skipped without
        // any config; glass comes from the plain id entry and white wool from the #minecraft:wool
        // tag entry.
        for (Block block : List.of(Blocks.AIR, ModBlocks.TARGET.get(), bulletIgnore, Blocks.OAK_LEAVES, Blocks.SHORT_GRASS,
                Blocks.GLASS, Blocks.WHITE_WOOL)) {
            assertNull(shoot(block, POS, Direction.UP, "tacz:9mm"));
        }
        assertNotNull(shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm"));
    }

    @Test
    void gunModTurnsHolesOff() {
        config();
        // Holes go off only for a gun display listed in HOLES_OFF; the next shot uses another
        // display and still gets one.
        BulletHoleParticle.HOLES_OFF.add("tacz:quiet_display");
        assertNull(shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm", "tacz:quiet_display"));
        assertNotNull(shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm"));
    }

    @Test
    void decalFallsBackToMidThenAnySizeThenGenericThenTheGunModsHole() {
        config();
        String prefix = "tacz_dynamic_bulletholes:bullethole/bulletholeblank_";
        // tacz:50bmg asks for a big hard decal; with hard_big hidden the mid size is tried next.
        withoutDecals("hard_big", () -> assertEquals(prefix + "hard_mid0", decal(shoot(Blocks.STONE, POS, Direction.UP, "tacz:50bmg"))));
        // With the big and mid hard decals hidden, the search takes the remaining small size.
        withoutDecals("hard_big|hard_mid", () -> assertEquals(prefix + "hard_small0", decal(shoot(Blocks.STONE, POS, Direction.UP, "tacz:50bmg"))));
        withoutDecals("hard_.*|generic_small", () -> assertEquals(prefix + "generic_mid0", decal(shoot(Blocks.STONE, POS, Direction.UP, "tacz:50bmg"))));
        // With every decal hidden there is no sprite, so the gun mod's own particle is made
        // instead of nothing.
        withoutDecals(".*", () -> assertInstanceOf(BulletHoleParticle.class, shoot(Blocks.STONE, POS, Direction.UP, "tacz:50bmg")));
    }

    @Test
    void holesDrawWithTheDecalRenderTypeAroundTheirCentre() throws IOException {
        config();
        texture("minecraft", "block/stone", 1, 0xFF804020);
        DynamicBulletHoleParticle hole = (DynamicBulletHoleParticle) shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm");
        // The camera at y 60 shifts drawn positions 60 down; each vertex holds x, y, z, u, v, red,
        // green, blue, alpha and packed light.
        List<float[]> vertices = draw(new Vec3(0, 60, 0));

        assertTrue(RenderSystem.depthTest && !RenderSystem.depthWrite && RenderSystem.blend && RenderSystem.defaultBlendFunc);
        assertEquals(TextureAtlas.LOCATION_PARTICLES, RenderSystem.SHADER_TEXTURES[0]);
        assertEquals(VertexFormat.Mode.QUADS, MC.particleEngine.drawn.get(hole.getRenderType()).mode);
        assertEquals(DefaultVertexFormat.PARTICLE, MC.particleEngine.drawn.get(hole.getRenderType()).format);
        assertEquals(4, vertices.size());
        float[] centre = new float[3];
        for (float[] vertex : vertices) {
            for (int i = 0; i < 3; i++) {
                centre[i] += vertex[i] / 4;
            }
            assertArrayEquals(new float[] {hole.rCol, hole.gCol, hole.bCol, 0.95F}, new float[] {vertex[5], vertex[6], vertex[7], vertex[8]});
        }
        // The face centre (2.5, 65, 2.5), lifted 0.02 along the face normal, minus the camera's 60
        // on y gives (2.5, 5.02, 2.5), whatever the random roll.
        assertArrayEquals(new float[] {2.5F, 5.02F, 2.5F}, centre, 1e-5F);
        // Corners 0 and 2 are opposite, so together they show the quad spans the sprite's whole u
        // and v range, corner 0 at u0, v1.
        assertArrayEquals(new float[] {hole.sprite.getU0(), hole.sprite.getV1(), hole.sprite.getU1(), hole.sprite.getV0()},
                new float[] {vertices.get(0)[3], vertices.get(0)[4], vertices.get(2)[3], vertices.get(2)[4]});
    }
}
