/*
 * Loss screen: initialize loads its textures, sizes the background stage to a 500-wide world, and
 * builds a tappable banner, a level picture and an AtomiLost actor on the UI stage, each animated
 * by queued scene2d actions. Three paths lead back through backToGameScreen: touching the banner,
 * the BACK key, and the end of the level picture's action chain. It also resets OcCourse's level
 * and molecule list, and hide frees the shader and the asset manager.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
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
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

public class LostScreen extends BaseScreenNinja {
    AssetManager assets;
    LostBackground background;

    BaseActor banner;

    private void backToGameScreen() {
        BaseGame.setActiveScreen(new GameScreen());
    }

    /**
     * Disposing the AssetManager unloads every texture loaded in initialize, so no actor here can
     * be drawn afterwards.
     */
    @Override
    public void hide() {
        super.hide();
        background.dispose();
        assets.dispose();
    }

    @Override
    public void initialize() {
        // loss

        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("cds/zef.bin", Texture.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        // Loads synchronously so every get below, including the one inside LostBackground, finds
        // its asset.
        assets.finishLoading();

        // The background stage is 500 wide with a height that keeps the screen's aspect: a
        // 1920x1080 screen gives r = 0.5625 and h = 281, and integer division puts the camera
        // centre at (250, 140).
        float r = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int h = (int) (r * 500);

        classiStage.getViewport().setScreenHeight(h);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(h);
        classiStage.getViewport().setWorldWidth(500);
        classiStage.getCamera().position.set(500 / 2, h / 2, 0);
        classiStage.getCamera().viewportWidth = 500;
        classiStage.getCamera().viewportHeight = h;
        classiStage.getCamera().update();

        background = new LostBackground(0, 0, classiStage, assets);

        // Reference width for UI scaling: normally 1280, but if that would make the height under
        // 768, the height is fixed at 768 and w widened, so r = 0.5625 gives h = 720 and then w =
        // 768 / 0.5625 = 1365.
        r = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int w = 1280;
        h = (int) (w * r);
        if (h < 768) {
            r = 768F / r;
            w = (int) r;
            h = 768;
        }

        banner = new BaseActor(0, 0, uiStage);
        Texture topTex = assets.get("cds/zu.bin", Texture.class);
        topTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> bannerFrames = new Array<TextureRegion>();
        bannerFrames.add(new TextureRegion(topTex));

        Animation<TextureRegion> top = new Animation<TextureRegion>(1F, bannerFrames);
        top.setPlayMode(Animation.PlayMode.NORMAL);
        banner.setAnimation(top);

        // Dividing screen width by w keeps the banner the same fraction of the screen width on
        // every device.
        banner.setHeight(banner.getHeight() * Gdx.graphics.getWidth() / w);
        banner.setWidth(banner.getWidth() * Gdx.graphics.getWidth() / w);

        banner.setY(Gdx.graphics.getHeight() - banner.getHeight() - 10);
        banner.setX(10);

        EventListener btnClicker = new EventListener() {
            @Override
            public boolean handle(Event e) {
                // Only touch-downs count; every other event returns false and is left unhandled.
                if(!(e instanceof InputEvent)) {
                    return false;
                }

                InputEvent event = (InputEvent)e;
                if(!event.getType().equals(InputEvent.Type.touchDown)) {
                    return false;
                }

                backToGameScreen();

                return true;
            }
        };
        banner.addListener(btnClicker);

        // Starts at scale 0; the instant green colour sets alpha to 1, so the alpha step is a 2 s
        // wait before a 0.3 s squash-and-stretch pop.
        banner.setScale(0F);
        banner.addAction(Actions.color(Color.GREEN));
        banner.addAction(Actions.after(Actions.alpha(1F, 2F)));
        banner.addAction(Actions.after(Actions.scaleTo(0F, 0F, 0F)));
        banner.addAction(Actions.after(Actions.scaleTo(1.5F, 0.5F, 0.1F)));
        banner.addAction(Actions.after(Actions.scaleTo(0.5F, 1.5F, 0.1F)));
        banner.addAction(Actions.after(Actions.scaleTo(1F, 1F, 0.1F)));

        // The level picture is centred at 7/10 of the UI height and the AtomiLost actor at 1/3.
        float uix = uiStage.getCamera().viewportWidth / 2;
        float uiy = uiStage.getCamera().viewportHeight * 7 / 10;

        float lx = uiStage.getCamera().viewportWidth / 2;
        float ly = uiStage.getCamera().viewportHeight * 1 / 3;

        BaseActor curLevel = new BaseActor(0, 0, uiStage);
        Texture curTex = assets.get("cds/zef.bin", Texture.class);
        curTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> levelFrames = new Array<TextureRegion>();
        levelFrames.add(new TextureRegion(curTex));

        Animation<TextureRegion> currentLevel = new Animation<TextureRegion>(1F, levelFrames);
        currentLevel.setPlayMode(Animation.PlayMode.NORMAL);
        curLevel.setAnimation(currentLevel);

        curLevel.setHeight(curLevel.getHeight() * Gdx.graphics.getWidth() / w);
        curLevel.setWidth(curLevel.getWidth() * Gdx.graphics.getWidth() / w);
        curLevel.setPosition(uix - curLevel.getWidth() / 2, uiy - curLevel.getHeight() / 2);

        curLevel.setColor(Color.BLUE);

        curLevel.setScale(0F);
        curLevel.addAction(Actions.scaleTo(0, 0));
        // BLUE's alpha is already 1, so this step is a one-second pause; the chain then pops for
        // 0.3 s, flashes white and blue twice for 5 s, fades out over 1 s, and switches screens
        // about 7.3 s in.
        curLevel.addAction(Actions.after(Actions.alpha(1F, 1F)));
        curLevel.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5F, 0.1F, 0.1F),
                Actions.sequence(Actions.scaleTo(0.5F, 1.5F, 0.1F), Actions.scaleTo(1F, 1F, 0.1F)))));

        curLevel.addAction(Actions.after(Actions.repeat(2, Actions.sequence(Actions.color(Color.WHITE, 1.25F),
                Actions.color(Color.BLUE, 1.25F)))));
        curLevel.addAction(Actions.after(Actions.alpha(0F, 1F)));
        curLevel.addAction(Actions.after(Actions.run(this::backToGameScreen)));

        // Resets the shared OcCourse state, starting the player again at ninja level 1 with no
        // molecules.
        OcCourse.ninjalevel = 1;
        OcCourse.allMolecules.clear();
        new AtomiLost(lx, ly, uiStage, w, assets);
    }

    /**
     * Empty: everything on this screen moves through actions.
     */
    @Override
    public void update(float delta) {
    }

    /**
     * BACK leaves the screen; returning true for every key marks all key presses as handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            backToGameScreen();
        }

        return true;
    }
}
