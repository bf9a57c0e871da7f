/*
 * Shows a screen whose two buttons and BACK key return to MainMenuScreen. initialize synchronously
 * loads five assets into a screen-owned AssetManager, fits classiStage to a 500-unit-wide world
 * for NoFullVersionBackground, then places a corner button, a centred bottom button, a title and
 * an AtomiWonder on uiStage, sizing the images by one screen-width factor. Queued Scene2D actions
 * pop the title in at once, the corner button after about 2 s and the bottom button after about 5
 * s. hide releases the background and then the manager.
 */
package com.jalmenix.ocfun;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class NoInternetScreen extends BaseScreenNinja {
    BaseActor topButton;
    BaseActor bottomButton;

    /**
     * Owns every loaded asset; shared with the background and AtomiWonder and disposed in hide.
     */
    AssetManager assetManager;
    NoFullVersionBackground background;

    /**
     * backToMainMenuScreen and backToMainMenuScreenOnBottomButton both switch to MainMenuScreen.
     * topButton and the BACK key use this one.
     */
    private void backToMainMenuScreen() {
        BaseGame.setActiveScreen(new MainMenuScreen());
    }

    /**
     * Reached only from bottomButton's listener.
     */
    private void backToMainMenuScreenOnBottomButton() {
        BaseGame.setActiveScreen(new MainMenuScreen());
    }

    @Override
    public void hide() {
        super.hide();
        // The background goes first while the manager still holds its assets; AssetManager.dispose
        // then releases every loaded texture and the atlas, so these actors must not be drawn
        // again.
        background.dispose();
        assetManager.dispose();
    }

    @Override
    public void initialize() {
        assetManager = new AssetManager();
        // This texture and the atlas are not fetched in this method; they stay in the manager
        // handed to NoFullVersionBackground and AtomiWonder.
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/gsdjskjd.bin", Texture.class);
        assetManager.load("zzkoxcdes/jhkl.bin", Texture.class);
        assetManager.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
        // Blocks until all five loads finish; the get calls below fail on assets that are not yet
        // loaded.
        assetManager.finishLoading();
        float aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();

        int cameraWidth = 500;
        // Height follows the screen ratio: 1920x1080 gives 0.5625, so a 500x281 world, and the
        // camera centre below becomes (250, 140) by integer halving.
        int cameraHeight = (int) (cameraWidth * aspectRatio);

        classiStage.getViewport().setScreenHeight(cameraHeight);
        classiStage.getViewport().setScreenWidth(cameraWidth);
        classiStage.getViewport().setWorldHeight(cameraHeight);
        classiStage.getViewport().setWorldWidth(cameraWidth);

        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        camera.position.set(cameraWidth / 2, cameraHeight / 2, 0);
        camera.viewportWidth = cameraWidth;
        camera.viewportHeight = cameraHeight;
        camera.update();

        background = new NoFullVersionBackground(0, 0, classiStage, assetManager);

        aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();

        // Reference width for scaling, widened so the reference height is at least 768
        int panelWidth = 1280;
        int panelHeight = (int) (panelWidth * aspectRatio);

        // On 1920x1080, 1280 x 0.5625 = 720 is under 768, so the width becomes (int)(768 / 0.5625)
        // = 1365; a 1080x1920 screen gives 2275 and keeps 1280.
        if (panelHeight < 768) {
            panelHeight = 768;
            panelWidth = (int) (panelHeight / aspectRatio);
        }

        topButton = new BaseActor(0, 0, uiStage);
        Texture texture = assetManager.get("cds/zu.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(texture));
        // One frame in NORMAL mode, so the actor shows a fixed image.
        Animation anim = new Animation(1f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        topButton.setAnimation(anim);

        // Scales by screen width over panelWidth, about 1.41 in the 1920x1080 example; the bottom
        // button and the title use the same factor.
        topButton.setHeight(topButton.getHeight() * Gdx.graphics.getWidth() / panelWidth);
        topButton.setWidth(topButton.getWidth() * Gdx.graphics.getWidth() / panelWidth);

        topButton.setY(Gdx.graphics.getHeight() - topButton.getHeight() - 10);
        topButton.setX(10);

        topButton.addListener(
                (Event e) -> {
                    // touchUp, enter, exit and non-input events return false and stay unhandled;
                    // only touchDown switches screens and is marked handled.
                    if (!(e instanceof InputEvent))
                        return false;

                    if (!((InputEvent) e).getType().equals(Type.touchDown))
                        return false;

                    backToMainMenuScreen();

                    return true;
                });

        // Scale 0 hides the button until the chain below grows it.
        topButton.setScale(0);

        topButton.addAction(color(Color.GREEN));
        // Each after waits for all actions already queued. color(GREEN) is instant and sets alpha
        // to 1, so this fade is just a 2-second pause.
        topButton.addAction(after(alpha(1.f, 2)));
        topButton.addAction(after(scaleTo(0, 0, 0)));

        // Squash 1.5x0.5, stretch 0.5x1.5, settle 1x1, 0.1 s each, so the button reaches full size
        // about 2.3 s in.
        topButton.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
        topButton.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
        topButton.addAction(after(scaleTo(1f, 1f, 0.1f)));

        bottomButton = new BaseActor(0, 0, uiStage);
        Texture texture1 = assetManager.get("zzkoxcdes/jhkl.bin", Texture.class);
        texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames1 = new Array<>();
        frames1.add(new TextureRegion(texture1));
        Animation anim1 = new Animation(1f, frames1);
        anim1.setPlayMode(Animation.PlayMode.NORMAL);
        bottomButton.setAnimation(anim1);

        bottomButton.setHeight(bottomButton.getHeight() * Gdx.graphics.getWidth() / panelWidth);
        bottomButton.setWidth(bottomButton.getWidth() * Gdx.graphics.getWidth() / panelWidth);

        // Centred horizontally, with its centre at one third of uiStage's viewport height;
        // AtomiWonder gets the same point.
        bottomButton.setY(((1 * uiStage.getCamera().viewportHeight) / 3) - (bottomButton.getHeight() / 2));
        bottomButton.setX((uiStage.getCamera().viewportWidth / 2) - (bottomButton.getWidth() / 2));

        bottomButton.addListener(
                (Event e) -> {
                    if (!(e instanceof InputEvent))
                        return false;

                    if (!((InputEvent) e).getType().equals(Type.touchDown))
                        return false;
                    backToMainMenuScreenOnBottomButton();
                    return true;
                });

        bottomButton.setScale(0);

        bottomButton.addAction(color(Color.GREEN));

        bottomButton.addAction(after(alpha(1f, 5)));

        bottomButton.addAction(after(scaleTo(0, 0, 0)));

        bottomButton.addAction(after(scaleTo(1.3f, 0.7f, 0.1f)));
        bottomButton.addAction(after(scaleTo(0.7f, 1.3f, 0.1f)));
        bottomButton.addAction(after(scaleTo(1f, 1f, 0.1f)));
        // After the pop come 99 one-second pulses between 1.1 and 0.9, so the button ends at 0.9
        // about 104 s after initialize.
        bottomButton
                .addAction(
                        after(
                                repeat(
                                        99,
                                        sequence(
                                                scaleTo(1.1f, 1.1f, 0.5f),
                                                scaleTo(0.9f, 0.9f, 0.5f)))));
        float atomiWonderX = uiStage.getCamera().viewportWidth / 2;
        float atomiWonderY = (1 * uiStage.getCamera().viewportHeight) / 3;

        float titleX = (uiStage.getCamera().viewportWidth / 2);
        float titleY = (7 * uiStage.getCamera().viewportHeight) / 10;

        BaseActor title = new BaseActor(0, 0, uiStage);
        Texture titleTexture = assetManager.get("zzkoxcdes/gsdjskjd.bin", Texture.class);
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> titleFrames = new Array<>();
        titleFrames.add(new TextureRegion(titleTexture));
        Animation titleAnimation = new Animation(1f, titleFrames);
        titleAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        title.setAnimation(titleAnimation);
        title.setHeight(title.getHeight() * Gdx.graphics.getWidth() / panelWidth);
        title.setWidth(title.getWidth() * Gdx.graphics.getWidth() / panelWidth);
        title.setPosition(
                titleX - title.getWidth() / 2, titleY
                        - title.getHeight() / 2);
        title.setScale(0);
        // Nothing else is queued yet, so the pop below starts without delay and the title shows
        // about 0.3 s in, before either button.
        title.addAction(Actions.scaleTo(0, 0));

        title.addAction(after(sequence(
                scaleTo(1.5f, 0.1f, 0.1f),
                sequence(
                        scaleTo(0.5f, 1.5f, 0.1f),
                        scaleTo(1f, 1f, 0.1f)))));

        AtomiWonder atomi = new AtomiWonder(atomiWonderX, atomiWonderY, uiStage, panelWidth, assetManager);

    }

    @Override
    public boolean keyDown(int keycode) {
        // Every key is reported as handled; only BACK changes screens.
        if (keycode == Input.Keys.BACK) {
            backToMainMenuScreen();
        }
        return true;
    }

    @Override
    public void update(float dt) {

    }
}
