// Stand-in for the game's BufferBuilder (see README): keeps the vertices for reading instead of uploading them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferBuilder implements VertexConsumer {
    public final VertexFormat.Mode mode;
    public final VertexFormat format;
    /** Per vertex: x, y, z, u, v, red, green, blue, alpha, packed light. */
    public final List<float[]> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    private float[] last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new float[] {x, y, z, 0, 0, 1, 1, 1, 1, 0});
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        last()[3] = u;
        last()[4] = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        System.arraycopy(new float[] {red, green, blue, alpha}, 0, last(), 5, 4);
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        last()[9] = packedLight;
        return this;
    }
}
