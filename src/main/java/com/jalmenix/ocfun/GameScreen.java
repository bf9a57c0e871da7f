/*
 * Builds a game-selection menu on the UI stage. It sizes a 1280-wide virtual view to the display's
 * aspect ratio, preloads the menu textures, and places up to five tappable items and a back
 * button, with a layout that depends on OcCourse flags. Each item pops in through a chained
 * squash-and-stretch scale animation. A touch on an item passes a newly built game screen to that
 * item's clicked method, while the back button and the device Back key switch to MainMenuScreen. A
 * shared transitionStarted flag lets only the first accepted touch start a transition, and hiding
 * the screen releases its stages and textures.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.cards.CardsScreen;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.MenuItem;
import com.jalmenix.memory.MemoryScreen;
import com.jalmenix.ninja.NinjaScreen;
import com.jalmenix.puzzle.PuzzleScreen;

import java.util.ArrayList;

/**
 * Relies on the base class for mainStage, uiStage and curtinStage, which this screen configures
 * and tears down.
 */
public class GameScreen extends BaseScreenFunScreen
{
    /**
     * Disposing the AssetManager also unloads every texture loaded through it, including those the
     * menu items and back button draw, so nothing from this screen can render afterwards.
     */
    @Override
    public void dispose()
    {
        for (MenuItem item : disposableItems)
        {
            item.dispose();
        }
        mainStage.dispose();
        uiStage.dispose();
        assetManager.dispose();
    }

    /**
     * Disposal is tied to hiding, so leaving the screen frees its resources at once; every
     * listener builds a fresh target screen rather than reusing one.
     */
    @Override
    public void hide()
    {
        super.hide();
        dispose();
    }

    /**
     * Holds whichever stage camera was configured last; after initialize this is the curtinStage
     * camera.
     */
    public OrthographicCamera camera;
    /**
     * Virtual view size: the width is fixed at 1280 and the height follows the display's aspect
     * ratio, both set in initialize.
     */
    int screenWidth;
    int screenHeight;
    AssetManager assetManager;
    /**
     * Every menu item created in initialize, in creation order.
     */
    ArrayList<MenuItem> menuItems;
    ArrayList<MenuItem> disposableItems;

    /**
     * Bottom-left corners computed for each item; an entry stays null when its item is not built
     * in the chosen branch.
     */
    Vector2 puzzlePosition;
    Vector2 quizPosition;
    Vector2 memoryPosition;
    Vector2 cardsPosition;
    Vector2 ninjaPosition;

    /**
     * quizItem, cardsItem and ninjaItem can stay null depending on OcCourse flags, while
     * puzzleItem and memoryItem are created on both branches.
     */
    MenuItem puzzleItem;
    MenuItem quizItem;
    MenuItem memoryItem;
    MenuItem cardsItem;
    MenuItem ninjaItem;

    /**
     * Set by the first accepted touch on any item or the back button, so later touches on this
     * screen do nothing; keyDown does not check it.
     */
    boolean transitionStarted;

