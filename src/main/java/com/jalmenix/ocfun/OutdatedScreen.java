/*
 * Plays a short animated notice and then moves on to the main menu. initialize() loads three
 * textures synchronously, wraps each in a single-frame actor and queues eight SceneSegments on one
 * Scene. In those segments a bar drops in from the top, then a violet-tinted actor squashes and
 * stretches into view. A message then does the same and is given an 8-second alpha action.
 * update() accumulates frame time and after 5.2 seconds makes MainMenuScreen active, and hide()
 * disposes both stages and the loaded assets.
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
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.Scene;
import com.jalmenix.frame.SceneSegment;

public class OutdatedScreen extends BaseScreenFunScreen
{
		
	AssetManager assetManager;
	Scene scene;
	public OrthographicCamera camera;
	int screenWidth;
	int screenHeight;
	float elapsedTime;
	
		@Override
		public void initialize()
		{
		this.assetManager = new AssetManager();	
		screenWidth=1280;
		// Width is fixed at 1280 and height follows the display's aspect ratio, so a 1920x1080
		// display gives 1280x720.
		screenHeight=(int) ( 1.0f * Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1280);
		camera = (OrthographicCamera)uiStage.getCamera();
		camera.position.set(screenWidth / 2, screenHeight / 2, 0); 
		camera.viewportWidth = screenWidth;
		camera.viewportHeight = screenHeight;
		camera.update();

		
		assetManager.load("nm567/5.bin", Texture.class);
		assetManager.load("kloppodk/ij992.bin", Texture.class);
		assetManager.load("zzkoxcdes/jkasdjkasd.bin", Texture.class);

		// Blocks until all three textures are loaded, so the get calls below always find them.
		assetManager.finishLoading();

		scene = new Scene();		
		
		
		// Starts at y = screenHeight, at the top edge of the view, and the first segment moves it
		// to 0 in 0.2 seconds.
		BaseActor _line = new BaseActor(0, screenHeight, uiStage);
		Texture _lineTex = assetManager.get("nm567/5.bin", Texture.class);
		_lineTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); 
		TextureRegion _lineReg = new TextureRegion(_lineTex);
    	Array<TextureRegion> _linetr = new Array<TextureRegion>();
    	_linetr.add(_lineReg);
    	Animation _lineanim = new Animation(1, _linetr);
    	_lineanim.setPlayMode(Animation.PlayMode.NORMAL);
    	_line.setAnimation(_lineanim);
    	
		SceneSegment _seg1=new SceneSegment(_line,Actions.addAction(Actions.moveTo(0,0,0.2f)));
		scene.addSegment(_seg1);
		
		////////
		BaseActor atomi = new BaseActor(0, 0, uiStage);
		Texture atomiTex = assetManager.get("kloppodk/ij992.bin", Texture.class);
		atomiTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); 
		TextureRegion atomiReg = new TextureRegion(atomiTex);
    	Array<TextureRegion> atomitr = new Array<TextureRegion>();
    	atomitr.add(atomiReg);
    	Animation atominim = new Animation(1, atomitr);
    	atominim.setPlayMode(Animation.PlayMode.NORMAL);
    	atomi.setAnimation(atominim);
    	atomi.addAction(Actions.color(Color.VIOLET));
    	atomi.centerAtPosition((int) screenWidth / 2, (int) screenHeight / 3);
    	// Scale 0 keeps it invisible until the segments scale it to 1.5x0.5, then 0.5x1.5, then
    	// 1x1, taking 0.1 seconds each.
    	atomi.setScale(0);
		SceneSegment _seg2=new SceneSegment(atomi,Actions.addAction(Actions.scaleTo(1.5f,0.5f,0.1f)));
		scene.addSegment(_seg2);
		SceneSegment _seg3=new SceneSegment(atomi,Actions.addAction(Actions.scaleTo(0.5f,1.5f,0.1f)));
		scene.addSegment(_seg3);
		SceneSegment _seg4=new SceneSegment(atomi,Actions.addAction(Actions.scaleTo(1f,1f,0.1f)));
		scene.addSegment(_seg4);
		////////
		BaseActor _message = new BaseActor(0, 0, uiStage);
		Texture _messageTex = assetManager.get("zzkoxcdes/jkasdjkasd.bin", Texture.class);
		_messageTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); 
		TextureRegion _messageReg = new TextureRegion(_messageTex);
    	Array<TextureRegion> _messagetr = new Array<TextureRegion>();
    	_messagetr.add(_messageReg);
    	Animation _messageanim = new Animation(1, _messagetr);
    	_messageanim.setPlayMode(Animation.PlayMode.NORMAL);
    	_message.setAnimation(_messageanim);
    	
    	_message.centerAtPosition((int) screenWidth / 2, (int) screenHeight / 2);
    	// Starts hidden at scale 0 and gets the same squash-and-stretch sequence as the actor
    	// above.
    	_message.setScale(0);
		SceneSegment _seg5=new SceneSegment(_message,Actions.addAction(Actions.scaleTo(1.5f,0.5f,0.1f)));
		scene.addSegment(_seg5);
		SceneSegment _seg6=new SceneSegment(_message,Actions.addAction(Actions.scaleTo(0.5f,1.5f,0.1f)));
		scene.addSegment(_seg6);
		SceneSegment _seg7=new SceneSegment(_message,Actions.addAction(Actions.scaleTo(1f,1f,0.1f)));
		scene.addSegment(_seg7);

		SceneSegment _seg8=new SceneSegment(_message,Actions.addAction(Actions.alpha(1.0f,8.0f)));
		scene.addSegment(_seg8);

		mainStage.addActor(scene);
		
    	scene.start();
		};

	
		@Override
		public void update(float dt)
			{
				elapsedTime += dt;
			
				// Checked every frame, so a new MainMenuScreen is set on each frame once 5.2
				// seconds have passed, until this screen stops updating.
				if (elapsedTime > 5.2) BaseGame.setActiveScreen( new MainMenuScreen() );
			};
	
		@Override
		public void hide()
			{
				super.hide();
				// Disposing on hide means this instance cannot be shown again after it is left.
				dispose();
			};


		
		@Override
		public void dispose()
			{
				// call dispose() on ALL stages
				mainStage.dispose();
				uiStage.dispose();
				this.assetManager.dispose();
			};	

}
