/*
 * Shows a screen with a back button, a centred logo and a link button that opens a web page in the
 * system browser. initialize loads four textures synchronously, sets the classiStage camera to a
 * 500-unit-wide world, builds a background on that stage and three actors on uiStage, all sized by
 * one shared scale factor. Tapping the back button or pressing Back switches to RessoursesScreen.
 * Tapping the link pauses OcCourse and arms pauseTimer, which update advances until it unpauses
 * about a second later. hide disposes the background and the asset manager.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

public class KHANScreen extends BaseScreenNinja {
    /**
     * Static, so it is shared by every instance of this screen; -1 means idle and any positive
     * value means a pause is running. initialize sets it back to -1.
     */
    private static float pauseTimer;
    /**
     * Holds every texture used here and is disposed in hide, while the actors built in initialize
     * still reference those textures.
     */
    AssetManager assets;
    BaseActor ressoursesButton;
	BaseActor academyLinkButton;
	NoFullVersion2Background background;


	/**
	 * Shared by the back button and the Back key so both lead to the same screen.
	 */
	private void backToRessoursesScreen(){
		BaseGame.setActiveScreen(new RessoursesScreen());
	}

    @Override
    public void hide() {
        super.hide();

		// Releases the background first, then every texture the asset manager loaded in
		// initialize.
		background.dispose();
       	assets.dispose();
       
    }

    @Override
    public void initialize() {
        pauseTimer=-1;
        assets = new AssetManager();

        assets.load("cds/zu.bin", Texture.class);
        assets.load("scho/khan.bin", Texture.class);
        assets.load("scho/gta.bin", Texture.class);
        assets.load("cds/r4.bin",Texture.class);
        // finishLoading blocks until all four textures are ready, so the get calls below find them
        // loaded.
        assets.finishLoading();
        // Height over width, e.g. 1080/1920 = 0.5625 on a landscape 1920x1080 display.
        float screenRatio = (float) Gdx.graphics.getHeight()/(float) Gdx.graphics.getWidth();

		// The background stage keeps a fixed 500-unit width and a height that follows the aspect
		// ratio: 500 * 0.5625 gives 281 in the example, and the camera is centred at (250, 140) so
		// the world spans 0..500 by 0..281.
		int newDesignHeight= (int) (500 * screenRatio);
		classiStage.getViewport().setScreenHeight(newDesignHeight);
		classiStage.getViewport().setScreenWidth(500);
		classiStage.getViewport().setWorldHeight(newDesignHeight);
		classiStage.getViewport().setWorldWidth(500);
	    OrthographicCamera camera = (OrthographicCamera)classiStage.getCamera(); // stage is the Stage object for the scene
		camera.position.set(250,newDesignHeight/2, 0);
		camera.viewportWidth = 500;
		camera.viewportHeight = newDesignHeight;
	    camera.update();

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeigth = Gdx.graphics.getHeight();


        background= new NoFullVersion2Background(0,0,classiStage,assets);
		
		// designWidthUI is the reference width the UI textures are sized against, and each actor
		// is scaled by screenWidth/designWidthUI. A 1280-wide design must be at least 768 tall; if
		// it is not, the width is widened to keep 768 of height. Example: 1920x1080 gives
		// designHeight 720, so designWidthUI = (int)(768 / 0.5625) = 1365 and the factor is
		// 1920/1365 ≈ 1.41; a 1080x1920 portrait screen gives 2275, so 1280 is kept and the factor
		// is 0.84.
		int designWidthUI;
		int designHeight =  (int) (1280 * screenRatio);
		if (designHeight < 768) {
			designWidthUI = (int) (768 / screenRatio);
		}
		else {
			designWidthUI = 1280;
		}
		ressoursesButton= new BaseActor(0,0,uiStage);
		Texture ressoursesTexture=assets.get("cds/zu.bin", Texture.class);
		ressoursesTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> ressoursesFrames = new Array<TextureRegion>();
		ressoursesFrames.add(new TextureRegion(ressoursesTexture));
		Animation ressoursesAnimation = new Animation<TextureRegion>(1f,ressoursesFrames);
		ressoursesAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		ressoursesButton.setAnimation(ressoursesAnimation);
		// The actor's size after setAnimation is multiplied by the factor, then the button is
		// pinned to the top-left corner with a 10-pixel margin.
		ressoursesButton.setHeight(ressoursesButton.getHeight() * screenWidth/designWidthUI);
		ressoursesButton.setWidth(ressoursesButton.getWidth() * screenWidth/designWidthUI);
		ressoursesButton.setY(screenHeigth -ressoursesButton.getHeight()-10);
		ressoursesButton.setX(10);
		// Only touchDown InputEvents are handled and consumed; every other event returns false so
		// it propagates normally.
		ressoursesButton.addListener(event -> {
			if (!(event instanceof InputEvent)) return false;
			else {
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) return false;
				else{
					backToRessoursesScreen();
					return true;
				}
			}
		});
		ressoursesButton.setColor(Color.GREEN);


		academyLinkButton= new BaseActor(0,0,uiStage);
		Texture linkTexture=assets.get("scho/gta.bin", Texture.class);
		linkTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> linkFrames = new Array<TextureRegion>();
		linkFrames.add(new TextureRegion(linkTexture));
		Animation linkAnimation = new Animation<TextureRegion>(1f,linkFrames);
		linkAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		academyLinkButton.setAnimation(linkAnimation);

		academyLinkButton.setHeight(academyLinkButton.getHeight() * screenWidth/designWidthUI);
		academyLinkButton.setWidth(academyLinkButton.getWidth() * screenWidth/designWidthUI);
		// Centred horizontally with its centre one fifth of the way up the screen; the int casts
		// snap the corner to whole pixels.
		Vector2 linkPosition=new Vector2((int)((screenWidth/2)-academyLinkButton.getWidth()/2),(int)((screenHeigth/5)-academyLinkButton.getHeight()/2));
		academyLinkButton.setPosition(linkPosition.x,linkPosition.y);
		academyLinkButton.addListener(event -> {
			if (!(event instanceof InputEvent)) return false;
			else {
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) return false;
				else{
					// Setting pauseTimer to 1 starts the timer above zero; update adds dt and
					// unpauses once it passes 2, i.e. after about one second.
					OcCourse.setPause();
					pauseTimer=1;
					Gdx.net.openURI("http://www.khanacademy.org/science/organic-chemistry");
					return true;
				}
			}
		});
		// Starts invisible at scale 0. Each Actions.after waits until every action already on the
		// actor is done, so the additions run one after another: an instant cyan tint, a 0.3 s
		// squash-and-stretch pop to full size, a 0.5 s fade back to white, a 0.5 s hold, then two
		// 0.5 s pulses to 1.1, about 3.3 s in all.
		academyLinkButton.setScale(0f);
		academyLinkButton.addAction(Actions.color(Color.CYAN));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		academyLinkButton.addAction(Actions.after(Actions.color(Color.WHITE, 0.5f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.5f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.5f)));
		academyLinkButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.5f)));

		BaseActor khanaca= new BaseActor(0,0,uiStage);
		Texture khanacaTexture=assets.get("scho/khan.bin", Texture.class);
		khanacaTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> khanacaFrames = new Array<TextureRegion>();
		khanacaFrames.add(new TextureRegion(khanacaTexture));
		Animation khanacaAnimation = new Animation<TextureRegion>(1f,khanacaFrames);
		khanacaAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		khanaca.setAnimation(khanacaAnimation);

		khanaca.setHeight(khanaca.getHeight() * screenWidth/designWidthUI);
		khanaca.setWidth(khanaca.getWidth() * screenWidth/designWidthUI);
		// Centred horizontally with its centre at 11/18 of the screen height, above the link
		// button at 1/5; it is kept in no field and stays reachable only through uiStage.
		Vector2 khanacaPosition=new Vector2((int)((screenWidth/2)-khanaca.getWidth()/2),(int)(((screenHeigth/18)*11)-khanaca.getHeight()/2));
		khanaca.setPosition(khanacaPosition.x,khanacaPosition.y);


    }

	@Override
	public boolean keyDown(int keycode) {
		// Every key is reported as handled, but only Back triggers navigation.
		if(keycode== Input.Keys.BACK) {
			backToRessoursesScreen();
		}

		return  true;
	}


    @Override
    public void update(float dt) {
        // Only a running pause (value above zero) accumulates time; the idle value -1 never
        // reaches the threshold.
        if(pauseTimer>0) {
            pauseTimer += dt;
        }
        // Resetting to -1 ends the pause, so unsetPause is called once per tap.
        if(pauseTimer > 2){
            OcCourse.unsetPause();
            pauseTimer=-1;
        }

    }
}
