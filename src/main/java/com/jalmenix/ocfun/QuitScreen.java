/*
 * Plays a short closing animation and then ends the app. initialize loads three textures
 * synchronously, builds three actors on uiStage and queues their moves and scale changes as
 * SceneSegments in a Scene, which is added to mainStage and started. update counts the seconds
 * since start and calls OcCourse.endApp once more than 9.2 have passed. Hiding the screen disposes
 * both stages and the AssetManager.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.Scene;
import com.jalmenix.frame.SceneSegment;

public class QuitScreen extends BaseScreenFunScreen {
    Scene scene;
    AssetManager assets;
    int screenWidth;
    public OrthographicCamera camera;
    int screenHeight;
    float elapsed;

    @Override
    public void dispose() {
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        // Everything is released on hide, so this screen instance is not shown again.
        this.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        screenWidth = 1280;
        // The width is fixed at 1280 and the height follows the window's aspect; a 1920 by 1080
        // window gives 0.5625 and a height of 720. Unlike the page screen, there is no minimum
        // height.
        float aspect = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
        screenHeight = (int)((aspect)*screenWidth);

        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(screenWidth/2,screenHeight/2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        assets.load("nm567/5.bin",Texture.class);
        assets.load("kloppodk/ij992.bin",Texture.class);
        assets.load("kloppodk/ij99fs.bin",Texture.class);
        // Blocks until the three textures are loaded, which the assets.get calls below depend on.
        assets.finishLoading();

        scene = new Scene();



        // The actor starts at y = screenHeight, above the visible area, and its first segment
        // slides it down to the bottom-left corner in 0.2 seconds; the last segment sends it back
        // up.
        BaseActor lineActor = new BaseActor(0, screenHeight, uiStage);
        Texture sourceImage = assets.get("nm567/5.bin", Texture.class);
        sourceImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(sourceImage));
        Animation<TextureRegion> imageAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
        imageAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        lineActor.setAnimation(imageAnimation);
        scene.addSegment(new SceneSegment( lineActor, Actions.addAction(Actions.moveTo(0, 0,0.2f))));

        BaseActor atomiActor = new BaseActor(0, 0, uiStage);
        sourceImage = assets.get("kloppodk/ij992.bin", Texture.class);
        sourceImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureRegionArray = new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(sourceImage));
        imageAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
        imageAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        atomiActor.setAnimation(imageAnimation);
        atomiActor.addAction(Actions.color(Color.VIOLET));
        // With a width of 1280 and a height of 720 the centre lands at (753, 240), since 1280*2/3
        // is 853 in integer arithmetic.
        atomiActor.centerAtPosition(screenWidth*2/3-100,screenHeight/3);

        // Scale 0 keeps the actor invisible until its segments grow it with a squash-and-stretch
        // bounce of three 0.1-second steps.
        atomiActor.setScale(0);

        scene.addSegment(new SceneSegment( atomiActor, Actions.addAction(Actions.scaleTo(1.5f, 0.5f,0.1f))));
        scene.addSegment(new SceneSegment( atomiActor, Actions.addAction(Actions.scaleTo(0.5f, 1.5f,0.1f))));
        scene.addSegment(new SceneSegment( atomiActor, Actions.addAction(Actions.scaleTo(1f, 1f,0.1f))));

        BaseActor quitActor = new BaseActor(0, 0, uiStage);
        sourceImage = assets.get("kloppodk/ij99fs.bin", Texture.class);
        sourceImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureRegionArray = new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(sourceImage));
        imageAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
        imageAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        quitActor.setAnimation(imageAnimation);
        quitActor.centerAtPosition(screenWidth/3,screenHeight*2/3);
        quitActor.setScale(0);

        scene.addSegment(new SceneSegment( quitActor, Actions.addAction(Actions.scaleTo(1.5f, 0.5f,0.1f))));
        scene.addSegment(new SceneSegment( quitActor, Actions.addAction(Actions.scaleTo(0.5f, 1.5f,0.1f))));
        scene.addSegment(new SceneSegment( quitActor, Actions.addAction(Actions.scaleTo(1f, 1f,0.1f))));

        // Fading alpha to 1 over 8 seconds gives a long timed segment while the quit image stays
        // up. If the segments play one after another, the durations add to
        // 0.2+0.3+0.3+8+0.1+0.1+0.1 = 9.1 seconds, just under the 9.2 seconds update waits for.
        scene.addSegment(new SceneSegment( quitActor, Actions.addAction(Actions.alpha(1f,8))));


        scene.addSegment(new SceneSegment( quitActor, Actions.addAction(Actions.scaleTo(0f, 0f,0.1f))));
        scene.addSegment(new SceneSegment( atomiActor, Actions.addAction(Actions.scaleTo(0f, 0f,0.1f))));

        scene.addSegment(new SceneSegment( lineActor, Actions.addAction(Actions.moveTo(0, screenHeight,0.1f))));

        mainStage.addActor(scene);
        scene.start();




    }
    @Override
    public void update(float dt) {


        elapsed += dt;

        // Checked on every frame, so once 9.2 seconds have passed OcCourse.endApp is called again
        // on each later update until the app stops.
        if(elapsed> 9.2){
            OcCourse.endApp();
        }

    }
}
