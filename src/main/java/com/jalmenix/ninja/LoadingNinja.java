/*
 * Level-intro actor: the constructor loads the level's picture and other textures synchronously,
 * then creates a LevelItem from the memory package, sized and placed on screen. draw counts its
 * own elapsed time; past 70% of three seconds it plays a short dip-and-fly-out on that item, and
 * at three seconds it sets NinjaScreen.go and removes itself.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalmenix.frame.AtomiPreload;
import com.jalmenix.frame.BaseActor;

public class LoadingNinja extends BaseActor {
    float elapsed = 0;
    float duration = 3;
    float progress;
    float widthBase;
    Stage s;
    Level currentLevel;
    AssetManager assets;
    private Texture topTexture;
    private Texture bottomTexture;

    /**
     * Fully qualified because this package has its own LevelItem class.
     */
    com.jalmenix.memory.LevelItem levelItem;

    public enum Level {
        ONE("kldssdk/1.bin"),
        TWO("kldssdk/2.bin"),
        THREE("kldssdk/3.bin"),
        FOUR("kldssdk/4.bin"),
        FIVE("kldssdk/5.bin"),
        SIX("kldssdk/6.bin"),
        SEVEN("kldssdk/7.bin"),
        EIGHT("kldssdk/8.bin"),
        NINE("kldssdk/9.bin");
        final String texturePath;
        Level(String texturePath) {
            this.texturePath = texturePath;
        }
        public String getLevelTexture() {
            return this.texturePath;
        }
    }

    public LoadingNinja(float x, float y, Stage s, AssetManager assets, int level, boolean top) {
        super(x - 128F, y - 128F, s);
        // Twice x is the reference width; the item is scaled by screen width over it, so x = 640
        // gives 1280 and a 1920-pixel screen scales by 1.5.
        this.widthBase = x * 2F;
        this.s = s;
        // level is 1-based: 1 picks ONE and 9 picks NINE, while 0 or anything above 9 throws
        // ArrayIndexOutOfBoundsException.
        currentLevel = Level.values()[level-1];
        this.assets = assets;

        assets.load("qqklk/5.bin", Texture.class);
        assets.load("qqklk/6.bin", Texture.class);
        assets.load(currentLevel.getLevelTexture(), Texture.class);
        AtomiPreload.loadAnimation(assets);
        // Blocks until everything queued is loaded, so the get calls below and the LevelItem
        // lookup find their textures.
        assets.finishLoading();

        topTexture = assets.get("qqklk/5.bin");
        bottomTexture = assets.get("qqklk/6.bin");
        topTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bottomTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        levelItem = new com.jalmenix.memory.LevelItem(0F, 0F, this.s, currentLevel.getLevelTexture(), assets);
        levelItem.setHeight(levelItem.getHeight() * Gdx.graphics.getWidth() / widthBase);
        levelItem.setWidth(levelItem.getWidth() * Gdx.graphics.getWidth() / widthBase);
        // getHeight() is an int, so the /18 is integer division: a 1000-pixel-high screen puts the
        // centre at 55 * 11 = 605 when top is set, else at 500.
        levelItem.setPosition(Gdx.graphics.getWidth() / 2 - levelItem.getWidth() / 2, (top ? Gdx.graphics.getHeight() / 18 * 11 : Gdx.graphics.getHeight() / 2) - levelItem.getHeight() / 2);

        exiting = false;
    }

    /**
     * Guards startExit so the exit actions are queued only once.
     */
    private boolean exiting;

    /**
     * Each after() waits for the actions already queued, so the item dips 20 px in 0.1 s, then
     * rises by a full screen height in 0.2 s, then leaves the stage.
     */
    private void startExit() {
        exiting = true;
        levelItem.resetTime();
        levelItem.addAction(Actions.moveBy(0, -20, 0.1F));
        levelItem.addAction(Actions.after(Actions.moveBy(0, Gdx.graphics.getHeight(), 0.2F)));
        levelItem.addAction(Actions.after(Actions.removeActor()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Time comes from the frame delta inside draw, so it only advances while this actor is
        // drawn; the exit starts past 2.1 s and the hand-off happens at 3 s.
        elapsed += Gdx.graphics.getDeltaTime();
        progress = elapsed/duration;

        if (progress < 1) {
            super.draw(batch, parentAlpha);

            if (progress > 0.7 && !exiting) {
                startExit();
            }
        } else {
            NinjaScreen.go = true;
            remove();
        }
    }
}
