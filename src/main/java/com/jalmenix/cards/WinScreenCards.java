/*
 * The win screen. It loads its textures and atlases into its own asset manager and puts the shader
 * background on classiStage with a 500-unit-wide view. On uiStage it builds a button, a banner, a
 * badge and an AtomiWin actor, each sized by the ratio of screen width to a reference width.
 * Tapping the button, pressing Back, or letting the banner's timed sequence finish all open a new
 * GameScreen. initialize also resets the static OcCourse card state, and hide frees the shader and
 * the asset manager.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.AtomiWin;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

public class WinScreenCards extends FinishedScreen
{
	BaseActor button;
	WinBackgroundCards background;

	AssetManager assets;
	/**
	 * Creates a fresh GameScreen on each call.
	 */
	private void goToGame()
	{
		BaseGame.setActiveScreen(new GameScreen());
	}


	@Override
	public void hide()
	{
		// Disposing the asset manager frees every texture and atlas the actors on this screen drew
		// with.
		super.hide();
		background.dispose();
		this.assets.dispose();
	}

	@Override
	public void initialize()
	{
		assets  = new AssetManager();
		assets.load("cds/r4.bin", Texture.class);
		assets.load("cds/zu.bin", Texture.class);
		assets.load("cds/z.bin", Texture.class);
		assets.load("dflk993/jho/4.bin", Texture.class);
		assets.load("dflk993/jho/verbeugen/0.bin", TextureAtlas.class);
		assets.load("dflk993/jho/verbeugen2/0.bin", TextureAtlas.class);
		assets.finishLoading();

		int width = 500;
		int height = (int) (width*(((float)Gdx.graphics.getHeight())/(float) Gdx.graphics.getWidth()));

		classiStage.getViewport().setScreenHeight(height);
		classiStage.getViewport().setScreenWidth(width);
		classiStage.getViewport().setWorldHeight(height);
		classiStage.getViewport().setWorldWidth(width);

		OrthographicCamera camera = (OrthographicCamera)classiStage.getCamera();
		camera.position.set(width/2,height/2,0);
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();


		background = new WinBackgroundCards(0,0,classiStage,assets);

		// The reference width is 1280 unless that width, at the screen's aspect ratio, gives a
		// height below 768. In that case it is widened so the height is exactly 768. For example,
		// at 1920 by 1080, 1280 times 0.5625 is 720, which is below 768, so the width becomes 768
		// divided by 0.5625, which is 1365.
		int  ingameWidth =1280;

		if((int) (ingameWidth*(((float)Gdx.graphics.getHeight())/(float) Gdx.graphics.getWidth()))<768)
			ingameWidth = (int)(768/(((float)Gdx.graphics.getHeight())/(float)Gdx.graphics.getWidth()));

		button = new BaseActor(0,0, uiStage);
		Texture texture = assets.get("cds/zu.bin",Texture.class);

		texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> buttonFrames = new Array<TextureRegion>();
		buttonFrames.add(new TextureRegion(texture));
		Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f,buttonFrames);
		anim.setPlayMode(Animation.PlayMode.NORMAL);
		button.setAnimation(anim);



		// Scales the texture size by screen width over reference width. At 1920 pixels wide and a
		// reference of 1365, that is about 1.41. Height and width are each scaled from their own
		// current value.
		button.setHeight(button.getHeight()*Gdx.graphics.getWidth()/(ingameWidth));
		button.setWidth(button.getWidth()*Gdx.graphics.getWidth()/(ingameWidth));
		button.setY(Gdx.graphics.getHeight()-button.getHeight()-10);
		button.setX(10);

		// Only touchDown events navigate. Returning true marks the event as handled.
		button.addListener((e)->{
			if (!(e instanceof InputEvent))
				return false;
			if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown))
				return false;

			goToGame();

			return true;
		});

		// Each after waits for the actions already on the button. The chain therefore runs in
		// order: it waits about 2 seconds while alpha moves to 1 from the opaque green, then does
		// a 0.3-second squash and stretch from scale 0 up to 1.
		button.setScale(0f);
		button.addAction(Actions.color(Color.GREEN));
		button.addAction(Actions.after(Actions.alpha(1,2.0f)));
		button.addAction(Actions.after(Actions.scaleTo(0,0,0)));
		button.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
		button.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
		button.addAction(Actions.after(Actions.scaleTo(1.0f,1.0f,0.1f)));

		// The banner centre is at 70 percent of the view height and the badge centre at one third,
		// both centred horizontally.
		float fx = uiStage.getCamera().viewportWidth/2;
		float fy = 7f*uiStage.getCamera().viewportHeight/10f;
		float bx =  uiStage.getCamera().viewportWidth/2;
		float by =  1f*uiStage.getCamera().viewportHeight/3f;

		BaseActor banner = new BaseActor(0,0, uiStage);
		Texture bannerTexture = assets.get("cds/z.bin",Texture.class);

		bannerTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> bannerFrames = new Array<TextureRegion>();
		bannerFrames.add(new TextureRegion(bannerTexture));
		Animation<TextureRegion> bannerAnimation = new Animation<TextureRegion>(1.0f,bannerFrames);
		bannerAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		banner.setAnimation(bannerAnimation);


		banner.setHeight(banner.getHeight()*Gdx.graphics.getWidth()/ingameWidth);
		banner.setWidth(banner.getWidth()*Gdx.graphics.getWidth()/ingameWidth);
		banner.setPosition(fx-banner.getWidth()/2,fy-banner.getHeight()/2);
		banner.setColor(Color.GREEN);
		banner.setScale(0f);

		// The same 2-second wait and 0.3-second squash as the button. The final alpha(1, 30) acts
		// only as a 30-second wait, so the screen moves to the game by itself about 32.3 seconds
		// after it opens.
		banner.addAction(Actions.scaleTo(0,0));
		banner.addAction(Actions.after(Actions.alpha(1,2.0f)));
		banner.addAction(Actions.after(Actions.sequence(
				Actions.scaleTo(1.5f,0.1f,0.1f),
				Actions.sequence(Actions.scaleTo(0.5f,1.5f,0.1f),
						Actions.scaleTo(1.0f,1.0f,0.1f)))));
		// The endless pulse is added by a run step, so the 30 s wait below does not wait on it.
		banner.addAction(Actions.after(Actions.run(()->banner.addAction(Actions.forever(Actions.sequence(Actions.color(Color.WHITE, 1.0f),Actions.color(Color.GREEN, 1.0f)))))));

		banner.addAction(Actions.after(Actions.alpha(1,30)));
		banner.addAction(Actions.after(Actions.run(()->{goToGame();})));

		BaseActor badge = new BaseActor(0,0, uiStage);
		Texture badgeTexture = assets.get("dflk993/jho/4.bin",Texture.class);



		badgeTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		Array<TextureRegion> badgeFrames = new Array<TextureRegion>();
		badgeFrames.add(new TextureRegion(badgeTexture));
		Animation<TextureRegion> badgeAnimation = new Animation<TextureRegion>(1.0f,badgeFrames);
		badgeAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		badge.setAnimation(badgeAnimation);


		badge.setHeight(badge.getHeight()*Gdx.graphics.getWidth()/ingameWidth);
		badge.setWidth(badge.getWidth()*Gdx.graphics.getWidth()/ingameWidth);

		badge.setScale(0f);
		// The badge stays at scale 0 for the first 2.5 seconds, so it is unseen whatever its
		// alpha. It then jumps to full size, fades in over 0.5 seconds, holds for about 1 second
		// in the parallel step and then pulses between white and green.
		badge.addAction(Actions.scaleTo(0,0));
		badge.addAction(Actions.after(Actions.alpha(0)));
		badge.addAction(Actions.after(Actions.color(Color.GREEN)));
		badge.addAction(Actions.after(Actions.alpha(0,2.5f)));
		badge.addAction(Actions.after(Actions.scaleTo(1,1)));
		badge.addAction(Actions.after(Actions.alpha(1,0.5f)));
		badge.addAction(Actions.after(Actions.parallel(Actions.scaleTo(1,1),Actions.alpha(1,1f))));
		badge.addAction(Actions.after(Actions.forever(Actions.sequence(Actions.color(Color.WHITE, 1.0f),Actions.color(Color.GREEN, 1.0f)))));

		badge.setPosition(bx-badge.getWidth()/2,by-badge.getHeight()/2);
		// Centred, so scaling grows from the middle; it comes after the size is set.
		badge.setOrigin(Align.center);

		// AtomiWin is created last and moved to the front, so it is drawn over the badge at the
		// same centre.
		AtomiWin atomiWin = new AtomiWin(bx,by,uiStage,ingameWidth, assets);
		atomiWin.toFront();




		// Resets the static card state: the level goes back to 1 and allCards is emptied.
		OcCourse.cardslevel = 1;
		OcCourse.allCards.clear();


	}

	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Input.Keys.BACK) {
			goToGame();
		}
		return true;
	}

	@Override
	public void update(float dt)
	{

	}

}
