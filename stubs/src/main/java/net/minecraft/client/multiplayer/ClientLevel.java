// Stand-in for the game's ClientLevel (see README): the level that the client shows.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
