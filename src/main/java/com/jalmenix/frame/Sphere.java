/*
 * A textured unit sphere whose texture is run through a fragment shader again on every frame. act
 * draws the current texture with the shader, fed the accumulated time, into a fresh 500 by 500
 * frame buffer and then adopts that buffer's colour texture, so each frame's result becomes the
 * next frame's input. draw reapplies that texture to the model before rendering it, and dispose
 * releases the texture, pixmap, last frame buffer, shader and model.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

public class Sphere extends BaseActor3D{
    int width;
    int height;
    Pixmap pixmap;
    Texture texture;
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    float time;
    FrameBuffer frameBuffer;
    SpriteBatch spriteBatch;

    public Sphere(float x, float y, float z, Stage3D s, String texture, String fragmentShader) {
        super(x, y, z, s);
        ModelBuilder modelBuilder =
                new ModelBuilder(); //helps build objects that can be placed in stage
        Texture objectTexture = new Texture(Gdx.files.internal(texture)); /*quickly assemble
        a texture from file */
        Material objectMaterial = new Material(TextureAttribute.createDiffuse(objectTexture));

        // Screen size is read once here and later used as the viewport while rendering into the
        // frame buffer.
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();

        Model objectModel = modelBuilder.createSphere(1,1,1, 32, 32,
                objectMaterial, Usage.Position |Usage.Normal |Usage.TextureCoordinates);
        Vector3 startPosition = new Vector3(0, 0, 0);
        setModelInstance(new ModelInstance(objectModel, startPosition)); //creates object

        // The pixmap is kept for its format, which every frame buffer created in act uses.
        pixmap=new Pixmap(Gdx.files.internal(texture));
        this.texture = new Texture(pixmap);
        this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setTexture(this.texture);
        objectTexture.dispose();
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal(fragmentShader).readString();
        shader = new ShaderProgram(vertexShaderSource,fragmentShaderSource);
        ShaderProgram.pedantic=false;
        if (!shader.isCompiled()){
            System.out.println("Shader compile error: "+shader.getLog());
        }
        time = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time += delta;
        // A new SpriteBatch is created and disposed within every act call.
        spriteBatch = new SpriteBatch();
        // previous holds last frame's buffer, whose colour texture is the one drawn below, so it
        // is released only after the draw.
        FrameBuffer previous = frameBuffer;
        frameBuffer=new FrameBuffer(pixmap.getFormat(), 500, 500, false);
        frameBuffer.begin();
        Gdx.gl20.glViewport(0, 0, width, height);
        // Clearing to transparent black gives the buffer defined contents before the texture is
        // drawn at its native size from the origin.
        Gdx.gl20.glClearColor(0, 0, 0, 0);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // render the shaded texture into the frame buffer
        spriteBatch.begin();
        spriteBatch.setShader(shader);
        shader.setUniformf("time", time);
        spriteBatch.draw(texture, 0, 0);
        spriteBatch.setShader(null); // shader might not be applied in next actor
        spriteBatch.end();
        spriteBatch.dispose();
        frameBuffer.end();
        texture.dispose();
        if (previous!=null)previous.dispose();
        // From here the texture belongs to frameBuffer, which is disposed once the next buffer has
        // been drawn.
        texture = frameBuffer.getColorBufferTexture();



    }

    @Override
    public void dispose() {
        texture.dispose();
        pixmap.dispose();
        if(frameBuffer!=null)frameBuffer.dispose();
        shader.dispose();
        modelData.model.dispose();
    }

    @Override
    public void draw(ModelBatch modelBatch, Environment environment) {
        super.draw(modelBatch, environment);
        // texture becomes a different object in every act call, so it is set on the model again
        // before each render.
        setTexture(texture);
        modelBatch.render(modelData, environment);
    }
}
