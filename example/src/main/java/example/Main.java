/*
 * Lets a person drive the mod by hand. It boots the game in the folder named by the first
 * argument, then reads one command a line from standard input. It places blocks and fires
 * bullet-hole options, printing what each shot made, and on tick prints every hole's age and alpha
 * or its removal. POSITIONS and HOLES grow together, one entry a shot, and the shot numbers for
 * change and break are 1-based indexes into them. A line that throws any runtime exception is
 * reported and skipped, and reading carries on.
 */
package example;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.tacz.dynamicbulletholes.DynamicBulletHoles;
import com.tacz.dynamicbulletholes.particle.DynamicBulletHoleParticle;
import com.tacz.guns.particles.BulletHoleOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/**
 * The host's part: boots the stand-in game with the mod in the game folder given, then reads commands from
 * standard input, one a line:
 * <pre>
 * shoot &lt;block&gt; &lt;face&gt; &lt;ammo&gt; [gun]   place the block fresh and fire at that face
 * tick &lt;n&gt;                            tick the particles n times
 * change &lt;shot&gt; &lt;block&gt;              put another block where that shot hit
 * break &lt;shot&gt;                        put air there
 * reload                              reload the config and the resources
 * </pre>
 */
public final class Main {
    /**
     * Shot n sits at index n − 1 in both lists; HOLES keeps null where nothing spawned so the
     * numbering stays aligned.
     */
    private static final List<BlockPos> POSITIONS = new ArrayList<>();
    private static final List<Particle> HOLES = new ArrayList<>();

    private Main() {}

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = ModLoader.boot(Path.of(args[0]), DynamicBulletHoles.class);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // A blank line splits to a single empty word, which the empty case ignores.
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "shoot" -> shoot(minecraft, block(words[1]), Direction.valueOf(words[2].toUpperCase(Locale.ROOT)), words[3],
                            words.length > 4 ? words[4] : "tacz:ak47");
                    case "tick" -> tick(minecraft, Integer.parseInt(words[1]));
                    // A shot number of 0 or past the last shot throws from get and is caught
                    // below.
                    case "change" -> minecraft.level.setBlockAndUpdate(POSITIONS.get(Integer.parseInt(words[1]) - 1), block(words[2]).defaultBlockState());
                    case "break" -> minecraft.level.setBlockAndUpdate(POSITIONS.get(Integer.parseInt(words[1]) - 1), Blocks.AIR.defaultBlockState());
                    case "reload" -> {
                        ModLoader.reloadConfigs();
                        minecraft.reloadResourcePacks();
                    }
                    default -> throw new IllegalArgumentException(words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("can't read: " + line);
            }
        }
    }

    private static Block block(String id) {
        // tryParse gives null for a malformed id; a null lookup result becomes a
        // NullPointerException here.
        return Objects.requireNonNull(BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id)));
    }

    private static void shoot(Minecraft minecraft, Block block, Direction face, String ammo, String gun) {
        // x = 2 × shots so far puts shots 1, 2, 3 at x 0, 2, 4, so the block in front of an east
        // or west face is never another shot's block.
        BlockPos pos = new BlockPos(2 * POSITIONS.size(), 64, 0);
        minecraft.level.setBlockAndUpdate(pos, block.defaultBlockState());
        // The gun id also serves as the display id; the point is the face centre, such as (0.5,
        // 65.0, 0.5) for a first shot on UP.
        Particle hole = minecraft.particleEngine.createParticle(new BulletHoleOption(face, pos, ammo, gun, gun),
                pos.getX() + 0.5 + face.getNormal().getX() * 0.5, pos.getY() + 0.5 + face.getNormal().getY() * 0.5,
                pos.getZ() + 0.5 + face.getNormal().getZ() * 0.5, 0, 0, 0);
        POSITIONS.add(pos);
        HOLES.add(hole);
        String shot = "shot " + HOLES.size() + ": ";
        if (hole instanceof DynamicBulletHoleParticle decal) {
            // Drawn once with the camera at the origin only to read the first vertex's packed
            // light at index 9.
            BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
            decal.render(buffer, new Camera(new Vec3(0, 0, 0)), 0.0F);
            System.out.printf("%sdynamic hole, decal %s, half-size %.2f, tint #%02x%02x%02x, light %d, lifetime %d%n", shot,
                    decal.sprite.contents().name(), decal.quadSize, Math.round(decal.rCol * 255), Math.round(decal.gCol * 255),
                    Math.round(decal.bCol * 255), (int) buffer.vertices.get(0)[9], decal.lifetime);
        } else if (hole != null) {
            System.out.println(shot + "the gun mod's own hole, lifetime " + hole.lifetime);
        } else {
            System.out.println(shot + "nothing");
        }
    }

    /**
     * After all ticks have run, prints every shot that spawned something, skipping null entries.
     */
    private static void tick(Minecraft minecraft, int times) {
        for (int i = 0; i < times; i++) {
            minecraft.particleEngine.tick();
        }
        for (int i = 0; i < HOLES.size(); i++) {
            Particle hole = HOLES.get(i);
            if (hole != null) {
                System.out.println("shot " + (i + 1) + ": " + (hole.isAlive()
                        ? String.format("age %d, alpha %.2f", hole.age, hole.alpha) : "removed"));
            }
        }
    }
}
