package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class NoFullVersion7Screen extends BaseScreenNinja{

    BaseActor startButton;
    AssetManager assetManager;

    NoFullVersion7Background background;

    public void update(float dt){
    }

    private void renderSwipe(){
        // A fresh CheckInternetScreen is created on every call.
        BaseGame.setActiveScreen( new CheckInternetScreen() );
    }

    @Override public void hide(){
        super.hide();
        // The background owns a ShaderProgram, so it must be disposed here. Disposing the
        // AssetManager unloads the textures the actors were drawing.
        background.dispose();
        assetManager.dispose();
    }

    @Override public void initialize(){
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("zzkoxcdes/kjijfj.bin", Texture.class);
        assetManager.load("zzkoxcdes/zzgkjkkhh.bin", Texture.class);
        assetManager.load("dflk993/jho/happyjump/0.bin", TextureAtlas.class);
        // Blocks until all five assets are in memory. The constructors below fetch textures with
        // get, which fails for an asset that has not finished loading.
        assetManager.finishLoading();
        float camWidth = 500;
        // The world is 500 units wide and keeps the screen's aspect ratio. A 1920x1080 display
        // gives 500 * 0.5625 = 281.25, truncated to 281.
        float camHeight = (int)(camWidth*((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()));
        classiStage.getViewport().setScreenHeight((int)camHeight);
        classiStage.getViewport().setScreenWidth((int)camWidth);
        classiStage.getViewport().setWorldHeight(camHeight);
        classiStage.getViewport().setWorldWidth(camWidth);
        OrthographicCamera cam = (OrthographicCamera)classiStage.getCamera();
        // Centres the camera on the world. The (int) cast applies to camHeight alone, so y uses
        // integer division: 281 / 2 = 140.
        cam.position.set(camWidth/2,(int)camHeight/2, 0);
        cam.viewportWidth = camWidth; //Sets the horizontal zoom
        cam.viewportHeight = camHeight; //Sets the vertical zoom (same as horizontal zoom)
        cam.update(); //Updates the camera
        background = new NoFullVersion7Background(0, 0, classiStage, assetManager);
        int referenceWidth = 1280;
        float ratio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        // When height/width * 1280 falls below 768, referenceWidth widens. For 1920x1080, ratio = 0.5625,
        // 0.5625*1280 = 720 < 768, so referenceWidth = (int)(768/0.5625) = 1365.
        if((int)(ratio*referenceWidth)<768){
            referenceWidth = (int)(768/ratio);
        }
        startButton = new BaseActor(0,0, uiStage);

        Texture texture = assetManager.get("cds/zu.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation anim = new Animation(1f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        startButton.setAnimation(anim);
        // Sizes scale by screen width / referenceWidth, e.g. 1920/1365 ≈ 1.41. Each dimension uses its own
        // current value, so the order of the two calls does not matter.
        startButton.setHeight(startButton.getHeight() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        startButton.setWidth(startButton.getWidth() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        // Y counts down from the Gdx.graphics height, leaving a 10-unit gap above the button; X
        // leaves the same gap on the left.
        startButton.setY(Gdx.graphics.getHeight() - startButton.getHeight() - 10);
        startButton.setX(10);

        startButton.addListener(
                (Event e) -> {
                    // Non-input events and any input type other than touchDown return false and
                    // stay unhandled. Only touchDown leaves the screen and returns true.
                    if ( !(e instanceof InputEvent) )
                        return false;

                    if ( !((InputEvent)e).getType().equals( InputEvent.Type.touchDown ) )
                        return false;

                    renderSwipe();

                    return true;
                }
        );

        // Scale 0 hides the button until its actions grow it.
        startButton.setScale(0);
        // The instant green tint also sets alpha to 1, so alpha(1,2) acts as a 2 s pause. Each
        // after waits for the actions already on the actor when it was added, so the steps run in
        // order. The button then goes from scale 0 through a 1.5x0.5 squash and a 0.5x1.5 stretch
        // to 1x1, taking 0.3 s in all.
        startButton.addAction(color(Color.GREEN));
        startButton.addAction(after(alpha(1,2)));
        startButton.addAction(after(scaleTo(0,0,0)));
        startButton.addAction(after(scaleTo(1.5f,0.5f, 0.1f)));
        startButton.addAction(after(scaleTo(0.5f,1.5f, 0.1f)));
        startButton.addAction(after(scaleTo(1,1, 0.1f)));

        // The title is centred in the middle of the UI camera's viewport.
        float labelX = uiStage.getCamera().viewportWidth / 2;
        float labelY = uiStage.getCamera().viewportHeight / 2;

        BaseActor title = new BaseActor(0, 0, uiStage);
        Texture titleTexture = this.assetManager.get("zzkoxcdes/kjijfj.bin", Texture.class);
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> titleFrames = new Array<TextureRegion>();
        titleFrames.add(new TextureRegion(titleTexture));
        Animation titleAnimation = new Animation(1f, titleFrames);
        titleAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        title.setAnimation(titleAnimation);
        title.setHeight(title.getHeight() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        title.setWidth(title.getWidth() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        // Subtracting half the scaled size places the title's centre, not its corner, on that
        // point.
        title.setPosition(labelX - title.getWidth() / 2, labelY - title.getHeight()/2);


        title.setScale(0);
        // The instant scale to 0 is the first action the after steps wait on.
        title.addAction(scaleTo(0,0));
        // A 1 s alpha tween, then the same 0.3 s squash, stretch and settle as the button, then a
        // further 6 s alpha tween to 1 once the pop ends.
        title.addAction(after(alpha(1,1)));
        title.addAction(after(sequence(scaleTo(1.5f,0.1f, 0.1f), sequence(scaleTo(0.5f,1.5f, 0.1f),scaleTo(1,1, 0.1f)))));
        title.addAction(after(alpha(1,6)));

    }

    @Override public boolean keyDown( int k ) {

        switch(k){
            // Back leads to the same screen as the button.
            case Input.Keys.BACK: renderSwipe(); break;
        }

        // Returning true for every key code marks all key presses as handled, not only Back.
        return true;
    }

}
