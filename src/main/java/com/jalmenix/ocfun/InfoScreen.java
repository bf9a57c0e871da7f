/*
 * Shows a three-item info menu on the main stage and hands off to other screens from update. Each
 * item pops in with a scale sequence. The first touched item stores an animation number in
 * OcCourse and sets startLoadAnimation, which the next update turns into a switch to
 * LoadAnimationInfoScreen. update also leaves for NoInternetScreen whenever checkWLAN() fails, and
 * for PageScreen when jumptoPage and notenoughmemory are both set. The back button and the Back
 * key lead to MainMenuScreen only while notenoughmemory is false, and hiding the screen disposes
 * its items, stages and textures.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class InfoScreen extends BaseScreen
{
    /**
     * Each MenuItem is disposed and the list cleared, then the stages and the manager go, and the
     * manager unloads every texture loaded through it.
     */
    @Override
    public void dispose()
    {
        for (MenuItem item : menuItems)
        {
            item.dispose();
        }
        menuItems.clear();
        mainStage.dispose();
        uiStage.dispose();
        assetManager.dispose();
    }

    /**
     * Disposal runs on hide, so the instance frees everything as soon as another screen takes
     * over.
     */
    @Override
    public void hide()
    {
        super.hide();
        dispose();
    }

    public OrthographicCamera camera;
    int itemX;
    int itemY;
    AssetManager assetManager;
    ArrayList<MenuItem> menuItems;
    String itemTexturePath;
    /**
     * Lets only the first touch on an item or the back button take effect.
     */
    boolean transitionStarted;
    /**
     * Set by an item listener and read in update, which makes the switch to
     * LoadAnimationInfoScreen.
     */
    boolean startLoadAnimation;

    @Override
    public void initialize()
    {
        startLoadAnimation = false;
        // jumptoPage is reset only when memory is sufficient; otherwise a pending jump survives,
        // and update may act on it.
        if(!OcCourse.notenoughmemory)
            OcCourse.jumptoPage = false;
        OcCourse.setSharedPreferences();
        menuItems = new ArrayList<>();
        assetManager = new AssetManager();
        transitionStarted = false;

        int screenWidth = 1280;
        // Example: a 1920x1080 display gives 0.5625 * 1280 = 720 as the virtual height.
        int screenHeight = (int)(((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()) * screenWidth);

        // The uiStage and mainStage cameras get the same centred 1280-wide view, since the items
        // live on mainStage and the back button on uiStage.
        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        screenHeight = (int)(((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()) * screenWidth);

        camera = (OrthographicCamera)mainStage.getCamera();
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        int giantBuffer = (screenHeight - 768) / 4;

        MenuItem item;
        // Builds items 3, 4 and 5; each path is "kl32kl/" plus the number plus ".bin", e.g.
        // kl32kl/3.bin, loaded synchronously before its item is created.
        for(int buttonNumber = 3; buttonNumber < 6; buttonNumber++)
        {
            itemTexturePath = "kl32kl/".concat(Integer.toString(buttonNumber).concat(".bin"));
            assetManager.load(itemTexturePath, Texture.class);
            assetManager.finishLoading();
            item = new MenuItem(0,0,mainStage,itemTexturePath,buttonNumber, assetManager);
            menuItems.add(item);

            // The listener reads the item through getListenerActor because the loop variable item
            // is reassigned, so the lambda cannot capture it.
            item.addListener(event -> {
                if (!(event instanceof InputEvent))
                    return false;
                if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                    return false;
                if (transitionStarted == false) {
                    transitionStarted = true;
                    startLoadAnimation = true;
                    // Stores the touched item's itemNumber plus 2000, e.g. 2004 for an itemNumber
                    // of 4.
                    OcCourse.animation = ((MenuItem)event.getListenerActor()).itemNumber + 2000;
                }
                return true;
            });

            if(buttonNumber == 1)
            {
                itemX = 416;
                itemY = screenHeight - (giantBuffer + 128);
                if (OcCourse.noninjanomemory)
                {
                    itemX = -1000;
                    itemY = -1000;
                }
            }
            if(buttonNumber == 2)
            {
                itemX = 864;
                itemY = screenHeight - (giantBuffer + 128);
                if (OcCourse.noninjanomemory)
                    itemX = 640;
            }
            if(buttonNumber == 6)
            {
                itemX = 416;
                itemY = giantBuffer + 128;
                if (OcCourse.noninjanomemory)
                {
                    itemX = -1000;
                    itemY = -1000;
                }
            }
            if(buttonNumber == 7)
            {
                itemX = 864;
                itemY = giantBuffer + 128;
                if (OcCourse.noninjanomemory)
                    itemX = 640;
            }
            // Items 3 to 5 form a triangle centred on these points: with height 720 they are (320,
            // 240), (640, 480) and (960, 240).
            if(buttonNumber == 3)
            {
                itemX = 320;
                itemY = screenHeight / 3;
            }
            if(buttonNumber == 4)
            {
                itemX = 640;
                itemY = screenHeight * 2 / 3;
            }
            if(buttonNumber == 5)
            {
                itemX = 960;
                itemY = screenHeight / 3;
            }
            item.centerAtPosition(itemX,itemY);
            item.setScale(0,0);
            // The nested sequences run as one flat sequence: an instant reset to scale 0, then
            // squash, stretch and settle at 0.1 s each, for 0.3 s in all.
            item.addAction(Actions.sequence(Actions.scaleTo(0,0,0),
                                            Actions.sequence(Actions.scaleTo(1.5f,0.5f,0.1f),
                                            Actions.sequence(Actions.scaleTo(0.5f,1.5f,0.1f),
                                            Actions.sequence(Actions.scaleTo(1f,1f,0.1f))))));
        }

        // The back button is built only when notenoughmemory is false; otherwise the screen offers
        // no on-screen way back.
        if(!OcCourse.notenoughmemory)
        {
            BaseActor backButton = new BaseActor(0, 0, uiStage);

            assetManager.load("kloppo/zu.bin", Texture.class);
            assetManager.finishLoading();
            Texture animTex = assetManager.get("kloppo/zu.bin", Texture.class);
            animTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> arrtex = new Array<TextureRegion>();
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
                if (transitionStarted == false)
                {
                    transitionStarted = true;
                    BaseGame.setActiveScreen(new MainMenuScreen());
                }
                return true;
            });
            backButton.addAction(Actions.color(Color.GREEN));

            backButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0f)));
            backButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            backButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            backButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        }

    }

    @Override
    public void update(float dt)
    {
        // Checked every frame: losing the connection switches to NoInternetScreen and skips the
        // other checks in that frame.
        if(!OcCourse.checkWLAN())
            BaseGame.setActiveScreen(new NoInternetScreen());
        else
        {
            // The page jump happens only while memory is short; a touched item is acted on here,
            // in the frame after the touch, rather than in its listener.
            if(OcCourse.jumptoPage && OcCourse.notenoughmemory)
                BaseGame.setActiveScreen(new PageScreen());

            if(startLoadAnimation)
                BaseGame.setActiveScreen(new LoadAnimationInfoScreen());
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // While notenoughmemory is set the Back key does nothing; true is returned for every key.
        if (!OcCourse.notenoughmemory && keycode == Input.Keys.BACK)
        {
            BaseGame.setActiveScreen(new MainMenuScreen());
        }
        return true;
    }
}
