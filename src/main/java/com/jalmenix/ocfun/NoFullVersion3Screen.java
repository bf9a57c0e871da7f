/*
 * Shows a screen with a shader-lit background on classiStage and three pop-in actors on uiStage: a
 * centered image, a top-left button that opens CheckInternetScreen and a lower-right button that
 * opens NoFullVersion4Screen. initialize queues every texture in a screen-owned AssetManager and
 * loads them synchronously before it builds any actor, because each actor reads its texture from
 * that manager. hide frees the background shader and then the manager.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class NoFullVersion3Screen extends BaseScreenNinja
{
    BaseActor playButton;

    BaseActor nextButton;
    
    /**
     * Created in initialize and disposed in hide.
     */
    AssetManager assetManager;

    /**
     * Kept so hide can dispose its shader.
     */
    NoFullVersion3Background background;


    private void renderSwipe () {

        BaseGame.setActiveScreen (new CheckInternetScreen ());

    }

    private void setupSwipe () {

        BaseGame.setActiveScreen (new NoFullVersion4Screen ());

    }

    /**
     * Returns true for every key, so all key presses count as handled, not only BACK.
     */
    @Override
    public boolean keyDown (int keycode) {
        if (keycode == Input.Keys.BACK) {
            renderSwipe ();
        }
        return true;
    }

    @Override
    public void hide () {
        super.hide ();

        background.dispose ();

        // Disposing the manager unloads every texture from initialize, including the ones the
        // actors still reference.
        assetManager.dispose ();
    }

    @Override
    public void initialize() {

        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/lirfliunec.bin", Texture.class);
        assetManager.load("zzkoxcdes/kdlfssse.bin", Texture.class);

        assetManager.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        // Blocks until every queued asset is loaded, so the get calls below can succeed.
        assetManager.finishLoading();

        // classiStage gets a world 500 units wide whose height follows the window shape; for
        // example, a 1080x1920 window gives aspect 1.777 and height 888. The camera is centered so
        // the world's lower-left corner is at the origin.
        float aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth ();
        int uiWidth = 500;
        int uiHeight = (int)((float)uiWidth *aspectRatio);


        classiStage.getViewport().setScreenHeight(uiHeight);
        classiStage.getViewport().setScreenWidth(uiWidth);
        classiStage.getViewport().setWorldHeight(uiHeight);
        classiStage.getViewport().setWorldWidth(uiWidth);
        OrthographicCamera camera = (OrthographicCamera)classiStage.getCamera();
        camera.position.set(uiWidth/2,uiHeight/2,0);
        camera.viewportWidth = uiWidth;
        camera.viewportHeight = uiHeight;
        camera.update();

        background = new NoFullVersion3Background(0, 0, classiStage, assetManager);

        // A second reference size, 1280 wide but at least 768 tall, is used only to scale the
        // sprites below. For a 1920x1080 window the height would be 720, so it becomes 768 and the
        // width becomes 768/0.5625 = 1365.
        aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth ();
        uiWidth = 1280;
        uiHeight = (int)((float)uiWidth *aspectRatio);

        if ( uiHeight < 768 ) {
            uiHeight = 768;
            uiWidth = (int)((float)uiHeight / aspectRatio);
        }

        this.playButton = new BaseActor(0, 0, uiStage);
        Texture playTexture = assetManager.get("cds/zu.bin", Texture.class);
        playTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> playFrames = new Array<TextureRegion>();
        playFrames.add( new TextureRegion(playTexture) );
        Animation playAnimation = new Animation<TextureRegion>(1.0f, playFrames);
        playAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        playButton.setAnimation(playAnimation);
        // Multiplies the texture size by window width over reference width, for example 1920/1365
        // ≈ 1.41, so a 100-pixel texture becomes about 141 units. Height uses the same factor,
        // which keeps the proportions.
        playButton.setHeight(playButton.getHeight ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        playButton.setWidth(playButton.getWidth ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        // Placed from the window height rather than from the uiStage camera, 10 units in from the
        // top-left corner.
        playButton.setY(Gdx.graphics.getHeight () - playButton.getHeight() - 10);
        playButton.setX(10);
        playButton.addListener (new EventListener () {

            @Override
            public boolean handle (Event event) {
                if ((event instanceof InputEvent) && ((InputEvent)event).getType().equals(InputEvent.Type.touchDown)) {

                    renderSwipe ();

                    return true;
                }

                return false;
            }
        });
        // Each Actions.after waits for every action already on the actor, so these run in turn.
        // First comes the green tint, then a 2-second alpha step while the scale is still 0, then
        // a 0.3-second squash-and-stretch pop to full size.
        playButton.setScale(0);
        playButton.addAction(Actions.color(Color.GREEN));
        playButton.addAction(Actions.after(Actions.alpha(1, 2f)));
        playButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        playButton.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, 0.1f)));
        playButton.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, 0.1f)));
        playButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));

        this.nextButton = new BaseActor(0, 0, uiStage);
        Texture nextTexture = assetManager.get("zzkoxcdes/kdlfssse.bin", Texture.class);
        nextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> nextFrames = new Array<TextureRegion>();
        nextFrames.add( new TextureRegion(nextTexture) );
        Animation<TextureRegion> nextAnimation = new Animation<TextureRegion>(1.0f, nextFrames);
        nextAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        nextButton.setAnimation(nextAnimation);
        nextButton.setHeight(nextButton.getHeight ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        nextButton.setWidth(nextButton.getWidth ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        // Centered at 14/15 of the uiStage viewport width and 1/8 of its height.
        nextButton.setY(uiStage.getCamera().viewportHeight*1f/8f - nextButton.getHeight()/2);
        nextButton.setX(uiStage.getCamera().viewportWidth*14f/15f - nextButton.getWidth()/2);




        nextButton.addListener (new EventListener () {

            @Override
            public boolean handle (Event event) {
                if ((event instanceof InputEvent) && ((InputEvent)event).getType().equals(InputEvent.Type.touchDown)) {


                    setupSwipe ();

                    return true;
                }

                return false;
            }
        });
        nextButton.setScale(0);
        nextButton.addAction(Actions.color(Color.GREEN));
        // Waits 3 seconds, one more than the play button, so the two buttons pop in one after the
        // other.
        nextButton.addAction(Actions.after(Actions.alpha(1, 3f)));
        nextButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        nextButton.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, 0.1f)));
        nextButton.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, 0.1f)));
        nextButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        // After the pop, pulses between scale 1.1 and 0.9 at one second per cycle, for 99 cycles.
        nextButton.addAction(Actions.after(Actions.repeat(99, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f)))));




        // The image is offset by half its size so that its middle lands on the centre of the
        // uiStage viewport.
        float imageX = uiStage.getCamera().viewportWidth /2;
        float imageY = uiStage.getCamera().viewportHeight /2;

        BaseActor neubaseActor = new BaseActor(0, 0, uiStage);
        Texture texture2 = assetManager.get("zzkoxcdes/lirfliunec.bin", Texture.class);
        texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames2 = new Array<TextureRegion>();
        frames2.add( new TextureRegion(texture2) );
        Animation anim2 = new Animation<TextureRegion>(1.0f, frames2);
        anim2.setPlayMode(Animation.PlayMode.NORMAL);
        neubaseActor.setAnimation(anim2);
        neubaseActor.setHeight(neubaseActor.getHeight ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        neubaseActor.setWidth(neubaseActor.getWidth ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        neubaseActor.setPosition(imageX -neubaseActor.getWidth()/2,imageY -neubaseActor.getHeight()/2);


        neubaseActor.setScale(0);
        // Appears after a half-second alpha step, then pops through 1.2x0.1 and 0.8x1.2 to full
        // scale in 0.3 seconds.
        neubaseActor.addAction(Actions.scaleTo(0, 0));
        neubaseActor.addAction(Actions.after(Actions.alpha(1, .5f)));
        neubaseActor.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.2f, .1f, 0.1f), Actions.sequence(Actions.scaleTo(.8f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)))));
    }



    /**
     * Nothing runs per frame; all motion comes from actions and from the background's act.
     */
    @Override
    public void update (float dt) {



    }

}
