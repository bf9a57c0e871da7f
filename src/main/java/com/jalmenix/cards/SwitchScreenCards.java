/*
 * A transition screen. initialize loads textures into its own asset manager and sizes the UI
 * viewport to 500 units wide, with the height chosen to keep the screen's aspect ratio. It then
 * adds the background actor, which calls go after its fade so that a new CardsScreen is started.
 * hide releases the shader and the asset manager.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.frame.BaseGame;

public class SwitchScreenCards extends FinishedScreen
{
	public SwitchScreenCards() {
	}

	public void go()
	{
		BaseGame.setActiveScreen(new CardsScreen());
	}

	int width;
	int height;

	public OrthographicCamera camera;

	AssetManager assets;

	SwitchBackgroundCards background;

	@Override
	public void hide() {
		super.hide();
		// Disposing the asset manager frees the textures the background drew, so they cannot be
		// used after hide.
		background.dispose();
		this.assets.dispose();
	}

	@Override
	public void initialize()
	{

		assets = new AssetManager();
		assets.load("cds/r4.bin", Texture.class);
		assets.load("zzkoxcdes/zzgkjkkhh.bin", Texture.class);
		// The background constructor reads cds/r4.bin through get, so loading must finish before
		// it is built.
		assets.finishLoading();

		width = 500;

		// Keeps the screen aspect ratio. For example, a 1920 by 1080 screen gives 500 times
		// 0.5625, which is 281.
		height = (int) (500*(((float)Gdx.graphics.getHeight())/(float) Gdx.graphics.getWidth()));

		uiStage.getViewport().setScreenHeight(height);
		uiStage.getViewport().setScreenWidth(width);
		uiStage.getViewport().setWorldHeight(height);
		uiStage.getViewport().setWorldWidth(width);

		camera = (OrthographicCamera)uiStage.getCamera();
		// Centring the camera on half the world size puts the world origin at the bottom-left
		// corner.
		camera.position.set(width/2,height/2,0);
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();


		background = new SwitchBackgroundCards(0,0,uiStage,this,assets);

	}

	@Override
	public void update(float dt)
	{

	}

}
