/*
 * Shows an information screen: a logo, a back button and a link button on the ui stage, over a
 * background on classiStage. classiStage gets a world 500 units wide, while the ui actors are
 * sized and placed in screen pixels. Touching the link button calls OcCourse.setPause, opens a web
 * page and starts pauseTimer, and update lifts the pause about a second later. The back button and
 * the Android back key both return to RessoursesScreen. hide disposes the background and the asset
 * manager.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class UCIScreen extends BaseScreenNinja {

    BaseActor backButton;
    BaseActor linkButton;
    AssetManager assets;
    NoFullVersion2Background background;
    /**
     * Static, so it is shared by all instances. A value of -1 means idle, and any value above zero
     * counts up from 1 while a pause is held.
     */
    private static float pauseTimer;

    private void backToRessoursesScreen() { BaseGame.setActiveScreen(new RessoursesScreen());}

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        // This frees all four textures loaded in initialize.
        assets.dispose();
    }

    @Override
    public void initialize() {
        // Resets the shared timer, so no count left by an earlier instance continues here.
        pauseTimer=-1;
        assets=new AssetManager();
        assets.load("cds/zu.bin", Texture.class);
        assets.load("uci/uci.bin", Texture.class);
        assets.load("uci/gtu.bin", Texture.class);
        assets.load("cds/r4.bin", Texture.class);
        // All four textures are loaded synchronously before any actor asks the manager for one.
        assets.finishLoading();
        float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        // The world is 500 units wide and keeps the screen's aspect ratio; a 1080x1920 portrait
        // screen gives 888 units of height.
        int height= (int) (ratio * (float) 500);
        classiStage.getViewport().setScreenHeight(height);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(height);
        classiStage.getViewport().setWorldWidth(500);
        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        // Centring the camera on half the world puts the world origin at the bottom-left corner.
        camera.position.set(250, height / 2, 0);
        camera.viewportWidth = 500;
        camera.viewportHeight = height;
        camera.update();
        // The screen size in pixels, used below to place the ui actors.
        float x= (float)Gdx.graphics.getWidth();
        float y = (float)Gdx.graphics.getHeight();
        background = new NoFullVersion2Background(0,0,classiStage,assets);
        //back button
        // referenceWidth is the reference that texture sizes are scaled against: 1280 times h/w, or, if
        // that is under 768, the width that yields 768 units of height. A 1920x1080 screen gives
        // 720, so 768/0.5625 = 1365; a 1080x1920 screen gives 1280.
        int referenceWidth = (int) (1280 * ratio);
        referenceWidth =referenceWidth<768?(int)(768/ratio):1280;
        backButton= new BaseActor(0,0,uiStage);
        Texture backTexture = assets.get("cds/zu.bin", Texture.class);
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add( new TextureRegion(backTexture) );
        Animation anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        backButton.setAnimation(anim);
        // Positions below are taken in screen pixels from Gdx.graphics, so texture sizes are
        // scaled by screen width over referenceWidth; a width of 1080 over 1280 shrinks them to about
        // 0.84.
        backButton.setHeight((backButton.getHeight()* Gdx.graphics.getWidth())/referenceWidth);
        backButton.setWidth((backButton.getWidth()* Gdx.graphics.getWidth())/referenceWidth);
        backButton.setY(y-backButton.getHeight()-10);
        backButton.setX(10);
        backButton.addListener((Event e)->{
            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;
            backToRessoursesScreen();
            return true;
        } );
        // Tints the back button green immediately, without an action.
        backButton.setColor(Color.GREEN);

        //link button
        linkButton= new BaseActor(0,0,uiStage);
        Texture linkTexture = assets.get("uci/gtu.bin", Texture.class);
        linkTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> linkFrames = new Array<TextureRegion>();
        linkFrames.add( new TextureRegion(linkTexture) );
        Animation linkAnimation = new Animation<TextureRegion>(1.0f, linkFrames);
        linkAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        linkButton.setAnimation(linkAnimation);
        linkButton.setHeight((linkButton.getHeight()* Gdx.graphics.getWidth())/referenceWidth);
        linkButton.setWidth((linkButton.getWidth()* Gdx.graphics.getWidth())/referenceWidth);
        // Centres the link button horizontally, with its centre one fifth of the screen height
        // above the bottom (384 on a 1920-pixel-high screen). The int casts snap the position to
        // whole pixels.
        Vector2 linkPos = new Vector2((int)(x/2-linkButton.getWidth()/2),(int)(y/5-linkButton.getHeight()/2));
        linkButton.setPosition(linkPos.x, linkPos.y);
        linkButton.addListener((Event e)->{
            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;
            // The pause is set before the browser opens, and pauseTimer is started at 1 so that
            // update can later release the pause.
            OcCourse.setPause();
            pauseTimer=1;
            Gdx.net.openURI("http://ocw.uci.edu/collections/open_chemistry.html");
            return true;
        } );
        // Starting at scale zero hides the button until its action chain begins.
        linkButton.setScale(0);
        // The chain runs in order: instant cyan, the pop-in squash and stretch, a 0.5 s fade to
        // white, a 0.5 s hold at scale 1, then two pulses to 1.1 and back, each step taking half a
        // second.
        linkButton.addAction((Actions.color(Color.CYAN)));
        linkButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.5f,.5f,.1f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(.5f,1.5f,.1f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.f,1.f,.1f)));
        linkButton.addAction(Actions.after(Actions.color(Color.WHITE,.5f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,.5f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,.5f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,.5f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,.5f)));
        linkButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,.5f)));
        //UCI actor
        BaseActor uciActor = new BaseActor(0,0,uiStage);
        Texture uciTexture=assets.get("uci/uci.bin", Texture.class);
        uciTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> uciFrames = new Array<TextureRegion>();
        uciFrames.add( new TextureRegion(uciTexture) );
        Animation uciAnimation = new Animation<TextureRegion>(1.0f, uciFrames);
        uciAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        uciActor.setAnimation(uciAnimation);
        uciActor.setHeight((uciActor.getHeight()* Gdx.graphics.getWidth())/referenceWidth);
        uciActor.setWidth((uciActor.getWidth()* Gdx.graphics.getWidth())/referenceWidth);
        // The logo's centre sits at 11/18 of the screen height, about 1173 pixels on a
        // 1920-pixel-high screen.
        Vector2 uciPos = new Vector2((int)(x/2-uciActor.getWidth()/2),(int)(y/18*11-uciActor.getHeight()/2));
        uciActor.setPosition(uciPos.x, uciPos.y);

    }


    @Override
    public boolean keyDown(int keyCode) {
        //the android back key returns to the resources screen
        if(keyCode == Input.Keys.BACK)backToRessoursesScreen();
        // Every key is consumed, whatever its code.
        return true;
    }



    @Override
    public void update(float dt) {
        // Only a running timer advances. Starting at 1, it passes 2 after about one second of
        // accumulated dt; then the pause is lifted and the timer returns to idle.
        if(pauseTimer>0)pauseTimer+=dt;
        if (pauseTimer>2){
            OcCourse.unsetPause();pauseTimer=-1f;
        }
    }
}
