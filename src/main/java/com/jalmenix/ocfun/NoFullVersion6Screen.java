/*
 * Shows a purchase offer: a back button to TopicsMenuScreen, a central image, a purchase button
 * and, for INR prices that contain a two-digit number, a matching price image. initialize chooses
 * that price image from OcCourse.preis before queuing assets, so it loads with the rest in one
 * blocking finishLoading. It then lays out the world and the UI the same way NoFullVersion5Screen
 * does. The purchase listener reads and clears purchaseAvailable so only its first touch acts,
 * leading to CheckInternetScreen after OcCourse.launchBillingFlow() or to NoFullVersionScreen.
 * hide frees the background and the manager with all its textures.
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

public class NoFullVersion6Screen extends BaseScreenNinja {
    BaseActor greenButton;
    BaseActor purchaseButton;
    NoFullVersion7Background background;
    AssetManager assetManager;

    /**
     * Guards the purchase button: it is set true in initialize and cleared on the first touchDown,
     * so repeated taps cannot start a second billing flow or screen change.
     */
    boolean purchaseAvailable;

    private void renderSwipe () {
        BaseGame.setActiveScreen(new TopicsMenuScreen());
    }

    public void hide(){
        super.hide();
        background.dispose();
        assetManager.dispose();
    }

    public void initialize()
    {
        purchaseAvailable = true;

        String templink = "";
        String temprsp = "";
        // Stays false unless the INR search below finds a match; it then gates the extra load, the
        // purchase button's position and the price image.
        boolean candidate_found = false;

        // For INR prices, find a two-digit number in the price to show the matching price image
        if(OcCourse.preis.length() > 1 && OcCourse.waehrung.contains("INR")) {
            // Tries 10 to 99 in order and keeps the first one that appears anywhere in the price
            // string, not the first by position; for "249.00" nothing from 10 to 23 matches, so 24
            // is chosen and templink ends in rs24.bin.
            for(int i = 10; i < 100; i++) {
                temprsp = Integer.toString(i);
                if(OcCourse.preis.contains(temprsp)) {
                    candidate_found = true;
                    break;
                }
            }
            // With no match, templink stays empty and no price texture is queued.
            if(candidate_found) {
                templink = "zzkoxcdes/" + "rs" + temprsp + ".bin";
            }
        }

        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/fhrdgbb.bin", Texture.class);
        assetManager.load("zzkoxcdes/jhkl.bin", Texture.class);
        assetManager.load("zzkoxcdes/ctc.bin", Texture.class);
        assetManager.load("dflk993/jho/sad/0.bin", TextureAtlas.class);

        if(candidate_found) {
            assetManager.load(templink, Texture.class);
        }

        // Blocks until all queued assets, including any price image, are loaded, so the get calls
        // below succeed.
        assetManager.finishLoading();

        // Holds display height over width, not a height.
        float height = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        classiStage.getViewport().setScreenHeight((int)(500*height));
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight((int)(500*height));
        classiStage.getViewport().setWorldWidth(500);

        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();

        // Centers the camera on the world; the integer division truncates half the world height.
        camera.position.set(250, (int)(500*height)/2, 0);
        camera.viewportWidth = 500;
        camera.viewportHeight = classiStage.getViewport().getWorldHeight();
        camera.update();

        background = new NoFullVersion7Background(0, 0, classiStage, assetManager);
        // Used as the divisor for UI sizes, and raised so that worldHeight times the ratio is at
        // least 768; at 2400x1080 the ratio is 0.45, 1280 gives 576, so it becomes 1706.
        int worldHeight = 1280;

        height = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        if((int)(worldHeight*height) < 768) worldHeight = (int)(768/height);

        greenButton = new BaseActor(0, 0, uiStage);

        Texture tdbt = assetManager.get("cds/zu.bin", Texture.class);
        tdbt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray2 = new Array<TextureRegion>();
        textureArray2.add(new TextureRegion(tdbt));

        Animation anim2 = new Animation(1, textureArray2);

        // default play mode is Animation.PlayMode.NORMAL
        anim2.setPlayMode(Animation.PlayMode.NORMAL);
        greenButton.setAnimation(anim2);
        // Texture size is scaled by display width over worldHeight; at width 2400 and 1706 the
        // factor is about 1.41.
        greenButton.setHeight(greenButton.getHeight()*Gdx.graphics.getWidth()/worldHeight);
        greenButton.setWidth(greenButton.getWidth()*Gdx.graphics.getWidth()/worldHeight);
        // Top-left corner with a 10-unit margin, using the display height.
        greenButton.setY(Gdx.graphics.getHeight()-greenButton.getHeight()-10);
        greenButton.setX(10);

        // Only touchDown input events are handled; they return to TopicsMenuScreen.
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

        // Green, a 2-second wait (the color already has alpha 1), then a 0.1-second squash,
        // stretch and settle; each after waits for the actions added before it.
        greenButton.setScale(0.0f);
        greenButton.addAction(Actions.color(Color.GREEN));
        greenButton.addAction(Actions.after(Actions.alpha(1, 2)));
        greenButton.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        greenButton.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        // Center of the uiStage camera view, where the central image is centered.
        float rsX = uiStage.getCamera().viewportWidth/2;
        float rsY = uiStage.getCamera().viewportHeight/2;

        float rsXend = uiStage.getCamera().viewportWidth;
        float rsYend = uiStage.getCamera().viewportHeight;

        BaseActor sBG = new BaseActor(0, 0, uiStage);

        Texture sadtext = assetManager.get("zzkoxcdes/fhrdgbb.bin", Texture.class);
        sadtext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray4 = new Array<TextureRegion>();
        textureArray4.add(new TextureRegion(sadtext));

        Animation anim4 = new Animation(1, textureArray4);

        // default play mode is Animation.PlayMode.NORMAL
        anim4.setPlayMode(Animation.PlayMode.NORMAL);

        sBG.setAnimation(anim4);
        sBG.setHeight(sBG.getHeight()*Gdx.graphics.getWidth()/worldHeight);
        sBG.setWidth(sBG.getWidth()*Gdx.graphics.getWidth()/worldHeight);
        sBG.setPosition(rsX-sBG.getWidth()/2, rsY-sBG.getHeight()/2);
        sBG.setScale(0.0f);
        // Instant scale 0, a 1-second alpha step, then the three-step pop.
        sBG.addAction(Actions.scaleTo(0.0f,0.0f));
        sBG.addAction(Actions.after(Actions.alpha(1,1)));
        sBG.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f , 0.1f, 0.1f), Actions.sequence(Actions.scaleTo(0.5f , 1.5f, 0.1f),Actions.scaleTo(1.0f , 1.0f, 0.1f)))));

        purchaseButton = new BaseActor(0, 0, uiStage);

        Texture tim = assetManager.get("zzkoxcdes/ctc.bin", Texture.class);
        tim.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureArray3 = new Array<TextureRegion>();
        textureArray3.add(new TextureRegion(tim));

        Animation anim3 = new Animation(1, textureArray3);

        // default play mode is Animation.PlayMode.NORMAL
        anim3.setPlayMode(Animation.PlayMode.NORMAL);
        purchaseButton.setAnimation(anim3);
        purchaseButton.setHeight(purchaseButton.getHeight()*Gdx.graphics.getWidth()/worldHeight);
        purchaseButton.setWidth(purchaseButton.getWidth()*Gdx.graphics.getWidth()/worldHeight);
        // Centered vertically on a fifth of the display height; it moves to three quarters of the
        // width when the price image takes the left third, and is centered otherwise.
        purchaseButton.setY(Gdx.graphics.getHeight()/5f-purchaseButton.getHeight()/2);
        purchaseButton.setX((candidate_found ? (Gdx.graphics.getWidth()*3f/4f) : (Gdx.graphics.getWidth()/2f))-purchaseButton.getWidth()/2);

        purchaseButton.addListener(
            (Event e) -> {
                if ( !(e instanceof InputEvent) )
                    return false;

                if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                    return false;

                if(purchaseAvailable) {
                    purchaseAvailable = false;
                    // When checkWLAN returns true, billing is launched and the screen moves to
                    // CheckInternetScreen; otherwise NoFullVersionScreen opens instead.
                    if(OcCourse.checkWLAN()) {
                        OcCourse.launchBillingFlow();
                        BaseGame.setActiveScreen(new CheckInternetScreen());
                    }
                    else {
                        BaseGame.setActiveScreen(new NoFullVersionScreen());
                    }
                }
                // Returns true even after the guard is cleared, so later touches are consumed
                // without effect.
                return true;
            }
        );

        // Cyan, a 3-second wait, the pop, a 0.5-second fade to white, a 0.5-second hold at 1.0,
        // then five pulses to 1.1 and back of 1 second each, ending at 1.0.
        purchaseButton.setScale(0.0f);
        purchaseButton.addAction(Actions.color(Color.CYAN));
        purchaseButton.addAction(Actions.after(Actions.alpha(1, 3)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        purchaseButton.addAction(Actions.after(Actions.color(Color.WHITE, 0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
        purchaseButton.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.5f)));

        // Same height and timing as the purchase button up to the fade to white, so both pop
        // together, but without pulses; centered at one third of the width.
        if(candidate_found) {
            BaseActor rBG = new BaseActor(0, 0, uiStage);

            // Queued earlier under the same candidate_found condition, so get finds it loaded.
            Texture ruptext = assetManager.get(templink, Texture.class);

            ruptext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Array<TextureRegion> textureArray5 = new Array<TextureRegion>();
            textureArray5.add(new TextureRegion(ruptext));

            Animation anim5 = new Animation(1, textureArray5);

            // default play mode is Animation.PlayMode.NORMAL
            anim5.setPlayMode(Animation.PlayMode.NORMAL);

            rBG.setAnimation(anim5);
            rBG.setHeight(rBG.getHeight()*Gdx.graphics.getWidth()/worldHeight);
            rBG.setWidth(rBG.getWidth()*Gdx.graphics.getWidth()/worldHeight);
            rBG.setY(Gdx.graphics.getHeight()/5f-rBG.getHeight()/2);
            rBG.setX((Gdx.graphics.getWidth()*1f/3f)-rBG.getWidth()/2);
            rBG.setScale(0.0f);
            rBG.addAction(Actions.color(Color.CYAN));
            rBG.addAction(Actions.after(Actions.alpha(1, 3)));
            rBG.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
            rBG.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            rBG.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            rBG.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));
            rBG.addAction(Actions.after(Actions.color(Color.WHITE, 0.5f)));
        }
    }

    /**
     * No per-frame logic; motion comes from the actions queued in initialize.
     */
    @Override
    public void update(float dt) {
    }

    @Override
    public boolean keyDown(int keycode)
    {
        // BACK returns to TopicsMenuScreen, and every key is reported as handled.
        if( keycode == Input.Keys.BACK )
            renderSwipe();
        return true;
    }
}
