/*
 * Builds a flat two-sided card as a 3D model from a front and a back sprite, then animates it. The
 * constructor turns both sprites' corner data into one 8-vertex mesh, with a quad per side facing
 * opposite ways, and wraps it in a model instance. flip and pushofviewport only set flags. act
 * then turns the card toward 180 degrees and, while pushing, moves it each frame.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;

public class Card extends BaseActor3D {
    boolean firstFrame;

    boolean flipping;

    boolean flipped;

    Vector3 pushTarget;

    boolean pushing;

    public boolean answer;

    public float radius;

    public Card(float x, float y, float z, Stage3D s, Sprite front, Sprite back, boolean answer)
    {
        super(x, y, z, s);
        this.answer = answer;
        firstFrame = true;
        flipping = false;
        flipped = false;
        pushTarget = Vector3.Zero;
        pushing = false;

        // Only the front's texture is bound, so the back sprite's texture coordinates are read
        // from it too; both sprites must come from the same texture.
        Material material = new Material(TextureAttribute.createDiffuse(front.getTexture()), new BlendingAttribute(false, 1f), FloatAttribute.createAlphaTest(0f));

        front.setSize(1f, 1f);
        // The sprites are 1 unit wide and centred on the origin, and the 0.8 scale below shrinks
        // that to 0.8, so 0.4 is half the drawn width.
        radius = 0.4f;
        back.setSize(1f, 1f);
        front.setPosition(-front.getWidth() * 0.5f, -front.getHeight() * 0.5f);
        back.setPosition(-back.getWidth() * 0.5f, -back.getHeight() * 0.5f);

        float vertices[] = buildVertices(front.getVertices(), back.getVertices());

        MeshPart part = new MeshPart();
        part.mesh = new Mesh(true, 8, 12, VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
        part.mesh.setVertices(vertices);
        // Two triangles per face: indices 0 to 3 form the front quad, 4 to 7 the back.
        part.mesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4 });
        part.offset = 0;
        part.size = part.mesh.getNumIndices();
        part.primitiveType = GL20.GL_TRIANGLES;
        part.update();

        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        modelBuilder.part(part, material);
        Model model = modelBuilder.end();

        setModelInstance(new ModelInstance(model, new Vector3(x, y, z)));

        setScale(0.8f, 0.8f, 0.8f);
    }

    /**
     * Each libGDX sprite vertex is x, y, packed colour, u, v, which gives 20 floats for four
     * corners. This keeps x, y, u and v, adds z 0 and a normal, and drops the colour, giving 8
     * floats per vertex. The front takes corners 2, 1, 4, 3 with normal +z and the back takes 1,
     * 2, 3, 4 with normal -z, so each face is wound counterclockwise when seen from its own side.
     */
    private static float[] buildVertices(float front[], float back[])
    {
        return new float[] {front[5], front[6], 0f, 0f, 0f, 1f, front[8],
                front[9], front[0], front[1], 0f, 0f, 0f, 1f, front[3],
                front[4], front[15], front[16], 0f, 0f, 0f, 1f, front[18],
                front[19], front[10], front[11], 0f, 0f, 0f, 1f, front[13],
                front[14], back[0], back[1], 0f, 0f, 0f, -1f, back[3],
                back[4], back[5], back[6], 0f, 0f, 0f, -1f, back[8],
                back[9], back[10], back[11], 0f, 0f, 0f, -1f, back[13],
                back[14], back[15], back[16], 0f, 0f, 0f, -1f, back[18],
                back[19]
        };
    }

    public void act(float dt)
    {
        super.act(dt);

        if(flipping)
        {
            // At 720 degrees per second the card reaches 180 in a quarter second; at dt 0.016 each
            // frame adds 11.52 degrees, about 16 frames.
            turnBy(720*dt);

            // Any overshoot is clamped to exactly 180 and flipped is set, so later flip calls do
            // nothing.
            if(getTurnAngle() > 180)
            {
                setTurnAngle(180);
                flipping = false;
                flipped = true;
            }
        }

        if(pushing)
        {
            // pushTarget is a whole offset, so scaling it by dt covers that offset in one second
            // of frames; for example, an offset of (2,0,0) at dt 0.5 moves the card 1 unit.
            moveBy(pushTarget.x * dt, pushTarget.y * dt, pushTarget.z * dt);
        }
    }

    public void draw(ModelBatch batch, Environment env) {
        // The first draw call renders nothing; rendering starts on the second.
        if (firstFrame)
            firstFrame = false;
        else
            batch.render(modelData, env);
    }

    public void flip()
    {
        if(flipped) return;
        flipping = true;
    }

    public void pushofviewport(Vector3 position) {
        pushing = true;
        flipping = true;
        // libGDX Vector3.sub changes the given vector in place, so the caller's vector is left
        // holding this offset as well.
        pushTarget = position.sub(this.position);
    }
}
