// Stand-in for the game's BlockState (see README): the one state of a stand-in block.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final SoundType soundType;
    private final boolean hasCollision;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block block, SoundType soundType, boolean hasCollision, Set<TagKey<Block>> tags) {
        this.block = block;
        this.soundType = soundType;
        this.hasCollision = hasCollision;
        this.tags = tags;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    /**
     * Only Blocks.AIR counts here, while the game also counts cave air and void air.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    /**
     * Ignores level and pos: full cube or nothing.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
}
