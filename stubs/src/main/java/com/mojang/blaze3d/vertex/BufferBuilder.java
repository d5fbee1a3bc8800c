// Stand-in for Minecraft 1.21.11's BufferBuilder: keeps every vertex it is given instead of
// filling a GPU buffer, so the drawn geometry can be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferBuilder implements VertexConsumer {
    public static final class Vertex {
        public float x, y, z, nx, ny, nz, lineWidth;
        public int color;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int color) {
        last().color = color;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex v = last();
        v.nx = x;
        v.ny = y;
        v.nz = z;
        return this;
    }

    @Override
    public VertexConsumer setLineWidth(float width) {
        last().lineWidth = width;
        return this;
    }
}
