/*
 * Shows a level picture centred on the given point for about 2.5 s, then flies it off the top of
 * the screen, removes this actor and sets the static go flag. The constructor loads the picture
 * synchronously.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.memory.LevelItem;

public class LoadingPuzzle extends BaseActor
{
    AssetManager assets;
    public static boolean go;
    LevelItem levelItem;
    Level level;
    float elapsed;
    private boolean exiting;


    /**
     * level is 1-based; 0 or a value above 8 throws an ArrayIndexOutOfBoundsException.
     */
    public LoadingPuzzle(float x, float y, Stage s, int level, AssetManager assets)
    {
        super(x, y, s);  // call to BaseActor constructor
        this.assets = assets;
        this.level = Level.values()[level - 1];
        assets.load(this.level.getLevelTexture(), Texture.class);
        assets.finishLoading();
        levelItem = new LevelItem(0, 0, s, this.level.getLevelTexture(), assets);
        levelItem.setPosition(x - levelItem.getWidth()/2, y - levelItem.getHeight()/2);
        exiting = false;
        elapsed = 0;
    }


    private void finishLevel() {
        remove();
        go = true;
    }

    private void startExit() {
        exiting = true;
        levelItem.resetTime();
        // The picture dips 20 units for 0.1 s, rises by the screen height over 0.2 s, and only
        // then does finishLevel run.
        levelItem.addAction(Actions.moveBy(0, -20, 0.1f));
        levelItem.addAction(Actions.after(Actions.moveBy(0, Gdx.graphics.getHeight(), 0.2f)));
        levelItem.addAction(Actions.after(Actions.run(()-> finishLevel())));
    }


    public void act(float dt)
    {
        super.act(dt);
        elapsed += dt;
        // exiting keeps the exit from restarting on later frames.
        if (elapsed > 2.5f && !exiting)
        {
            startExit();
        }
    }

    public enum Level
    {
        ONE("kldssdk/1.bin"),
        TWO("kldssdk/2.bin"),
        THREE("kldssdk/3.bin"),
        FOUR("kldssdk/4.bin"),
        FIVE("kldssdk/5.bin"),
        SIX("kldssdk/6.bin"),
        SEVEN("kldssdk/7.bin"),
        EIGHT("kldssdk/8.bin"),;

        final String text;

        Level(String text) {
            this.text = text;
        }

        public String getLevelTexture() {
            return text;
        }
    }

}
