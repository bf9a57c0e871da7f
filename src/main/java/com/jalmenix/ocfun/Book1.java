/*
 * Shows a detail screen for book 1 with a background, a back button, the cover, a buy button and a
 * title image, each animated in after its own delay. initialize loads five textures synchronously
 * into an AssetManager owned by the screen. It then sizes the classiStage world and camera, and
 * builds each uiStage actor from a single-frame texture animation that it scales, positions and
 * gives entrance actions. Touching the back button or pressing BACK opens a new BooksScreen.
 * Touching the buy button records book 1 in BuyScreen.targetBook and opens a BuyScreen.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class Book1 extends BaseScreenNinja {

    BaseActor bookCover;
    BaseActor buyButton;
    BaseActor booksButton;

    /**
     * Owns every texture loaded in initialize; hide disposes it and frees them all.
     */
    AssetManager assets;
    NoFullVersion7Background background;

    private void backToBooksScreen () {
        BaseGame.setActiveScreen(new BooksScreen());
    }

    @Override
    public void hide() {
        super.hide();

        // The actors still reference these textures, so they must not be drawn after hide.
        background.dispose();
        assets.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("aflnk/boo1.bin", Texture.class);
        assets.load("aflnk/boo7.bin", Texture.class);
        assets.load("aflnk/boo1t.bin", Texture.class);

        // Blocks until all five textures are loaded, so the assets.get calls below find each one
        // present.
        assets.finishLoading ();

        //500 x (h/w) world
        float screenRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
        // Example: a 1080 x 1920 portrait screen gives a ratio of 1.778 and a 500 x 888 world.
        int virtualSizeX = 500;
        int virtualSizeY = (int)(virtualSizeX * screenRatio);

        classiStage.getViewport ().setScreenHeight(virtualSizeY);
        classiStage.getViewport ().setScreenWidth(virtualSizeX);
        classiStage.getViewport ().setWorldHeight(virtualSizeY);
        classiStage.getViewport ().setWorldWidth(virtualSizeX);

        OrthographicCamera cam = (OrthographicCamera)classiStage.getCamera ();
        int camX = 250;
        // Centers the camera on the world, so world (0,0) maps to the lower-left corner of the
        // view.
        int camY = virtualSizeY / 2;

        cam.position.set(camX, camY, 0);
        cam.viewportWidth = virtualSizeX;
        cam.viewportHeight = virtualSizeY;
        cam.update ();

        float designX = Gdx.graphics.getWidth();
        float designY = Gdx.graphics.getHeight();



        // Built on classiStage, so it uses the 500-wide world set up above, and it receives the
        // already loaded asset manager.
        background = new NoFullVersion7Background(0,0, classiStage, assets);

        // The reference layout is 1280 wide, or at least 768 tall on wide screens. Example: 1920 x
        // 1080 gives a ratio of 0.5625 and a height of 720, which is below 768, so the height
        // becomes 768 and the width (int)(768 / 0.5625) = 1365.
        screenRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
        virtualSizeX = 1280;
        virtualSizeY = (int)(virtualSizeX * screenRatio);
        if (virtualSizeY < 768) {
            virtualSizeY = 768;
            virtualSizeX = (int) (virtualSizeY / screenRatio);
        }

        booksButton = new BaseActor(0,0, uiStage);
        Texture texture = assets.get("cds/zu.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear,
                Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add( new TextureRegion(texture) );
        Animation anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        booksButton.setAnimation (anim);

        float w = Gdx.graphics.getWidth ();
        // Texture sizes are multiplied by w / vw. In the landscape example that is 1920 / 1365 ≈
        // 1.41. On a 1080 x 1920 screen vw stays 1280, because the height of 2275 is at least 768,
        // giving 1080 / 1280 ≈ 0.84.
        float vw = virtualSizeX;

        booksButton.setHeight( booksButton.getHeight() * w / vw);
        booksButton.setWidth( booksButton.getWidth() * w / vw);
        // Puts the button 10 pixels in from the top-left corner, using the height after scaling.
        booksButton.setY(designY - booksButton.getHeight() - 10);
        booksButton.setX(10);

        booksButton.addListener(
                (Event e) ->
                {
                    // Handles only touchDown input events; returning false for anything else
                    // leaves those events unhandled.
                    if ( !(e instanceof InputEvent) )
                        return false;
                    if ( !((InputEvent)e).getType().equals(
                            InputEvent.Type.touchDown) )
                        return false;

                    backToBooksScreen ();
                    return true;
                }
        );

        // Starts at zero scale. The actions give an instant green tint, then a 2 s alpha step that
        // acts as a delay, then a 0.3 s squash (1.5 x 0.5), stretch (0.5 x 1.5) and settle to full
        // size.
        booksButton.setScale(0.0f);
        booksButton.addAction(Actions.color(Color.GREEN));
        booksButton.addAction(Actions.after(Actions.alpha(1.0f, 2.0f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(0, 0, 0.0f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        bookCover = new BaseActor(0,0, uiStage);
        texture = assets.get("aflnk/boo1.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = new Array <> ();
        frames.add( new TextureRegion(texture) );
        anim = new Animation<>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        bookCover.setAnimation (anim);

        bookCover.setHeight( bookCover.getHeight() * w / vw);
        bookCover.setWidth( bookCover.getWidth() * w / vw);

        // Centers the cover on the point one third across and one third up, with the int casts
        // truncating. Example: a screen 1080 wide and a cover 300 wide give x = 360 - 150 = 210.
        Vector2 pos = new Vector2();
        pos.x = designX / 3.0f;
        pos.x = (int)(pos.x - bookCover.getWidth()/2.0f);
        pos.y = designY / 3.0f;
        pos.y = (int)(pos.y - bookCover.getHeight()/2.0f);

        bookCover.setPosition (pos.x, pos.y);
        bookCover.setScale (0.0f);

        // Uses only a 0.1 s alpha step as its delay, so the cover appears first.
        bookCover.addAction (Actions.after(Actions.alpha(1.0f, 0.1f)));
        bookCover.addAction (Actions.after(Actions.scaleTo (0, 0, 0.0f)));
        bookCover.addAction (Actions.after(Actions.scaleTo (1.5f, 0.5f, 0.1f)));
        bookCover.addAction (Actions.after(Actions.scaleTo (0.5f, 1.5f, 0.1f)));
        bookCover.addAction (Actions.after(Actions.scaleTo (1.0f, 1.0f, 0.1f)));

        buyButton = new BaseActor(0,0, uiStage);
        texture = assets.get("aflnk/boo7.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = new Array <> ();
        frames.add( new TextureRegion(texture) );
        anim = new Animation<>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        buyButton.setAnimation (anim);

        buyButton.setHeight( buyButton.getHeight() * w / vw);
        buyButton.setWidth( buyButton.getWidth() * w / vw);

        // Centered two thirds across, at the same height as the cover.
        Vector2 next = new Vector2();
        next.x = (designX / 3.0f) * 2.0f;
        next.x = (int)(next.x - buyButton.getWidth()/2.0f);
        next.y = designY / 3.0f;
        next.y = (int)(next.y - buyButton.getHeight()/2.0f);

        buyButton.setPosition (next.x, next.y);

        buyButton.addListener(
                (Event e) ->
                {
                    if ( !(e instanceof InputEvent) )
                        return false;
                    if ( !((InputEvent)e).getType().equals(
                            InputEvent.Type.touchDown) )
                        return false;

                    // Assigned before the BuyScreen is constructed, so any read of it during
                    // construction sees 1.
                    BuyScreen.targetBook = 1;

                    BaseGame.setActiveScreen(new BuyScreen());
                    return true;
                }
        );

        buyButton.setScale(0.0f);
        // Cyan tint, a 3 s delay, the pop-in, a 0.5 s fade to white and a 0.5 s hold, then two
        // pulses from scale 1.0 to 1.1 and back, each step taking 0.5 s.
        buyButton.addAction(Actions.color(Color.CYAN));
        buyButton.addAction(Actions.after(Actions.alpha(1.0f, 3.0f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(0, 0, 0.0f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        buyButton.addAction (Actions.after(Actions.color(Color.WHITE, 0.5f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.5f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.5f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
        buyButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.5f)));

        BaseActor titleActor = new BaseActor (0, 0, uiStage);
        texture = assets.get("aflnk/boo1t.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = new Array <> ();
        frames.add( new TextureRegion(texture) );
        anim = new Animation<>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        titleActor.setAnimation (anim);
        titleActor.setHeight( titleActor.getHeight() * w / vw);
        titleActor.setWidth( titleActor.getWidth() * w / vw);

        next = new Vector2();
        next.x = (int)(designX / 2   - titleActor.getWidth()/2.0f);
        // Centered horizontally, with its center thirteen eighteenths of the way up the screen.
        next.y = (int)((designY / 18) * 13 - titleActor.getHeight()/2.0f);
        titleActor.setPosition (next.x, next.y);
        titleActor.setScale (0.0f);
        // Without after, this zero scale applies at once. The after steps then give a 1 s delay
        // and a squash whose first step is flatter (1.5 x 0.1) than the other actors'.
        titleActor.addAction (Actions.scaleTo (0.0f, 0.0f));
        titleActor.addAction (Actions.after(Actions.alpha(1.0f, 1.0f)));
        titleActor.addAction (Actions.after(Actions.sequence(Actions.scaleTo(1.5f, 0.1f, 0.1f),
            Actions.sequence(Actions.scaleTo(0.5f, 1.5f, 0.1f),
            Actions.scaleTo(1.0f, 1.0f, 0.1f)))));
    }

    @Override
    public void update(float dt)
    {

    }

    @Override
    public boolean keyDown(int code)
    {
        // Returns true for every key, so every key press counts as handled, not only BACK.
        if ( code == Input.Keys.BACK )
            backToBooksScreen();

        return true;
    }
}
