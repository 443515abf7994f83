// Stand-in for the game's BlockPos (see README): a block's position.
package net.minecraft.core;

public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos relative(Direction direction) {
        Vec3i n = direction.getNormal();
        return new BlockPos(getX() + n.getX(), getY() + n.getY(), getZ() + n.getZ());
    }
}
