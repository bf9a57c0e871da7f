/*
 * Screen that loads its textures synchronously and sizes the background stage and the UI. It then
 * shows a shader backdrop, a start button and an animated title, and resets the shared level
 * state. The title's action chain ends by returning to GameScreen, and a touch on the button or
 * the back key gets there sooner. hide frees the backdrop shader and every asset of the
 * AssetManager, so nothing loaded through it may be drawn afterwards.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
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

public class LostScreenMemory extends BaseScreenNinja {


    BaseActor startButton;

    AssetManager assetManager;
    LostBackgroundMemory backgroundMemory;


    /**
     * Each call creates a fresh GameScreen. It is used by the button, the back key and the end of
     * the title animation.
     */
    private void backToGameScreen() {
        BaseGame.setActiveScreen(new GameScreen());
    }

    @Override
    public void hide() {
        super.hide();
        backgroundMemory.dispose();
        assetManager.dispose();
    }

    public void initialize() {
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("cds/zef.bin", Texture.class); 
        assetManager.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        // Blocks until all four assets are loaded, so the actors below can get them at once.
        assetManager.finishLoading();


        float sWidth = Gdx.graphics.getWidth();
        float sHeight = Gdx.graphics.getHeight();

        float windowRatio;
        windowRatio = sHeight / sWidth;


        int worldW = 500;                   //referenceWidth, actual world size changes with screen ratio
        // World height follows the screen's aspect ratio: a 1920 x 1080 screen gives 0.5625 x 500
        // = 281 units.
        int worldH = (int) (windowRatio * worldW);

        classiStage.getViewport().setScreenHeight(worldH);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(worldH);
        classiStage.getViewport().setWorldWidth(worldW);

        OrthographicCamera orthoCam = (OrthographicCamera) classiStage.getCamera();
        orthoCam.position.set(worldW / 2, worldH / 2, 0);
        orthoCam.viewportWidth = worldW;
        orthoCam.viewportHeight = worldH;
        orthoCam.update();

        backgroundMemory = new LostBackgroundMemory(0,0,classiStage, assetManager);

        // start sign and button


        float sWidthUI = Gdx.graphics.getWidth();
        float sHeightUI = Gdx.graphics.getHeight();

        float windowRatioUI;
        windowRatioUI = sHeightUI / sWidthUI;

        int worldWUI = 1280;                          //reference width, widened so the height is at least 768
        int worldHUI = (int) (windowRatioUI * worldWUI);
        // For 1920 x 1080 the height would be 720, which is under 768, so worldWUI becomes 768 /
        // 0.5625 = 1365. A 1080 x 1920 screen gives 2275 and keeps 1280.
        if (worldHUI<768) worldWUI = (int) (768/ windowRatioUI);


        startButton = new BaseActor(0,0, uiStage);

        Texture startme = assetManager.get("cds/zu.bin", Texture.class);
        startme.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Array<TextureRegion> starttextures = new Array<TextureRegion>();
        starttextures.add(new TextureRegion(startme));
        Animation startanime = new Animation(1f, starttextures);



        startanime.setPlayMode(Animation.PlayMode.NORMAL); // setup animation

        startButton.setAnimation(startanime);

        // Scales by screen width over worldWUI, so in the 1920-wide example the texture grows by
        // 1920 / 1365, about 1.41.
        startButton.setHeight(startButton.getHeight() * Gdx.graphics.getWidth() / worldWUI);
        startButton.setWidth(startButton.getWidth() * Gdx.graphics.getWidth() / worldWUI);

        // Places the button 10 units from the left and top edges, measured with the screen's pixel
        // height.
        startButton.setY(Gdx.graphics.getHeight() - startButton.getHeight() - 10);
        startButton.setX(10);

        startButton.addListener(
                (Event e) ->
                {
                    // Only touchDown input events count; returning false leaves every other event
                    // unhandled.
                    if (! (e instanceof InputEvent))
                        return false;
                    if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    backToGameScreen();


                    return true;
                }
        );

        // Scale stays 0 through the green tint and the 2 s alpha step, so the button first shows
        // up with the pop about 2 s in.
        startButton.setScale(0);

        startButton.addAction(Actions.color(Color.GREEN));
        startButton.addAction(Actions.after(Actions.alpha(1, 2))); //fades in over 2 sec


        // Each Actions.after waits for every action already on the actor, so these steps run one
        // after another rather than together.
        startButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));

        //pop the start button
        startButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        startButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        startButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.1f)));



        // Atomi lost level
        float atomiMPX = uiStage.getCamera().viewportWidth / 2;
        float atomiMPY = uiStage.getCamera().viewportHeight * 1 / 3;



        //title
        float cameraPYTitle = uiStage.getCamera().viewportHeight * 7 / 10;
        float cameraPXTitle = uiStage.getCamera().viewportWidth / 2;


        //Title BaseActor
        BaseActor statictitle = new BaseActor(0,0, uiStage);

        Texture starttitle = assetManager.get("cds/zef.bin", Texture.class);


        starttitle.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Array<TextureRegion> starttitlextures = new Array<TextureRegion>();
        starttitlextures.add(new TextureRegion(starttitle));
        Animation startTitleanime = new Animation(1f, starttitlextures);
        startTitleanime.setPlayMode(Animation.PlayMode.NORMAL); // setup animation

        statictitle.setAnimation(startTitleanime);

        statictitle.setHeight(statictitle.getHeight() * Gdx.graphics.getWidth() / worldWUI);
        statictitle.setWidth(statictitle.getWidth() * Gdx.graphics.getWidth() / worldWUI);


        statictitle.setPosition(cameraPXTitle - (statictitle.getWidth() / 2), cameraPYTitle - (statictitle.getHeight() / 2));

        statictitle.setColor(Color.BLUE);
        // Scale 0 keeps the title hidden through the 1 s alpha step; it first appears with the
        // pop.
        statictitle.setScale(0);

        // Timeline: 1 s fade-in, 0.3 s pop, two 2.5 s colour pulses, 1 s fade-out, then
        // backToGameScreen. That is about 7.3 s in all.
        statictitle.addAction(Actions.scaleTo(0,0));
        statictitle.addAction(Actions.after(Actions.alpha(1, 1)));

        Action pop = Actions.scaleTo(1.5f,0.1f,0.1f);

        Action shrinkDown = Actions.scaleTo(0.5f,1.5f,0.1f) ;
        Action shrinkUp = Actions.scaleTo(1,1,0.1f);
        Action shrinkDownUp = Actions.sequence(shrinkDown, shrinkUp);

        statictitle.addAction(Actions.after(
        Actions.sequence(pop,shrinkDownUp)));




        statictitle.addAction(Actions.after(Actions.repeat(2,
                Actions.sequence(Actions.color(Color.WHITE, 1.25f),
                        Actions.color(Color.BLUE, 1.25f)))));

        statictitle.addAction(Actions.after(Actions.alpha(0, 1)));
        // Ends the screen by itself once the title has faded out, even without any input.
        statictitle.addAction(Actions.after(Actions.run( () -> backToGameScreen()  )) );


        // Resets the shared static level to 1 and empties OcCourse.allMolecules before AtomiLost
        // is built.
        OcCourse.ninjalevel = 1;
        OcCourse.allMolecules.clear();

        // AtomiLost is placed at the UI camera's horizontal centre and one third of its height. It
        // gets worldWUI, the same scale reference used for the button and the title.
        new AtomiLost(atomiMPX,atomiMPY, uiStage, worldWUI, assetManager);

    }

    public void update(float dt) {
    }

    // back key returns to the game
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK)
            backToGameScreen();
        // Returns true for every key, so all key presses are reported as handled, not only BACK.
        return true;
    }

}
