/*
 * Shows a single image that pops in, holds and shrinks away, then opens MoleculeScreen once the
 * scale sequence has run. Unlike the animation loaders it extends BaseScreen directly and never
 * starts a video. It needs OcCourse.checkWLAN() true and OcCourse.NetworkTypeWIFI set, otherwise
 * it switches to NoAdScreen on that frame. initialize builds a 1920-wide UI camera and loads one
 * texture synchronously; hide disposes both stages and the asset manager.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.Scene;

public class LoadMoleculeScreen extends BaseScreen {

    AssetManager assets;
    int designWidth;
    int designHeight;
    public OrthographicCamera camera;
    boolean screenSwitched;
    float elapsedTime;

    BaseActor animationActor;



    @Override
    public void dispose() {
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        OcCourse.animationfinished = false;
        elapsedTime = 0;
        screenSwitched = false;

        designWidth = 1920;
        // The height keeps the display's aspect ratio, e.g. 1920x1080 gives 1080 and 1080x1920
        // gives 3413.
        designHeight =(int) ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth() * 1920);
        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(designWidth/2, designHeight/2, 0);
        camera.viewportWidth = designWidth;
        camera.viewportHeight = designHeight;
        camera.update();

        assets.load("jsooka/0001.bin",Texture.class);

        assets.finishLoading();
        new Scene();

        animationActor= new BaseActor(0,0,uiStage);
        Texture imageTexture = assets.get("jsooka/0001.bin", Texture.class);
        imageTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Array<TextureRegion> imageFrames = new Array<TextureRegion>();
        imageFrames.add(new TextureRegion(imageTexture));
        Animation imageAnimation = new Animation<TextureRegion>(1f,imageFrames);
        imageAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        animationActor.setAnimation(imageAnimation);
        animationActor.centerAtPosition(designWidth/2,designHeight/2);
        // Timeline, each step waiting for the one before: a 0.3 s pop from 0 to full size, a 1 s
        // hold at 1x1, a 0.2 s wobble, then a 0.1 s shrink to 0, so the image is gone just as
        // elapsedTime passes 1.6.
        animationActor.setScale(0f);
        animationActor.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1.2f, 0.8f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(0.8f, 1.2f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.1f)));

    }

    @Override
    public void update(float dt) {
        if(OcCourse.checkWLAN()) {
            if (OcCourse.NetworkTypeWIFI) {
                // Time is counted only on frames where both connection checks pass.
                elapsedTime += dt;
                // 1.6 equals the full length of the scale sequence, so changing either means
                // changing the other. screenSwitched makes the screen switch run only once.
                if (elapsedTime > 1.6f) {
                    if (!screenSwitched) {
                        screenSwitched=true;
                        BaseGame.setActiveScreen(new MoleculeScreen());
                    }
                }
            } else {
                BaseGame.setActiveScreen(new NoAdScreen());
            }
        }else{
            BaseGame.setActiveScreen(new NoAdScreen());
        }

    }


}
