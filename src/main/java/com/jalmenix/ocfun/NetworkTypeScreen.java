/*
 * Shows a network-status page with a back button that returns to MainMenuScreen. initialize loads
 * every texture and the atlas synchronously, fits a 500-unit-wide world to the screen's aspect
 * ratio, and builds the background and an animated button sized against a reference width. The
 * first update alone checks the connection: with WIFI it goes straight to MainMenuScreen, on
 * another WLAN type it shows one image, and with no WLAN it shows another. hide disposes the
 * background and the asset manager, so the textures belong to this screen.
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

public class NetworkTypeScreen extends BaseScreenNinja {
    AssetManager assets;
    NoFullVersionBackground background;
    BaseActor button;
    int referenceWidth;
    /**
     * Ensures the network check and the status image happen only on the first update.
     */
    private boolean updated ;

    private void goToMainMenuScreen() {
        BaseGame.setActiveScreen(new MainMenuScreen());
    }

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        assets.dispose();
    }


    @Override
    public void initialize() {

        updated=false;
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("zzkoxcdes/noserv.bin",Texture.class);
        assets.load("zzkoxcdes/nowi.bin", Texture.class);
        assets.load("zzkoxcdes/jhkl.bin",Texture.class);
        assets.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);

        // Loading finishes before the background and button read their textures from the manager,
        // so assets.get cannot miss them.
        assets.finishLoading();

        // fixed world width of 500, the world height follows the screen's aspect ratio

        float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        int worldWidth = 500;
        int worldHeight = (int) (worldWidth * ratio);
        this.classiStage.getViewport().setScreenHeight(worldHeight);
        this.classiStage.getViewport().setScreenWidth(500);

        this.classiStage.getViewport().setWorldHeight(worldHeight);
        this.classiStage.getViewport().setWorldWidth(worldWidth);

        OrthographicCamera camera = (OrthographicCamera) this.classiStage.getCamera();
        // Centring the camera at half the world size puts world (0, 0) at the bottom-left corner.
        camera.position.set(250, worldHeight / 2, 0);
        camera.viewportWidth=worldWidth;
        camera.viewportHeight=worldHeight;
        camera.update();

        background=new NoFullVersionBackground(0,0,classiStage,assets);
        // The reference width scales images by screen width divided by it. On a 1920x1080
        // landscape screen the ratio is 0.5625, the reference height is 720 (below 768), and the
        // width becomes 1365. That gives a scale of about 1.41.
        referenceWidth=1280;
        int refHeight=(int)(referenceWidth * ratio);
        if(refHeight<768){
            referenceWidth=(int)(768f/ratio);
        }

        button = new BaseActor( 0, 0, uiStage);
        Texture buttonTexture = assets.get("cds/zu.bin", Texture.class);
        buttonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> buttonRegions = new Array<TextureRegion>();
        buttonRegions.add(new TextureRegion(buttonTexture));
        Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1f, buttonRegions);
        buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        button.setAnimation(buttonAnimation);
        button.setHeight(button.getHeight() * Gdx.graphics.getWidth() / referenceWidth);
        button.setWidth(button.getWidth() * Gdx.graphics.getWidth() / referenceWidth);
        // The button sits 10 pixels in from the left edge and 10 pixels below the top edge,
        // measured in screen pixels.
        button.setY(Gdx.graphics.getHeight() - button.getHeight() - 10);
        button.setX(10);
        button.addListener((Event e) ->
        {
            // Only touchDown input events leave the screen; every other event returns false and is
            // not handled.
            if (!(e instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) {
                return false;
            }
            goToMainMenuScreen();
            return true;
        });
        // Scale 0 hides the button until the queued actions run. The color applies at once, the
        // alpha fade takes 2 seconds, and the three 0.1-second squash steps follow. Each
        // Actions.after waits for the actions queued before it, so the button pops in after about
        // 2.3 seconds.
        button.setScale(0);
        button.addAction(Actions.color(Color.GREEN));
        button.addAction(Actions.after(Actions.alpha(1f, 2.0f)));
        button.addAction(Actions.after( Actions.scaleTo(0, 0,0)));
        button.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f,0.1f)));
        button.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f,0.1f)));
        button.addAction(Actions.after( Actions.scaleTo(1.0f, 1.0f,0.1f)));

    }



    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            goToMainMenuScreen();
        }
        // Returns true for every key, but only BACK navigates.
        return true;
    }

    @Override
    public void update(float dt) {
        // Setting the flag first means a switch to MainMenuScreen, or the status image, happens
        // only once rather than every frame.
        if(updated==false){
            updated=true;
            if(OcCourse.checkWLAN()) {
            if(OcCourse.NetworkTypeWIFI==true) {
                // The return skips adding the image to a screen that has just been replaced.
                BaseGame.setActiveScreen(new MainMenuScreen());
                return;
            }
                float x = this.uiStage.getCamera().viewportWidth / 2;
                // Places the image's centre at 5/9 of the viewport height, just above the middle.
                // On a 900-unit viewport that is 500.
                float y = this.uiStage.getCamera().viewportHeight / 9*5;
                BaseActor nowi = new BaseActor(0, 0, uiStage);
                Texture nowiTexture = assets.get("zzkoxcdes/nowi.bin", Texture.class);
                nowiTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                Array<TextureRegion> nowiRegions = new Array<TextureRegion>();
                nowiRegions.add(new TextureRegion(nowiTexture));
                Animation<TextureRegion> nowiAnimation = new Animation<TextureRegion>(1f, nowiRegions);
                nowiAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                nowi.setAnimation(nowiAnimation);
                // Same width-over-referenceWidth scaling as the button, so both images keep their
                // size relative to it.
                nowi.setHeight(nowi.getHeight()*Gdx.graphics.getWidth()/referenceWidth);
                nowi.setWidth(nowi.getWidth()*Gdx.graphics.getWidth()/referenceWidth);


                nowi.setPosition(x - (nowi.getWidth()/2), y - (nowi.getHeight()/2));
                nowi.setScale(1);
            } else {
                // This branch runs when checkWLAN reports no WLAN. It mirrors the one above but
                // uses the other texture.
                float x = this.uiStage.getCamera().viewportWidth / 2;
                float y = this.uiStage.getCamera().viewportHeight / 9*5;
                BaseActor noserv = new BaseActor(0, 0, uiStage);
                Texture noservTexture = assets.get("zzkoxcdes/noserv.bin", Texture.class);
                noservTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                Array<TextureRegion> noservRegions = new Array<TextureRegion>();
                noservRegions.add(new TextureRegion(noservTexture));
                Animation<TextureRegion> noservAnimation = new Animation<TextureRegion>(1f, noservRegions);
                noservAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                noserv.setAnimation(noservAnimation);
                noserv.setHeight(noserv.getHeight()*Gdx.graphics.getWidth()/referenceWidth);
                noserv.setWidth(noserv.getWidth()*Gdx.graphics.getWidth()/referenceWidth);


                noserv.setPosition(x - (noserv.getWidth()/2), y - (noserv.getHeight()/2));
                noserv.setScale(1);
            }
        }
        }






    }