    @Override
    public void initialize()
    {
        menuItems = new ArrayList<>();
        assetManager = new AssetManager();
        disposableItems = new ArrayList<>();

        screenWidth = 1280;
        // Example: a 1920x1080 display gives 1080 / 1920 = 0.5625, times 1280 = 720; the float
        // cast keeps the ratio from truncating to zero in integer division.
        screenHeight = (int)(((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()) * screenWidth);

        // The UI and curtin stage cameras are centred on the same virtual view, so both use
        // 1280-wide coordinates; mainStage's camera is left as the base class set it.
        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        camera = (OrthographicCamera)curtinStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        transitionStarted = false;

        BaseActor.setWorldBounds(screenWidth,screenHeight);

        // All textures for both menu variants and the back button are queued up front, and
        // finishLoading blocks until they are loaded, so they are available before any item is
        // built from them.
        assetManager.load("cds/pu.bin", Texture.class);
        assetManager.load("cds/qu.bin", Texture.class);
        assetManager.load("cds/mem.bin", Texture.class);
        assetManager.load("kloppodk/ijass.bin", Texture.class);
        assetManager.load("kloppodk/ij23ffs.bin", Texture.class);
        assetManager.load("kloppodk/ij23s.bin", Texture.class);
        assetManager.load("kloppodk/ij34423fefs.bin", Texture.class);
        assetManager.load("kloppo/zu.bin",Texture.class);

        assetManager.finishLoading();
        // showGame false gives the quiz, puzzle and memory items with cds textures; true gives
        // five items with kloppodk textures.
        if(!OcCourse.showGame)
        {
            // The quiz item exists only when checkWLAN() passes and the WIFI flag is set at build
            // time.
            if (OcCourse.checkWLAN() && OcCourse.NetworkTypeWIFI)
            {
                quizItem = new MenuItem(0, 0, uiStage, "cds/qu.bin", 3, assetManager);
                menuItems.add(quizItem);
                // Quiz sits in the first quarter column, lower third: with height 720, x = 320 -
                // w/2 and y = 240 - h/2; integer division happens before the half size is
                // subtracted.
                quizPosition = new Vector2((int) (screenWidth / 4 * 1 - quizItem.getWidth() / 2), (int) (screenHeight / 3 * 1 - quizItem.getHeight() / 2));
                quizItem.setPosition(quizPosition.x, quizPosition.y);
                // Starts at scale 0 so it stays invisible until the after-chain below grows it.
                quizItem.setScale(0, 0);
                // Each Actions.after waits for the actions already on the actor, so the four run
                // in order: 0.3 s held at scale 0, then a 1.5x0.5 squash, a 0.5x1.5 stretch and a
                // settle at 1, at 0.1 s each, for 0.6 s in all.
                quizItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                // Only touchDown input events count; for those the listener returns true, marking
                // the event handled even when a transition has already started.
                quizItem.addListener(event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (transitionStarted == false)
                    {
                        transitionStarted = true;
                        // The network is checked again at touch time, so a connection lost since
                        // the menu was built leads to NoInternetScreenQuiz instead of Quiz.
                        if(OcCourse.checkWLAN() && OcCourse.NetworkTypeWIFI)
                        {
                            quizItem.clicked(new Quiz());
                        }
                        else
                        {
                            quizItem.clicked(new NoInternetScreenQuiz());
                        }
                    }
                    return true;
                });
            }

            puzzleItem = new MenuItem(0, 0, uiStage, "cds/pu.bin", 1, assetManager);
            menuItems.add(puzzleItem);
            // Layout depends only on NetworkTypeWIFI. Without it, puzzle and memory share the
            // middle row at thirds (852 and 426 minus half the width, since 1280 / 3 truncates to
            // 426). With it, they join the quiz in a staggered three-column layout at x 640 and
            // 960.
            if(!OcCourse.NetworkTypeWIFI)
                puzzlePosition = new Vector2((int) (screenWidth / 3 * 2 - puzzleItem.getWidth() / 2), (int) (screenHeight / 2 - puzzleItem.getHeight() / 2));
            else
                puzzlePosition = new Vector2((int) (screenWidth / 4 * 2 - puzzleItem.getWidth() / 2), (int) (screenHeight / 3 * 2 - puzzleItem.getHeight() / 2));
            puzzleItem.setPosition(puzzlePosition.x, puzzlePosition.y);
            puzzleItem.setScale(0,0);

            memoryItem = new MenuItem(0, 0, uiStage, "cds/mem.bin", 3, assetManager);
            menuItems.add(memoryItem);
            if(!OcCourse.NetworkTypeWIFI)
                memoryPosition = new Vector2((int) (screenWidth / 3 * 1 - memoryItem.getWidth() / 2), (int) (screenHeight / 2 - memoryItem.getHeight() / 2));
            else
                memoryPosition = new Vector2((int) (screenWidth / 4 * 3 - memoryItem.getWidth() / 2), (int) (screenHeight / 3 * 1 - memoryItem.getHeight() / 2));
            memoryItem.setPosition(memoryPosition.x, memoryPosition.y);
            memoryItem.setScale(0,0);

        }
        else
        {
            // Same quiz item and touch handling as the other branch, but centred at x = 640 - w/2
            // in the middle row (720 / 4 * 2 = 360).
            if(OcCourse.checkWLAN() && OcCourse.NetworkTypeWIFI)
            {
                quizItem = new MenuItem(0, 0, uiStage, "cds/qu.bin", 3, assetManager);
                menuItems.add(quizItem);
                quizPosition = new Vector2((int) (screenWidth / 2 - quizItem.getWidth() / 2), (int) (screenHeight / 4 * 2- quizItem.getHeight() / 2));
                quizItem.setPosition(quizPosition.x, quizPosition.y);
                quizItem.setScale(0, 0);
                quizItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
                quizItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
                quizItem.addListener(event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (transitionStarted == false)
                    {
                        transitionStarted = true;
                        if(OcCourse.checkWLAN() && OcCourse.NetworkTypeWIFI)
                        {
                            quizItem.clicked(new Quiz());
                        }
                        else
                        {
                            quizItem.clicked(new NoInternetScreenQuiz());
                        }
                    }
                    return true;
                });
            }

            // Here the other four items form a two-by-two grid, with the bottom row at a quarter
            // of the height and the top row at three quarters; columns are at thirds without WIFI
            // and at quarters with it.
            puzzleItem = new MenuItem(0, 0, uiStage, "kloppodk/ij34423fefs.bin", 1, assetManager);
            menuItems.add(puzzleItem);
            if(!OcCourse.NetworkTypeWIFI)
                puzzlePosition = new Vector2((int) (screenWidth / 3 * 2 - puzzleItem.getWidth() / 2), (int) (screenHeight / 4 * 1 - puzzleItem.getHeight() / 2));
            else
                puzzlePosition = new Vector2((int) (screenWidth / 4 * 3 - puzzleItem.getWidth() / 2), (int) (screenHeight / 4 * 1 - puzzleItem.getHeight() / 2));
            puzzleItem.setPosition(puzzlePosition.x, puzzlePosition.y);
            puzzleItem.setScale(0,0);

            memoryItem = new MenuItem(0, 0, uiStage, "kloppodk/ij23s.bin", 3, assetManager);
            menuItems.add(memoryItem);
            if(!OcCourse.NetworkTypeWIFI)
                memoryPosition = new Vector2((int) (screenWidth / 3 * 1 - memoryItem.getWidth() / 2), (int) (screenHeight / 4 * 1 - memoryItem.getHeight() / 2));
            else
                memoryPosition = new Vector2((int) (screenWidth / 4 * 1 - memoryItem.getWidth() / 2), (int) (screenHeight / 4 * 1 - memoryItem.getHeight() / 2));
            memoryItem.setPosition(memoryPosition.x, memoryPosition.y);
            memoryItem.setScale(0,0);

            cardsItem = new MenuItem(0, 0, uiStage, "kloppodk/ijass.bin", 3, assetManager);
            menuItems.add(cardsItem);
            if(!OcCourse.NetworkTypeWIFI)
                cardsPosition = new Vector2((int) (screenWidth / 3 * 2 - cardsItem.getWidth() / 2), (int) (screenHeight / 4 * 3 - cardsItem.getHeight() / 2));
            else
                cardsPosition = new Vector2((int) (screenWidth / 4 * 3 - cardsItem.getWidth() / 2), (int) (screenHeight / 4 * 3 - cardsItem.getHeight() / 2));
            cardsItem.setPosition(cardsPosition.x, cardsPosition.y);
            cardsItem.setScale(0,0);
            cardsItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
            cardsItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            cardsItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            cardsItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
            // Returns false, so the touch is not reported as handled; only the transitionStarted
            // guard keeps further touches from starting another transition.
            cardsItem.addListener(event -> {
                if (event instanceof InputEvent && ((InputEvent) event).getType().equals(InputEvent.Type.touchDown) && transitionStarted == false)
                {
                    transitionStarted = true;
                    cardsItem.clicked(new CardsScreen());
                }
                return false;
            });

            ninjaItem = new MenuItem(0, 0, uiStage, "kloppodk/ij23ffs.bin", 3, assetManager);
            menuItems.add(ninjaItem);
            if(!OcCourse.NetworkTypeWIFI)
                ninjaPosition = new Vector2((int) (screenWidth / 3 * 1 - ninjaItem.getWidth() / 2), (int) (screenHeight / 4 * 3 - ninjaItem.getHeight() / 2));
            else
                ninjaPosition = new Vector2((int) (screenWidth / 4 * 1 - ninjaItem.getWidth() / 2), (int) (screenHeight / 4 * 3 - ninjaItem.getHeight() / 2));
            ninjaItem.setPosition(ninjaPosition.x, ninjaPosition.y);
            ninjaItem.setScale(0,0);
            ninjaItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
            ninjaItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            ninjaItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            ninjaItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
            ninjaItem.addListener(event -> {
                if (event instanceof InputEvent && ((InputEvent) event).getType().equals(InputEvent.Type.touchDown) && transitionStarted == false)
                {
                    transitionStarted = true;
                    ninjaItem.clicked(new NinjaScreen());
                }
                return false;
            });
        }

