/*
 * Builds a win screen that loads its textures synchronously, then stacks a shader background, a
 * tappable sprite in the top-left corner, a pulsing target image and a badge group over a pulsing
 * backing image. Timed scene2d actions reveal these actors one after another. The screen goes back
 * to GameScreen when the sprite is touched, when BACK is pressed, or once the target's timeline
 * ends. Setting it up resets the shared course state in OcCourse, and hide releases the shader and
 * every loaded asset.
 */
package com.jalmenix.frame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.ninja.AtomiWin;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

public class WinScreenQuiz extends BaseScreenNinja {

    BaseActor sprite;
    AssetManager assets;
    WinBackgroundQuiz background;

    private void backToGameScreen(){
        BaseGame.setActiveScreen( new GameScreen() );
    }

    /**
     * Disposing the manager frees all textures and atlases loaded in initialize, including those
     * the actors still reference, so nothing on this stage may be drawn after hide.
     */
    public void hide(){
        super.hide();
        // free memory
        background.dispose();
        assets.dispose();
    }

    @Override
    public void initialize(){

        assets = new AssetManager();

        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("kloppo/iotds.bin", Texture.class);
        assets.load("dflk993/jho/4.bin", Texture.class);
        assets.load("dflk993/jho/verbeugen/0.bin",TextureAtlas.class);
        assets.load("dflk993/jho/verbeugen2/0.bin",TextureAtlas.class);

        // This blocks until all six assets are ready, because the background and AtomiWin fetch
        // theirs with get, which needs them already loaded.
        assets.finishLoading();

        background = new WinBackgroundQuiz(0,0, uiStage, assets);
        background.setWidth(Gdx.graphics.getWidth());
        background.setHeight(Gdx.graphics.getHeight());


        sprite = new BaseActor(0, 0, uiStage);

        Texture texture = assets.get("cds/zu.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<>();
        textureArray.add( new TextureRegion( texture ) );

        Animation a = new Animation<>(1/1f, textureArray);
        a.setPlayMode(Animation.PlayMode.NORMAL);

        sprite.setAnimation(a);

        // dynamic scaling so it looks similar on every device
        float ratio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
        int screenWidth = (int) (1280 * ratio);
        if(screenWidth < 768)
        {
            screenWidth = (int)(768f / ratio);
        }
        else
        {
            screenWidth = 1280;
        }

        // Each image is scaled by screen width / screenWidth, for example 1920/1365 ≈ 1.41, so it
        // keeps about the same share of the screen on every device.
        sprite.setHeight((sprite.getHeight() * Gdx.graphics.getWidth()) / screenWidth);
        sprite.setWidth((sprite.getWidth() * Gdx.graphics.getWidth()) / screenWidth);
        sprite.setY((Gdx.graphics.getHeight() - sprite.getHeight()) - 10);
        sprite.setX(10);





        sprite.addListener(
                (Event e) -> {
                    // Only touchDown returns true, which marks the event handled, so other input
                    // passes through this listener unchanged.
                    if ( !(e instanceof InputEvent) )
                        return false;

                    if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                        return false;

                    backToGameScreen();
                    return true;
                }
        );

        // Each after waits for all actions already on the actor. The sprite therefore stays at
        // scale 0 for 2 s, then wobbles through 1.5x0.5 and 0.5x1.5 to full size in 0.3 s.
        sprite.setScale(0f);
        sprite.addAction(color(Color.GREEN));
        sprite.addAction(after(alpha(1f,2f)));
        sprite.addAction(after(scaleTo(0f,0f,0f)));
        sprite.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        sprite.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        sprite.addAction(after(scaleTo(1f,1f,0.1f)));




        // The target is centred at 70% of the viewport height, and the badges sit centred at one
        // third of it.
        float targetX = uiStage.getCamera().viewportWidth*1/2 ;
        float targetY = uiStage.getCamera().viewportHeight*7/10;

        float atomiX = uiStage.getCamera().viewportWidth*1/2 ;
        float atomiY = uiStage.getCamera().viewportHeight*1/3;



        BaseActor targetActor = new BaseActor(0, 0, uiStage);

        Texture textureTarget = assets.get("kloppo/iotds.bin", Texture.class);
        textureTarget.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArrayTarget = new Array<>();
        textureArrayTarget.add( new TextureRegion( textureTarget ) );

        Animation aTarget = new Animation<>(1/1f, textureArrayTarget);
        aTarget.setPlayMode(Animation.PlayMode.NORMAL);

        targetActor.setAnimation(aTarget);

        targetActor.setHeight((targetActor.getHeight() * Gdx.graphics.getWidth()) / screenWidth);
        targetActor.setWidth((targetActor.getWidth() * Gdx.graphics.getWidth()) / screenWidth);



        targetActor.setPosition(targetX-(targetActor.getWidth()/2),targetY-(targetActor.getHeight()/2));

        targetActor.setColor(Color.GREEN);
        // Starting at scale 0 hides the target until its 2 s alpha step ends, after which it pops
        // to size in three 0.1 s steps.
        targetActor.setScale(0f);
        targetActor.addAction(scaleTo(0f,0f));
        targetActor.addAction(after(alpha(1f,2f)));
        targetActor.addAction(after(sequence(scaleTo(1.5f,0.1f,0.1f),sequence(scaleTo(0.5f,1.5f,0.1f),scaleTo(1f,1f,0.1f)))));
        // The endless pulse is added by a run step, so the 30 s wait below does not wait on it.
        targetActor.addAction(after(run(()->targetActor.addAction(forever(sequence(color(Color.WHITE,1f),color(Color.GREEN,1f)))))));
        // The 30 s alpha step is a plain wait, since alpha is already 1. Together with the 2.3 s
        // before it, the screen returns to the game about 32.3 s after initialize.
        targetActor.addAction(after(alpha(1f,30f)));
        targetActor.addAction(after(run(()->{backToGameScreen();})));


        BaseActor progressBack = new BaseActor(0, 0, uiStage);

        Texture texture2 = assets.get("dflk993/jho/4.bin", Texture.class);
        texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray2 = new Array<>();
        textureArray2.add( new TextureRegion( texture2 ) );

        Animation a2 = new Animation<>(1/1f, textureArray2);
        a2.setPlayMode(Animation.PlayMode.NORMAL);

        progressBack.setAnimation(a2);

        progressBack.setHeight((progressBack.getHeight() * Gdx.graphics.getWidth()) / screenWidth);
        progressBack.setWidth((progressBack.getWidth() * Gdx.graphics.getWidth()) / screenWidth);


        // The backing stays invisible for 2.5 s, appears at full scale, then fades in over 0.5 s
        // and pulses between white and green forever.
        progressBack.setScale(0f);
        progressBack.addAction(scaleTo(0f,0f));
        progressBack.addAction(after(alpha(0f)));
        progressBack.addAction(after(color(Color.GREEN)));
        progressBack.addAction(after(alpha(0f,2.5f)));
        progressBack.addAction(after(scaleTo(1f,1f)));
        progressBack.addAction(after(alpha(1f,0.5f)));
        progressBack.addAction(after(parallel(scaleTo(1f,1f),alpha(1f,1f))));
        progressBack.addAction(after(forever(sequence(color(Color.WHITE,1f),color(Color.GREEN,1f)))));



        AtomiWin atomiBadges = new AtomiWin(atomiX,atomiY, uiStage, screenWidth, assets);


        // The backing is centred on the badge position, and its origin is set to the centre so any
        // scaling grows from the middle. toFront keeps the badges drawn above it.
        progressBack.setPosition(atomiX-(progressBack.getWidth()/2),atomiY-(progressBack.getHeight()/2));
        progressBack.setOrigin(Align.center);
        atomiBadges.toFront();

        // resetting the molecules
        OcCourse.ninjalevel = 1;
        // Level and collected molecules are shared static state, so they are cleared here for the
        // next round.
        OcCourse.allMolecules.clear();

    }

    @Override
    public void update(float dt){


    }

    public boolean keyDown(int keyCode){
        // True is returned for every key, so every key press counts as handled, not just BACK.
        if (keyCode == Input.Keys.BACK) {
            backToGameScreen();
        }
        return true;
    }

}
