// Stand-in for the game's Block (see README): one state with a sound type, a full collision box or none, and tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    @SafeVarargs
    public Block(SoundType soundType, boolean hasCollision, TagKey<Block>... tags) {
        this.defaultState = new BlockState(this, soundType, hasCollision, Set.of(tags));
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
