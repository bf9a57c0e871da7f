/*
 * Shows a level's card on screen for a fixed time, then flicks it off the top and raises the
 * static go flag. The constructor loads the card texture synchronously, sizes and places it, and
 * for levels 4 and 6 places it higher and starts a banner that slides in below it. act counts
 * elapsed seconds and calls startExit once, after 3 seconds, or 6.5 for levels 4 and 6. The exit's
 * action chain ends in finish, which removes this actor and sets go. Each new instance resets go
 * to false.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.memory.LevelItem;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

//Shows the level card while a Card Level loads
public class LoadingCards extends BaseActor {

    public static boolean go = false;
    float scaleBase;
    Stage stage;
    Level level;
    AssetManager assetManager;
    LevelItem levelItem;
    private boolean finished;
    float elapsed;

    /**
     * Maps levels one to eight to card texture paths; the constructor picks one by levelNumber -
     * 1.
     */
    public enum Level {
        ONE("kldssdk/1.bin"),
        TWO("kldssdk/2.bin"),
        THREE("kldssdk/3.bin"),
        FOUR("kldssdk/4.bin"),
        FIVE("kldssdk/5.bin"),
        SIX("kldssdk/6.bin"),
        SEVEN("kldssdk/7.bin"),
        EIGHT("kldssdk/8.bin");

        final String texturePath;

        Level(String texturePath) {
            this.texturePath = texturePath;
        }

        public String getLevelTexture() {
            return texturePath;
        }

    };

    public LoadingCards(float x, float y, Stage s, int levelNumber, AssetManager assets) {
        // The actor's corner sits 128 left of and below the given point.
        super(x - 128, y - 128, s);
        scaleBase = x * 2;
        stage = s;
        // levelNumber must be 1 to 8; 3 gives THREE, while 0 or 9 throws
        // ArrayIndexOutOfBoundsException.
        level = Level.values()[levelNumber - 1];
        this.assetManager = assets;

        // finishLoading blocks until the card texture is loaded, so it is ready before LevelItem
        // is built from the same path.
        assetManager.load(level.getLevelTexture(), Texture.class);
        assetManager.finishLoading();

        levelItem = new LevelItem(0, 0, stage, level.getLevelTexture(), assetManager);
        // Card size is multiplied by screen width over twice x; for example, screen width 1080 and
        // x 270 give a factor of 2.
        levelItem.setHeight(levelItem.getHeight() * Gdx.graphics.getWidth() / scaleBase);
        levelItem.setWidth(levelItem.getWidth() * Gdx.graphics.getWidth() / scaleBase);
        if ((level.ordinal() + 1) == 4 || (level.ordinal() + 1) == 6) {
            levelItem.setPosition(Gdx.graphics.getWidth() / 2 - levelItem.getWidth() / 2, Gdx.graphics.getHeight() * 4 / 5 - levelItem.getHeight() / 2);
            playSlideAnimation();
        } else {
            levelItem.setPosition(Gdx.graphics.getWidth() / 2 - levelItem.getWidth() / 2, Gdx.graphics.getHeight() / 2 - levelItem.getHeight() / 2);
        }

        finished = false;
        elapsed = 0;
        LoadingCards.go = false;
    }

    //Slide Animation for the Cards 
    private void playSlideAnimation() {
        float viewportWidth = stage.getCamera().viewportWidth;

        BaseActor slide = new BaseActor(0, 0, stage);

        //checking the level of the game for each of the texture 
        Texture animationTexture;
        // Level 4 uses cds/r1.bin and the others cds/r.bin; this method doesn't queue them, so
        // they must already be loaded in the AssetManager or get throws.
        if ((level.ordinal() + 1) == 4) {
            animationTexture = assetManager.get("cds/r1.bin", Texture.class);
        } else {
            animationTexture = assetManager.get("cds/r.bin", Texture.class);
        }
        animationTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(animationTexture));

        Animation<TextureRegion> animation = new Animation<>(1, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);

        slide.setAnimation(animation);

        slide.setHeight(slide.getHeight() * Gdx.graphics.getWidth() / viewportWidth);
        slide.setWidth(slide.getWidth() * Gdx.graphics.getWidth() / viewportWidth);

        // Starts just past the right edge, centred 2/5 up the screen, at scale 0 until the first
        // action runs.
        slide.setPosition(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 2 / 5 - slide.getHeight() / 2);
        slide.setScale(0);

        //adding different actions to simulate an animation
        slide.clearActions();
        // Timeline: a 1.5 s step ending at full alpha, a 0.3 s move to 50 left of centre, then 0.1
        // s back to centre (x = W/2 - w/2). After a 4.5 s hold it moves 50 right, then slides to x
        // = -w just past the left edge, 6.8 s in total.
        slide.addAction(after(scaleTo(1, 1)));
        slide.addAction(after(alpha(1, 1.5f)));
        slide.addAction(after(Actions.moveBy(-Gdx.graphics.getWidth() / 2f - slide.getWidth() / 2 - 50, 0, 0.3f)));
        slide.addAction(after(Actions.moveBy(50, 0, 0.1f)));
        slide.addAction(after(alpha(1, 4.5f)));
        slide.addAction(after(Actions.moveBy(50, 0, 0.1f)));
        slide.addAction(after(Actions.moveBy(-Gdx.graphics.getWidth() / 2f - slide.getWidth() / 2 - 50, 0, 0.3f)));
        slide.addAction(after(Actions.removeActor()));
    }

    /**
     * Runs as the last action of startExit's chain, so go turns true only after the card has left
     * the screen.
     */
    private void finish() {
        this.remove();
        levelItem.dispose();
        LoadingCards.go = true;
    }

    private void startExit() {
        // Setting finished first keeps act from starting the exit again on later frames.
        finished = true;
        levelItem.resetTime();

        // Dips 20 down for 0.1 s, then rises a full screen height in 0.2 s before finish runs.
        levelItem.addAction(Actions.moveBy(0, -20, 0.1f));
        levelItem.addAction(after(Actions.moveBy(0, Gdx.graphics.getHeight(), 0.2f)));

        levelItem.addAction(after(run(() -> this.finish())));
    }

    //For the animation of the Card Level image 
    @Override
    public void act(float delta) {
        super.act(delta);

        elapsed += delta;

        if ((level.ordinal() + 1) == 4 || (level.ordinal() + 1) == 6) {
            if (elapsed > 6.5f && !finished) {
                startExit();
            }
        } else if (elapsed > 3 && !finished) {
            startExit();
        }
    }
}
