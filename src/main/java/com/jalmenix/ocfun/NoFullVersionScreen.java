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

public class NoFullVersionScreen extends BaseScreenNinja{

    /**
     * Top-left button, which appears after a 2 s pause.
     */
    BaseActor firstButton;
    /**
     * Button centred at one third of the viewport height, which appears after a 5 s pause and then
     * keeps pulsing.
     */
    BaseActor secondButton;
    AssetManager assetManager;

    NoFullVersionBackground background;

    public void update(float dt){
    }

    private void renderSwipe(){
        // A fresh CheckInternetScreen is created on every call.
        BaseGame.setActiveScreen( new CheckInternetScreen() );
    }

    private void setupSwipe(){
        // Goes to the same screen as renderSwipe; only secondButton calls it.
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
        assetManager.load("zzkoxcdes/gsdjskjd.bin", Texture.class);
        assetManager.load("zzkoxcdes/jhkl.bin", Texture.class);
        assetManager.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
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
        background = new NoFullVersionBackground(0, 0, classiStage, assetManager);
        int referenceWidth = 1280;
        float ratio = (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();

        // Same widening as elsewhere: 1920x1080 gives ratio 0.5625, 720 < 768, so referenceWidth becomes 1365.
        if((int)(ratio*referenceWidth)<768){
            referenceWidth = (int)(768/ratio);
        }
        firstButton = new BaseActor(0,0, uiStage);

        Texture texture = assetManager.get("cds/zu.bin", Texture.class);

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        Animation anim = new Animation(1f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        firstButton.setAnimation(anim);
        // Every UI element here scales by screen width / referenceWidth, e.g. 1920/1365 ≈ 1.41.
        firstButton.setHeight(firstButton.getHeight() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        firstButton.setWidth(firstButton.getWidth() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        // Y counts down from the Gdx.graphics height, leaving a 10-unit gap above the button; X
        // leaves the same gap on the left.
        firstButton.setY(Gdx.graphics.getHeight() - firstButton.getHeight() - 10);
        firstButton.setX(10);

        firstButton.addListener(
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
        firstButton.setScale(0);
        // The instant green tint also sets alpha to 1, so alpha(1,2) acts as a 2 s pause. Each
        // after waits for the actions already on the actor when it was added, so the steps run in
        // order. The button then goes from scale 0 through a 1.5x0.5 squash and a 0.5x1.5 stretch
        // to 1x1, taking 0.3 s.
        firstButton.addAction(color(Color.GREEN));
        firstButton.addAction(after(alpha(1,2)));
        firstButton.addAction(after(scaleTo(0,0,0)));
        firstButton.addAction(after(scaleTo(1.5f,0.5f, 0.1f)));
        firstButton.addAction(after(scaleTo(0.5f,1.5f, 0.1f)));
        firstButton.addAction(after(scaleTo(1,1, 0.1f)));
        
        secondButton = new BaseActor(0,0, uiStage);

        Texture secondTexture = assetManager.get("zzkoxcdes/jhkl.bin", Texture.class);
        
        secondTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> secondFrames = new Array<TextureRegion>();
        secondFrames.add(new TextureRegion(secondTexture));
        Animation secondAnimation = new Animation(1f, secondFrames);
        secondAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        secondButton.setAnimation(secondAnimation);
        secondButton.setHeight(secondButton.getHeight() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        secondButton.setWidth(secondButton.getWidth() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        // Subtracting half the scaled size centres the button horizontally and places its centre
        // at one third of the viewport height.
        secondButton.setY( (uiStage.getCamera().viewportHeight*1f/3f) - secondButton.getHeight()/2 );
        secondButton.setX(uiStage.getCamera().viewportWidth/2 - secondButton.getWidth()/2);
        
        secondButton.addListener(
                (Event e) -> {
                    // Same filtering as firstButton: only a touchDown is handled and leaves the
                    // screen.
                    if ( !(e instanceof InputEvent) )
                        return false;

                    if ( !((InputEvent)e).getType().equals( InputEvent.Type.touchDown ) )
                        return false;

                    setupSwipe();

                    return true;
                }
        );
        
        secondButton.setScale(0);
        secondButton.addAction(color(Color.GREEN));
        // The green tint sets alpha to 1, so this is a 5 s pause before the pop.
        secondButton.addAction(after(alpha(1,5)));
        secondButton.addAction(after(scaleTo(0,0,0)));
        // A gentler 1.3x0.7 squash and stretch than firstButton's, taking 0.3 s in total.
        secondButton.addAction(after(scaleTo(1.3f,0.7f, 0.1f)));
        secondButton.addAction(after(scaleTo(0.7f,1.3f, 0.1f)));
        secondButton.addAction(after(scaleTo(1,1, 0.1f)));
        // Once the pop ends, the button pulses between 1.1 and 0.9 scale, 1 s per cycle, for 99
        // cycles (about 99 s), then stays at 0.9.
        secondButton.addAction(after(repeat(99,sequence(scaleTo(1.1f,1.1f,0.5f),scaleTo(0.9f,0.9f,0.5f)))));

        float labelX = uiStage.getCamera().viewportWidth / 2;
        // The title centre sits at 70% of the viewport height.
        float labelY = uiStage.getCamera().viewportHeight * 7f / 10f;

        float atomiX = uiStage.getCamera().viewportWidth / 2;
        // This is the same point secondButton is centred on.
        float atomiY = uiStage.getCamera().viewportHeight * 1f / 3f;

        BaseActor title = new BaseActor(0, 0, uiStage);
        Texture titleTexture = this.assetManager.get("zzkoxcdes/gsdjskjd.bin", Texture.class);
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> titleFrames = new Array<TextureRegion>();
        titleFrames.add(new TextureRegion(titleTexture));
        Animation titleAnimation = new Animation(1f, titleFrames);
        titleAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        title.setAnimation(titleAnimation);
        title.setHeight(title.getHeight() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        title.setWidth(title.getWidth() * (float)Gdx.graphics.getWidth() / (float)referenceWidth);
        // Subtracting half the scaled size places the title's centre on that point.
        title.setPosition(labelX - title.getWidth() / 2, labelY - title.getHeight()/2);


        title.setScale(0);
        // Unlike the buttons, the title has no alpha pause, so its 0.3 s pop begins as soon as the
        // instant scale to 0 completes.
        title.addAction(scaleTo(0,0));
        title.addAction(after(sequence(scaleTo(1.5f,0.1f, 0.1f), sequence(scaleTo(0.5f,1.5f, 0.1f),scaleTo(1,1, 0.1f)))));

        // Constructed on the UI stage at the point secondButton is centred on, with the same
        // referenceWidth and the loaded assets passed in.
        AtomiWonder atomi = new AtomiWonder(atomiX, atomiY, uiStage, referenceWidth, assetManager);
    }

    @Override public boolean keyDown( int k ) {

        switch(k){
            // Back leads to the same screen as the buttons.
            case Input.Keys.BACK: renderSwipe(); break;
        }

        // Returning true for every key code marks all key presses as handled, not only Back.
        return true;
    }

}
