/*
 * Sets classiStage to a world 500 units wide with the screen's aspect for
 * NoFullVersion7Background. It then builds on uiStage a corner actor that returns to
 * TopicsMenuScreen, a centred title actor and an ad actor, each animated by queued actions. The ad
 * actor takes one touch per entry, guarded by adTapArmed. That touch calls OcCourse.showAd when
 * checkWLAN is true and otherwise opens NoFullVersionScreen. update polls the static gotoPage
 * flag, which initialize clears, and moves to a PageScreen once it is true.
 */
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

public class AdScreen extends BaseScreenNinja {

	BaseActor menuActor;
	BaseActor adActor;
	AssetManager assets;
	NoFullVersion7Background background;	
	/**
	 * Cleared by the first touch on adActor and set again only by initialize.
	 */
	boolean adTapArmed;
	/**
	 * Public and static, so its value outlives this instance; initialize resets it to false.
	 */
	public static boolean gotoPage;

	private void backToTopicsMenuScreen() {
		BaseGame.setActiveScreen(new TopicsMenuScreen());
	}
	
	/**
	 * Disposing the manager frees every texture and atlas loaded in initialize; the background is
	 * disposed first.
	 */
	public void hide() {
        super.hide();
        background.dispose();
    	assets.dispose();
	}
	
	public void initialize() {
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
		// Blocks until all seven loads finish, since assets.get throws for an asset not yet
		// loaded.
		assets.finishLoading();		
		
		// Example: 1920x1080 gives ratio 0.5625 and stageHeight (int)281.25 = 281. The world is
		// then 500 by 281, with the camera centred on it.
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
		cam.update();
		
		background = new NoFullVersion7Background(0,0,classiStage,assets);
		
		// Example: 1080x2340 gives a ratio of about 2.17 and 2773, which is at least 768, so
		// stageWidth is 1280. A 1920x1080 screen gives 720, so stageWidth becomes
		// (int)(768/0.5625) = 1365.
		ratio =  (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		int stageWidth = (int)(1280*ratio);
		if(stageWidth < 768) {
			stageWidth = 768;
			stageWidth = (int)(stageWidth/ratio);				
		} else {
			stageWidth = 1280;
		}
		menuActor = new BaseActor(0,0,uiStage);
		Texture menuTexture = assets.get("cds/zu.bin", Texture.class);						
        menuTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> menuRegions = new Array<TextureRegion>();        
		menuRegions.add(new TextureRegion(menuTexture));
		Animation menuAnimation = new Animation<TextureRegion>(1, menuRegions);
		menuAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		menuActor.setAnimation(menuAnimation);
		
        // Scales by screen width / stageWidth. It then puts the top edge margin below the screen
        // height and the left edge margin from 0.
        menuActor.setHeight(menuActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        menuActor.setWidth(menuActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        int margin = 10;
		menuActor.setY(Gdx.graphics.getHeight()-menuActor.getHeight()-margin);		
		menuActor.setX(margin);
		
		menuActor.addListener(
			new EventListener() {


			// Only touchDown is handled; other events return false so other listeners still see
			// them.
			public boolean handle(Event e) {
				boolean handled = false;

				if (!(e instanceof InputEvent)){
					return false;
				}

				InputEvent event = (InputEvent) e;
				if (event.getType().equals(InputEvent.Type.touchDown)){
					handled = true;						
					backToTopicsMenuScreen();					
				}

				return handled;
			}		
		});	
		// color(GREEN) sets alpha to 1, so alpha(1, 2) is a 2 s wait before the snap to scale 0
		// and the 0.3 s pop.
		menuActor.setScale(0);
		menuActor.addAction(Actions.color(Color.GREEN)); 
		menuActor.addAction(Actions.after(Actions.alpha(1, 2)));
		menuActor.addAction(Actions.after(Actions.scaleTo(0, 0,0)));
		menuActor.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		menuActor.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		menuActor.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));
        
        float posX = uiStage.getCamera().viewportWidth /2;        		
		float posY = uiStage.getCamera().viewportHeight /2;
		BaseActor titleActor = new BaseActor(0,0,uiStage);
		Texture titleTexture = assets.get("zzkoxcdes/abc1.bin", Texture.class);						
        titleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> titleRegions = new Array<TextureRegion>();        
		titleRegions.add(new TextureRegion(titleTexture));
		Animation titleAnimation = new Animation<TextureRegion>(1, titleRegions);
		titleAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		titleActor.setAnimation(titleAnimation);
        titleActor.setHeight(titleActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        titleActor.setWidth(titleActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        titleActor.setPosition(posX - (titleActor.getWidth()/2), posY-(titleActor.getHeight()/2));  
        titleActor.setScale(0,0);
        // A 1 s alpha step comes before the same 0.3 s pop, so the title shows a second before the
        // menu actor.
        titleActor.addAction(Actions.scaleTo(0,0)); 
        titleActor.addAction(Actions.after(Actions.alpha(1, 1)));
        titleActor.addAction(Actions.after(Actions.sequence((Actions.scaleTo(1.5f,0.1f,0.1f)), Actions.sequence((Actions.scaleTo(0.5f,1.5f,0.1f)),Actions.scaleTo(1,1,0.1f)))));
		
        adActor = new BaseActor(0,0,uiStage);		
		Texture adTexture = assets.get("zzkoxcdes/abc3.bin", Texture.class);						
        adTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> adRegions = new Array<TextureRegion>();        
		adRegions.add(new TextureRegion(adTexture));
		Animation adAnimation = new Animation<TextureRegion>(1, adRegions);
		adAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		adActor.setAnimation(adAnimation);        
        adActor.setHeight(adActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        adActor.setWidth(adActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        // Centres the actor on the screen width, with its centre at one fifth of the screen
        // height.
        adActor.setY((Gdx.graphics.getHeight())/5f - adActor.getHeight()/2);
        adActor.setX((Gdx.graphics.getWidth())/2f - adActor.getWidth()/2);
		
		adActor.addListener(
			new EventListener() {

			// Every touchDown counts as handled. The flag is cleared and the actor hidden first,
			// so a second touch starts nothing, and hidden actors get no hits.
			public boolean handle(Event e) {
				boolean handled = false;

				if (!(e instanceof InputEvent)){
					return false;
				}

				InputEvent event = (InputEvent) e;
				if (event.getType().equals(InputEvent.Type.touchDown)){
					handled = true;						
					if(adTapArmed) {
						adTapArmed = false;
						adActor.setVisible(false);
						// When checkWLAN is true the screen stays and showAd is called.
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
			
		// Timeline: a 3 s hold in cyan, whose alpha is 1, then a 0.3 s pop, a 0.5 s fade to white
		// and a 0.5 s hold. Six 1 s pulses to 1.1 and back follow, ending at scale 1 about 10.3 s
		// after entry.
		adActor.setScale(0);         		
		adActor.addAction(Actions.color(Color.CYAN)); 			
		adActor.addAction(Actions.after(Actions.alpha(1, 3)));
		adActor.addAction(Actions.after(Actions.scaleTo(0, 0,0)));
		adActor.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		adActor.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		adActor.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));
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
	
	/**
	 * Every key returns true; only BACK leaves.
	 */
	public boolean keyDown(int keycode) {		
		if (keycode == Keys.BACK) {			
			backToTopicsMenuScreen();
		}

		return true;		
	}
	
	/**
	 * Makes a new PageScreen on every frame that gotoPage reads true.
	 */
	public void update(float dt) { 	
		if(gotoPage) {
			BaseGame.setActiveScreen(new PageScreen());
		}
	}
	
}
