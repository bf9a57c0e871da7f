/*
 * Builds a menu screen of five picture items and a back button, all placed in a 1280-unit-wide
 * world whose height follows the display's aspect ratio. initialize loads the textures through one
 * AssetManager, lays the items out, hides them at scale 0, then queues a Scene that resets and
 * grows each one in turn. When OcCourse.noninjanomemory is set, the ninja and memory items are
 * moved off screen, get no listener and no grow-in, and the other three are rearranged. A shared
 * clickHandled flag lets only the first touch on an item or the back button start a screen switch.
 * Hiding the screen disposes everything it created.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent.Type;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.cards.CardsScreen;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.MenuItem;
import com.jalmenix.frame.Scene;
import com.jalmenix.frame.SceneSegment;
import com.jalmenix.memory.MemoryScreen;
import com.jalmenix.ninja.NinjaScreen;
import com.jalmenix.puzzle.PuzzleScreen;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * A menu screen whose only per-frame logic lives in the actions and the Scene it queues on its
 * stages.
 */
public class FunScreen extends BaseScreenFunScreen {

    /**
     * Holds the grow-in sequence for the menu items; it is added to mainStage so it is acted with
     * the rest of that stage.
     */
    Scene scene;

    /**
     * Lower-left corners of each item, in world units, kept after initialize computes them.
     */
    Vector2 ninjaItemPosition;
    Vector2 cardsItemPosition;
    /**
     * Reused for both stages in initialize, so after it returns it refers to the curtinStage
     * camera.
     */
    public OrthographicCamera camera;
    Vector2 quizItemPosition;
    Vector2 memoryItemPosition;
    Vector2 puzzleItemPosition;
    /**
     * Owns every texture this screen loads, so disposing it releases them all.
     */
    AssetManager assets;
    /**
     * Every MenuItem created here, kept so dispose can release each one.
     */
    ArrayList<MenuItem> menuItems;

    /**
     * World size: the width is fixed at 1280 and the height is derived from the display in
     * initialize.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Set by the first touchDown on any item or the back button, so only one screen switch is
     * started. Nothing here clears it, so later taps on this screen do nothing.
     */
    boolean clickHandled;

    @Override
    public void update(float dt) {

    }

    /**
     * Releases the items first, then both stages, then the asset manager that holds the textures
     * they drew.
     */
    @Override
    public void dispose() {
        for(MenuItem item : menuItems){
            item.dispose();
        }
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }

    /**
     * Disposes on hide, so this instance is not meant to be shown again.
     */
    @Override
    public void hide(){
        super.hide();
        this.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        menuItems = new ArrayList<>();

        this.screenWidth = 1280;
        // Keeps the display's aspect ratio at a fixed width: a 1920x1080 display gives 1080 / 1920
        // * 1280 = 720.
        this.screenHeight = (int)((((float)Gdx.graphics.getHeight()) / ((float)Gdx.graphics.getWidth())) * 1280);

        camera = (OrthographicCamera)uiStage.getCamera();
        // Integer division centres the camera, for example at 640, 360 for a 1280x720 world, so
        // world origin is the lower-left corner.
        camera.position.set(screenWidth / 2, screenHeight / 2, 0 );
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        // The same setup is repeated for curtinStage so both stages share one coordinate space.
        camera = (OrthographicCamera)curtinStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0 );
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        clickHandled = false;

        // Tells BaseActor the size of this world.
        BaseActor.setWorldBounds(screenWidth, screenHeight);

        assets.load("kloppodk/ij9922fs.bin", Texture.class);
        assets.load("kloppodk/ij23ffs.bin", Texture.class);
        assets.load("kloppodk/ijass.bin", Texture.class);
        assets.load("kloppodk/ij23s.bin", Texture.class);
        assets.load("kloppodk/ij34423fefs.bin", Texture.class);
        assets.load("kloppodk/ijascss.bin", Texture.class);
        assets.load("kloppodk/ij992.bin", Texture.class);
        assets.load("kloppodk/ij23fefs.bin", Texture.class);

        // Blocks until every queued texture is loaded, so the MenuItem constructors below can take
        // them from the manager.
        assets.finishLoading();

