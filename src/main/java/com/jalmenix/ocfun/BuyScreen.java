/*
 * Shows a NoFullVersion4Background with five tappable image actors and a back button, each image
 * opening one of four web links chosen by the static targetBook. initialize loads every texture
 * synchronously into a private AssetManager, sizes the classiStage camera to a world 500 units
 * wide, then builds and animates the uiStage actors. A tap on an image pauses OcCourse and arms
 * purchaseTimer, which update advances each frame and uses to lift the pause about one second
 * later. hide disposes the background and the AssetManager, so textures taken from it are invalid
 * afterwards.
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class BuyScreen extends BaseScreenNinja {

    /**
     * Replaces this screen with a new BooksScreen; both the top-left button and the back key use
     * it.
     */
    private void renderSwipe() {
        BaseGame.setActiveScreen(new BooksScreen());
    }

    /**
     * -1 means idle; a link tap sets it to 1 and update counts it up until it passes 2. It is
     * static, so every instance shares it, and initialize resets it.
     */
    private static float purchaseTimer;
    /**
     * The listeners read index targetBook-1 in each four-entry link list, so it must be 1 to 4
     * when a tap happens. This class only reads it.
     */
    public static int targetBook;

    /**
     * Holds every texture used here; created in initialize and disposed in hide.
     */
    AssetManager assets;

    NoFullVersion4Background background;

    BaseActor booksButton;
    @Override
    public void hide() {
        super.hide();

        background.dispose();

        assets.dispose();
    }

    @Override
    public void initialize()
    {
        // Clears a timer left armed in the static field from an earlier visit, so update cannot
        // lift a pause that this visit did not set.
        purchaseTimer = -1;

        assets = new AssetManager();

        assets.load("cds/r4.bin", Texture.class);
        assets.load("cds/zu.bin", Texture.class);
        assets.load("aflnk/bool1.bin", Texture.class);
        assets.load("aflnk/bool2.bin", Texture.class);
        assets.load("aflnk/bool3.bin", Texture.class);
        assets.load("aflnk/bool4.bin", Texture.class);
        assets.load("aflnk/bool5.bin", Texture.class);
        assets.load("aflnk/bool6.bin", Texture.class);
        assets.load("aflnk/boolt.bin", Texture.class);

        // Blocks until every queued texture is loaded, so the assets.get calls below find each
        // file.
        assets.finishLoading();

        // Height of a world 500 units wide with the screen's aspect; the compound *= truncates to
        // int. On a 1920x1080 screen the ratio is 0.5625 and height becomes 281.
        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int height = 500;
        height *= ratio;
        classiStage.getViewport().setScreenHeight(height);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(height);
        classiStage.getViewport().setWorldWidth(500);
        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        // Centres the camera on the world; height / 2 is integer division, so 281 gives 140.
        camera.position.set(250, height / 2, 0);
        camera.viewportWidth = 500;
        camera.viewportHeight = height;
        camera.update();

        // The uiStage actors are laid out from the raw screen size, not from the 500-wide world
        // above.
        float stageWidth = Gdx.graphics.getWidth();
        float stageHeight = Gdx.graphics.getHeight();

        background = new NoFullVersion4Background(0,0,classiStage,assets);

        // Reference height for scaling the images. It starts as 1280 times the aspect; below 768
        // it becomes 768 divided by the aspect, otherwise 1280. Portrait 1080x1920: about 2275, so
        // 1280. Landscape 1920x1080: 720 is below 768, so 768/0.5625, about 1365.
        ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        height = 1280;
        height *= ratio;
        if (height < 768) {
            height = (int) (768 / ratio);
        } else {
            height = 1280;
        }

        booksButton = new BaseActor(0,0,uiStage);
        Texture boolText = assets.get("cds/zu.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        Animation<TextureRegion> boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        booksButton.setAnimation(boolAnim);
        // Multiplies the texture size by screen width over the reference height: about 0.84 for
        // 1080x1920 and about 1.41 for 1920x1080. Width and height use the same factor, so the
        // aspect is kept.
        booksButton.setHeight(booksButton.getHeight() * Gdx.graphics.getWidth() / height);
        booksButton.setWidth(booksButton.getWidth() * Gdx.graphics.getWidth() / height);
        // Pins the button to the top-left corner with a 10 pixel margin.
        booksButton.setY(stageHeight - booksButton.getHeight() - (10));
        booksButton.setX(10);
        // Only touchDown input events are handled; any other event returns false and is left
        // unhandled.
        booksButton.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            renderSwipe();

            return true;
        });
        // Starts at scale 0, so it is not seen until the actions below grow it.
        booksButton.setScale(0);
        // The green tint applies at once. Each after(...) waits for the actions already on the
        // actor, so the 2 second fade-in runs first. Then three 0.1 second scale steps stretch,
        // squash and settle it to full size.
        booksButton.addAction(color(Color.GREEN));
        booksButton.addAction(after(alpha(1, 2.0f)));
        booksButton.addAction(after(scaleTo(0,0,0)));
        booksButton.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        booksButton.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        booksButton.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        // One link per targetBook value from 1 to 4; bool1 and bool2 hold the same four entries.
        Array<String> bool1Links = new Array<String>();
        bool1Links.add("https://amzn.to/3bZ0sv8");
        bool1Links.add("https://amzn.to/3sPTKxv");
        bool1Links.add("https://amzn.to/2Miranu");
        bool1Links.add("https://amzn.to/363RSY6");

        boolTextArray.add(new TextureRegion(boolText));
        BaseActor bool1 = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/bool1.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        bool1.setAnimation(boolAnim);
        bool1.setHeight(bool1.getHeight() * Gdx.graphics.getWidth() / height);
        bool1.setWidth(bool1.getWidth() * Gdx.graphics.getWidth() / height);
        // Fifths of the screen height; bool1 and bool2 sit on the row four fifths up.
        float sHStepDis = stageHeight / 5;
        // Centres bool1 on the point one third across, using its already scaled size and
        // truncating to whole pixels.
        Vector2 l1 = new Vector2((int)((stageWidth/3) - (bool1.getWidth()/2)),(int)((sHStepDis*4) - (bool1.getHeight()/2)));
        bool1.setPosition(l1.x,l1.y);
        bool1.setScale(0);
        bool1.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            // Picks the link for the current targetBook, pauses OcCourse and arms purchaseTimer at
            // 1 before asking the platform to open the link. A targetBook outside 1 to 4 makes get
            // throw.
            String link = bool1Links.get(targetBook-1);
            OcCourse.setPause();
            purchaseTimer = 1;
            Gdx.net.openURI(link);

            return true;
        });
        // Same pop-in as the books button, but with a 0.1 second fade.
        bool1.addAction(after(alpha(1, 0.1f)));
        bool1.addAction(after(scaleTo(0,0,0)));
        bool1.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        bool1.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        bool1.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        Array<String> bool2Links = new Array<String>();
        bool2Links.add("https://amzn.to/3bZ0sv8");
        bool2Links.add("https://amzn.to/3sPTKxv");
        bool2Links.add("https://amzn.to/2Miranu");
        bool2Links.add("https://amzn.to/363RSY6");

        BaseActor bool2 = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/bool2.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        bool2.setAnimation(boolAnim);
        bool2.setHeight(bool2.getHeight() * Gdx.graphics.getWidth() / height);
        bool2.setWidth(bool2.getWidth() * Gdx.graphics.getWidth() / height);
        sHStepDis = stageHeight / 5;
        // Same row as bool1, centred two thirds across.
        Vector2 l2 = new Vector2((int)((stageWidth/3 * 2) - (bool2.getWidth()/2)),(int)((sHStepDis*4) - (bool2.getHeight()/2)));
        bool2.setPosition(l2.x,l2.y);
        bool2.setScale(0);
        bool2.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            String link = bool2Links.get(targetBook-1);
            OcCourse.setPause();
            purchaseTimer = 1;
            Gdx.net.openURI(link);

            return true;
        });
        bool2.addAction(after(alpha(1, 0.1f)));
        bool2.addAction(after(scaleTo(0,0,0)));
        bool2.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        bool2.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        bool2.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        Array<String> bool3Links = new Array<String>();
        bool3Links.add("https://amzn.to/3c1GKyQ");
        bool3Links.add("https://amzn.to/3pfnZLW");
        bool3Links.add("https://amzn.to/3oayMWG");
        bool3Links.add("https://amzn.to/3sZZB3s");

        BaseActor bool3 = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/bool3.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        bool3.setAnimation(boolAnim);
        bool3.setHeight(bool3.getHeight() * Gdx.graphics.getWidth() / height);
        bool3.setWidth(bool3.getWidth() * Gdx.graphics.getWidth() / height);
        sHStepDis = stageHeight / 5;
        // The lower row uses fifths of the width: bool3 is centred four fifths across and one
        // fifth up.
        float sWStepDis = stageWidth / 5;
        Vector2 l3 = new Vector2((int)((sWStepDis *4) - (bool3.getWidth()/2)),(int)((sHStepDis*1) - (bool3.getHeight()/2)));
        bool3.setPosition(l3.x,l3.y);
        bool3.setScale(0);
        bool3.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            String link = bool3Links.get(targetBook-1);
            OcCourse.setPause();
            purchaseTimer = 1;
            Gdx.net.openURI(link);

            return true;
        });
        bool3.addAction(after(alpha(1, 0.1f)));
        bool3.addAction(after(scaleTo(0,0,0)));
        bool3.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        bool3.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        bool3.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        Array<String> bool4Links = new Array<String>();
        bool4Links.add("https://amzn.to/2LYR53W");
        bool4Links.add("https://amzn.to/2LQaO5X");
        bool4Links.add("https://amzn.to/3c6FxGD");
        bool4Links.add("https://amzn.to/368xR2H");

        BaseActor bool4 = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/bool4.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        bool4.setAnimation(boolAnim);
        bool4.setHeight(bool4.getHeight() * Gdx.graphics.getWidth() / height);
        bool4.setWidth(bool4.getWidth() * Gdx.graphics.getWidth() / height);
        sHStepDis = stageHeight / 5;
        sWStepDis = stageWidth / 5;
        // bool4 is centred one fifth across on the same lower row.
        Vector2 l4 = new Vector2((int)((sWStepDis *1) - (bool4.getWidth()/2)),(int)((sHStepDis*1) - (bool4.getHeight()/2)));
        bool4.setPosition(l4.x,l4.y);
        bool4.setScale(0);
        bool4.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            String link = bool4Links.get(targetBook-1);
            OcCourse.setPause();
            purchaseTimer = 1;
            Gdx.net.openURI(link);

            return true;
        });
        bool4.addAction(after(alpha(1, 0.1f)));
        bool4.addAction(after(scaleTo(0,0,0)));
        bool4.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        bool4.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        bool4.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        Array<String> bool5Links = new Array<String>();
        bool5Links.add("https://amzn.to/3ocy232");
        bool5Links.add("https://amzn.to/2LPtBOR");
        bool5Links.add("https://amzn.to/3sL1SiV");
        bool5Links.add("https://amzn.to/2Y4KtmT");

        BaseActor bool5 = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/bool5.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        bool5.setAnimation(boolAnim);
        bool5.setHeight(bool5.getHeight() * Gdx.graphics.getWidth() / height);
        bool5.setWidth(bool5.getWidth() * Gdx.graphics.getWidth() / height);
        sHStepDis = stageHeight / 5;
        // Quarters here: sWStepDis*2 is half the width, so bool5 sits between bool4 and bool3.
        sWStepDis = stageWidth / 4;
        Vector2 l5 = new Vector2((int)((sWStepDis *2) - (bool5.getWidth()/2)),(int)((sHStepDis*1) - (bool5.getHeight()/2)));
        bool5.setPosition(l5.x,l5.y);
        bool5.setScale(0);
        bool5.addListener(e -> {

            if (!(e instanceof InputEvent))
                return false;
            if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                return false;

            String link = bool5Links.get(targetBook-1);
            OcCourse.setPause();
            purchaseTimer = 1;
            Gdx.net.openURI(link);

            return true;
        });
        bool5.addAction(after(alpha(1, 0.1f)));
        bool5.addAction(after(scaleTo(0,0,0)));
        bool5.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        bool5.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        bool5.addAction(after(scaleTo(1.0f,1.0f,0.1f)));

        // boolt has no listener; it is only shown, centred on the screen.
        BaseActor boolt = new BaseActor(0,0,uiStage);
        boolText = assets.get("aflnk/boolt.bin", Texture.class);
        boolText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boolTextArray = new Array<TextureRegion>();
        boolTextArray.add(new TextureRegion(boolText));
        boolAnim = new Animation<TextureRegion>(1f, boolTextArray);
        boolAnim.setPlayMode(Animation.PlayMode.NORMAL);
        boolt.setAnimation(boolAnim);
        boolt.setHeight(boolt.getHeight() * Gdx.graphics.getWidth() / height);
        boolt.setWidth(boolt.getWidth() * Gdx.graphics.getWidth() / height);
        Vector2 lt = new Vector2((int)((stageWidth/2) - (boolt.getWidth()/2)),(int)((stageHeight/2) - (boolt.getHeight()/2)));
        boolt.setPosition(lt.x,lt.y);
        boolt.setScale(0);
        // scaleTo(0,0) has no duration and ends at once. The one-second fade then runs, and the
        // nested sequences play the same three 0.1 second scale steps in order.
        boolt.addAction(scaleTo(0,0));
        boolt.addAction(after(alpha(1, 1f)));
        boolt.addAction(after(sequence(scaleTo(1.5f,0.1f,0.1f), sequence(scaleTo(0.5f,1.5f,0.1f),scaleTo(1.0f,1.0f,0.1f)))));
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // back key returns to the books screen
            renderSwipe();
        }
        // Returns true for every key, so key events are reported as handled even when they are not
        // BACK.
        return true;
    }

    @Override
    public void update(float dt)
    {
        // Counts only while armed; the idle value -1 stays put.
        if (purchaseTimer > 0) {
            purchaseTimer += dt;
        }

        // Starting from 1, this fires after about one second of summed dt, roughly 60 frames at
        // 0.016 s. It lifts the pause and returns the timer to idle.
        if (purchaseTimer > 2) {
            OcCourse.unsetPause();
            purchaseTimer = -1;
        }
    }
}
