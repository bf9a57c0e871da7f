/*
 * Builds the topic selection menu: one MenuItem per topic on the main stage, each popping in with
 * a squash-and-stretch animation. Touching an item stores its number in OcCourse.currentTopic and
 * opens SubTopicsMenuScreen. When OcCourse.notenoughmemory is false, a back button on the ui stage
 * and the Android back key lead to MainMenuScreen. Textures come from a per-screen AssetManager,
 * and hide disposes it along with the items and both stages. update checks OcCourse flags each
 * frame to switch to PageScreen or OutdatedScreen.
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
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class TopicsMenuScreen extends BaseScreen {

    String texturePath;
    int menuX,menuY;
    public OrthographicCamera camera ;
    float elapsedTime;
    AssetManager assets;
    /**
     * Set by the first touch on an item or the back button, so further touches before the screen
     * changes start no second transition.
     */
    boolean navigating;
    ArrayList<MenuItem> menuItems;

    @Override
    public void dispose() {
        for(MenuItem item : menuItems){
            item.dispose();
        }
        menuItems.clear();
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }
    @Override
    public void hide() {
        super.hide();
        // Every texture and stage built in initialize is freed whenever this screen is hidden.
        dispose();
    }

    @Override
    public void initialize() {
        // Outside low-memory mode a pending page jump is cleared; in low-memory mode it is kept so
        // update can forward to PageScreen.
        if(!OcCourse.notenoughmemory)OcCourse.jumptoPage=false;
        OcCourse.setSharedPreferences();menuItems = new ArrayList<MenuItem>();elapsedTime=0;
        assets = new AssetManager();
        navigating=false;
        int height=(int)(((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth())*1280F);
        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(640, height/2, 0);
        camera.viewportWidth = 1280;
        camera.viewportHeight = height;
        camera.update();
        // the back button sits on the ui stage, so it keeps the ui viewport height
        float uiHeight = height;
        height=(int)(((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth())*1920F);
        camera = (OrthographicCamera)mainStage.getCamera();
        camera.position.set(960, height/2, 0);
        camera.viewportWidth = 1920;
        camera.viewportHeight = height;
        camera.update();
        // Three rows of 256-unit items take 768 units, and the rest of the height is split into
        // four equal gaps: above, between and below the rows. A landscape 1920x1080 screen gives
        // height 1080 and a gap of 78.
        int blankTopic= (height-768)/4;
        for (int i = 1; i<OcCourse.numberofTopics+1; i++) {
            texturePath="kloppodk/"+Integer.toString(i)+".bin";
            assets.load(texturePath, Texture.class);
            // finishLoading blocks until this texture is loaded, before the manager and path are
            // passed to the MenuItem.
            assets.finishLoading();
            final MenuItem item = new MenuItem(0,0,mainStage,texturePath,i,assets);
            menuItems.add(item);
            item.addListener((Event e)->{
                if (!(e instanceof InputEvent))
                    return false;
                if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                    return false;
                if(!navigating) {
                    navigating=true;
                    MenuItem clickedItem= (MenuItem)e.getListenerActor();
                    OcCourse.currentTopic = clickedItem.itemNumber;
                    clickedItem.clicked(new SubTopicsMenuScreen());

                }
                return true;

            } );
            // Item centres start at x 307 and step 435 (a 256 item plus a 179 gap) for columns 2
            // to 4, giving 307, 742, 1177 and 1612, which leaves about 179 units of margin on each
            // side of 1920. Items 5 and 9 restart the column one row lower.
            if(i==1){
                menuX=307;
                menuY=height-(blankTopic+128);
            }
            if((i>1 && i<5) ||(i>5 && i<9)||(i>9 && i<13))menuX+=256+179;
            if(i==5||i==9){
                menuX=307;menuY-=256+blankTopic;
            }
            item.centerAtPosition(menuX, menuY);
            // Starting at scale zero keeps the item invisible until its action squashes it to 1.5
            // by 0.5, stretches it to 0.5 by 1.5 and settles it at 1, each step taking 0.1 s.
            item.setScale(0,0);
            item.addAction(Actions.sequence(Actions.scaleTo(0,0,0),Actions.sequence(Actions.scaleTo(1.5f,.5f,.1f),Actions.sequence(Actions.scaleTo(.5f,1.5f,.1f),Actions.sequence(Actions.scaleTo(1.f,1.f,.1f))))));
            }
        // In low-memory mode no back button is created.
        if(!OcCourse.notenoughmemory){
            BaseActor zu= new BaseActor(0,0,uiStage);
            assets.load("kloppo/zu.bin", Texture.class);
            assets.finishLoading();
            Texture backTexture = assets.get("kloppo/zu.bin", Texture.class);
            backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> backFrames = new Array<TextureRegion>();
            backFrames.add( new TextureRegion(backTexture) );
            Animation backAnimation = new Animation<TextureRegion>(1.0f, backFrames);
            backAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            zu.setAnimation(backAnimation);
            zu.setY(uiHeight-zu.getHeight()-10);
            zu.setX(10);
            zu.addListener((Event e)->{
                if (!(e instanceof InputEvent))
                    return false;
                if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                    return false;
                if (!navigating) {
                    navigating= true;
                    BaseGame.setActiveScreen(new MainMenuScreen());
                }
                return true;
            } );
            // Each Actions.after waits for the actions already on the actor, so the instant green
            // tint comes first, followed by the same pop-in scaling as the items.
            zu.addAction((Actions.color(Color.GREEN)));
            zu.addAction(Actions.after(Actions.scaleTo(0,0,0)));
            zu.addAction(Actions.after(Actions.scaleTo(1.5f,.5f,.1f)));
            zu.addAction(Actions.after(Actions.scaleTo(.5f,1.5f,.1f)));
            zu.addAction(Actions.after(Actions.scaleTo(1.f,1.f,.1f)));
        }

    }

    @Override
    public boolean keyDown(int keyCode) {
        // Returning true consumes every key, so in low-memory mode the back key does nothing.
        if(!OcCourse.notenoughmemory &&keyCode == Input.Keys.BACK)BaseGame.setActiveScreen(new MainMenuScreen());
        return true;
    }


    @Override
    public void update(float dt) {
        if (OcCourse.jumptoPage&&OcCourse.notenoughmemory)BaseGame.setActiveScreen(new PageScreen());
        elapsedTime+=dt;
        if (OcCourse.old) BaseGame.setActiveScreen(new OutdatedScreen());
    }
}