        MenuItem quizItem = new MenuItem(0, 0, uiStage, "kloppodk/ij9922fs.bin", 1, assets);
        // Centres the item: for a 200x200 item in a 1280x720 world this gives 540, 260.
        quizItemPosition = new Vector2((int)(screenWidth/2 - quizItem.getWidth()/2),(int)(screenHeight/2 - quizItem.getHeight()/2));
        if(OcCourse.noninjanomemory){
            // In the reduced layout the item sits at two thirds of the height: 720 / 3 * 2 = 480,
            // less half the item height.
            quizItemPosition = new Vector2((int)(screenWidth/2 - quizItem.getWidth()/2),(int)((screenHeight/3)*2 - quizItem.getHeight()/2));
        }
        quizItem.setPosition(quizItemPosition.x, quizItemPosition.y);
        menuItems.add(quizItem);

        MenuItem ninjaItem = new MenuItem(0, 0, uiStage, "kloppodk/ij23ffs.bin", 2, assets);
        ninjaItemPosition = new Vector2((int)(screenWidth/4 - ninjaItem.getWidth()/2),(int)((screenHeight/4)*3 - ninjaItem.getHeight()/2));
        if(OcCourse.noninjanomemory){
            // Parks the item at -1000, -1000, outside the world, and no listener is added for it
            // below.
            ninjaItemPosition = new Vector2(-1000,-1000);
        }
        ninjaItem.setPosition(ninjaItemPosition.x, ninjaItemPosition.y);
        menuItems.add(ninjaItem);
        if(OcCourse.noninjanomemory){
            ninjaItem.setColor(Color.LIME);
        }

        MenuItem cardsItem = new MenuItem(0, 0, uiStage, "kloppodk/ijass.bin", 3, assets);
        cardsItemPosition = new Vector2((int)((screenWidth/4)*3 - cardsItem.getWidth()/2),(int)((screenHeight/4)*3 - cardsItem.getHeight()/2));
        if(OcCourse.noninjanomemory){
            // In the reduced layout this item and the puzzle item share a row at a third of the
            // height, on the right and left quarters.
            cardsItemPosition = new Vector2((int)((screenWidth/4)*3 - cardsItem.getWidth()/2),(int)((screenHeight/3) - cardsItem.getHeight()/2));
        }
        cardsItem.setPosition(cardsItemPosition.x, cardsItemPosition.y);
        menuItems.add(cardsItem);

        MenuItem memoryItem = new MenuItem(0, 0, uiStage, "kloppodk/ij23s.bin", 2, assets);
        memoryItemPosition = new Vector2((int)(screenWidth/4 - memoryItem.getWidth()/2),(int)((screenHeight/4) - memoryItem.getHeight()/2));
        if(OcCourse.noninjanomemory){
            memoryItemPosition = new Vector2(-1000,-1000);
        }
        memoryItem.setPosition(memoryItemPosition.x, memoryItemPosition.y);
        menuItems.add(memoryItem);
        if(OcCourse.noninjanomemory){
            memoryItem.setColor(Color.LIME);
        }

        MenuItem puzzleItem = new MenuItem(0, 0, uiStage, "kloppodk/ij34423fefs.bin", 3, assets);
        puzzleItemPosition = new Vector2((int)((screenWidth/4)*3 - puzzleItem.getWidth()/2),(int)((screenHeight/4) - puzzleItem.getHeight()/2));
        if(OcCourse.noninjanomemory){
            puzzleItemPosition = new Vector2((int)((screenWidth/4) - puzzleItem.getWidth()/2),(int)((screenHeight/3) - puzzleItem.getHeight()/2));
        }
        puzzleItem.setPosition(puzzleItemPosition.x, puzzleItemPosition.y);
        menuItems.add(puzzleItem);

