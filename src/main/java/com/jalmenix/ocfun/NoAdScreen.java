/*
 * Screen that replaces MoleculeScreen when the network check fails or the model cannot load, and
 * offers a way back to TopicsMenuScreen. initialize loads all textures and the atlas
 * synchronously, fits a 500-unit-wide world to the aspect ratio, and builds the background, a
 * top-left back button and a centred image. Both use the same pop-in animation pattern and are
 * sized by screen width over a reference width. update does nothing, so the screen changes only
 * through the button or the back key. hide disposes the background and the asset manager.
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

public class NoAdScreen extends BaseScreenNinja {
    AssetManager assets;
    NoFullVersion7Background background;
    BaseActor button;
/**
 * Static, so it is visible from other classes; each initialize resets it to false.
 */
public static boolean gotoPage;


    private void backToTopicsMenuScreen() {
        BaseGame.setActiveScreen(new TopicsMenuScreen());
    }

    @Override
    public void hide() {
        super.hide();
        background.dispose();
        assets.dispose();
    }


    @Override
    public void initialize() {
        gotoPage=false;
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("zzkoxcdes/abc1.bin",Texture.class);
        assets.load("zzkoxcdes/abc2.bin",Texture.class);
        assets.load("zzkoxcdes/jhkl.bin",Texture.class);
        assets.load("zzkoxcdes/abc3.bin",Texture.class);
        assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);

        // Every asset is ready before NoFullVersion7Background and the actors below fetch them
        // from the manager.
        assets.finishLoading();

        // fixed world width of 500, the world height follows the screen's aspect ratio

        float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        int worldWidth = 500;
        int worldHeight = (int) (worldWidth * ratio);
        this.classiStage.getViewport().setScreenHeight(worldHeight);
        this.classiStage.getViewport().setScreenWidth(500);

        this.classiStage.getViewport().setWorldHeight(worldHeight);
        this.classiStage.getViewport().setWorldWidth(worldWidth);

        OrthographicCamera camera = (OrthographicCamera) this.classiStage.getCamera();
        camera.position.set(250, worldHeight / 2, 0);
        camera.viewportWidth=worldWidth;
        camera.viewportHeight=worldHeight;
        camera.update();

        background=new NoFullVersion7Background(0,0,classiStage,assets);
        // Worked case: a 1920x1080 landscape screen has a ratio of 0.5625 and a reference height
        // of 720, so referenceWidth becomes 1365. Every image is then scaled by 1920 / 1365, about
        // 1.41.
        int refHeight=(int)(1280 * ratio);
        int referenceWidth=1280;
        if(refHeight<768){
            referenceWidth=(int)(768f/ratio);
        }

        button = new BaseActor( 0, 0, uiStage);
        Texture buttonTexture = assets.get("cds/zu.bin", Texture.class);
        buttonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> buttonRegions = new Array<TextureRegion>();
        buttonRegions.add(new TextureRegion(buttonTexture));
        Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1f, buttonRegions);
        buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        button.setAnimation(buttonAnimation);
        button.setHeight(button.getHeight() * Gdx.graphics.getWidth() / referenceWidth);
        button.setWidth(button.getWidth() * Gdx.graphics.getWidth() / referenceWidth);
        // The button is placed 10 pixels from the left edge and 10 pixels below the top edge.
        button.setY(Gdx.graphics.getHeight() - button.getHeight() - 10);
        button.setX(10);
        button.addListener((Event e) ->
        {
            // Other events return false, so only a touchDown on the button navigates.
            if (!(e instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) {
                return false;
            }
            backToTopicsMenuScreen();
            return true;
        });
        // The button stays invisible at scale 0 until the 2-second fade ends, then squashes in
        // over three 0.1-second steps.
        button.setScale(0);
        button.addAction(Actions.color(Color.GREEN));
        button.addAction(Actions.after(Actions.alpha(1f, 2.0f)));
        button.addAction(Actions.after( Actions.scaleTo(0, 0,0)));
        button.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f,0.1f)));
        button.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f,0.1f)));
        button.addAction(Actions.after( Actions.scaleTo(1.0f, 1.0f,0.1f)));
        float x = this.uiStage.getCamera().viewportWidth / 2;
        float y = this.uiStage.getCamera().viewportHeight / 2;

        // button_next
        BaseActor button_next = new BaseActor(0, 0, uiStage);
        Texture buttonnextTexture = assets.get("zzkoxcdes/abc2.bin", Texture.class);
        buttonnextTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> button_nextRegions = new Array<TextureRegion>();
        button_nextRegions.add(new TextureRegion(buttonnextTexture));
        Animation<TextureRegion> button_nextAnimation = new Animation<TextureRegion>(1f, button_nextRegions);
        button_nextAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        button_next.setAnimation(button_nextAnimation);
        button_next.setHeight(button_next.getHeight() * Gdx.graphics.getWidth() / referenceWidth);
        button_next.setWidth(button_next.getWidth() * Gdx.graphics.getWidth() / referenceWidth);
        // Subtracting 5/8 of the height instead of half puts the image's centre 1/8 of its height
        // below the screen centre.
        button_next.setPosition(x - (button_next.getWidth() / 2), y - (button_next.getHeight() *5/8));
        button_next.setScale(0.0f);
        button_next.addAction(Actions.scaleTo(0,0));
        button_next.addAction(Actions.after(Actions.alpha(1f, 1.0f)));
        // After a 1-second fade, the nested sequences play 1.5x0.1, then 0.5x1.5, then 1x1, 0.1
        // seconds each. No listener is attached, so this image reacts to no input.
        button_next.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f, 0.1f,0.1f),Actions.sequence(Actions.scaleTo(0.5f, 1.5f,0.1f),
                Actions.scaleTo(1.0f, 1.0f,0.1f)))));

    }



    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            backToTopicsMenuScreen();
        }
        // Consumes every key, but only BACK returns to the topics menu.
        return true;
    }

    @Override
    public void update(float dt) {


    }
}
