/*
 * Shows a detail screen for book 2 with a background, a back button, the cover, a buy button and a
 * title image, each revealed after its own delay. initialize loads five textures synchronously
 * into a screen-owned AssetManager and sets the classiStage world and camera. It then builds each
 * uiStage actor from a single-frame texture animation, scales it to the screen, places it and
 * queues its entrance actions. Touching the back button or pressing BACK opens a new BooksScreen.
 * Touching the buy button stores 2 in BuyScreen.targetBook and opens a BuyScreen.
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

public class Book2 extends BaseScreenNinja {

    BaseActor bookCover;
    BaseActor buyButton;
    BaseActor booksButton;

    /**
     * Holds all five textures; disposing it in hide frees each one.
     */
    AssetManager assets;
    NoFullVersion7Background background;

    private void backToBooksScreen () {
        BaseGame.setActiveScreen(new BooksScreen());
    }

    @Override
    public void hide() {
        super.hide();

        background.dispose();
        // The actors keep references to these textures, so nothing may draw them after hide.
        assets.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("aflnk/boo2.bin", Texture.class);
        assets.load("aflnk/boo7.bin", Texture.class);
        assets.load("aflnk/boo2t.bin", Texture.class);

        // Waits for every queued texture, so the later assets.get calls never meet one that is
        // still loading.
        assets.finishLoading ();

        //500 x (h/w) world
        float screenRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
        // Example: 720 x 1280 gives a ratio of 1.778, so the world is 500 x 888.
        int virtualSizeX = 500;
        int virtualSizeY = (int)(virtualSizeX * screenRatio);

        classiStage.getViewport ().setScreenHeight(virtualSizeY);
        classiStage.getViewport ().setScreenWidth(virtualSizeX);
        classiStage.getViewport ().setWorldHeight(virtualSizeY);
        classiStage.getViewport ().setWorldWidth(virtualSizeX);

        OrthographicCamera cam = (OrthographicCamera)classiStage.getCamera ();
        int camX = 250;
        // Puts the camera at the world's center, so world (0,0) sits at the lower-left of the
        // view.
        int camY = virtualSizeY / 2;

        cam.position.set(camX, camY, 0);
        cam.viewportWidth = virtualSizeX;
        cam.viewportHeight = virtualSizeY;
        cam.update ();

        float designX = Gdx.graphics.getWidth();
        float designY = Gdx.graphics.getHeight();



        // Added to classiStage, so it lives in the 500-wide world, and it is handed the already
        // loaded asset manager.
        background = new NoFullVersion7Background(0,0, classiStage, assets);

        // Aims for a 1280-wide layout but keeps it at least 768 tall. Example: 2560 x 1440 gives
        // 1280 * 0.5625 = 720, which is below 768, so vw becomes (int)(768 / 0.5625) = 1365.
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
        // Every texture size is multiplied by w / vw. In the example that is 2560 / 1365 ≈ 1.88,
        // while a 720-wide portrait screen keeps vw at 1280 and gives 0.5625.
        float vw = virtualSizeX;

        booksButton.setHeight( booksButton.getHeight() * w / vw);
        booksButton.setWidth( booksButton.getWidth() * w / vw);
        // Uses the scaled height so the button sits 10 pixels below the top edge and 10 from the
        // left.
        booksButton.setY(designY - booksButton.getHeight() - 10);
        booksButton.setX(10);

        booksButton.addListener(
                (Event e) ->
                {
                    // Reacts only to touchDown input events; any other event returns false and
                    // stays unhandled.
                    if ( !(e instanceof InputEvent) )
                        return false;
                    if ( !((InputEvent)e).getType().equals(
                            InputEvent.Type.touchDown) )
                        return false;

                    backToBooksScreen ();
                    return true;
                }
        );

        // Hidden at zero scale. It gets a green tint at once, waits through a 2 s alpha step, then
        // squashes, stretches and settles to full size over 0.3 s.
        booksButton.setScale(0.0f);
        booksButton.addAction(Actions.color(Color.GREEN));
        booksButton.addAction(Actions.after(Actions.alpha(1.0f, 2.0f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(0, 0, 0.0f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        booksButton.addAction (Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

        bookCover = new BaseActor(0,0, uiStage);
        texture = assets.get("aflnk/boo2.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames = new Array <> ();
        frames.add( new TextureRegion(texture) );
        anim = new Animation<>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        bookCover.setAnimation (anim);

        bookCover.setHeight( bookCover.getHeight() * w / vw);
        bookCover.setWidth( bookCover.getWidth() * w / vw);

        // Centers the cover one third across and one third up, truncating to whole units. Example:
        // a 720-wide screen and a 200-wide cover give x = 240 - 100 = 140.
        Vector2 pos = new Vector2();
        pos.x = designX / 3.0f;
        pos.x = (int)(pos.x - bookCover.getWidth()/2.0f);
        pos.y = designY / 3.0f;
        pos.y = (int)(pos.y - bookCover.getHeight()/2.0f);

        bookCover.setPosition (pos.x, pos.y);
        bookCover.setScale (0.0f);

        // A 0.1 s alpha step is its only delay, so the cover is the first actor to appear.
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

        // Mirrors the cover's placement at two thirds across.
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

                    // Set before the BuyScreen is created, so a read of it in that constructor
                    // sees 2.
                    BuyScreen.targetBook = 2;

                    BaseGame.setActiveScreen(new BuyScreen());
                    return true;
                }
        );

        buyButton.setScale(0.0f);
        // After a cyan tint and a 3 s wait the button pops in, fades to white over 0.5 s, holds
        // for 0.5 s, then pulses twice between scale 1.0 and 1.1 in steps of 0.5 s.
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
        texture = assets.get("aflnk/boo2t.bin", Texture.class);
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
        // Horizontally centered, with its center at 13/18 of the screen height.
        next.y = (int)((designY / 18) * 13 - titleActor.getHeight()/2.0f);
        titleActor.setPosition (next.x, next.y);
        titleActor.setScale (0.0f);
        // Runs at once because it is not wrapped in after. The following steps wait 1 s, then play
        // a squash starting flatter (1.5 x 0.1) than the other actors'.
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
        // Every key returns true and so is treated as handled, although only BACK triggers
        // navigation.
        if ( code == Input.Keys.BACK )
            backToBooksScreen ();

        return true;
    }
}
