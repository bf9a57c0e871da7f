/*
 * Abstract base for game screens that owns one 3D stage, three 2D stages and a finger-swipe trail,
 * and drives them once per frame. The constructor builds the stages and swipe objects, then calls
 * the subclass's initialize() before currentSwipePath and swipeTexture are assigned, so
 * initialize() must not use those two fields. Each render() clamps the frame time, advances every
 * stage, rebuilds the swipe strip from the handler's path, calls update(dt), then clears and draws
 * all stages with the trail on top. show() and hide() add and remove this screen, the swipe
 * handler and uiStage on the global InputMultiplexer, and hide() also disposes the screen.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.swipe.SwipeHandler;
import com.jalmenix.swipe.SwipeTriStrip;

public abstract class BaseScreenNinja implements Screen, InputProcessor  {

	protected Stage3DNinja mainStage3D;
	protected Stage uiStage;
	protected Stage atomiStage;
	protected Stage classiStage;
	
	protected Table uiTable;
	
	boolean disposed;
	
	SwipeHandler swipeHandler;
    SwipeTriStrip swipeTriStrip;
    public float[] swipeline;
    /**
     * Serves as both the swipe handler's point capacity and the initial capacity of
     * currentSwipePath.
     */
    private int maxSwipePoints = 30;
    public Array<Vector2> currentSwipePath;
    Texture swipeTexture; 
	
    public BaseScreenNinja() {
    	
		mainStage3D = new Stage3DNinja();
		uiStage = new Stage();
		atomiStage = new Stage();
		classiStage = new Stage();
		uiTable = new Table();
		uiTable.setFillParent(true);
		uiStage.addActor(uiTable);
		disposed = false;
		
		// Runs before initialize(), so swipeHandler and swipeTriStrip already exist when a
		// subclass sets itself up.
		setupSwipe();
		
		initialize();
		
		currentSwipePath = new Array<Vector2>(true, maxSwipePoints, Vector2.class);
		
		swipeTexture = new Texture("qqkldssk/gr.bin");
		swipeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
    }

    //abstract methods:
    
    public abstract void initialize();
    
    public abstract void update(float dt);
    
    /**
     * The texture is bound before the strip draws, and the strip is drawn with the UI stage's
     * camera, so the trail uses uiStage coordinates.
     */
    private void renderSwipe() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
       
        // Bind the provided texture
        swipeTexture.bind();

        // Draw method from SwipeTriStrip
        swipeTriStrip.draw(this.uiStage.getCamera());
        
    }

    private void setupSwipe() {
    	swipeTriStrip = new SwipeTriStrip();
        swipeTriStrip.thickness = 40f;
        
        swipeHandler = new SwipeHandler(maxSwipePoints);
        swipeHandler.minDistance = 5;
        swipeHandler.initialDistance = 5;
        
    }

    /**
     * Each call replaces currentSwipePath with the handler's path and builds a new flat array of
     * coordinates; for example, three points give six floats ordered x0, y0, x1, y1, x2, y2.
     */
    private void updateSwipePath() {
    	currentSwipePath = swipeHandler.path();
    	swipeline = new float[currentSwipePath.size * 2];
        for(int i = 0; i < currentSwipePath.size; i++) {
        	swipeline[i*2] = currentSwipePath.get(i).x;
        	swipeline[i*2+1] = currentSwipePath.get(i).y;
        }
        swipeTriStrip.update(currentSwipePath);
        
    }
    
    /**
     * Sets the disposed flag that render() checks, so nothing is drawn after the stages and the
     * texture are released.
     */
    @Override
	public void dispose() {
		uiStage.dispose();
		atomiStage.dispose();
		classiStage.dispose();
		mainStage3D.dispose();
		swipeTexture.dispose();
		disposed = true;
	}


    /**
     * Every input callback in this class returns false, so InputMultiplexer passes each event on
     * to the swipe handler and uiStage after this screen.
     */
    @Override
	public boolean keyDown(int keycode) {
		return false;
	}


	@Override
	public boolean keyTyped(char character) {
		return false;
	}


	@Override
	public boolean keyUp(int keycode) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	@Override
	public void pause() {
		
	}

	
    @Override
	public void render(float dt) {
    	
		// Caps the step at 1/30 s, so a 0.1 s hitch advances the game by only about 0.033 s.
		dt = Math.min(dt, 1 / 30f);

		uiStage.act(dt);
		classiStage.act(dt);
		atomiStage.act(dt);
		mainStage3D.act(dt);
		// The swipe path is rebuilt before update(dt), so the subclass sees this frame's trail.
		updateSwipePath();
		update(dt);
		
		
		if (!disposed) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			
			// Later draws cover earlier ones: the 3D stage is at the back, then classiStage,
			// uiStage and atomiStage, with the swipe trail last.
			mainStage3D.draw();
			classiStage.draw();
			uiStage.draw();
			atomiStage.draw();
			renderSwipe();
		}
		
	}
	
	
    
    @Override
	public void resize(int width, int height) {
		// Only the UI viewport follows the window size; true re-centres its camera.
		uiStage.getViewport().update(width, height, true);
	}


	@Override
	public void resume() {
		
	}
	
	
	@Override
	public void show() {
		// The cast requires that an InputMultiplexer is already set as the global input processor,
		// otherwise show() throws ClassCastException.
		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(swipeHandler);
		multiplexer.addProcessor(uiStage);
		
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}


	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}


	@Override
	public void hide() {
		InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
		multiplexer.removeProcessor(this);
		multiplexer.removeProcessor(swipeHandler);
		multiplexer.removeProcessor(uiStage);
		// Hiding releases the stages and the texture, so render() draws nothing after this point.
		this.dispose();
		
	}

}
