/*
 * Shows a screen with a shader-faded background and three pop-in images, loading its own textures
 * synchronously into a private AssetManager. initialize queues and loads every asset before
 * anything calls get, sizes a 500-unit-wide world for classiStage, then builds the UI actors on
 * uiStage with sizes scaled by display width over an adjusted referenceWidth. The green button,
 * the red button and the BACK key all open CheckInternetScreen. hide frees the background shader
 * and the manager, and with it every texture the actors use, so this screen's actors must not draw
 * afterwards.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class NoFullVersion5Screen extends BaseScreenNinja {
    BaseActor greenButton;
    BaseActor redButton;
    NoFullVersion5Background background;
    AssetManager assetManager;

    private void renderSwipe () {
        BaseGame.setActiveScreen(new CheckInternetScreen());
    }

    private void setupSwipe () {
        BaseGame.setActiveScreen(new CheckInternetScreen());
    }

    /**
     * Both fields are set only in initialize, so hide relies on initialize having run first.
     */
    public void hide(){
        super.hide();
        background.dispose();
        assetManager.dispose();
    }

    public void initialize()
    {
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/kuuhhg.bin", Texture.class);
        assetManager.load("zzkoxcdes/jhkl.bin", Texture.class);

        // The atlas is not read in this method; AtomiSad receives the same manager at the end.
        assetManager.load("dflk993/jho/sad/0.bin", TextureAtlas.class);

        // Blocks until every queued asset is loaded; the get calls below and in the background's
        // constructor need the assets already in the manager.
        assetManager.finishLoading();

        float ratio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        // The world is 500 units wide and as tall as the display's aspect allows; for a 1920x1080
        // display the ratio is 0.5625 and the height is 281.
        classiStage.getViewport().setScreenHeight((int)(500*ratio));
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight((int)(500*ratio));
        classiStage.getViewport().setWorldWidth(500);

        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();

        // Centers the camera on the world so its origin sits at the bottom-left; with height 281
        // the integer division puts y at 140.
        camera.position.set(250, (int)(500*ratio)/2, 0);
        camera.viewportWidth = 500;
        camera.viewportHeight = classiStage.getViewport().getWorldHeight();
        camera.update();

        // Built after finishLoading because its constructor fetches its texture from the manager.
        background = new NoFullVersion5Background(0, 0, classiStage, assetManager);
        int referenceWidth = 1280;

        ratio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        // Keeps referenceWidth times the ratio at 768 or more. For 1920x1080 the ratio is 0.5625, and
        // 1280 gives 720, so referenceWidth becomes 1365.
        if((int)(referenceWidth*ratio) < 768) referenceWidth = (int)(768/ratio);

        greenButton = new BaseActor(0, 0, uiStage);

        Texture greenTexture = assetManager.get("cds/zu.bin", Texture.class);
        greenTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray2 = new Array<TextureRegion>();
        textureArray2.add(new TextureRegion(greenTexture));

        Animation anim2 = new Animation(1, textureArray2);

        // default play mode is Animation.PlayMode.NORMAL
        anim2.setPlayMode(Animation.PlayMode.NORMAL);
        greenButton.setAnimation(anim2);
        // Texture sizes scale by display width over referenceWidth. For example, at width 1080 and
        // referenceWidth 1280 the factor is about 0.84.
        greenButton.setHeight(greenButton.getHeight()*Gdx.graphics.getWidth()/referenceWidth);
        greenButton.setWidth(greenButton.getWidth()*Gdx.graphics.getWidth()/referenceWidth);
        // Top-left corner with a 10-unit margin, measured with the display height rather than the
        // uiStage camera.
        greenButton.setY(Gdx.graphics.getHeight()-greenButton.getHeight()-10);
        greenButton.setX(10);

        // Non-input events and input events other than touchDown return false so they stay
        // unhandled; a touchDown switches screens and is marked handled.
        greenButton.addListener(
            (Event e) -> {
                if ( !(e instanceof InputEvent) )
                    return false;

                if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                    return false;

                renderSwipe();
                return true;
            }
        );

        // Scale 0 hides the button until the pop, and Color.GREEN already has alpha 1, so the
        // 2-second alpha step acts as a delay. Each after waits for the actions added before it,
        // giving green, the wait, then a squash to 1.5x0.5, a stretch to 0.5x1.5 and a settle at
        // 1x1, 0.1 seconds each.
        greenButton.setScale(0.0f);
        greenButton.addAction(Actions.color(Color.GREEN));
        greenButton.addAction(Actions.after(Actions.alpha(1, 2)));
        greenButton.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        redButton = new BaseActor(0, 0, uiStage);

        Texture redTexture = assetManager.get("zzkoxcdes/jhkl.bin", Texture.class);
        redTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray = new Array<TextureRegion>();
        textureArray.add(new TextureRegion(redTexture));

        Animation anim = new Animation(1, textureArray);

        // default play mode is Animation.PlayMode.NORMAL
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        redButton.setAnimation(anim);
        redButton.setHeight(redButton.getHeight()*Gdx.graphics.getWidth()/referenceWidth);
        redButton.setWidth(redButton.getWidth()*Gdx.graphics.getWidth()/referenceWidth);

        // Centered horizontally, and vertically on a quarter of the uiStage camera's height.
        redButton.setY(uiStage.getCamera().viewportHeight*1/4-redButton.getHeight()/2);
        redButton.setX(uiStage.getCamera().viewportWidth/2-redButton.getWidth()/2);

        redButton.addListener(
            (Event e) -> {
                if ( !(e instanceof InputEvent) )
                    return false;

                if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                    return false;

                setupSwipe();
                return true;
            }
        );

        // Same pop as the green button, but after 5 seconds and milder, followed by 99 pulses
        // between 1.1 and 0.9 of one second each, about 99 seconds in all.
        redButton.setScale(0.0f);
        redButton.addAction(Actions.color(Color.RED));
        redButton.addAction(Actions.after(Actions.alpha(1, 5)));
        redButton.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
        redButton.addAction(Actions.after(Actions.scaleTo(1.3f, 0.7f, 0.1f)));
        redButton.addAction(Actions.after(Actions.scaleTo(0.7f, 1.3f, 0.1f)));
        redButton.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        redButton.addAction(Actions.after(Actions.repeat(99, Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.5f), Actions.scaleTo(0.9f, 0.9f, 0.5f)))));


        // The sad image is centered at 60 percent of the height; the end point at one third of the
        // height goes to AtomiSad.
        float AtomiX = uiStage.getCamera().viewportWidth/2;
        float AtomiY = uiStage.getCamera().viewportHeight*6/10;

        float AtomiXend = uiStage.getCamera().viewportWidth/2;
        float AtomiYend = uiStage.getCamera().viewportHeight*1/3;

        BaseActor sBG = new BaseActor(0, 0, uiStage);

        Texture sadtext = assetManager.get("zzkoxcdes/kuuhhg.bin", Texture.class);
        sadtext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray4 = new Array<TextureRegion>();
        textureArray4.add(new TextureRegion(sadtext));

        Animation anim4 = new Animation(1, textureArray4);

        // default play mode is Animation.PlayMode.NORMAL
        anim4.setPlayMode(Animation.PlayMode.NORMAL);

        sBG.setAnimation(anim4);
        sBG.setHeight(sBG.getHeight()*Gdx.graphics.getWidth()/referenceWidth);
        sBG.setWidth(sBG.getWidth()*Gdx.graphics.getWidth()/referenceWidth);
        sBG.setPosition(AtomiX-sBG.getWidth()/2, AtomiY-sBG.getHeight()/2);
        // scaleTo with no duration applies at once; the 1-second alpha step then comes before a
        // 1.5x0.1, 0.5x1.5, 1x1 pop.
        sBG.setScale(0.0f);
        sBG.addAction(Actions.scaleTo(0.0f,0.0f));
        sBG.addAction(Actions.after(Actions.alpha(1,1)));
        sBG.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f , 0.1f, 0.1f), Actions.sequence(Actions.scaleTo(0.5f , 1.5f, 0.1f),Actions.scaleTo(1.0f , 1.0f, 0.1f)))));


        // The result is not stored; it gets the one-third-height end point, the adjusted
        // referenceWidth and the shared manager.
        new AtomiSad(AtomiXend, AtomiYend, uiStage, referenceWidth, assetManager);
    }

    /**
     * No per-frame logic here; motion comes from the actions queued in initialize and from the
     * background's act.
     */
    @Override
    public void update(float dt) {
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // Every key, not just BACK, is reported as handled.
        if( keycode == Input.Keys.BACK )
            renderSwipe();
        return true;
    }
}
