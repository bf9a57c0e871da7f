/*
 * Builds the screen shown after a lost level. Its own AssetManager loads four assets
 * synchronously, classiStage is fitted to a 500-unit-wide world for the shader background, and
 * uiStage gets a continue button, a banner and an AtomiLost actor. initialize also resets the
 * course's static level and molecule list. The screen switches to a new GameScreen when the button
 * is touched, when Back is pressed, or when the banner's action chain ends, and hide disposes the
 * background shader and the whole AssetManager.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.AtomiLost;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

//Screen to show when the player has lost a Card Level
public class LostScreenCards extends FinishedScreen {

    LostBackgroundCards background;
    BaseActor continueButton;

    AssetManager assets;

    private void openGameScreen() {
        BaseGame.setActiveScreen(new GameScreen());
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        // Disposing the manager unloads every asset it loaded, including textures still held by
        // this screen's actors, so nothing here may draw after hide.
        assets.dispose();
    }

    @Override
    public void initialize() {

        //populating the assets 
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("cds/zef.bin", Texture.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        // Blocks until all four are loaded, since the actors below fetch them with get right away
        // and LostBackgroundCards needs cds/r4.bin.
        assets.finishLoading();

        //readjusting camera for the right aspect ratio 
        float aspect = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        // World height keeps the screen's aspect over a 500-wide world; a 1920 x 1080 screen gives
        // aspect 0.5625 and height 281.
        int newHeight = (int) (500 * aspect);

        classiStage.getViewport().setScreenHeight(newHeight);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(newHeight);
        classiStage.getViewport().setWorldWidth(500);

        OrthographicCamera worldCamera = (OrthographicCamera) classiStage.getCamera();
        // Centres the camera so the view spans x 0 to 500 and y 0 to newHeight.
        worldCamera.position.set(250, newHeight / 2, 0);
        worldCamera.viewportWidth = 500;
        worldCamera.viewportHeight = newHeight;
        worldCamera.update();

        background = new LostBackgroundCards(0, 0, classiStage, assets);

        //repeating the same process for the ui stage
        aspect = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        // Starts from 1280 and is raised so that uiWidth * aspect reaches at least 768. For
        // example, aspect 0.5 gives 1536. UI sizes scale by screen width / uiWidth.
        int uiWidth = 1280;
        if ((int) (uiWidth * aspect) < 768) {
            uiWidth = (int) (768 / aspect);
        }

        continueButton = new BaseActor(0, 0, uiStage);

        Texture cardsTexture = assets.get("cds/zu.bin", Texture.class);
        cardsTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(cardsTexture));
        Animation<TextureRegion> animation = new Animation<>(1, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);

        continueButton.setAnimation(animation);

        //scales the continue button to the screen width
        continueButton.setHeight(continueButton.getHeight() * Gdx.graphics.getWidth() / uiWidth);
        continueButton.setWidth(continueButton.getWidth() * Gdx.graphics.getWidth() / uiWidth);

        // Places the button in the top-left corner, 10 in from the left and top edges.
        continueButton.setY(Gdx.graphics.getHeight() - continueButton.getHeight() - 10);
        continueButton.setX(10);

        //listener to go to the game screen when touched
        continueButton.addListener(event -> {
            // Only touchDown input events trigger the switch; everything else returns false and is
            // not marked handled.
            if (!(event instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {
                return false;
            }

            openGameScreen();
            return true;
        }
        );

        continueButton.setScale(0);

        // Tinted green at once, then a 2 s step to full alpha while still at scale 0, then a 0.3 s
        // squash, stretch and settle to full size.
        continueButton.addAction(color(Color.GREEN));
        //adding different actions to allow the zooming in and out motions 
        continueButton.addAction(after(alpha(1, 2)));
        continueButton.addAction(after(scaleTo(0, 0, 0)));
        continueButton.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
        continueButton.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
        continueButton.addAction(after(scaleTo(1, 1, 0.1f)));

        float targetX = uiStage.getCamera().viewportWidth / 2;
        // The banner is centred 7/10 up the UI viewport and the AtomiLost actor one third up, both
        // horizontally centred.
        float targetY = uiStage.getCamera().viewportHeight * 7 / 10;
        float ninjaX = uiStage.getCamera().viewportWidth / 2;
        float ninjaY = uiStage.getCamera().viewportHeight * 1 / 3;

        BaseActor finish = new BaseActor(0, 0, uiStage);
        Texture finishTexture = assets.get("cds/zef.bin", Texture.class);
        finishTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> finishFrames = new Array<>();
        finishFrames.add(new TextureRegion(finishTexture));
        Animation<TextureRegion> finishAnimation = new Animation<>(1, finishFrames);
        finishAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        finish.setAnimation(finishAnimation);

        finish.setHeight(finish.getHeight() * Gdx.graphics.getWidth() / uiWidth);
        finish.setWidth(finish.getWidth() * Gdx.graphics.getWidth() / uiWidth);

        finish.setPosition(targetX - finish.getWidth() / 2, targetY - finish.getHeight() / 2);

        finish.setColor(Color.BLUE);
        finish.setScale(0);

        //Adding the different actions to allows the zooming in out motion and change of colours(white, blue) again
        finish.addAction(scaleTo(0, 0));
        finish.addAction(after(alpha(1, 1)));
        // Timeline: a 1 s step to full alpha, a 0.3 s bounce to full size, two 2.5 s white-blue
        // cycles and a 1 s fade. The switch to GameScreen follows, about 7.3 s after initialize.
        finish.addAction(after(sequence(scaleTo(1.5f, 0.1f, 0.1f), sequence(scaleTo(0.5f, 1.5f, 0.1f), scaleTo(1, 1, 0.1f)))));

        finish.addAction(after(repeat(2, sequence(color(Color.WHITE, 1.25f), color(Color.BLUE, 1.25f)))));

        finish.addAction(after(alpha(0, 1)));
        finish.addAction(after(run(() -> this.openGameScreen())));

        //setting the ninja level to 1, for restarting the game 
        OcCourse.ninjalevel = 1;
        // The shared static molecule list is emptied along with the level reset.
        OcCourse.allMolecules.clear();

        new AtomiLost(ninjaX, ninjaY, uiStage, uiWidth, assets);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Returns true for every key, so all key presses count as handled, but only Back leaves
        // the screen.
        if (keyCode == Keys.BACK) {
            openGameScreen();
        }

        return true;
    }
}
