/*
 * Every update call rebuilds a flat array of x, y, u, v values from the newest 64 path points,
 * with two vertices per point offset to either side of the path. draw feeds that array to an
 * ImmediateModeRenderer20 as a single triangle strip under the camera's combined matrix.
 */
package com.jalmenix.swipe;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Turns a swipe path into a textured triangle strip that tapers from nothing at the tail to
 * thickness at the head. The caller binds the texture to unit 0 before draw.
 */
public class SwipeTriStrip {

    private static final int MAX_VERTICES = 128;

    /** Full width of the trail at its head, in the units of the draw camera. */
    public float thickness = 40f;

    private final ImmediateModeRenderer20 renderer;
    // x, y, u, v for each vertex
    private final float[] vertices = new float[MAX_VERTICES * 4];
    private int vertexCount;
    private final Vector2 normal = new Vector2();

    public SwipeTriStrip() {
        renderer = new ImmediateModeRenderer20(MAX_VERTICES, false, true, 1);
    }

    /**
     * Rebuilds the strip with two vertices per point. Fewer than 2 points give an empty strip.
     */
    public void update(Array<Vector2> input) {
        vertexCount = 0;
        // Each point takes two vertices and there is room for 128, so at most the newest 64 points
        // are used.
        int n = Math.min(input.size, MAX_VERTICES / 2);
        if (n < 2) {
            return;
        }
        int first = input.size - n;
        for (int i = 0; i < n; i++) {
            Vector2 p = input.get(first + i);
            Vector2 before = input.get(first + Math.max(i - 1, 0));
            Vector2 after = input.get(first + Math.min(i + 1, n - 1));
            normal.set(after).sub(before).nor();
            // The direction from the previous point to the next, turned 90 degrees
            // counterclockwise, gives the side offset; each end point uses itself as one of its
            // neighbours.
            normal.set(-normal.y, normal.x);
            float u = i / (float) (n - 1);
            // u runs from 0 at the oldest point to 1 at the newest and also scales the width: with
            // 5 points and thickness 40, point 2 has u 0.5 and sits 10 units to each side.
            float halfWidth = thickness / 2f * u;
            addVertex(p.x + normal.x * halfWidth, p.y + normal.y * halfWidth, u, 0);
            addVertex(p.x - normal.x * halfWidth, p.y - normal.y * halfWidth, u, 1);
        }
    }

    private void addVertex(float x, float y, float u, float v) {
        int i = vertexCount * 4;
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = u;
        vertices[i + 3] = v;
        vertexCount++;
    }

    public void draw(Camera cam) {
        if (vertexCount < 4) {
            return;
        }
        renderer.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
        for (int i = 0; i < vertexCount * 4; i += 4) {
            // An opaque white vertex colour, so the texture is drawn as it is.
            renderer.color(1f, 1f, 1f, 1f);
            renderer.texCoord(vertices[i + 2], vertices[i + 3]);
            renderer.vertex(vertices[i], vertices[i + 1], 0);
        }
        renderer.end();
    }
}
