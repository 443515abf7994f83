// Stand-in for the game's LightLayer (see README): sky and block light, each with its value where none is set.
package net.minecraft.world.level;

public enum LightLayer {
    SKY(15),
    BLOCK(0);

    public final int surrounding;

    LightLayer(int surrounding) {
        this.surrounding = surrounding;
    }
}
