package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.BaseScreenNinja;

/**
 * Screen with a menu button back to TopicsMenuScreen and a one-shot ad button. It switches to
 * PageScreen once the static gotoPage flag is set.
 */
public class AdScreen extends BaseScreenNinja {

	BaseActor menuActor;
	BaseActor adActor;
	AssetManager assets;
	NoFullVersion7Background background;	
	boolean adTapArmed;
	/**
	 * Public and static so code outside this screen can request the switch to PageScreen. Polled
	 * in update.
	 */
	public static boolean gotoPage;

	private void renderSwipe() {
		BaseGame.setActiveScreen(new TopicsMenuScreen());
	}
	
	/**
	 * Disposes the AssetManager and all textures and atlases it loaded.
	 */
	public void hide() {
        super.hide();
        background.dispose();
    	assets.dispose();
	}
	
	public void initialize() {
		// Reset on every initialize so the ad button works once per visit and a stale gotoPage
		// from an earlier visit cannot switch screens at once.
		adTapArmed = true;
		gotoPage = false;
		
		assets = new AssetManager();		
		assets.load("cds/r4.bin", Texture.class);
		assets.load("cds/zu.bin", Texture.class);
		assets.load("zzkoxcdes/abc1.bin", Texture.class);
		assets.load("zzkoxcdes/abc2.bin", Texture.class);
		assets.load("zzkoxcdes/jhkl.bin", Texture.class);
		assets.load("zzkoxcdes/abc3.bin", Texture.class);
		assets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
		assets.finishLoading();		
		
		// classiStage gets a fixed 500-unit width and a height that keeps the screen's aspect
		// ratio. Example: 1920x1080 gives stageHeight (int)(500*0.5625) = 281, and the camera
		// centre is (250, 140) after integer division.
		float ratio =  (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		int stageHeight = (int)(500*ratio);
		classiStage.getViewport().setScreenHeight(stageHeight);  
		classiStage.getViewport().setScreenWidth(500);  
		classiStage.getViewport().setWorldHeight(stageHeight);
		classiStage.getViewport().setWorldWidth(500); 
		OrthographicCamera cam = ((OrthographicCamera) classiStage.getCamera());
		cam.position.set(500/2, stageHeight/2, 0);   
		
		cam.viewportWidth = 500;
		cam.viewportHeight = stageHeight;
		// Recomputes the camera matrices after the position and viewport changes.
		cam.update();
		
		// The background lives on classiStage, so it uses the 500-wide coordinates rather than
		// uiStage.
		background = new NoFullVersion7Background(0,0,classiStage,assets);
		
		ratio =  (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		// Same rule as the other screens: at least 1280 wide and 768 tall. 1920x1080 gives 1365.
		int stageWidth = (int)(1280*ratio);
		if(stageWidth < 768) {
			stageWidth = 768;
			stageWidth = (int)(stageWidth/ratio);				
		} else {
			stageWidth = 1280;
		}
		menuActor = new BaseActor(0,0,uiStage);
		String n = "cds/zu.bin";
		Texture texx = assets.get(n, Texture.class);						
        texx.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> regionsx = new Array<TextureRegion>();        
		regionsx.add(new TextureRegion(texx));
		Animation smileyAnimationx = new Animation<TextureRegion>(1, regionsx);
		smileyAnimationx.setPlayMode(Animation.PlayMode.NORMAL);
		menuActor.setAnimation(smileyAnimationx);
		
        menuActor.setHeight(menuActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        menuActor.setWidth(menuActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        int often = 10;
		// Pins the menu button 10 pixels in from the top-left corner.
		menuActor.setY(Gdx.graphics.getHeight()-menuActor.getHeight()-often);		
		menuActor.setX(often);
		
		menuActor.addListener(
			new EventListener() {


			public boolean handle(Event e) {
				boolean handled = false;

				if (!(e instanceof InputEvent)){
					return false;
				}

				InputEvent event = (InputEvent) e;
				if (event.getType().equals(InputEvent.Type.touchDown)){
					handled = true;						
					renderSwipe();					
				}

				return handled;
			}		
		});	
		// Scale 0 hides the button. Color.GREEN has alpha 1, so the 2 s alpha step only delays the
		// pop.
		menuActor.setScale(0);
		menuActor.addAction(Actions.color(Color.GREEN)); 
		menuActor.addAction(Actions.after(Actions.alpha(1, 2)));
		menuActor.addAction(Actions.after(Actions.scaleTo(0, 0,0)));
		menuActor.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		menuActor.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		menuActor.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));
        
        float posX = uiStage.getCamera().viewportWidth /2;        		
		float posY = uiStage.getCamera().viewportHeight /2;
		float wayX = uiStage.getCamera().viewportWidth * 1;
		float wayY = uiStage.getCamera().viewportHeight * 1;
		BaseActor z1Actor = new BaseActor(0,0,uiStage);
		Texture z1Texture = assets.get("zzkoxcdes/abc1.bin", Texture.class);						
        z1Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> z1Regions = new Array<TextureRegion>();        
		z1Regions.add(new TextureRegion(z1Texture));
		Animation z1Animation = new Animation<TextureRegion>(1, z1Regions);
		z1Animation.setPlayMode(Animation.PlayMode.NORMAL);
		z1Actor.setAnimation(z1Animation);
        z1Actor.setHeight(z1Actor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        z1Actor.setWidth(z1Actor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        // Centred on the viewport, then popped in after the 1 s alpha step.
        z1Actor.setPosition(posX - (z1Actor.getWidth()/2), posY-(z1Actor.getHeight()/2));  
        z1Actor.setScale(0,0);
        z1Actor.addAction(Actions.scaleTo(0,0)); 
        z1Actor.addAction(Actions.after(Actions.alpha(1, 1)));
        z1Actor.addAction(Actions.after(Actions.sequence((Actions.scaleTo(1.5f,0.1f,0.1f)), Actions.sequence((Actions.scaleTo(0.5f,1.5f,0.1f)),Actions.scaleTo(1,1,0.1f)))));
		
        adActor = new BaseActor(0,0,uiStage);		
		Texture abc3Texture = assets.get("zzkoxcdes/abc3.bin", Texture.class);						
        abc3Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> abc3Regions = new Array<TextureRegion>();        
		abc3Regions.add(new TextureRegion(abc3Texture));
		Animation abc3Animation = new Animation<TextureRegion>(1, abc3Regions);
		abc3Animation.setPlayMode(Animation.PlayMode.NORMAL);
		adActor.setAnimation(abc3Animation);        
        adActor.setHeight(adActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        adActor.setWidth(adActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        // Centred horizontally, with its middle at one fifth of the screen height.
        adActor.setY((Gdx.graphics.getHeight())/5f - adActor.getHeight()/2);
        adActor.setX((Gdx.graphics.getWidth())/2f - adActor.getWidth()/2);
		
		adActor.addListener(
			new EventListener() {

			public boolean handle(Event e) {
				boolean handled = false;

				if (!(e instanceof InputEvent)){
					return false;
				}

				InputEvent event = (InputEvent) e;
				if (event.getType().equals(InputEvent.Type.touchDown)){
					handled = true;						
					// The first tap disarms and hides the button, so later taps do nothing.
					// Without WLAN the player goes to NoFullVersionScreen instead of an ad.
					if(adTapArmed) {
						adTapArmed = false;
						adActor.setVisible(false);
						if(OcCourse.checkWLAN() == true) {
							OcCourse.showAd();
						} else {
							BaseGame.setActiveScreen(new NoFullVersionScreen());
						}
						
					}
				}

				return handled;
			}		
	});
			
		adActor.setScale(0);         		
		// Color.CYAN has alpha 1, so the 3 s alpha step only delays the pop.
		adActor.addAction(Actions.color(Color.CYAN)); 			
		adActor.addAction(Actions.after(Actions.alpha(1, 3)));
		adActor.addAction(Actions.after(Actions.scaleTo(0, 0,0)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		adActor.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));
		// After the pop it fades to white, holds 0.5 s, then pulses between 1 and 1.1 six times at
		// 0.5 s per half, ending at scale 1.
		adActor.addAction(Actions.after(Actions.color(Color.WHITE,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.1f,1.1f,0.5f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.5f)));
		
	}
	
	public boolean keyDown(int keycode) {		
		if (keycode == Keys.BACK) {			
			renderSwipe();
		}

		// Every key counts as handled, not only BACK.
		return true;		
	}
	
	public void update(float dt) { 	
		// Checked every frame, so the switch happens on the first frame after gotoPage becomes
		// true.
		if(gotoPage) {
			BaseGame.setActiveScreen(new PageScreen());
		}
	}
	
}
