/*
 * Loads six assets synchronously into its own AssetManager, then fills uiStage with a
 * WinBackground, a touch-sensitive corner actor, two image actors centred on the viewport width at
 * 70% and one third of its height, and an AtomiWin actor. All motion and timing come from queued
 * scene2d actions, not from update. Each Actions.after step waits for every action already on its
 * actor, so the order of the addAction calls sets the timeline.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

/**
 * Screen built on uiStage from assets it loads itself. It resets OcCourse.ninjalevel to 1 and
 * clears OcCourse.allMolecules on entry. It leaves to a new GameScreen when winActor is touched,
 * BACK is pressed or, untouched, after about 32 s.
 */
public class WinScreen extends BaseScreenNinja {
	BaseActor winActor;
	AssetManager assets;
	WinBackground background;	
	
	/**
	 * Makes a new GameScreen on each call; the touch listener, BACK and zActor's last run step all
	 * end here.
	 */
	private void backToGameScreen() {		
		BaseGame.setActiveScreen(new GameScreen());
	}
	
	/**
	 * Disposing assets frees every texture and atlas loaded in initialize, so no actor built here
	 * may be drawn afterwards.
	 */
	public void hide() {
        super.hide();
        background.dispose();
    	assets.dispose();
	}
	
	public void initialize() {		
		assets = new AssetManager();
		assets.load("cds/r4.bin", Texture.class);
		assets.load("cds/zu.bin", Texture.class);
		assets.load("cds/z.bin", Texture.class);		
		assets.load("dflk993/jho/4.bin", Texture.class);
		assets.load("dflk993/jho/verbeugen/0.bin", TextureAtlas.class);
		assets.load("dflk993/jho/verbeugen2/0.bin", TextureAtlas.class);		
		// Blocks until every load is done. The assets.get calls below need this, since get throws
		// for an asset not yet loaded.
		assets.finishLoading();
		background = new WinBackground(0,0,uiStage,assets);
		background.setWidth(Gdx.graphics.getWidth());
		background.setHeight(Gdx.graphics.getHeight());
		winActor = new BaseActor(0, 0, uiStage);
		Texture texture = assets.get("cds/zu.bin", Texture.class);						
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> winRegions = new Array<TextureRegion>();        
		winRegions.add(new TextureRegion(texture));
		Animation winAnimation = new Animation<TextureRegion>(1, winRegions);
		winAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        winActor.setAnimation(winAnimation);
        // Example: 1920x1080 gives ratio 0.5625 and 720, which is below 768, so stageWidth =
        // (int)(768/0.5625) = 1365. A 1280x960 screen gives 960, so stageWidth is 1280.
        float ratio =  (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
		int stageWidth = (int)(1280*ratio);
		if(stageWidth < 768) {
			stageWidth = 768;
			stageWidth = (int)(stageWidth/ratio);				
		} else {
			stageWidth = 1280;
		}
        // Scales the texture size by screen width / stageWidth, which is about 1.41 for a
        // 1920-wide screen and 1365.
        winActor.setHeight(winActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        winActor.setWidth(winActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        int margin = 10;
        winActor.setY(Gdx.graphics.getHeight()-winActor.getHeight()-margin);
        winActor.setX(margin);
        
        winActor.addListener(
			new EventListener() {

				// Only touchDown switches screens and counts as handled; other events return false
				// and stay open to other listeners.
				public boolean handle(Event e) {
					boolean handled = false;

					if (!(e instanceof InputEvent)){
						return false;
					}

					InputEvent event = (InputEvent) e;
					if (event.getType().equals(InputEvent.Type.touchDown)){
						handled = true;							
						backToGameScreen();
					}

					return handled;
				}		
		});
        // Scale 0 hides it until the pop. color(GREEN) sets alpha to 1, so alpha(1, 2) is a 2 s
        // wait before the 0.3 s squash-and-stretch pop.
        winActor.setScale(0);        
		winActor.addAction(Actions.color(Color.GREEN)); 
		winActor.addAction(Actions.after(Actions.alpha(1, 2)));
		winActor.addAction(Actions.after(Actions.scaleTo(0,0,0)));
		winActor.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		winActor.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		winActor.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));
		
		float posX= uiStage.getCamera().viewportWidth /2;
		float boundaryY = uiStage.getCamera().viewportHeight * 7/10;
		float posY= uiStage.getCamera().viewportHeight * 1/3;
		
		final BaseActor zActor = new BaseActor(0, 0, uiStage);   
		texture = assets.get("cds/z.bin", Texture.class);						
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> zRegions = new Array<TextureRegion>();        
		zRegions.add(new TextureRegion(texture));
		Animation zAnimation = new Animation<TextureRegion>(1, zRegions);
		zAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		zActor.setAnimation(zAnimation);
        zActor.setHeight(zActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        zActor.setWidth(zActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);
        zActor.setPosition(posX - (zActor.getWidth()/2), boundaryY-(zActor.getHeight()/2));
		zActor.setColor(Color.GREEN);
		// The green set above gives alpha 1, so here too the alpha step is a 2 s hold before the
		// pop.
		zActor.setScale(0,0);		
		zActor.addAction(Actions.scaleTo(0,0)); 
		zActor.addAction(Actions.after(Actions.alpha(1, 2)));
		zActor.addAction(Actions.after(Actions.sequence((Actions.scaleTo(1.5f,0.1f,0.1f)), Actions.sequence((Actions.scaleTo(0.5f,1.5f,0.1f)),Actions.scaleTo(1,1,0.1f)))));
		// Cycles white to green and back every 2 s for good. The loop is added by a run step, so the
		// 30 s wait below does not wait on it.
		zActor.addAction(Actions.after(Actions.run(() -> zActor.addAction(Actions.forever(Actions.sequence(Actions.color(Color.WHITE,1),Actions.color(Color.GREEN,1)))))));
		// Starts after the 0.3 s pop, so this 30 s hold ends about 32.3 s after entry.
		zActor.addAction(Actions.after(Actions.alpha(1,30)));
		zActor.addAction(Actions.after(Actions.run(()-> { backToGameScreen(); })));
				
		final BaseActor qActor = new BaseActor(0, 0, uiStage);  		
		texture = assets.get("dflk993/jho/4.bin", Texture.class);									
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Array<TextureRegion> qRegions = new Array<TextureRegion>();        
		qRegions.add(new TextureRegion(texture));
		Animation qAnimation = new Animation<TextureRegion>(1, qRegions);
		qAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		qActor.setAnimation(qAnimation);
        qActor.setHeight(qActor.getHeight()*Gdx.graphics.getWidth()/stageWidth);
        qActor.setWidth(qActor.getWidth()*Gdx.graphics.getWidth()/stageWidth);        
		// Scale stays 0 until 2.5 s. alpha(0) clears it, color(GREEN) restores alpha 1, and
		// alpha(0, 2.5f) fades it out unseen, so it appears at 2.5 s and fades in over 0.5 s.
		qActor.setScale(0,0);		
		qActor.addAction(Actions.scaleTo(0,0));
		qActor.addAction(Actions.after(Actions.alpha(0)));
		qActor.addAction(Actions.after(Actions.color(Color.GREEN)));
		qActor.addAction(Actions.after(Actions.alpha(0,2.5f)));
		qActor.addAction(Actions.after(Actions.scaleTo(1,1)));
		qActor.addAction(Actions.after(Actions.alpha(1,0.5f)));
		// Scale and alpha are already 1, so this is a 1 s hold; the endless white and green cycle
		// starts at about 4 s.
		qActor.addAction(Actions.after(Actions.parallel(Actions.scaleTo(1,1),Actions.alpha(1,1))));
		qActor.addAction(Actions.after(Actions.forever(Actions.sequence(Actions.color(Color.WHITE,1),Actions.color(Color.GREEN,1)))));
		final BaseActor atomiActor = new AtomiWin(posX,posY,uiStage, stageWidth, assets);		
		qActor.setPosition(posX - (qActor.getWidth()/2), posY-(qActor.getHeight()/2));
		qActor.setOrigin(Align.center);	
		// Moves atomiActor after every actor already on uiStage, qActor included, so it is drawn
		// above them.
		atomiActor.toFront();
		OcCourse.ninjalevel = 1;
		OcCourse.allMolecules.clear();
	}
	
	/**
	 * Every key returns true, so each press counts as handled; only BACK leaves.
	 */
	public boolean keyDown(int keycode) {
		 if (keycode == Keys.BACK) {
			 backToGameScreen();
		}
		return true;
	}
	
	public void update(float dt) {
		
	}
}
