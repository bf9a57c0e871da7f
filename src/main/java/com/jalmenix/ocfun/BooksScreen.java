/*
 * Builds a menu screen with six book tiles in a two-row, three-column grid and a resources button
 * in the top-left corner, all on the UI stage with a camera fixed at 1280 units wide. initialize
 * loads every texture synchronously through the screen's own AssetManager, places the tiles,
 * queues their pop-in animations and attaches touch-down listeners to four tiles and the button.
 * Those listeners share the navigationStarted flag, so only the first accepted touch starts
 * navigation. hide calls dispose, which releases the stages and assets, so the screen is not
 * usable again after it is hidden.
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
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class BooksScreen extends BaseScreenMainMenu {
	
	/**
	 * Holds every tile built in initialize in grid order (top-left, top-middle, top-right,
	 * bottom-left, bottom-middle, bottom-right) so dispose can release each one.
	 */
	ArrayList<MenuItem> menuItems;
	public OrthographicCamera camera;
	/**
	 * Set by the first accepted touch and never reset in this class, which blocks a second
	 * navigation from another touch while the first is running.
	 */
	boolean navigationStarted;
	/**
	 * Virtual UI size, not pixels: the width is fixed at 1280 and the height keeps the device's
	 * aspect ratio.
	 */
	int screenWidth, screenHeight;
	Vector2 topLeftItemPosition;
	Vector2 topMiddleItemPosition;
	Vector2 topRightItemPosition;
	Vector2 bottomLeftItemPosition;
	Vector2 bottomMiddleItemPosition;
	Vector2 bottomRightItemPosition;
	/**
	 * Owned by this screen and released in dispose, so the textures it loads only live as long as
	 * this screen.
	 */
	AssetManager assets;
	
	@Override
	public void initialize() {
		assets = new AssetManager();
		menuItems = new ArrayList<MenuItem>();
		navigationStarted = false;
		
		
		screenWidth = 1280;
		// Scales the device aspect ratio to the 1280 width, e.g. a 1920x1080 display gives
		// 1080/1920*1280 = 720, and the camera is then centred at (640, 360).
		screenHeight = (int)((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()*1280);
		camera = (OrthographicCamera)this.uiStage.getCamera();
		camera.position.set(screenWidth/2, screenHeight/2, 0);
		camera.viewportWidth = screenWidth;
		camera.viewportHeight = screenHeight;
		camera.update();
		assets.load("aflnk/boo1.bin", Texture.class);
		assets.load("aflnk/boo2.bin", Texture.class);
		assets.load("aflnk/boo3.bin", Texture.class);
		assets.load("aflnk/boo4.bin", Texture.class);
		assets.load("aflnk/boo5.bin", Texture.class);
		assets.load("aflnk/boo6.bin", Texture.class);
		// Blocks until all six textures are loaded, because each MenuItem built below receives
		// this manager and its size is read right away for centring.
		assets.finishLoading();
		// Add menu items with actions
		// Top-Left
		MenuItem book1Item = new MenuItem(0, 0, this.uiStage
				, "aflnk/boo1.bin"
				, 1, assets);
		menuItems.add(book1Item);
		// Centres the tile on a quarter point of the screen, here x = 1280/4 = 320 and y = 720/4*3
		// = 540, minus half the tile size. The integer division happens before the multiply, so a
		// height of 722 also gives 540.
		topLeftItemPosition = new Vector2((int) ((screenWidth/4)-book1Item.getWidth()/2), (int) ((screenHeight/4*3) - book1Item.getHeight()/2)); 
		book1Item.setPosition(topLeftItemPosition.x, topLeftItemPosition.y);
		// Top-Middle
		MenuItem book6Item = new MenuItem(0, 0, this.uiStage, "aflnk/boo6.bin", 1, assets);
		menuItems.add(book6Item);
		topMiddleItemPosition = new Vector2((int) ((screenWidth/4*2)-book6Item.getWidth()/2), (int) ((screenHeight/4*3) - book6Item.getHeight()/2)); 
		book6Item.setPosition(topMiddleItemPosition.x, topMiddleItemPosition.y);
		// Top-Right
		MenuItem book2Item = new MenuItem(0, 0, this.uiStage, "aflnk/boo2.bin", 1, assets);
		menuItems.add(book2Item);
		topRightItemPosition = new Vector2((int) ((screenWidth/4*3)-book2Item.getWidth()/2), (int) ((screenHeight/4*3) - book2Item.getHeight()/2)); 
		book2Item.setPosition(topRightItemPosition.x, topRightItemPosition.y);
		// Bottom-Left
		MenuItem book3Item = new MenuItem(0, 0, this.uiStage, "aflnk/boo3.bin", 2, assets);
		menuItems.add(book3Item);
		bottomLeftItemPosition = new Vector2((int) ((screenWidth/4)-book3Item.getWidth()/2), (int) ((screenHeight/4) - book3Item.getHeight()/2)); 
		book3Item.setPosition(bottomLeftItemPosition.x, bottomLeftItemPosition.y);
		// Bottom-Middle
		MenuItem book5Item = new MenuItem(0, 0, this.uiStage, "aflnk/boo5.bin", 1, assets);
		menuItems.add(book5Item);
		bottomMiddleItemPosition = new Vector2((int) ((screenWidth/4*2)-book5Item.getWidth()/2), (int) ((screenHeight/4) - book5Item.getHeight()/2)); 
		book5Item.setPosition(bottomMiddleItemPosition.x, bottomMiddleItemPosition.y);
		// Bottom-Right
		MenuItem book4Item = new MenuItem(0, 0, this.uiStage, "aflnk/boo4.bin", 3, assets);
		menuItems.add(book4Item);
		bottomRightItemPosition = new Vector2((int) ((screenWidth/4*3)-book4Item.getWidth()/2), (int) ((screenHeight/4) - book4Item.getHeight()/2)); 
		book4Item.setPosition(bottomRightItemPosition.x, bottomRightItemPosition.y);
		// Scale items
		book1Item.setScale(0, 0);
		book1Item.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
		book1Item.addAction(Actions.after(Actions.scaleTo(0.9f, 0.9f, 0.1f)));
		book1Item.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.1f)));
		book1Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		book2Item.setScale(0, 0);
		book2Item.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
		book2Item.addAction(Actions.after(Actions.scaleTo(0.9f, 0.9f, 0.1f)));
		book2Item.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.1f)));
		book2Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		book3Item.setScale(0, 0);
		book3Item.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
		book3Item.addAction(Actions.after(Actions.scaleTo(0.9f, 0.9f, 0.1f)));
		book3Item.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.1f)));
		book3Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		book4Item.setScale(0, 0);
		book4Item.addAction(Actions.after(Actions.scaleTo(1, 1, 0.5f)));
		book4Item.addAction(Actions.after(Actions.scaleTo(0.9f, 0.9f, 0.1f)));
		book4Item.addAction(Actions.after(Actions.scaleTo(1.1f, 1.1f, 0.1f)));
		book4Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		book6Item.setScale(0, 0);
		// The one-second tint runs first, and the after actions wait for it. The tile therefore
		// stays at scale 0 for a second and then does a 0.3 s stretch-and-squash to full size.
		book6Item.addAction(Actions.color(Color.GREEN, 1));
		book6Item.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		book6Item.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		book6Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		book5Item.setScale(0, 0);
		book5Item.addAction(Actions.color(Color.MAGENTA, 1));
		book5Item.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		book5Item.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		book5Item.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
		// Add event listeners to items
		book1Item.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
					return false;
				// Later touches still reach this listener and return true, so they are consumed
				// but do nothing.
				if(!navigationStarted) {
					navigationStarted = true;
					book1Item.clicked(new Book1());
				}
				return true;
			}
		});
		book2Item.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
					return false;
				if(!navigationStarted) {
					navigationStarted = true;
					book2Item.clicked(new Book2());
				}
				return true;
			}
		});
		book3Item.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
					return false;
				if(!navigationStarted) {
					navigationStarted = true;
					book3Item.clicked(new Book3());
				}
				return true;
			}
		});
		book4Item.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
					return false;
				if(!navigationStarted) {
					navigationStarted = true;
					book4Item.clicked(new Book4());
				}
				return true;
			}
		});
		// RESOURCES BUTTON
		BaseActor resourcesButton = new BaseActor(0,0,this.uiStage); 
		// Loads the button texture with a second blocking load on the same manager, so
		// assets.dispose also frees it.
		assets.load("kloppo/zu.bin", Texture.class);
		assets.finishLoading();
        Texture myTexture = assets.get("kloppo/zu.bin", Texture.class);
        myTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array <TextureRegion> frames = new Array <TextureRegion> ();
        frames.add( new TextureRegion( myTexture ) );
        // Wraps the single texture in a one-frame animation because the BaseActor takes its image
        // only through setAnimation.
        Animation moveAnimation = new Animation(1, frames);
        moveAnimation.setPlayMode(Animation.PlayMode.NORMAL); 
        resourcesButton.setAnimation(moveAnimation);
		// Uses the same formula as screenHeight to keep the button 10 units below the top edge of
		// the view.
		resourcesButton.setY((int)((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()*1280) - resourcesButton.getHeight() - 10);
		resourcesButton.setX(10);
		resourcesButton.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if (!(event instanceof InputEvent))
					return false;
				if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
					return false;
				if(!navigationStarted) {
					navigationStarted = true;
					BaseGame.setActiveScreen(new RessoursesScreen());
				}
				return true;
			}
		});
		// With no duration the tint is applied at once, and the zero-length scale then hides the
		// button before it stretches back to full size.
		resourcesButton.addAction(Actions.color(Color.GREEN));
		resourcesButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0f)));
		resourcesButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		resourcesButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		resourcesButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
	}
	
	@Override
	public void update(float dt) {
		
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		// Back goes to RessoursesScreen without checking navigationStarted. The method returns
		// true for every key, so no key reaches later input processors.
		if (keyCode == Input.Keys.BACK) {
			BaseGame.setActiveScreen(new RessoursesScreen());
		}
		return true;
	}

	@Override
	public void dispose() {    
		// Releases the tiles first, then the three stages, and the asset manager last, since the
		// stage actors draw textures that the manager owns.
		for (MenuItem menuItem : menuItems) {
			menuItem.dispose();
		}
		menuItems.clear();
        mainStage.dispose();
        uiStage.dispose();
        curtinStage.dispose();
        assets.dispose();
	}
	
	@Override
	public void hide() {
		super.hide();
		// Disposing here means that if this screen is shown again after a hide, its stages and
		// textures are already released.
		dispose();
	}
}
