// Stand-in for Minecraft 1.20.1 (not the real game): keeps each finished vertex instead of uploading it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class VertexConsumer {

    /** One emitted vertex: transformed position, colour, uv, packed light and transformed normal. */
    public record Vertex(Vector3f position, Vector4f colour, float u, float v, int overlay, int light,
                         Vector3f normal) {
    }

    public final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private Vector4f colour;
    private float u;
    private float v;
    private int overlay;
    private int light;
    private Vector3f normal;

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        position = matrix.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        colour = new Vector4f(red, green, blue, alpha);
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        normal = matrix.transform(new Vector3f(x, y, z)).normalize();
        return this;
    }

    /** Ends the vertex. */
    public void m_5752_() {
        // Records the current fields without checking that each was set, so a skipped setter
        // repeats the previous value; the game's BufferBuilder throws on an unfilled vertex.
        vertices.add(new Vertex(position, colour, u, v, overlay, light, normal));
    }
}
