/*
 * Builds a screen of tappable picture tiles, each of which opens a video link in the system
 * handler. initialize() sets up both stage cameras, loads every texture through one AssetManager
 * and creates one BaseActor per image. Each tile's touch listener pauses the course through
 * OcCourse and starts the static videoTimer. update() advances that timer each frame and lifts the
 * pause about one second after the tap. A corner actor on the UI stage, or the BACK key, switches
 * to RessoursesScreen, and hide() tears everything down through dispose().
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
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class YoutubeScreen extends BaseScreen {
    /**
     * Shared by both camera setups in initialize(). It ends up holding the main stage's camera
     * because that stage is configured last.
     */
    public OrthographicCamera camera;

    /**
     * Unlike the corner actor's listener, this path does not check or set the leaving flag.
     */
    private void openResourcesScreen() {
        BaseGame.setActiveScreen(new RessoursesScreen());
    }


    /**
     * Frees everything this screen created. The stages and the asset manager own the actors and
     * textures, so nothing from this screen should be drawn after this runs.
     */
    @Override
    public void dispose() {
        for (MenuItem m:
                menuItems) {
            m.dispose();

        }
        // Clears the list after each item is disposed, so the loop above never sees a half-emptied
        // list.
        menuItems.clear();

        mainStage.dispose();
        uiStage.dispose();
        // Disposing the manager unloads every texture loaded through it, including the corner
        // actor's texture and all tile textures.
        assetManager.dispose();

    }

    /**
     * Screens are not reused after being hidden: hiding immediately releases resources through
     * dispose().
     */
    @Override
    public void hide() {
        super.hide();
        dispose();

    }
    ArrayList<MenuItem> menuItems;
    AssetManager assetManager;
    /**
     * Set on the first touch of the corner actor so that later touches do not create another
     * RessoursesScreen while the switch is under way.
     */
    boolean leaving;
    /**
     * Static, so it is shared by every instance of this screen. -1 means idle. A tap sets it to 1,
     * and update() counts it up until it passes 2.
     */
    private static float videoTimer;
    @Override
    public void initialize() {
        // Resets the timer so a value left over from an earlier instance cannot trigger an unpause
        // as soon as the screen starts.
        videoTimer = -1f;
        OcCourse.setSharedPreferences();
        menuItems = new ArrayList<MenuItem>();
        assetManager = new AssetManager();
        leaving = false;

        // Keeps the UI world 1280 units wide and scales its height to the screen's aspect ratio.
        // For example, a 1920x1080 display gives 1080/1920*1280 = 720.
        int UIWorldHeight = (int) ((Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()) * 1280);
        camera = (OrthographicCamera) uiStage.getCamera();
        // Centring the camera on half the viewport puts world (0,0) at the bottom-left corner of
        // the screen. 1280/2 is integer division and yields 640.
        camera.position.set(1280/2, UIWorldHeight/2, 0);
        camera.viewportWidth = 1280;
        camera.viewportHeight = UIWorldHeight;
        camera.update();

        // The same aspect-based sizing as the UI stage, but on a 1920-wide world. A 1920x1080
        // display gives a world height of 1080.
        int worldHeight = (int) ((Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth()) * 1920);
        int worldWidth = 1920;

        camera = (OrthographicCamera) mainStage.getCamera();
        camera.position.set(1920/2,worldHeight/2, 0);
        camera.viewportWidth = 1920;
        camera.viewportHeight = worldHeight;
        camera.update();
        // The tiles' textures load into assetManager too, so dispose() releases them with it.
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("bal/pol.bin", Texture.class);
        assetManager.load("bal/eas.bin",  Texture.class);
        assetManager.load("bal/ald.bin", Texture.class);
        assetManager.load("bal/aldol.bin", Texture.class);
        assetManager.load("bal/alc.bin", Texture.class);
        assetManager.load("bal/eth.bin", Texture.class);
        assetManager.load("bal/est.bin", Texture.class);
        assetManager.load("bal/ac.bin", Texture.class);
        assetManager.load("bal/nile.bin", Texture.class);
        // Blocks until every queued texture is loaded, because the assetManager.get calls below
        // need each asset to be present.
        assetManager.finishLoading();

        final Texture kloppo;

        BaseActor kloppoModel = new BaseActor(0,0, uiStage);
        assetManager.load("kloppo/zu.bin", Texture.class);
        // A second blocking load, this time only for the corner actor's texture queued on the line
        // above.
        assetManager.finishLoading();
        kloppo =  assetManager.get("kloppo/zu.bin", Texture.class);
        kloppo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> kloppoFrames = new Array<TextureRegion>();

        kloppoFrames.add(new TextureRegion(kloppo));
        Animation<TextureRegion> kloppoAnimation = new Animation<TextureRegion>(1f,kloppoFrames);
        kloppoAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        kloppoModel.setAnimation(kloppoAnimation);
        // Places the actor in the top-left corner of the UI world with a 10-unit margin. In a
        // 720-high world its bottom edge sits at 720 - height - 10.
        kloppoModel.setY(UIWorldHeight-kloppoModel.getHeight() - 10);
        kloppoModel.setX(10);
        // Ignores every event except an InputEvent of type touchDown, and returns false for those
        // it ignores so they count as unhandled.
        kloppoModel.addListener((Event e) -> {
            if(!(e instanceof InputEvent)) return false;
            if(!((InputEvent)e).getType().equals(InputEvent.Type.touchDown)) return false;
            // The flag makes the screen switch happen once, even if several touchDown events
            // arrive before the new screen takes over.
            if(!leaving){
                leaving = true;
                BaseGame.setActiveScreen(new RessoursesScreen());
            }
            return true;
        });
        // Animates the actor's colour toward green over one second.
        kloppoModel.addAction(Actions.color(Color.GREEN, 1));
        kloppoFrames.add(new TextureRegion(kloppo));

        Vector2 tilePos;


        BaseActor polBioActor = new BaseActor(0,0, mainStage);
        Texture polBiotexture = assetManager.get("bal/pol.bin", Texture.class);
        polBiotexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> polBioFrames = new Array<TextureRegion>();
        polBioFrames.add(new TextureRegion(polBiotexture));
        Animation<TextureRegion> polBioAnimation = new Animation<TextureRegion>(1f,polBioFrames);
        polBioAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        polBioActor.setAnimation(polBioAnimation);

        // Tiles are centred on a grid. The x centres are at 1/8, 3/8, 5/8 and 7/8 of the width,
        // and this row sits at half the height. With 1920x1080 that is x = 240 and y = 1080/4*2 =
        // 540, minus half the actor's size, truncated to int.
        tilePos = new Vector2((int)(worldWidth/8 - polBioActor.getWidth()/2),(int)(worldHeight/4*2 - polBioActor.getHeight()/2));
        polBioActor.setPosition(tilePos.x, tilePos.y);
        // Starts the tile invisible by size, so it only appears once the queued scale actions run.
        polBioActor.setScale(0);
        // Same touchDown filter as the corner actor. A tap pauses the course and sets the timer to
        // 1 before the link is opened, so the pause is already in force when the app loses focus.
        polBioActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            // A second tap during the wait sets the timer back to 1, so the one-second unpause
            // delay starts over.
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=HTh_5CWMSoQ");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        polBioActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        // Each Actions.after waits for the actions already on the actor. The tile therefore fades
        // in over 0.1s, is then forced to scale 0, and then runs a squash (1.5x0.5) and a stretch
        // (0.5x1.5) before settling at 1x1. That is 0.4s in all.
        polBioActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        polBioActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        polBioActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        polBioActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        BaseActor easBioActor = new BaseActor(0,0, mainStage);
        Texture easBiotexture = assetManager.get("bal/eas.bin", Texture.class);
        easBiotexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> easBioFrames = new Array<TextureRegion>();
        easBioFrames.add(new TextureRegion(easBiotexture));
        Animation<TextureRegion> easBioAnimation = new Animation<TextureRegion>(1f,easBioFrames);
        easBioAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        easBioActor.setAnimation(easBioAnimation);

        // Second column of the same row: 1920/8*3 = 720 on a 1920-wide world.
        tilePos = new Vector2((int)(worldWidth/8*3 - easBioActor.getWidth()/2),(int)(worldHeight/4*2 - easBioActor.getHeight()/2));
        easBioActor.setPosition(tilePos.x, tilePos.y);
        easBioActor.setScale(0);
        easBioActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=ovHFjtxo-D4");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        easBioActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        easBioActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        easBioActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        easBioActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        easBioActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));


        BaseActor aldBioActor = new BaseActor(0,0, mainStage);
        Texture aldBiotexture = assetManager.get("bal/ald.bin", Texture.class);
        aldBiotexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> aldBioFrames = new Array<TextureRegion>();
        aldBioFrames.add(new TextureRegion(aldBiotexture));
        Animation<TextureRegion> aldBioAnimation = new Animation<TextureRegion>(1f,aldBioFrames);
        aldBioAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        aldBioActor.setAnimation(aldBioAnimation);

        // Third column: 1920/8*5 = 1200.
        tilePos = new Vector2((int)(worldWidth/8*5 - aldBioActor.getWidth()/2),(int)(worldHeight/4*2 - aldBioActor.getHeight()/2));
        aldBioActor.setPosition(tilePos.x, tilePos.y);
        aldBioActor.setScale(0);
        aldBioActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=T9ha_MS1S9o");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        aldBioActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        aldBioActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        aldBioActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        aldBioActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        aldBioActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        BaseActor aldolBioActor = new BaseActor(0,0, mainStage);
        Texture aldolBiotexture = assetManager.get("bal/aldol.bin", Texture.class);
        aldolBiotexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> aldolBioFrames = new Array<TextureRegion>();
        aldolBioFrames.add(new TextureRegion(aldolBiotexture));
        Animation<TextureRegion> aldolBioAnimation = new Animation<TextureRegion>(1f,aldolBioFrames);
        aldolBioAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        aldolBioActor.setAnimation(aldolBioAnimation);

        // Fourth column: 1920/8*7 = 1680.
        tilePos = new Vector2((int)(worldWidth/8*7 - aldolBioActor.getWidth()/2),(int)(worldHeight/4*2 - aldolBioActor.getHeight()/2));
        aldolBioActor.setPosition(tilePos.x, tilePos.y);
        aldolBioActor.setScale(0);
        aldolBioActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=yRXyrUnpfKs");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        aldolBioActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        aldolBioActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        aldolBioActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        aldolBioActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        aldolBioActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));


        BaseActor alcActor = new BaseActor(0,0, mainStage);
        Texture alcActortexture = assetManager.get("bal/alc.bin", Texture.class);
        alcActortexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> alcActorFrames = new Array<TextureRegion>();
        alcActorFrames.add(new TextureRegion(alcActortexture));
        Animation<TextureRegion> alcActorAnimation = new Animation<TextureRegion>(1f,alcActorFrames);
        alcActorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        alcActor.setAnimation(alcActorAnimation);

        // The lower row sits at one sixth of the world height, for example 1080/6 = 180, using the
        // same four column centres as the row above.
        tilePos = new Vector2((int)(worldWidth/8 - alcActor.getWidth()/2),(int)(worldHeight/6 - alcActor.getHeight()/2));
        alcActor.setPosition(tilePos.x, tilePos.y);
        alcActor.setScale(0);
        alcActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=txm7eu8KxVI");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        alcActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        alcActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        alcActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        alcActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        alcActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));


        BaseActor etActor = new BaseActor(0,0, mainStage);
        Texture etActortexture = assetManager.get("bal/eth.bin", Texture.class);
        etActortexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> etActorFrames = new Array<TextureRegion>();
        etActorFrames.add(new TextureRegion(etActortexture));
        Animation<TextureRegion> etActorAnimation = new Animation<TextureRegion>(1f,etActorFrames);
        etActorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        etActor.setAnimation(etActorAnimation);

        // Integer division runs before multiplication, so worldWidth/8*3 can differ slightly from
        // worldWidth*3/8 when the width is not a multiple of 8. With 1920 the two are equal.
        tilePos = new Vector2((int)(worldWidth/8*3 - etActor.getWidth()/2),(int)(worldHeight/6 - etActor.getHeight()/2));
        etActor.setPosition(tilePos.x, tilePos.y);
        etActor.setScale(0);
        etActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=6Z2oE8-uthU");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        etActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        etActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        etActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        etActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        etActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        BaseActor estActor = new BaseActor(0,0, mainStage);
        Texture estActortexture = assetManager.get("bal/est.bin", Texture.class);
        estActortexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> estActorFrames = new Array<TextureRegion>();
        estActorFrames.add(new TextureRegion(estActortexture));
        Animation<TextureRegion> estActorAnimation = new Animation<TextureRegion>(1f,estActorFrames);
        estActorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        estActor.setAnimation(estActorAnimation);

        tilePos = new Vector2((int)(worldWidth/8*5 - estActor.getWidth()/2),(int)(worldHeight/6 - estActor.getHeight()/2));
        estActor.setPosition(tilePos.x, tilePos.y);
        estActor.setScale(0);
        estActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=lJLP2bcXDqY");

            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        estActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        estActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        estActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        estActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        estActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        BaseActor acActor = new BaseActor(0,0, mainStage);
        Texture acActortexture = assetManager.get("bal/ac.bin", Texture.class);
        acActortexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> acActorFrames = new Array<TextureRegion>();
        acActorFrames.add(new TextureRegion(acActortexture));
        Animation<TextureRegion> acActorAnimation = new Animation<TextureRegion>(1f,acActorFrames);
        acActorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        acActor.setAnimation(acActorAnimation);

        tilePos = new Vector2((int)(worldWidth/8*7 - acActor.getWidth()/2),(int)(worldHeight/6 - acActor.getHeight()/2));
        acActor.setPosition(tilePos.x, tilePos.y);
        acActor.setScale(0);
        acActor.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) return false;
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) return false;
            OcCourse.setPause();
            videoTimer = 1f;
            Gdx.net.openURI("https://www.youtube.com/watch?v=qy4xeixw_X8");
            return true;
        });


