/*
 * An answer tile that draws its picture until show is called, then swaps to the right or wrong
 * marker texture and renders through a shader that blends picture and marker. The shader is
 * compiled per tile from two internal files and freed by dispose. act advances time at twice real
 * speed, and draw caps it at 1.5 once shown, so the blend lasts 0.75 s. show also reports the
 * tile's correctness to the owning Puzzle the first time any tile is revealed.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class PuzzleAnswer extends BaseActor
{
    AssetManager assets;

    Puzzle puzzle;

    Texture pictureTexture;
    Texture answerTexture;

    boolean forward = true;
    public boolean show = false;

    boolean correct;

    String vertexSource;
    String fragmentSource;

    ShaderProgram shader;

    /**
     * Transition clock; e.g. at 60 fps each frame adds about 0.033.
     */
    float time;
    public PuzzleAnswer(float x, float y, Stage s, String picture, Texture answer, boolean isCorrect, Puzzle p, AssetManager assetsin)
    {
        super(x, y, s);
        puzzle = p;
        correct = isCorrect;
        assets = assetsin;
        answerTexture = answer;

        assets.load(picture, Texture.class);
        assets.finishLoading();
        Texture texture = assets.get(picture, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);

        pictureTexture = texture;


        vertexSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentSource = Gdx.files.internal("tu5490/kl6r.bin").readString();
        shader = new ShaderProgram(vertexSource, fragmentSource);
        ShaderProgram.pedantic = false;

        // A failed compile is only printed; the tile is still built.
        if( ! shader.isCompiled() ){
            System.out.println("Shader compile error: " + shader.getLog() );
        }

        time = 0.0f;
    }


    @Override
    public void act(float dt) {
        super.act(dt);
        // time grows from construction on, but show resets it to 0 on the first reveal, so the
        // transition starts from there.
        time += dt * 2.0f;
    }

    public void dispose() {
        shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (show) {
            if (time > 1.5f) {
                time = 1.5f;
            }

            // setShader comes first because, while the batch is drawing, it binds this program, so
            // the uniform calls go to it. The picture is bound to unit 1 and the marker to unit 0
            // last, which leaves unit 0 active when the batch binds its own texture.
            batch.setShader( shader );
            if (forward) {
                shader.setUniformf("iTime", time);
                pictureTexture.bind(1);
                shader.setUniformi( "from", 1 );
                answerTexture.bind(0);
                shader.setUniformi( "to", 0 );
            }
            else {
                shader.setUniformf("progress", 1.0f - time);
                pictureTexture.bind(1);
                shader.setUniformi( "to", 1 );
                answerTexture.bind(0);
                shader.setUniformi( "from", 0 );
            }
        }

        super.draw(batch, parentAlpha);

        if (show) {
            // Restores the batch's default shader so later actors draw normally.
            batch.setShader( null );
        }
    }

    public void show() {
        Array<TextureRegion> frames = new Array<TextureRegion>();
        answerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames.add(new TextureRegion(answerTexture));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(0.01f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        setAnimation(anim);
        // Only the first call resets time, so tapping again does not restart the transition.
        if (!show) {
            time = 0.0f;
        }
        show = true;
        // Only the first tile shown on this puzzle records its result; answers revealed later
        // leave firstanswer as it is.
        if (puzzle.firstanswer == null) {
            puzzle.firstanswer = new Boolean(correct);
        }
    }
}
