// Stand-in for the game's DefaultVertexFormat (see README): the particle vertex layout.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** Position, UV, colour, light. */
    public static final VertexFormat PARTICLE = new VertexFormat("particle");

    private DefaultVertexFormat() {}
}
