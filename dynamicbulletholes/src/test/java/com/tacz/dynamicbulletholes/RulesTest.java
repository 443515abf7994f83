/*
 * Pins down the single rules behind the mod's behaviour: how the config is read and repaired, how
 * a block's material is chosen, which decal variant is drawn, where light and tint come from, and
 * how the quad's corners are laid out. It uses the same helpers and shared booted game as the
 * feature tests, at its own block position.
 */
package com.tacz.dynamicbulletholes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.dynamicbulletholes.config.BulletHoleConfig;
import com.tacz.dynamicbulletholes.config.HoleMode;
import com.tacz.dynamicbulletholes.material.BulletMaterial;
import com.tacz.dynamicbulletholes.material.BulletSize;
import com.tacz.dynamicbulletholes.material.MaterialClassifier;
import com.tacz.dynamicbulletholes.particle.DynamicBulletHoleParticle;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The rules that the behaviour in {@link DynamicBulletHolesTest} rests on. */
class RulesTest extends HostTest {
    private static final BlockPos POS = new BlockPos(5, 64, 5);

    @Test
    void configBakesAmmoSizesDefaultSizeIgnoredBlocksAndResetsBadValues() throws IOException {
        // Every value here is off in some way: an unknown mode, mixed-case and blank ammo ids, one
        // id in both lists, a padded size name, an out-of-range and a non-numeric number, and
        // padded or malformed block entries.
        config("mode = \"LOUD\"",
                "[ammo]", "small_ammo = [\"TACZ:Custom\", \" \", \"tacz:both\"]", "big_ammo = [\"tacz:both\"]", "default_size = \" Large \"",
                "[appearance]", "size_mid = 9.0", "lifetime_ticks = \"long\"",
                "[blocks]", "ignored_blocks = [\" #minecraft:wool \", \"minecraft:glass\", \"Not An Id!\", \"\"]");
        // An unknown mode name falls back to dynamic holes.
        assertEquals(HoleMode.DYNAMIC_HOLES, BulletHoleConfig.mode());
        assertEquals(BulletSize.SMALL, BulletHoleConfig.sizeFor("tacz:CUSTOM"));
        // An id in both lists comes out BIG, so the big list wins.
        assertEquals(BulletSize.BIG, BulletHoleConfig.sizeFor("tacz:both"));
        // An empty id is on no list and takes the default size, which the padded, capitalised
        // Large was read as.
        assertEquals(BulletSize.BIG, BulletHoleConfig.sizeFor(""));
        // size_mid 9.0 is out of range, so it resets to its 0.45 default, and the corrected value
        // is written back to the file.
        assertEquals(0.45F, BulletHoleConfig.scaleFor(BulletSize.MID));
        // The non-numeric lifetime resets to the default of 400.
        assertEquals(400, BulletHoleConfig.lifetimeTicks());
        assertTrue(Files.readString(CONFIG).contains("size_mid = 0.45"));
        // The tag entry works once its padding is trimmed, and the malformed and empty entries do
        // not stop the valid ones loading.
        assertTrue(BulletHoleConfig.isIgnored(Blocks.WHITE_WOOL.defaultBlockState()));
        assertTrue(BulletHoleConfig.isIgnored(Blocks.GLASS.defaultBlockState()));
        assertFalse(BulletHoleConfig.isIgnored(Blocks.STONE.defaultBlockState()));

        config("[ammo]", "default_size = \"huge\"");
        // An unknown default size name falls back to MID.
        assertEquals(BulletSize.MID, BulletHoleConfig.sizeFor("tacz:unlisted"));
    }

    @Test
    void materialComesFromWoodTagsBeforeSoundType() {
        // A block in the logs tag is wood despite its stone sound, so tags are checked before the
        // sound type; a bamboo sound alone also gives wood.
        assertEquals(BulletMaterial.WOOD, MaterialClassifier.classify(new Block(SoundType.STONE, true, BlockTags.LOGS).defaultBlockState()));
        assertEquals(BulletMaterial.WOOD, MaterialClassifier.classify(new Block(SoundType.BAMBOO, true).defaultBlockState()));
        assertEquals(BulletMaterial.METAL, MaterialClassifier.classify(Blocks.IRON_BLOCK.defaultBlockState()));
        assertEquals(BulletMaterial.GLASS, MaterialClassifier.classify(Blocks.GLASS.defaultBlockState()));
        assertEquals(BulletMaterial.SOFT, MaterialClassifier.classify(Blocks.SAND.defaultBlockState()));
        assertEquals(BulletMaterial.HARD, MaterialClassifier.classify(Blocks.STONE.defaultBlockState()));
        assertEquals(BulletMaterial.GENERIC, MaterialClassifier.classify(Blocks.WHITE_WOOL.defaultBlockState()));
    }

