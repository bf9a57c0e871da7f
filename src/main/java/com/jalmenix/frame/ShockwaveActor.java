/*
 * Shows one texture drawn through a custom shader that receives the seconds since creation as the
 * uniform time. One second after construction a queued action calls jump, which hands the stored
 * previous screen back to BaseGame.setActiveScreen, cast to whichever listed screen type it
 * matches at runtime.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.cards.BaseScreenCards;
import com.jalmenix.cards.FinishedScreen;
import com.jalmenix.memory.MemoryBaseScreen;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.BaseScreenFunScreen;
import com.jalmenix.ocfun.BaseScreenMainMenu;
import com.jalmenix.ocfun.BooksScreen;
import com.jalmenix.puzzle.BaseScreenPuzzle;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ShockwaveActor extends BaseActor {
    String vertexShaderSource;
    String fragmentShaderSource;
    ShaderProgram shader;
    Screen previousScreen;
    float time;

    public ShockwaveActor(float x, float y, Stage s, Texture sourceTexture, Screen previousScreen) {
        super(x, y, s);
        this.previousScreen=previousScreen;
        Array<TextureRegion> texReg= new Array<TextureRegion>();
        texReg.add(new TextureRegion(sourceTexture));
        Animation<TextureRegion> anim= new Animation<TextureRegion>(1.0f,texReg);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);
        vertexShaderSource = Gdx.files.internal("tu5490/zit.bin").readString();
        fragmentShaderSource = Gdx.files.internal("tu5490/jj9dydx8lr.bin").readString();
        shader = new ShaderProgram(vertexShaderSource,fragmentShaderSource);
        // pedantic is a static flag, so this affects every ShaderProgram; with it off, setting a
        // uniform the shader does not declare is ignored instead of throwing.
        ShaderProgram.pedantic=false;
        // A compile failure is only printed; construction continues regardless.
        if (!shader.isCompiled()){
            System.out.println("Shader compile error: "+shader.getLog());
        }
        time = 0;
        // delay and run advance only while act is called on this actor, so the switch comes after
        // one second of stage time.
        addAction(sequence(delay(1f),run(()->jump())));
    }

    private void jump() {
        if(previousScreen instanceof BaseScreen){
            BaseGame.setActiveScreen((BaseScreen)previousScreen);}
        else if(previousScreen instanceof MemoryBaseScreen){
            BaseGame.setActiveScreen((MemoryBaseScreen)previousScreen);
        }
        else if(previousScreen instanceof BaseScreenPuzzle){
            BaseGame.setActiveScreen((BaseScreenPuzzle)previousScreen);
        }
        else if(previousScreen instanceof BaseScreenCards){
            BaseGame.setActiveScreen((BaseScreenCards)previousScreen);
        }
        else if(previousScreen instanceof BaseScreenNinja){
            BaseGame.setActiveScreen((BaseScreenNinja)previousScreen);
        }
        else if(previousScreen instanceof BaseScreenFunScreen){
            BaseGame.setActiveScreen((BaseScreenFunScreen)previousScreen);
        }
        else if(previousScreen instanceof FinishedScreen){
            BaseGame.setActiveScreen((FinishedScreen)previousScreen);
        }
        else if(previousScreen instanceof BooksScreen){
            // A BooksScreen is passed on cast to BaseScreenMainMenu, so this branch relies on
            // BooksScreen being of that type.
            BaseGame.setActiveScreen((BaseScreenMainMenu)previousScreen);
        }
        else {
            // Any screen not matched above must be a BaseScreen3D or the cast throws
            // ClassCastException; a null previous screen passes the cast.
            BaseGame.setActiveScreen((BaseScreen3D)previousScreen);
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        this.time +=dt;
    }

    public void dispose(){
        shader.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shader is set before super.draw so the actor's texture is drawn through it, and
        // reset afterwards so later actors on the same batch use the default shader.
        batch.setShader(shader);
        shader.setUniformf("time",time);
        super.draw(batch, parentAlpha);
        batch.setShader(null);

    }
}
