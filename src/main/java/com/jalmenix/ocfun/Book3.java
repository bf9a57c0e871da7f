/*
 * Builds a fixed screen for book 3. initialize loads five textures at once into its own
 * AssetManager and gives the background stage a world 500 units wide. It then places four
 * single-frame actors on the UI stage, and each one pops into view through chained scale actions.
 * Touching the back button or pressing the device back key swaps in a new BooksScreen. Touching
 * the buy button stores 3 in BuyScreen.targetBook and swaps in a new BuyScreen. hide frees the
 * background and the manager, which releases the textures all these actors draw.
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

public class Book3 extends BaseScreenNinja {

    BaseActor backButton;
    BaseActor bookCover;
    BaseActor buyButton;

    /**
     * Created anew in each initialize call and disposed in hide; in libGDX, disposing the manager
     * also disposes every texture it loaded.
     */
    AssetManager assetManager;
    NoFullVersion7Background background;

    /**
     * Shared by the back button's touch listener and the device back key in keyDown.
     */
    private void backToBooksScreen(){
        BaseGame.setActiveScreen(new BooksScreen());
    }

    /**
     * The background is disposed before the AssetManager it was built with, and only after that is
     * the manager disposed. Once the manager is gone, the textures held by the actors are
     * released.
     */
    @Override
    public void hide() {
        super.hide();

        background.dispose();

        assetManager.dispose();

    }

    @Override
    public void initialize() {

        assetManager = new AssetManager();

        // The five textures are only queued here. finishLoading then blocks until all of them are
        // ready, so every later get call in this method finds its asset.
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("aflnk/boo3.bin", Texture.class);
        assetManager.load("aflnk/boo7.bin", Texture.class);
        assetManager.load("aflnk/boo3t.bin", Texture.class);

        assetManager.finishLoading();

        // The background stage gets a world 500 units wide, with a height that keeps the screen's
        // aspect ratio. On a 1920x1080 screen the ratio is 0.5625, and 0.5625 * 500 truncates to
        // 281.
        float aspectRatio = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
        int bkGndWidth = 500;
        int bkGndHeight = (int)(aspectRatio * bkGndWidth);
        classiStage.getViewport().setScreenHeight(bkGndHeight);
        classiStage.getViewport().setScreenWidth(bkGndWidth);
        classiStage.getViewport().setWorldHeight(bkGndHeight);
        classiStage.getViewport().setWorldWidth(bkGndWidth);

        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        // Centres the camera on that world: x is half of 500, and y is half the height using
        // integer division, e.g. 281 / 2 = 140.
        camera.position.set(250, bkGndHeight/2, 0);
        camera.viewportWidth = bkGndWidth;
        camera.viewportHeight = bkGndHeight;
        camera.update();

        // Raw screen size in pixels, used below to position the UI actors.
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        // Built only after the background stage's viewport and camera have been set, and handed
        // the already-loaded manager.
        background = new NoFullVersion7Background(0, 0, classiStage, assetManager);

        // Reference size for the UI. The width starts at 1280 and is widened whenever that would
        // leave fewer than 768 units of height. At 1920x1080 the height would be 720, so the width
        // becomes (int)(768 / 0.5625) = 1365. At 1080x1920 the width stays 1280.
        aspectRatio = (float) Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
        bkGndWidth = 1280;

        if((int)(bkGndWidth*aspectRatio) < 768){
            bkGndWidth = (int)(768f / aspectRatio);
        }

        backButton = new BaseActor(0, 0, uiStage);

        // Every actor below follows the same steps: fetch its texture, turn on linear filtering,
        // wrap it as a one-frame animation, then multiply its current size by screen width /
        // bkGndWidth. At 1920x1080 that factor is 1920 / 1365, about 1.41.
        Texture texture = assetManager.get("cds/zu.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> textureRegionArray = new Array<>();

        textureRegionArray.add(new TextureRegion(texture));

        Animation textureAnimation = new Animation(1.0f, textureRegionArray);

        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        backButton.setAnimation(textureAnimation);

        backButton.setHeight(backButton.getHeight()*Gdx.graphics.getWidth()/bkGndWidth);
        backButton.setWidth(backButton.getWidth()*Gdx.graphics.getWidth()/bkGndWidth);

        // Pins the button to the top-left corner with a 10-pixel margin.
        backButton.setY(height - backButton.getHeight() - 10);
        backButton.setX(10);

        // Reacts on press rather than on release. Returning true marks the touchDown as handled,
        // and every other event is passed on with false.
        backButton.addListener((Event e)->{

            if(!(e instanceof InputEvent)){
                return false;
            }
            if(!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)){
                return false;
            }

            backToBooksScreen();

            return true;
        });

        // Scale 0 keeps the actor invisible until its actions play. Each Actions.after waits for
        // every action already on the actor, so the added actions run one after another. First
        // comes an instant green tint. Then a 2-second alpha action acts only as a delay, because
        // the scale is still 0. Last, a squash-and-stretch goes to 1.5x0.5, then 0.5x1.5, then
        // 1x1, taking 0.1 seconds each.
        backButton.setScale(0);

        backButton.addAction(Actions.color(Color.GREEN));
        backButton.addAction(Actions.after(Actions.alpha(1, 2)));
        backButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        backButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));

        bookCover = new BaseActor(0, 0, uiStage);

        texture = assetManager.get("aflnk/boo3.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureRegionArray = new Array<>();

        textureRegionArray.add(new TextureRegion(texture));

        textureAnimation = new Animation(1.0f, textureRegionArray);

        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        bookCover.setAnimation(textureAnimation);

        bookCover.setHeight(bookCover.getHeight()*Gdx.graphics.getWidth()/bkGndWidth);
        bookCover.setWidth(bookCover.getWidth()*Gdx.graphics.getWidth()/bkGndWidth);

        // Centres the cover on a point one third across and one third up the screen, truncated to
        // whole pixels. At 1920x1080 that point is (640, 360).
        Vector2 position = new Vector2((int)(width/3-bookCover.getWidth()/2), (int)(height/3-bookCover.getHeight()/2));

        bookCover.setPosition(position.x, position.y);

        bookCover.setScale(0);

        // The same pop-in as the back button, but it starts after only 0.1 seconds, so the cover
        // appears first.
        bookCover.addAction(Actions.after(Actions.alpha(1, 0.1f)));
        bookCover.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        bookCover.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        bookCover.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        bookCover.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));


        buyButton = new BaseActor(0, 0, uiStage);

        texture = assetManager.get("aflnk/boo7.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureRegionArray = new Array<>();

        textureRegionArray.add(new TextureRegion(texture));

        textureAnimation = new Animation(1.0f, textureRegionArray);

        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        buyButton.setAnimation(textureAnimation);

        buyButton.setHeight(buyButton.getHeight()*Gdx.graphics.getWidth()/bkGndWidth);
        buyButton.setWidth(buyButton.getWidth()*Gdx.graphics.getWidth()/bkGndWidth);

        // Centred two thirds across, at the same height as the cover; e.g. its x centre is 1280 on
        // a 1920-pixel-wide screen.
        position = new Vector2((int)(width/3*2-buyButton.getWidth()/2), (int)(height/3-buyButton.getHeight()/2));

        buyButton.setPosition(position.x, position.y);

        buyButton.addListener((Event e)->{

            if(!(e instanceof InputEvent)){
                return false;
            }
            if(!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)){
                return false;
            }

            // The static field is set before the new BuyScreen is constructed, and it is the only
            // value passed to that screen here.
            BuyScreen.targetBook = 3;
            BaseGame.setActiveScreen(new BuyScreen());

            return true;
        });

        buyButton.setScale(0);

        // The button starts cyan and pops in after 3 seconds, the last of the actors to appear. It
        // then fades to white over 0.5 s, holds at scale 1 for 0.5 s, and pulses twice between 1
        // and 1.1 at 0.5 s per step.
        buyButton.addAction(Actions.color(Color.CYAN));
        buyButton.addAction(Actions.after(Actions.alpha(1, 3)));
        buyButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));

        buyButton.addAction(Actions.after(Actions.color(Color.WHITE, 0.5f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
        buyButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));


        // Kept local because nothing refers to the title after setup.
        BaseActor titleActor = new BaseActor(0, 0, uiStage);

        texture = assetManager.get("aflnk/boo3t.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textureRegionArray = new Array<>();

        textureRegionArray.add(new TextureRegion(texture));

        textureAnimation = new Animation(1.0f, textureRegionArray);

        textureAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        titleActor.setAnimation(textureAnimation);

        titleActor.setHeight(titleActor.getHeight()*Gdx.graphics.getWidth()/bkGndWidth);
        titleActor.setWidth(titleActor.getWidth()*Gdx.graphics.getWidth()/bkGndWidth);

        // Centred horizontally, at 13/18 of the screen height, e.g. 1080 / 18 * 13 = 780.
        position = new Vector2((int) (width/2-titleActor.getWidth()/2), (int)(height/18*13-titleActor.getHeight()/2));

        titleActor.setPosition(position.x, position.y);

        titleActor.setScale(0);

        // The instant scaleTo and the after-wrapped alpha give a 1-second delay. After that, the
        // nested sequence squashes the title to 1.5x0.1, stretches it to 0.5x1.5 and settles it at
        // 1x1.
        titleActor.addAction(Actions.scaleTo(0, 0));

        titleActor.addAction(Actions.after(Actions.alpha(1, 1)));
        titleActor.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f, 0.1f, 0.1f),
                Actions.sequence(Actions.scaleTo(0.5f, 1.5f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f)))));
    }

    /**
     * Returns true for every key, so each key press is reported as handled; only BACK changes the
     * screen.
     */
    @Override
    public boolean keyDown(int keyCode){
        if (keyCode == Input.Keys.BACK){

            backToBooksScreen();
        }

        return true;
    }

    /**
     * Does nothing per frame; all motion comes from the actions queued in initialize.
     */
    @Override
    public void update(float dt) {

    }
}