        // Scale 0 keeps every item invisible until its scaleTo segment in the Scene grows it.
        quizItem.setScale(0,0);
        ninjaItem.setScale(0,0);
        cardsItem.setScale(0,0);
        memoryItem.setScale(0,0);
        puzzleItem.setScale(0,0);
        // Reacts only to touchDown; the shared flag stops a second tap or another item from
        // starting another switch.
        quizItem.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown)) return false;
            if(!clickHandled){
                clickHandled = true;
                quizItem.clicked(new Quiz());
            }
            // Returns true to mark the touchDown handled, even when the flag has already been set.
            return true;
        });

        cardsItem.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                cardsItem.clicked(new CardsScreen());
            }
            return false;
        });

        // Only in the full layout do the memory and ninja items respond, which is why the parked
        // items never switch screens.
        if(!OcCourse.noninjanomemory){
            memoryItem.addListener(event -> {
                if (!(event instanceof InputEvent)) return false;
                Type type = ((InputEvent)event).getType();
                if(!type.equals(Type.touchDown)){
                    return false;
                }
                if(!clickHandled){
                    clickHandled = true;
                    memoryItem.clicked(new MemoryScreen());
                }
                return false;
            });

            ninjaItem.addListener(event -> {
                if (!(event instanceof InputEvent)) return false;
                Type type = ((InputEvent)event).getType();
                if(!type.equals(Type.touchDown)){
                    return false;
                }
                if(!clickHandled){
                    clickHandled = true;
                    ninjaItem.clicked(new NinjaScreen());
                }
                return true;
            });
        }

        puzzleItem.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                puzzleItem.clicked(new PuzzleScreen());
            }
            return false;
        });

        // Each item gets a time reset followed by a 0.3 s scale to full size; the ninja and memory
        // pairs are skipped in the reduced layout.
        scene = new Scene();

        scene.addSegment(new SceneSegment(quizItem, run(()->{quizItem.resetTime();})));
        scene.addSegment(new SceneSegment(quizItem, scaleTo(1.f,1.f,0.3f)));
        if(!OcCourse.noninjanomemory) {
            scene.addSegment(new SceneSegment(ninjaItem, run(() -> {ninjaItem.resetTime();})));
            scene.addSegment(new SceneSegment(ninjaItem, scaleTo(1.f, 1.f, 0.3f)));
        }
        scene.addSegment(new SceneSegment(cardsItem, run(()->{cardsItem.resetTime();})));
        scene.addSegment(new SceneSegment(cardsItem, scaleTo(1.f,1.f,0.3f)));
        if(!OcCourse.noninjanomemory) {
            scene.addSegment(new SceneSegment(memoryItem, run(() -> {memoryItem.resetTime();})));
            scene.addSegment(new SceneSegment(memoryItem, scaleTo(1.f, 1.f, 0.3f)));
        }
        scene.addSegment(new SceneSegment(puzzleItem, run(()->{puzzleItem.resetTime();})));
        scene.addSegment(new SceneSegment(puzzleItem, scaleTo(1.f,1.f,0.3f)));



        mainStage.addActor(scene);

        // Starts the queued segments once the Scene is on its stage.
        scene.start();

        BaseActor backButton = new BaseActor(0,0,uiStage);

        // Queued after the first batch finished loading, so a second finishLoading is needed
        // before the get below.
        assets.load("kloppo/zu.bin", Texture.class);

        assets.finishLoading();

        Texture menutex = assets.get("kloppo/zu.bin", Texture.class);
        menutex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<>();
        frames.add(new TextureRegion(menutex));

        // A single frame lasting 1 s in NORMAL mode keeps showing that frame once it ends.
        Animation menuAnim = new Animation<TextureRegion>(1.f, frames);
        menuAnim.setPlayMode(Animation.PlayMode.NORMAL);

        backButton.setAnimation(menuAnim);

        // Pins the button to the top-left corner with a 10-unit margin.
        backButton.setY(screenHeight - backButton.getHeight() - 10);
        backButton.setX(10);

        backButton.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                // Goes through the same flag as the items, so a menu item tap and the back button
                // cannot both switch screens.
                BaseGame.setActiveScreen(new MainMenuScreen());
            }
            return true;
        });
        // Each after waits for the actions already on the actor. The button snaps to scale 0,
        // stretches wide, then tall, then settles at 1, taking 0.3 s in all.
        backButton.addAction(color(Color.GREEN));
        backButton.addAction(after(scaleTo(0,0,0)));
        backButton.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        backButton.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        backButton.addAction(after(scaleTo(1f,1f,0.1f)));
    }

    /**
     * The back key returns to the main menu without checking clickHandled, and every key is
     * reported as handled by returning true.
     */
    @Override
    public boolean keyDown(int keycode){
        if(keycode == Input.Keys.BACK){
            BaseGame.setActiveScreen(new MainMenuScreen());
        }
        return true;
    }
}
