// Stand-in for the game's Level (see README): block states and light by position, and the loaded chunks.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game, nothing is generated or lit here: unset positions read as air, and brightness
 * is only what setBrightness stored, else the layer's default.
 */
public class Level {
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private final Map<List<Object>, Integer> light = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the block and loads its chunk. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        loadedChunks.add(chunk(pos));
        return true;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return loadedChunks.contains(chunk(pos));
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return light.getOrDefault(List.of(layer, pos), layer.surrounding);
    }

    public void setBrightness(LightLayer layer, BlockPos pos, int value) {
        light.put(List.of(layer, pos), value);
    }

    private static List<Integer> chunk(BlockPos pos) {
        return List.of(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
