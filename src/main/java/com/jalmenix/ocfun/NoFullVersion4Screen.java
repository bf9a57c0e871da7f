/*
 * Lets the player enter six digits. Ten digit actors, one for each of 0 to 9, sit in a row near
 * the bottom. Touching one leaves it in place and makes a gold copy, which the listener appends to
 * selectedNumbers and signals through numberPicked. update moves the newest copy into a second
 * row, and once six copies exist it opens NoFullVersion7Screen or NoFullVersion5Screen depending
 * on OcCourse.checkActivated().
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

import java.util.ArrayList;

public class NoFullVersion4Screen extends BaseScreenNinja
{
    BaseActor playButton;

    /**
     * Shared by the digit listeners and update; it holds whichever digit actor was most recently
     * created, touched or placed.
     */
    Number currentNumber;
    /**
     * The ten original digit actors in creation order, 0 to 9.
     */
    ArrayList<Number> numbers;
    /**
     * Gold copies in the order they were touched; the same digit may appear more than once.
     */
    ArrayList<Number> selectedNumbers;

    AssetManager assetManager;

    NoFullVersion4Background background;

    /**
     * Reference size for sprite scaling, set in initialize before any createNumber call, since
     * createNumber divides by uiWidth.
     */
    int uiWidth;
    int uiHeight;

    /**
     * Taken from the last digit created, so the layout assumes all ten digit textures share one
     * size.
     */
    float numberHeight;
    float numberWidth;

    /**
     * Set by a digit listener and cleared by the next update, which then places only the newest
     * selection.
     */
    boolean numberPicked;

    private Number createNumber (int number) {
        // Starts at -200,-200 until a caller positions it.
        Number zzzcurrentNumber = new Number(-200, -200, uiStage, number);



        // The texture name is built from the digit, and initialize loads only 0 to 9, so any other
        // value makes get fail.
        Texture textureNum = assetManager.get("zzkoxcdes/skjena" + Integer.toString(number) + ".bin", Texture.class);
        textureNum.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames2nu = new Array<TextureRegion>();
        frames2nu.add( new TextureRegion(textureNum) );
        Animation anim2nu = new Animation<TextureRegion>(1.0f, frames2nu);
        anim2nu.setPlayMode(Animation.PlayMode.NORMAL);
        zzzcurrentNumber.setAnimation(anim2nu);

        // Uses the same window-width over reference-width factor as the other sprites, e.g.
        // 1920/1365 ≈ 1.41.
        zzzcurrentNumber.setHeight(zzzcurrentNumber.getHeight ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        zzzcurrentNumber.setWidth(zzzcurrentNumber.getWidth ()*Gdx.graphics.getWidth ()/(float)uiWidth);

        return zzzcurrentNumber;
    }


    private void renderSwipe () {

        BaseGame.setActiveScreen (new CheckInternetScreen ());

    }

    @Override
    public void hide () {
        super.hide ();

        background.dispose ();

        // Disposing the manager unloads the digit textures too, including those held by every copy
        // in selectedNumbers.
        assetManager.dispose ();
    }

    @Override
    public void initialize() {

        numberPicked = false;

        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/bnmvgg.bin", Texture.class);
        assetManager.load("zzkoxcdes/kdlfssse.bin", Texture.class);

        assetManager.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);

        // Loads the ten digit textures that createNumber looks up by name.
        for (int i = 0; i < 10; i++) {
            assetManager.load("zzkoxcdes/skjena" + Integer.toString(i) + ".bin", Texture.class);
        }

        // Blocks until all queued textures are loaded; every get below depends on this.
        assetManager.finishLoading();

        float aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth ();
        int stageWidth = 500;
        int stageHeight = (int)((float)stageWidth *aspectRatio);


        classiStage.getViewport().setScreenHeight(stageHeight);
        classiStage.getViewport().setScreenWidth(stageWidth);
        classiStage.getViewport().setWorldHeight(stageHeight);
        classiStage.getViewport().setWorldWidth(stageWidth);
        OrthographicCamera camera = (OrthographicCamera)classiStage.getCamera();
        camera.position.set(stageWidth/2,stageHeight/2,0);
        camera.viewportWidth = stageWidth;
        camera.viewportHeight = stageHeight;
        camera.update();

        background = new NoFullVersion4Background(0, 0, classiStage, assetManager);

        // Reference size of 1280 wide, raised to at least 768 tall; a 1920x1080 window gives 768
        // tall and 1365 wide.
        uiWidth = 1280;
        aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth ();
        uiHeight = (int)((float)uiWidth *aspectRatio);

        if ( uiHeight < 768 ) {
            uiHeight = 768;
            uiWidth = (int)((float)uiHeight / aspectRatio);
        }

        numbers = new ArrayList<Number>();
        selectedNumbers = new ArrayList<Number>();

        for (int i = 0; i < 10; i++) {
            currentNumber = createNumber(i);

            currentNumber.addListener(new EventListener() {

                @Override
                public boolean handle (Event event) {
                    if ((event instanceof InputEvent) && ((InputEvent)event).getType().equals(InputEvent.Type.touchDown)) {
                        // The listener actor is the touched original, and the copy is built from
                        // its zahl, so the original stays in its row and can be picked again.
                        currentNumber = (Number)event.getListenerActor();

                        currentNumber.touched();

                        currentNumber = createNumber(((Number)event.getListenerActor()).zahl);

                        currentNumber.setColor(Color.GOLD);

                        selectedNumbers.add(currentNumber);

                        numberPicked = true;

                        return true;
                    }

                    return false;
                }
            });

            // Overwritten on each pass, so the last digit's size is the one the layout uses.
            numberHeight = currentNumber.getHeight ();
            numberWidth = currentNumber.getWidth ();

            numbers.add(currentNumber);
        }


        this.playButton = new BaseActor(0, 0, uiStage);
        Texture playTexture = assetManager.get("cds/zu.bin", Texture.class);
        playTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> playFrames = new Array<TextureRegion>();
        playFrames.add( new TextureRegion(playTexture) );
        Animation playAnimation = new Animation<TextureRegion>(1.0f, playFrames);
        playAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        playButton.setAnimation(playAnimation);
        playButton.setHeight(playButton.getHeight ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        playButton.setWidth(playButton.getWidth ()*Gdx.graphics.getWidth ()/(float)uiWidth);
        // Positioned from the window height, 10 units in from the top-left corner.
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
        // The Actions.after steps run one after another: a green tint, a 2-second alpha step at
        // scale 0, then a 0.3-second pop to full size.
        playButton.setScale(0);
        playButton.addAction(Actions.color(Color.GREEN));
        playButton.addAction(Actions.after(Actions.alpha(1, 2f)));
        playButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        playButton.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, 0.1f)));
        playButton.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, 0.1f)));
        playButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));


        float imageX = uiStage.getCamera().viewportWidth /2;
        // The image is centered horizontally at two thirds of the viewport height, above the two
        // digit rows.
        float imageY = 2*uiStage.getCamera().viewportHeight /3;



        BaseActor neubaseActor = new BaseActor(0, 0, uiStage);
        Texture texture2 = assetManager.get("zzkoxcdes/bnmvgg.bin", Texture.class);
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
        neubaseActor.addAction(Actions.scaleTo(0, 0));
        // Pops in after a one-second alpha step.
        neubaseActor.addAction(Actions.after(Actions.alpha(1, 1f)));
        neubaseActor.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.2f, .1f, 0.1f), Actions.sequence(Actions.scaleTo(.8f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)))));


        // Centers the ten-digit row in the window. With a 1920-pixel window and 150-unit digits,
        // startX is (1920-1500)/2 = 210, and zahl 3 lands at 210+450 = 660. The row's lower edge
        // sits half a digit height up.
        float startX = (Gdx.graphics.getWidth () - (numberWidth*10))/2;
        float startY = (numberHeight/2);

        for (Number number : numbers) {
            number.initialize (startX+(number.zahl*numberWidth), startY, true);
        }
    }

    @Override
    public boolean keyDown (int keycode) {
        if (keycode == Input.Keys.BACK) {
            renderSwipe ();
        }
        // Returns true for every key, not only BACK.
        return true;
    }

    @Override
    public void update (float dt) {
        if (numberPicked) {
            numberPicked = false;

            // Slot of the newest pick, since selections are appended.
            int index = selectedNumbers.size()-1;

            // The six slots are centered the same way as the digit row, e.g. (1920-900)/2 = 510
            // with 150-unit digits, so index 2 goes to 810. Starting at 1.75 digit heights clears
            // the original row, which ends at 1.5.
            float startX = (Gdx.graphics.getWidth () - (numberWidth * 6)) / 2;
            float startY = numberHeight * 1.75f;

            currentNumber = selectedNumbers.get(index);

            currentNumber.initialize (startX + (index * numberWidth), startY, false);
        }

        // The sixth pick is placed and the screen is switched in the same update.
        if (selectedNumbers.size() == 6) {
            String zzpass = "";

            for (int i = 0; i < 6; i++) {
                zzpass += Integer.toString(selectedNumbers.get(i).zahl);
            }

            if (OcCourse.checkActivated ()) {
                BaseGame.setActiveScreen (new NoFullVersion7Screen());
            } else {
                BaseGame.setActiveScreen (new NoFullVersion5Screen());
            }
        }

        // Any count above six also leads to NoFullVersion5Screen.
        if (selectedNumbers.size() > 6) {
            BaseGame.setActiveScreen (new NoFullVersion5Screen());
        }
    }
}
