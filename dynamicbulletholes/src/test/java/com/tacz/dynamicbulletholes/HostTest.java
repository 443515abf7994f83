package com.tacz.dynamicbulletholes;

import com.tacz.dynamicbulletholes.config.BulletHoleConfig;
import com.tacz.dynamicbulletholes.particle.DynamicBulletHoleParticle;
import com.tacz.guns.client.particle.BulletHoleParticle;
import com.tacz.guns.particles.BulletHoleOption;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;

/** Boots the stand-in host with the mod once, in a temporary game folder, for every test class. */
abstract class HostTest {
    static final Path GAME_DIR = tempDir();
    static final Path CONFIG = GAME_DIR.resolve("config/tacz_dynamic_bulletholes-client.toml");
    static final Path PACK = GAME_DIR.resolve("resourcepacks/test/assets");
    static final Minecraft MC = boot();
    /** The lifetime baked when the host first loaded the config, which {@link #boot()} wrote beforehand. */
    static final int LIFETIME_AT_BOOT = BulletHoleConfig.lifetimeTicks();

    private static Path tempDir() {
        try {
            return Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Minecraft boot() {
        write(CONFIG, "[appearance]\nlifetime_ticks = 321\n");
        return ModLoader.boot(GAME_DIR, DynamicBulletHoles.class);
    }

    @BeforeEach
    void reset() throws IOException {
        MC.particleEngine.particles.clear();
        BulletHoleParticle.HOLES_OFF.clear();
        if (Files.exists(PACK)) {
            try (Stream<Path> files = Files.walk(PACK)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        MC.reloadResourcePacks();
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the config file from these lines and has the host reload it. */
    static void config(String... lines) {
        write(CONFIG, String.join("\n", lines) + "\n");
        ModLoader.reloadConfigs();
    }

    /** Writes a PNG into the test resource pack, {@code width} pixels a row, ARGB. */
    static void texture(String namespace, String path, int width, int... argb) throws IOException {
        BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
        Path file = PACK.resolve(namespace + "/textures/" + path + ".png");
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    /** Places the block fresh and spawns the gun mod's bullet-hole option at the middle of the face. */
    static Particle shoot(Block block, BlockPos pos, Direction face, String ammo, String gunDisplay) {
        MC.level.setBlockAndUpdate(pos, block.defaultBlockState());
        double x = pos.getX() + 0.5 + face.getNormal().getX() * 0.5;
        double y = pos.getY() + 0.5 + face.getNormal().getY() * 0.5;
        double z = pos.getZ() + 0.5 + face.getNormal().getZ() * 0.5;
        return MC.particleEngine.createParticle(new BulletHoleOption(face, pos, ammo, "tacz:ak47", gunDisplay), x, y, z, 0, 0, 0);
    }

    static Particle shoot(Block block, BlockPos pos, Direction face, String ammo) {
        return shoot(block, pos, face, ammo, "tacz:ak47_display");
    }

    /** Ticks the particles as the engine does, {@code times} times. */
    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            MC.particleEngine.tick();
        }
    }

    static String decal(Particle hole) {
        return ((DynamicBulletHoleParticle) hole).sprite.contents().name().toString();
    }

    /** Draws the particles as the engine does and returns the decal vertices. */
    static List<float[]> draw(Vec3 camera) {
        MC.particleEngine.render(new Camera(camera), 0.0F);
        return MC.particleEngine.drawn.get(DynamicBulletHoleParticle.DECAL_RENDER_TYPE).vertices;
    }

    /** Runs {@code body} with the mod's own decals matching {@code hidden} taken off the classpath. */
    static void withoutDecals(String hidden, Runnable body) {
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public URL getResource(String name) {
                return name.matches(".*bulletholeblank_(" + hidden + ")\\d+\\.png") ? null : super.getResource(name);
            }
        });
        try {
            body.run();
        } finally {
            thread.setContextClassLoader(original);
        }
    }
}