        // Puzzle and memory get their listeners and animations after the branch because both
        // branches create these two items.
        puzzleItem.addListener(event -> {
            if (event instanceof InputEvent && ((InputEvent) event).getType().equals(InputEvent.Type.touchDown) && transitionStarted == false)
            {
                transitionStarted = true;
                puzzleItem.clicked(new PuzzleScreen());
            }
            return false;
        });

        memoryItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
        memoryItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        memoryItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        memoryItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        memoryItem.addListener(event -> {
            if (event instanceof InputEvent && ((InputEvent) event).getType().equals(InputEvent.Type.touchDown) && transitionStarted == false)
            {
                transitionStarted = true;
                memoryItem.clicked(new MemoryScreen());
            }
            return false;
        });

        puzzleItem.addAction(Actions.after(Actions.scaleTo(0, 0, 0.3f)));
        puzzleItem.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        puzzleItem.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        puzzleItem.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        // Back button in the top-left corner, 10 units in from the left and top edges of the
        // virtual view.
        BaseActor backButton = new BaseActor(0, 0, uiStage);

        assetManager.load("kloppo/zu.bin",Texture.class);
        assetManager.finishLoading();
        // This texture was already loaded in the first batch; get returns the loaded instance for
        // the back button.
        Texture animTex = assetManager.get("kloppo/zu.bin", Texture.class);
        // Linear filtering smooths the texture while the pop-in animation scales it.
        animTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> arrtex = new Array<TextureRegion>();
        // One region in a NORMAL animation with a one-second frame gives a still image through
        // BaseActor's animation API.
        arrtex.add(new TextureRegion(animTex));
        Animation anim = new Animation<TextureRegion>(1, arrtex);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        backButton.setAnimation(anim);
        backButton.setY(screenHeight - backButton.getHeight() - 10);
        backButton.setX(10);
        backButton.addListener(event -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                return false;
            if (transitionStarted == false) {
                transitionStarted = true;
                BaseGame.setActiveScreen(new MainMenuScreen());
            }
            return true;
        });
        // The colour action has no duration, so the after-chain starts right after it; the first
        // step takes 0 s, so the button pops in without the 0.3 s hold the items get.
        backButton.addAction(Actions.color(Color.GREEN));

        backButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
    }

    /**
     * Nothing changes per frame; all behaviour comes from listeners and actions.
     */
    @Override
    public void update(float dt)
    {

    }

    /**
     * The Back key always returns to MainMenuScreen, even during a transition, and true is
     * returned for every key, so each key press is reported as handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK)
        {
            BaseGame.setActiveScreen(new MainMenuScreen());
        }
        return true;
    }
}
