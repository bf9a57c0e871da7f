/*
 * Plays the same intro as the other loaders: a one-image actor pops in, showVideo is called once
 * after 0.5 s and the screen moves to InfoScreen when OcCourse.animationfinished turns true.
 * Unlike LoadAnimationInfoScreen it never checks the connection, so the timer runs and the video
 * is requested whatever the network state. initialize resets the shared finished flag first, and
 * hide disposes both stages and the asset manager.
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
import com.jalmenix.frame.Scene;

public class LoadAnimationQuizScreen extends BaseScreenFunScreen {

    AssetManager assets;
    int designWidth;
    int designHeight;
    public OrthographicCamera camera;
    boolean videoStarted;
    float elapsedTime;

    BaseActor animationActor;



    /**
     * Also reached through hide, so the stages and textures are released whenever the screen is
     * left.
     */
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
        videoStarted = false;

        designWidth = 1920;
        // Width fixed at 1920 units; on a 1920x1080 display the height is (int)(1080/1920*1920) =
        // 1080.
        designHeight =(int) ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth() * 1920);
        camera = (OrthographicCamera)uiStage.getCamera();
        camera.position.set(designWidth/2, designHeight/2, 0);
        camera.viewportWidth = designWidth;
        camera.viewportHeight = designHeight;
        camera.update();

        assets.load("jsooka/0000.bin",Texture.class);

        assets.finishLoading();
        new Scene();

        animationActor= new BaseActor(0,0,uiStage);
        Texture imageTexture = assets.get("jsooka/0000.bin", Texture.class);
        imageTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Array<TextureRegion> imageFrames = new Array<TextureRegion>();
        imageFrames.add(new TextureRegion(imageTexture));
        Animation imageAnimation = new Animation<TextureRegion>(1f,imageFrames);
        imageAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        animationActor.setAnimation(imageAnimation);
        animationActor.centerAtPosition(designWidth/2,designHeight/2);
        // Pops from nothing to full size in 0.3 s through sequential Actions.after steps.
        animationActor.setScale(0f);
        animationActor.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        animationActor.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

    }

    @Override
    public void update(float dt) {
        elapsedTime += dt;
        if (elapsedTime > .5f){
            if(!videoStarted) {
                videoStarted=true;
                OcCourse.showVideo(OcCourse.animation);
            }
        }
        // Checked every frame and independent of the video timer, so the switch happens on the
        // first frame after the flag is set.
        if(OcCourse.animationfinished){
            BaseGame.setActiveScreen(new InfoScreen());
        }

    }


}