    @Test
    void decalVariantIsRandomAmongThoseBeforeTheFirstGap() throws IOException {
        config();
        // Variants 1 and 3 join the mod's own variant 0, but with no variant 2 the count stops at
        // the gap, so 3 is never picked.
        texture("tacz_dynamic_bulletholes", "particle/bullethole/bulletholeblank_hard_small1", 1, 0xFF000000);
        texture("tacz_dynamic_bulletholes", "particle/bullethole/bulletholeblank_hard_small3", 1, 0xFF000000);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            seen.add(decal(shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm")));
        }
        assertEquals(Set.of("tacz_dynamic_bulletholes:bullethole/bulletholeblank_hard_small0",
                "tacz_dynamic_bulletholes:bullethole/bulletholeblank_hard_small1"), seen);
    }

    @Test
    void lightComesFromTheBlockInFrontEveryTenTicksAndIsFullInAnUnloadedChunk() {
        config();
        BlockPos front = POS.relative(Direction.NORTH);
        // Light is read from the block in front of the north face, not from the stone itself.
        MC.level.setBrightness(LightLayer.SKY, front, 4);
        MC.level.setBrightness(LightLayer.BLOCK, front, 9);
        shoot(Blocks.STONE, POS, Direction.NORTH, "tacz:9mm");
        // 4 << 20 is 4194304, plus 9 << 4 = 144, gives 4194448.
        assertEquals(4 << 20 | 9 << 4, draw(new Vec3(0, 0, 0)).get(0)[9]);
        MC.level.setBrightness(LightLayer.BLOCK, front, 15);
        // Ten ticks later the hole has sampled again and picks up the new block light of 15.
        tick(10);
        assertEquals(4 << 20 | 15 << 4, draw(new Vec3(0, 0, 0)).get(0)[9]);

        MC.particleEngine.particles.clear();
        // A hit at z 1000 is in a chunk the level has not loaded, and there the hole draws at full
        // brightness.
        shoot(Blocks.STONE, new BlockPos(31, 64, 1000), Direction.EAST, "tacz:9mm");
        assertEquals(LightTexture.FULL_BRIGHT, draw(new Vec3(0, 0, 0)).get(0)[9]);
    }

    @Test
    void tintAveragesTheFirstFrameSkipsClearPixelsAndIsWhiteWhenUnreadable() throws IOException {
        config();
        // Two pixels wide and four high makes two 2×2 frames; only the top frame counts, and its
        // first pixel, with alpha 0x0A, is skipped.
        texture("minecraft", "block/stone", 2,
                0x0AFFFFFF, 0xFF102030,
                0xFF304050, 0xFF506070,
                0xFFFF0000, 0xFFFF0000,
                0xFFFF0000, 0xFFFF0000);
        // The other three pixels average to (0x10 + 0x30 + 0x50) / 3 = 0x30 red, and likewise 0x40
        // green and 0x50 blue.
        assertTint(0x30, 0x40, 0x50);
        // Until resources reload the new texture is not seen, so the old tint stays cached.
        texture("minecraft", "block/stone", 1, 0xFF000000);
        assertTint(0x30, 0x40, 0x50);
        MC.reloadResourcePacks();
        assertTint(0, 0, 0);
        // Bytes that are not a PNG leave the texture unreadable, and the tint falls back to white.
        write(PACK.resolve("minecraft/textures/block/stone.png"), "not a png");
        MC.reloadResourcePacks();
        assertTint(0xFF, 0xFF, 0xFF);
    }

    private static void assertTint(int red, int green, int blue) {
        DynamicBulletHoleParticle hole = (DynamicBulletHoleParticle) shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm");
        assertArrayEquals(new float[] {red / 255F, green / 255F, blue / 255F}, new float[] {hole.rCol, hole.gCol, hole.bCol});
    }

    @Test
    void quadCornersLieOnTheFaceFlippedAndRolledInItsPlane() {
        config("[appearance]", "size_small = 0.25", "random_rotation_degrees = 0.0", "flip_horizontal = true", "flip_vertical = true");
        DynamicBulletHoleParticle hole = (DynamicBulletHoleParticle) shoot(Blocks.STONE, POS, Direction.NORTH, "tacz:9mm");
        // The camera sits at the north face's centre, so positions come out relative to it.
        List<float[]> vertices = draw(new Vec3(5.5, 64.5, 5.0));
        float u0 = hole.sprite.getU0();
        float u1 = hole.sprite.getU1();
        float v0 = hole.sprite.getV0();
        float v1 = hole.sprite.getV1();
        // Corners lie at ±0.25 on x and y and 0.02 out from the face toward north; with both flips
        // u1 is on the +x corners and v1 on the +y corners.
        float[][] expected = {
                {0.25F, -0.25F, -0.02F, u1, v0},
                {-0.25F, -0.25F, -0.02F, u0, v0},
                {-0.25F, 0.25F, -0.02F, u0, v1},
                {0.25F, 0.25F, -0.02F, u1, v1}};
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(expected[i], Arrays.copyOf(vertices.get(i), 5), 1e-6F);
        }

        config("[appearance]", "size_small = 0.25", "random_rotation_degrees = 30.0");
        MC.particleEngine.particles.clear();
        for (int i = 0; i < 5; i++) {
            shoot(Blocks.STONE, POS, Direction.UP, "tacz:9mm");
        }
        double largestRoll = 0;
        for (float[] vertex : draw(new Vec3(5.5, 65.0, 5.5))) {
            assertEquals(0.02F, vertex[1], 1e-6F);
            // Each corner stays on the face plane, 0.02 up, and at 0.25·√2 from the centre, since
            // 0.25² + 0.25² = 0.125.
            assertEquals(0.125F, vertex[0] * vertex[0] + vertex[2] * vertex[2], 1e-5F);
            // An unrolled corner sits at 45 degrees; taking off 45 and the nearest multiple of 90
            // leaves the roll, so a corner at 65 degrees gives 20.
            double angle = Math.toDegrees(Math.atan2(vertex[2], vertex[0])) - 45;
            double roll = Math.abs(angle - 90 * Math.round(angle / 90));
            assertTrue(roll <= 30.001, "roll " + roll);
            largestRoll = Math.max(largestRoll, roll);
        }
        // Some roll above a degree among five holes shows the rotation is applied at all.
        assertTrue(largestRoll > 1);
    }
}
