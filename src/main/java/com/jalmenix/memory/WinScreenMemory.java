/*
 * Builds a win screen from two stages. The world stage holds the shader background, sized to a
 * 500-unit-wide camera. The UI stage holds a back button, two symbols and an AtomiWin effect, all
 * scaled against a reference width. initialize loads every texture synchronously and then sets up
 * timed action chains. These chains fade and bounce the pieces in, pulse their colour, and after
 * about half a minute return to a new GameScreen. The same return happens on a touch on the button
 * or on the back key. hide frees the shader and every asset this screen loaded.
 */
package com.jalmenix.memory;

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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.AtomiWin;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class WinScreenMemory extends BaseScreenNinja {
    
    
    BaseActor startButton;
    
    
    AssetManager assetManager;
    /**
     * Kept so that hide can dispose its shader.
     */
    WinBackgroundMemory background;
    
    
    
    
    private void backToGameScreen(){
        BaseGame.setActiveScreen( new GameScreen());
    }
    
    
    
    
    /**
     * Disposing the manager unloads all textures and atlases loaded in initialize, including those
     * shared with the background and AtomiWin, so none of them may be drawn after this.
     */
    public void hide () {
        super.hide();
        background.dispose();
        assetManager.dispose();
    }
    
    
    
    
    public void initialize() {
        
        assetManager = new AssetManager();
        assetManager.load("cds/r4.bin", Texture.class);
        assetManager.load("cds/zu.bin", Texture.class);
        assetManager.load("cds/z.bin", Texture.class);
        assetManager.load("dflk993/jho/4.bin", Texture.class);
        assetManager.load("dflk993/jho/verbeugen/0.bin", TextureAtlas.class);
        assetManager.load("dflk993/jho/verbeugen2/0.bin", TextureAtlas.class);
        // Blocks until every asset is loaded, which is what lets the get calls below and in the
        // actors' constructors succeed.
        assetManager.finishLoading();
        
        
        float camx=500;
        // The world height follows the window's aspect ratio at a fixed width of 500, e.g. a
        // 1920x1080 window gives ratio 0.5625 and camy 281.
        float ratio= (float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
        int camy= (int)(ratio*camx);
        classiStage.getViewport().setScreenHeight(camy);
        classiStage.getViewport().setScreenWidth(500);
        classiStage.getViewport().setWorldHeight(camy);
        classiStage.getViewport().setWorldWidth(camx);
        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        // Centring the camera on half the world size puts world coordinate (0,0) at the
        // bottom-left corner of the view.
        camera.position.set(camx/2, camy/2, 0);
        camera.viewportWidth=camx;
        camera.viewportHeight=camy;
        camera.update();
        
        
        
        background = new WinBackgroundMemory(0,0, classiStage, assetManager);
        
        
        
        startButton = new BaseActor(0,0,uiStage);
        Texture texture = assetManager.get("cds/zu.bin", Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textureRegions = new Array<>();
        textureRegions.add(new TextureRegion(texture));
        Animation animation = new Animation(1f, textureRegions);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        startButton.setAnimation(animation);
        float windowRatio=(float) Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
        int referenceWidth= 1280;
        // The reference width is widened on windows wider than 5:3, so sprites are scaled as if
        // the reference height stayed at least 768. For example, at 1920x1080, 1280*0.5625 = 720 <
        // 768 gives referenceWidth 1365 and a scale factor of about 1.41. At 1280x800, 800 >= 768
        // keeps 1280.
        if ((int) (referenceWidth * windowRatio)<768){referenceWidth = (int)(768/windowRatio);}
        startButton.setHeight(startButton.getHeight()*Gdx.graphics.getWidth()/(float)referenceWidth);
        startButton.setWidth(startButton.getWidth()*Gdx.graphics.getWidth()/(float)referenceWidth);
        // The button sits 10 units from the top-left corner, measured from the window's pixel
        // height.
        startButton.setY(Gdx.graphics.getHeight()-startButton.getHeight()-10);
        startButton.setX(10);
        startButton.addListener((Event e) ->
            {
                // Only a touch-down input event triggers the return; every other event is left
                // unhandled by returning false.
                if ( ! (e instanceof InputEvent) ) {return false;}
                if ( ! ((InputEvent) e).getType().equals(InputEvent.Type.touchDown) ) {return false;}
                backToGameScreen();
                return true;
            });
        startButton.setScale(0f);
        startButton.addAction(color(Color.GREEN));
        // Each after() waits for the actions added before it. The button fades in over 2 s and
        // then squashes to 1.5x0.5 and 0.5x1.5 before settling at 1x1, 0.1 s per step.
        startButton.addAction(after(alpha(1f, 2f)));
        startButton.addAction(after(scaleTo(0f, 0f, 0f)));
        startButton.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
        startButton.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
        startButton.addAction(after(scaleTo(1f, 1f, 1f/10f)));
        float upperSymbolCentreX = uiStage.getCamera().viewportWidth/2f;
        float upperSymbolCentreY = uiStage.getCamera().viewportHeight*7/10f;
        float lowerSymbolCentreX = uiStage.getCamera().viewportWidth/2f;
        float lowerSymbolCentreY = uiStage.getCamera().viewportHeight*1/3f;
        BaseActor fruechte = new BaseActor(0,0, uiStage);
        Texture fruechteTexture = assetManager.get("cds/z.bin", Texture.class);
        fruechteTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> fruechteTextureRegions = new Array<>();
        fruechteTextureRegions.add(new TextureRegion(fruechteTexture));
        Animation fruechteAnimation = new Animation(1f, fruechteTextureRegions);
        fruechteAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        fruechte.setAnimation(fruechteAnimation);
        fruechte.setHeight(fruechte.getHeight() * Gdx.graphics.getWidth() /(float) referenceWidth);
        fruechte.setWidth(fruechte.getWidth() * Gdx.graphics.getWidth() /(float) referenceWidth);
        // Centred on a point 70% up the UI view, using its unscaled size.
        fruechte.setPosition(upperSymbolCentreX - fruechte.getWidth()/2f, upperSymbolCentreY - fruechte.getHeight() / 2f);
        fruechte.setColor(Color.GREEN);
        fruechte.setScale(0f);
        fruechte.addAction(scaleTo(0f, 0f));
        fruechte.addAction(after(alpha(1f, 2f)));
        fruechte.addAction(after(sequence(scaleTo(1.5f, 0.1f, 0.1f), sequence(scaleTo(0.5f, 1.5f, 0.1f), scaleTo(1f, 1f, 0.1f)))));
        // The endless pulse is added by a run step, so the 30 s wait below does not wait on it.
        fruechte.addAction(after(run(() -> fruechte.addAction(forever(sequence(color(Color.WHITE, 1f), color(Color.GREEN, 1f)))))));
        // The alpha is already 1 here, so this step changes nothing visible and only delays the
        // next one. The automatic return comes about 32.3 s after the screen opens: 2 s fade, 0.3
        // s bounce, 30 s wait.
        fruechte.addAction(after(alpha(1f, 30f)));
        fruechte.addAction(after(run(() -> this.backToGameScreen())));
        
        BaseActor glueck = new BaseActor(0,0, uiStage);
        Texture glueckTexture = assetManager.get("dflk993/jho/4.bin", Texture.class);
        glueckTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> glueckTextureRegions = new Array<>();
        glueckTextureRegions.add(new TextureRegion(glueckTexture));
        Animation glueckAnimation = new Animation(1f, glueckTextureRegions);
        glueckAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        
        
        glueck.setAnimation(glueckAnimation);
        glueck.setHeight(glueck.getHeight() * Gdx.graphics.getWidth() / (float) referenceWidth);
        glueck.setWidth(glueck.getWidth() * Gdx.graphics.getWidth() / (float) referenceWidth);
        
        
        
        glueck.setScale(0f);
        glueck.addAction(scaleTo(0f, 0f));
        glueck.addAction(after(alpha(0f)));
        glueck.addAction(after(color(Color.GREEN)));
        // Fading from alpha 0 to 0 keeps the symbol invisible for 2.5 s. It therefore appears just
        // after the upper symbol has finished its fade and bounce at about 2.3 s.
        glueck.addAction(after(alpha(0f, 2.5f)));
        glueck.addAction(after(scaleTo(1f, 1f)));
        glueck.addAction(after(alpha(1f, 0.5f)));
        // Both targets are already reached, so this only holds the symbol for one second before
        // the endless white-green pulse starts.
        glueck.addAction(after(parallel(scaleTo(1f, 1f), alpha(1f, 1f))));
        glueck.addAction(after(forever(sequence(color(Color.WHITE, 1f), color(Color.GREEN, 1f)))));
        glueck.setPosition(lowerSymbolCentreX - glueck.getWidth()/2f, lowerSymbolCentreY - glueck.getHeight() / 2f);
        
        
        // The centre origin makes the scale actions grow the symbol from its middle instead of its
        // bottom-left corner.
        glueck.setOrigin(Align.center);
        AtomiWin atomiWin = new AtomiWin(lowerSymbolCentreX, lowerSymbolCentreY, uiStage, referenceWidth, assetManager);
        // Brought to the front so the effect draws over the lower symbol it shares a centre with.
        atomiWin.toFront();
        OcCourse.cardslevel = 1;
        // The static level is set back to 1 and the shared card list is emptied when this screen
        // opens.
        OcCourse.allCards.clear();
    }
    
    
    
    

    
    public void update (float dt) {
        
    }
    
    
    
    
    /**
     * Returning true for every key marks all key events as handled, not only BACK.
     */
    public boolean keyDown (int keyCode) {
        
        if (keyCode == Input.Keys.BACK) { //back button returns to the game screen
            backToGameScreen();
        }
        
        return true;
    }
}
