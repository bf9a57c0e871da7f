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

public class FunScreen extends BaseScreenFunScreen {

    Scene scene;

    Vector2 ninjaItemPosition;
    Vector2 cardsItemPosition;
    public OrthographicCamera camera;
    Vector2 quizItemPosition;
    Vector2 memoryItemPosition;
    Vector2 puzzleItemPosition;
    AssetManager assets;
    ArrayList<MenuItem> menuItems;

    int screenWidth;
    int screenHeight;

    /**
     * Set by the first touchDown on any item or the corner target, so only one screen switch is
     * started. Nothing here clears it, so later taps on this screen do nothing.
     */
    boolean clickHandled;

    @Override
    public void update(float dt) {

    }

    @Override
    public void dispose() {
        // Items are disposed before the stages and the asset manager, which owns the loaded
        // textures.
        for(MenuItem item : menuItems){
            item.dispose();
        }
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }

    @Override
    public void hide(){
        super.hide();
        // This screen disposes itself whenever it is hidden, so each visit builds a new instance
        // through initialize.
        this.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        menuItems = new ArrayList<>();

        this.screenWidth = 1280;
        // Height keeps the display's aspect ratio at a fixed width of 1280, so a 1920x1080 display
        // gives 1080 / 1920 * 1280 = 720.
        this.screenHeight = (int)((((float)Gdx.graphics.getHeight()) / ((float)Gdx.graphics.getWidth())) * 1280);

        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0 );
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        // Both cameras are centered on half the virtual size, so world 0,0 is the bottom-left
        // corner of the view.
        camera = (OrthographicCamera)curtinStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0 );
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        clickHandled = false;

        // Uses the same virtual size as the cameras.
        BaseActor.setWorldBounds(screenWidth, screenHeight);

        assets.load("kloppodk/ij9922fs.bin", Texture.class);
        assets.load("kloppodk/ij23ffs.bin", Texture.class);
        assets.load("kloppodk/ijass.bin", Texture.class);
        assets.load("kloppodk/ij23s.bin", Texture.class);
        assets.load("kloppodk/ij34423fefs.bin", Texture.class);
        assets.load("kloppodk/ijascss.bin", Texture.class);
        assets.load("kloppodk/ij992.bin", Texture.class);
        assets.load("kloppodk/ij23fefs.bin", Texture.class);

        // This blocks until every texture above is loaded, which MenuItem needs because it is
        // given the asset manager at construction.
        assets.finishLoading();

        MenuItem item = new MenuItem(0, 0, uiStage, "kloppodk/ij9922fs.bin", 1, assets);
        quizItemPosition = new Vector2((int)(screenWidth/2 - item.getWidth()/2),(int)(screenHeight/2 - item.getHeight()/2));
        // In this mode quiz moves to two thirds of the height, cards and puzzle to one third, and
        // ninja and memory are parked at -1000,-1000.
        if(OcCourse.noninjanomemory){
            quizItemPosition = new Vector2((int)(screenWidth/2 - item.getWidth()/2),(int)((screenHeight/3)*2 - item.getHeight()/2));
        }
        item.setPosition(quizItemPosition.x, quizItemPosition.y);
        menuItems.add(item);

        MenuItem item2 = new MenuItem(0, 0, uiStage, "kloppodk/ij23ffs.bin", 2, assets);
        ninjaItemPosition = new Vector2((int)(screenWidth/4 - item2.getWidth()/2),(int)((screenHeight/4)*3 - item2.getHeight()/2));
        if(OcCourse.noninjanomemory){
            ninjaItemPosition = new Vector2(-1000,-1000);
        }
        item2.setPosition(ninjaItemPosition.x, ninjaItemPosition.y);
        menuItems.add(item2);
        // The parked items also get no listener and no scene segment below, so they stay at scale
        // 0.
        if(OcCourse.noninjanomemory){
            item2.setColor(Color.LIME);
        }

        MenuItem item3 = new MenuItem(0, 0, uiStage, "kloppodk/ijass.bin", 3, assets);
        cardsItemPosition = new Vector2((int)((screenWidth/4)*3 - item3.getWidth()/2),(int)((screenHeight/4)*3 - item3.getHeight()/2));
        if(OcCourse.noninjanomemory){
            cardsItemPosition = new Vector2((int)((screenWidth/4)*3 - item3.getWidth()/2),(int)((screenHeight/3) - item3.getHeight()/2));
        }
        item3.setPosition(cardsItemPosition.x, cardsItemPosition.y);
        menuItems.add(item3);

        MenuItem item4 = new MenuItem(0, 0, uiStage, "kloppodk/ij23s.bin", 2, assets);
        memoryItemPosition = new Vector2((int)(screenWidth/4 - item4.getWidth()/2),(int)((screenHeight/4) - item4.getHeight()/2));
        if(OcCourse.noninjanomemory){
            memoryItemPosition = new Vector2(-1000,-1000);
        }
        item4.setPosition(memoryItemPosition.x, memoryItemPosition.y);
        menuItems.add(item4);
        if(OcCourse.noninjanomemory){
            item4.setColor(Color.LIME);
        }

        MenuItem item5 = new MenuItem(0, 0, uiStage, "kloppodk/ij34423fefs.bin", 3, assets);
        puzzleItemPosition = new Vector2((int)((screenWidth/4)*3 - item5.getWidth()/2),(int)((screenHeight/4) - item5.getHeight()/2));
        if(OcCourse.noninjanomemory){
            puzzleItemPosition = new Vector2((int)((screenWidth/4) - item5.getWidth()/2),(int)((screenHeight/3) - item5.getHeight()/2));
        }
        item5.setPosition(puzzleItemPosition.x, puzzleItemPosition.y);
        menuItems.add(item5);

        // All items start at scale 0 so that the scene can pop them in one after another.
        item.setScale(0,0);
        item2.setScale(0,0);
        item3.setScale(0,0);
        item4.setScale(0,0);
        item5.setScale(0,0);
        // Returning true marks the touch as handled. The cards, memory and puzzle listeners return
        // false, so their touch keeps propagating.
        item.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown)) return false;
            if(!clickHandled){
                clickHandled = true;
                item.clicked(new Quiz());
            }
            return true;
        });

        item3.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                item3.clicked(new CardsScreen());
            }
            return false;
        });

        if(!OcCourse.noninjanomemory){
            item4.addListener(event -> {
                if (!(event instanceof InputEvent)) return false;
                Type type = ((InputEvent)event).getType();
                if(!type.equals(Type.touchDown)){
                    return false;
                }
                if(!clickHandled){
                    clickHandled = true;
                    item4.clicked(new MemoryScreen());
                }
                return false;
            });

            item2.addListener(event -> {
                if (!(event instanceof InputEvent)) return false;
                Type type = ((InputEvent)event).getType();
                if(!type.equals(Type.touchDown)){
                    return false;
                }
                if(!clickHandled){
                    clickHandled = true;
                    item2.clicked(new NinjaScreen());
                }
                return true;
            });
        }

        item5.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                item5.clicked(new PuzzleScreen());
            }
            return false;
        });

        scene = new Scene();

        // Segments run in the order added, so items appear as quiz, ninja, cards, memory, then
        // puzzle, each reset and then scaled to full size over 0.3 s.
        scene.addSegment(new SceneSegment(item, run(()->{item.resetTime();})));
        scene.addSegment(new SceneSegment(item, scaleTo(1.f,1.f,0.3f)));
        if(!OcCourse.noninjanomemory) {
            scene.addSegment(new SceneSegment(item2, run(() -> {item2.resetTime();})));
            scene.addSegment(new SceneSegment(item2, scaleTo(1.f, 1.f, 0.3f)));
        }
        scene.addSegment(new SceneSegment(item3, run(()->{item3.resetTime();})));
        scene.addSegment(new SceneSegment(item3, scaleTo(1.f,1.f,0.3f)));
        if(!OcCourse.noninjanomemory) {
            scene.addSegment(new SceneSegment(item4, run(() -> {item4.resetTime();})));
            scene.addSegment(new SceneSegment(item4, scaleTo(1.f, 1.f, 0.3f)));
        }
        scene.addSegment(new SceneSegment(item5, run(()->{item5.resetTime();})));
        scene.addSegment(new SceneSegment(item5, scaleTo(1.f,1.f,0.3f)));



        mainStage.addActor(scene);

        scene.start();

        BaseActor hiddenClickTarget = new BaseActor(0,0,uiStage);

        // This texture is loaded in a second blocking pass after the scene has already started.
        assets.load("kloppo/zu.bin", Texture.class);

        assets.finishLoading();

        Texture menutex = assets.get("kloppo/zu.bin", Texture.class);
        menutex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> anim = new Array<>();
        anim.add(new TextureRegion(menutex));

        // There is only one frame, so the 1 s frame duration has no visible effect.
        Animation menuAnim = new Animation<TextureRegion>(1.f, anim);
        menuAnim.setPlayMode(Animation.PlayMode.NORMAL);

        hiddenClickTarget.setAnimation(menuAnim);

        // Pins the target to the top-left corner with a 10-unit margin.
        hiddenClickTarget.setY(screenHeight - hiddenClickTarget.getHeight() - 10);
        hiddenClickTarget.setX(10);

        hiddenClickTarget.addListener(event -> {
            if (!(event instanceof InputEvent)) return false;
            Type type = ((InputEvent)event).getType();
            if(!type.equals(Type.touchDown)){
                return false;
            }
            if(!clickHandled){
                clickHandled = true;
                BaseGame.setActiveScreen(new MainMenuScreen());
            }
            return true;
        });
        // Each after waits for the actions already on the actor. The target snaps to scale 0,
        // stretches wide, then tall, then settles at 1, taking 0.3 s in all.
        hiddenClickTarget.addAction(color(Color.GREEN));
        hiddenClickTarget.addAction(after(scaleTo(0,0,0)));
        hiddenClickTarget.addAction(after(scaleTo(1.5f,0.5f,0.1f)));
        hiddenClickTarget.addAction(after(scaleTo(0.5f,1.5f,0.1f)));
        hiddenClickTarget.addAction(after(scaleTo(1f,1f,0.1f)));
    }

    @Override
    public boolean keyDown(int keycode){
        // BACK is not guarded by clickHandled. Returning true consumes every key, not just BACK.
        if(keycode == Input.Keys.BACK){
            BaseGame.setActiveScreen(new MainMenuScreen());
        }
        return true;
    }
}