// add actions in sequence: alpha, then four scaleTo steps
        acActor.addAction(Actions.after(Actions.alpha(1, .1f)));
        acActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        acActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        acActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        acActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        BaseActor nilActor = new BaseActor(0,0, mainStage);
        Texture nilActortexture = assetManager.get("bal/nile.bin", Texture.class);
        nilActortexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> nilActorFrames = new Array<TextureRegion>();
        nilActorFrames.add(new TextureRegion(nilActortexture));
        Animation<TextureRegion> nilActorAnimation = new Animation<TextureRegion>(1f,nilActorFrames);
        nilActorAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        nilActor.setAnimation(nilActorAnimation);

        // Centred horizontally near the top at five sixths of the height, for example 1080/6*5 =
        // 900. This actor gets no touch listener and no scale actions, so it keeps the scale it
        // was created with and does not respond to taps.
        tilePos = new Vector2((int)(worldWidth/2 - nilActor.getWidth()/2),(int)((worldHeight/6*5 - nilActor.getHeight()/2)));
        nilActor.setPosition(tilePos.x, tilePos.y);

    }

    @Override
    public boolean keyDown(int keycode) {
        // The BACK key leaves for the resources screen, the same destination as the corner actor.
        if (keycode == Input.Keys.BACK) openResourcesScreen();


        // Returns true for every key, so no key event passes on to other input processors.
        return true;
    }

    @Override
    public void update(float dt)
    {

        // Only a positive timer counts. While it is idle at -1 it stays untouched. After a tap it
        // grows from 1 by each frame's delta time.
        if(videoTimer > 0) videoTimer += dt;
        // Crossing 2 means roughly one second has passed since the last tap. For example, at 60
        // frames per second that is about 61 frames. Resetting to -1 makes the unpause happen only
        // once per tap.
        if(videoTimer > 2){
            OcCourse.unsetPause();
            videoTimer = -1f;
        }

    }
}
