/*
 * Builds the screen shown after a loss. initialize loads its textures and an atlas into a new
 * AssetManager, which LostBackground and AtomiLost also read from. It fits the world stage to a
 * view 500 units wide and lays out two sprites on the UI stage. It also resets OcCourse's level to
 * 1 and empties its molecule list. The player goes back to a new GameScreen by the back key, by
 * tapping the corner sprite, or on their own once the centred sprite's action chain ends. hide
 * then frees the background and every asset the manager holds.
 */
package com.jalmenix.puzzle;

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
import com.jalmenix.ninja.AtomiLost;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

public class LostScreen extends BaseScreenNinja
{
    AssetManager assets;
    LostBackground background;
    BaseActor endingSprite;


    /**
     * Returns true for every key, not only BACK, so no key press falls through to another input
     * processor.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            backToGameScreen();
        }
        return true;
    }

    /**
     * Each return builds a fresh GameScreen rather than reusing an earlier one.
     */
    private void backToGameScreen() {
        BaseGame.setActiveScreen(new GameScreen());
    }

    public LostScreen() {}

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        // Everything initialize loaded is unloaded here; initialize creates a new manager each
        // time, so it must run again before this screen draws anything.
        assets.dispose();
    }

    @Override
    public void initialize() {
        // finishLoading blocks until all four queued assets are ready, which LostBackground and
        // the get calls below depend on.
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("cds/zef.bin", Texture.class);

        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        assets.finishLoading();

        // Virtual height follows the window's aspect ratio at a fixed width of 500; e.g. a
        // 1080x1920 window gives 1.778 and a height of 888. Centring the camera at half of each,
        // here (250, 444), puts world (0,0) at the bottom-left corner.
        float aspectRatio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int virtualWidth = 500;
        int virtualHeight = (int) (virtualWidth * aspectRatio);
        classiStage.getViewport().setScreenHeight(virtualHeight);
        classiStage.getViewport().setScreenWidth(virtualWidth);
        classiStage.getViewport().setWorldHeight(virtualHeight);
        classiStage.getViewport().setWorldWidth(virtualWidth);
        OrthographicCamera cam = (OrthographicCamera) classiStage.getCamera();
        int cameraX = virtualWidth / 2;
        int cameraY = virtualHeight / 2;
        cam.position.set(cameraX, cameraY, 0);
        cam.viewportWidth = virtualWidth;
        cam.viewportHeight = virtualHeight;
        cam.update();
        background = new LostBackground(0, 0, classiStage, assets);

        // Starts at a width of 1280 and derives the height. If that height is below 768, it is
        // raised to 768 and the width recomputed. For example, 1920x1080 gives a ratio of 0.5625,
        // so 720 becomes 768 and the width 1365.
        float gameaspectRatio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int uiWidth = 1280;
        int uiHeight = (int) (uiWidth * gameaspectRatio);
        if (uiHeight < 768) {
            uiHeight = 768;
            uiWidth = (int) (uiHeight / gameaspectRatio);
        }

        endingSprite = new BaseActor(0, 0, uiStage);
        Texture texture = assets.get("cds/zu.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        // A one-frame animation lets the BaseActor show a static texture; the same pattern repeats
        // for the second sprite.
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        endingSprite.setAnimation(anim);
        // Scales by window width over uiWidth. For example, on 1080x1920 uiWidth stays 1280,
        // giving a factor of 0.844.
        endingSprite.setHeight(endingSprite.getHeight() * Gdx.graphics.getWidth() / uiWidth);
        endingSprite.setWidth(endingSprite.getWidth() * Gdx.graphics.getWidth() / uiWidth);
        int margin = 10;
        // The top edge sits 10 units below the window height and the left edge 10 units in, using
        // window pixel sizes from Gdx.graphics rather than the UI camera's viewport.
        endingSprite.setY(Gdx.graphics.getHeight() - endingSprite.getHeight() - margin);
        endingSprite.setX(0 + margin);

        // Only touchDown input events are handled; returning false for anything else leaves those
        // events to other listeners.
        endingSprite.addListener(
                (Event e) -> {
                    if (!(e instanceof InputEvent)) {
                        return false;
                    }
                    if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) {
                        return false;
                    }
                    backToGameScreen();
                    return true;
                }
        );

        // Each Actions.after waits for every action already on the actor, so these run in order.
        // Color.GREEN is applied at once and is opaque, so the 2-second alpha step only delays;
        // the sprite then pops from scale 0 through 1.5x0.5 and 0.5x1.5 to 1 in 0.3 s.
        endingSprite.setScale(0.0f);
        endingSprite.addAction(Actions.color(Color.GREEN));
        endingSprite.addAction(Actions.after(Actions.alpha(1.0f, 2.0f)));
        endingSprite.addAction(Actions.after(Actions.scaleTo(0.0f, 0.0f, 0.0f)));
        endingSprite.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        endingSprite.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        endingSprite.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        // Both anchors come from the UI camera: the second sprite is centred at 70% of the height
        // and AtomiLost at a third; e.g. a 768-high viewport gives 537.6 and 256.
        float ax = uiStage.getCamera().viewportWidth / 2;
        float ay = uiStage.getCamera().viewportHeight * 7 / 10;

        float lx = uiStage.getCamera().viewportWidth / 2;
        float ly = uiStage.getCamera().viewportHeight  * 1 /3;

        BaseActor anotherendingSprite = new BaseActor(0, 0, uiStage);
        texture = assets.get("cds/zef.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        anotherendingSprite.setAnimation(anim);
        anotherendingSprite.setHeight(anotherendingSprite.getHeight() * Gdx.graphics.getWidth() / uiWidth);
        anotherendingSprite.setWidth(anotherendingSprite.getWidth() * Gdx.graphics.getWidth() / uiWidth);
        // setPosition takes the lower-left corner, so half the size is subtracted to centre the
        // sprite on (ax, ay).
        anotherendingSprite.setPosition(ax - anotherendingSprite.getWidth()/2,ay - anotherendingSprite.getHeight()/2);
        anotherendingSprite.setColor(Color.BLUE);

        // Timeline: a 1 s wait, a 0.3 s pop-in, two blue-white-blue cycles of 2.5 s each, a 1 s
        // fade, then the switch back to GameScreen, about 7.3 s in all.
        anotherendingSprite.setScale(0.0f);
        anotherendingSprite.addAction(Actions.scaleTo(0.0f, 0.0f));
        anotherendingSprite.addAction(Actions.after(Actions.alpha(1.0f, 1.0f)));
        anotherendingSprite.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f, 0.1f, 0.1f), Actions.sequence(Actions.scaleTo(0.5f, 1.5f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)))));
        anotherendingSprite.addAction(Actions.after(Actions.repeat(2,Actions.sequence(Actions.color(Color.WHITE,1.25f),Actions.color(Color.BLUE,1.25f)))));
        anotherendingSprite.addAction(Actions.after(Actions.alpha(0.0f, 1.0f)));
        anotherendingSprite.addAction(Actions.after(Actions.run(() -> backToGameScreen())));

        // Reset on a loss so the next run starts at level one with no molecules carried over.
        OcCourse.ninjalevel = 1;
        OcCourse.allMolecules.clear();

        new AtomiLost(lx, ly, uiStage, uiWidth, assets);
    }

    /**
     * No per-frame work; all motion comes from the actions queued in initialize.
     */
    @Override
    public void update(float dt) {
    }

}
