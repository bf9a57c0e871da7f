/*
 * Builds a menu screen of five tappable tiles laid out on a quarter grid of a 1280-wide design
 * area, plus a home button in the top-left corner. `initialize` loads every texture synchronously,
 * creates the tiles on `uiStage`, and queues a squash-and-stretch pop-in on each. It then attaches
 * touch listeners that hand off to another screen. The shared `navigating` flag lets only the
 * first accepted touch on this screen instance start a transition. The `hide` method disposes the
 * screen, so each visit needs a fresh instance.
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
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class RessoursesScreen extends BaseScreenFunScreen {

	public OrthographicCamera camera;
	/**
	 * Fixed design width in world units; `designHeight` is derived from it so the design area
	 * keeps the device's aspect ratio.
	 */
	int designWidth;
	int designHeight;
	MenuItem booksItem;
	MenuItem youtubeItem;
	MenuItem wikiItem;
	MenuItem uciItem;
	MenuItem khanItem;

	Vector2 booksItemPosition;
	Vector2 youtubeItemPosition;
	Vector2 wikiItemPosition;
	Vector2 uciItemPosition;
	Vector2 khanItemPosition;

	AssetManager assetManager;
	ArrayList<MenuItem> menuItems;
	ArrayList<MenuItem> disposableItems;

	/**
	 * Becomes true on the first accepted tile or home-button touch and is never reset here, so
	 * later touches on this instance do nothing.
	 */
	boolean navigating;

	@Override
	public void dispose() {
		for (MenuItem item : menuItems)
			item.dispose();

		mainStage.dispose();
		uiStage.dispose();
		assetManager.dispose();
	}


	@Override
	public void hide() {
		// Disposing right after `super.hide()` means this instance cannot be shown again once
		// another screen replaces it.
		super.hide();
		dispose();
	}

	@Override
	public void initialize()
	{
		menuItems = new ArrayList<MenuItem>();
		assetManager = new AssetManager();
		disposableItems = new ArrayList<>();

		designWidth = 1280;
		// Scales the device aspect ratio onto the design width, e.g. a 1920x1080 screen gives 1080
		// / 1920 * 1280 = 720.
		designHeight = (int)(((float)(Gdx.graphics.getHeight()) / (float)Gdx.graphics.getWidth()) * (float)designWidth);

		// Centring both cameras on the design area and sizing their viewports to it lets positions
		// below be given in design units regardless of the physical resolution.
		camera = (OrthographicCamera) uiStage.getCamera();
		camera.position.set(designWidth/2, designHeight/2, 0);
		camera.viewportWidth = designWidth;
		camera.viewportHeight = designHeight;
		camera.update();

		camera = (OrthographicCamera) curtinStage.getCamera();
		camera.position.set(designWidth/2, designHeight/2, 0);
		camera.viewportWidth = designWidth;
		camera.viewportHeight = designHeight;
		camera.update();

		navigating = false;
		BaseActor.setWorldBounds(designWidth, designHeight);

		assetManager.load("aflnk/aflnk.bin", Texture.class);
		assetManager.load("bal/bal.bin", Texture.class);
		assetManager.load("rea/wi4.bin", Texture.class);
		assetManager.load("uci/uni.bin", Texture.class);
        assetManager.load("scho/chal.bin", Texture.class);
		assetManager.load("kloppo/zu.bin", Texture.class);
		// Blocks until all queued textures are loaded, because each `MenuItem` is built from the
		// asset manager and needs its texture present at construction.
		assetManager.finishLoading();

		booksItem = new MenuItem(0, 0, uiStage, "aflnk/aflnk.bin", 1, assetManager);
		menuItems.add(booksItem);
		// Centres the tile on the point one quarter across and three quarters up; with 1280x720
		// that point is (320, 540), and the tile's half-size is subtracted so its middle sits
		// there. The other three corner tiles use (960, 540), (320, 180) and (960, 180).
		booksItemPosition = new Vector2((int)((designWidth / 4) * 1 - booksItem.getWidth() / 2), (int)((designHeight / 4) * 3 - booksItem.getHeight() / 2));
		booksItem.setPosition(booksItemPosition.x, booksItemPosition.y);
		// Starting at scale zero keeps the tile invisible until its queued scale actions run.
		booksItem.setScale(0f,0f);

		uciItem = new MenuItem(0, 0, uiStage, "uci/uni.bin", 1, assetManager);
		menuItems.add(uciItem);
		uciItemPosition = new Vector2((int)((designWidth / 4)  * 3 - uciItem.getWidth() / 2), (int)((designHeight / 4) * 3 - uciItem.getHeight() / 2));
		uciItem.setPosition(uciItemPosition.x, uciItemPosition.y);
		uciItem.setScale(0f,0f);

		khanItem = new MenuItem(0, 0, uiStage, "scho/chal.bin", 1, assetManager);
		menuItems.add(khanItem);
		// This tile is centred on the middle of the design area, (640, 360) for 1280x720.
		khanItemPosition = new Vector2((int)((designWidth / 2) - khanItem.getWidth() / 2), (int)((designHeight / 2) - khanItem.getHeight() / 2));
		khanItem.setPosition(khanItemPosition.x, khanItemPosition.y);
		khanItem.setScale(0f,0f);

		youtubeItem = new MenuItem(0, 0, uiStage, "bal/bal.bin", 3, assetManager);
		menuItems.add(youtubeItem);
		youtubeItemPosition = new Vector2((int)((designWidth / 4) * 1 - youtubeItem.getWidth() / 2), (int)((designHeight / 4) * 1 - youtubeItem.getHeight() / 2));
		youtubeItem.setPosition(youtubeItemPosition.x, youtubeItemPosition.y);
		youtubeItem.setScale(0f,0f);

		wikiItem = new MenuItem(0, 0, uiStage, "rea/wi4.bin", 3, assetManager);
		menuItems.add(wikiItem);
		wikiItemPosition = new Vector2((int)((designWidth / 4) * 3 - wikiItem.getWidth() / 2), (int)((designHeight / 4) * 1 - wikiItem.getHeight() / 2));
		wikiItem.setPosition(wikiItemPosition.x, wikiItemPosition.y);
		wikiItem.setScale(0f,0f);

		// Each `Actions.after` waits for the actions already on the actor, so these run in turn:
		// hold at zero for 0.3 s, stretch wide, stretch tall, then settle at 1:1, 0.6 s in all.
		wikiItem.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
		wikiItem.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		wikiItem.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		wikiItem.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

		// Ignores everything except touch-down input events, returning false so those events stay
		// unhandled.
		wikiItem.addListener(
				event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
					if (!navigating)
					{
						navigating = true;
						// `OcCourse.checkWLAN()` picks the destination; when it returns false,
						// `NoInternetScreen` is shown instead of the tile's own target.
						if (OcCourse.checkWLAN())
                            wikiItem.clicked(new WikiScreen());
						else
                            wikiItem.clicked(new NoInternetScreen());
					}
					return false;
				}
		);

		booksItem.addListener(
                event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
					{
						navigating = true;
						if (OcCourse.checkWLAN())
                            booksItem.clicked(new BooksScreen());
						else
                            booksItem.clicked(new NoInternetScreen());
                    }
					return true;
				}
		);

		youtubeItem.addListener(
                event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
					{
						navigating = true;
						if (OcCourse.checkWLAN())
                            youtubeItem.clicked(new YoutubeScreen());
						else
                            youtubeItem.clicked(new NoInternetScreen());
					}
					return true;
				}
		);

		uciItem.addListener(
                event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
					{
						navigating = true;
						if (OcCourse.checkWLAN())
                            uciItem.clicked(new UCIScreen());
						else
                            uciItem.clicked(new NoInternetScreen());
					}
					return true;
				}
		);

        khanItem.addListener(
                event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
                    {
                        navigating = true;
                        if (OcCourse.checkWLAN())
                            khanItem.clicked(new KHANScreen());
                        else
                            khanItem.clicked(new NoInternetScreen());
                    }
                    return true;
                }
        );

		// Each actor runs its own action queue, so queuing these after the listeners does not
		// change when the pop-ins play.
		booksItem.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
		booksItem.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		booksItem.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		booksItem.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

		uciItem.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
		uciItem.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		uciItem.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		uciItem.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

        khanItem.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
        khanItem.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        khanItem.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        khanItem.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

		youtubeItem.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
		youtubeItem.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		youtubeItem.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		youtubeItem.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

		// Home button drawn from a single texture region; with one frame, the animation's frame
		// duration has no visible effect.
		BaseActor topActor = new BaseActor(0,0,uiStage);
		assetManager.load("kloppo/zu.bin", Texture.class);
		assetManager.finishLoading();
		Texture texture = assetManager.get("kloppo/zu.bin", Texture.class);
		// Linear filtering smooths the texture while its scale actions stretch it.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Array<TextureRegion> textureArray = new Array<TextureRegion>();
		textureArray.add( new TextureRegion( texture ));

		Animation anim = new Animation<TextureRegion>(1f, textureArray);
		anim.setPlayMode(Animation.PlayMode.NORMAL);
		topActor.setAnimation(anim);
		// Stage coordinates grow upward, so subtracting the height plus 10 places the button 10
		// units below the top edge and 10 units from the left.
		topActor.setY(designHeight - topActor.getHeight() - 10);
		topActor.setX(10);
		topActor.addListener(
				event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
					{
						navigating = true;
						// Unlike the tiles, this goes straight to `MainMenuScreen` without a
						// connectivity check.
						BaseGame.setActiveScreen(new MainMenuScreen());
                    }
					return true;
				}
		);

		// The colour change takes no time, so the pop-in that follows starts at once and lasts 0.3
		// s, half as long as the tiles' pop-in.
		topActor.addAction(Actions.color(Color.GREEN));
		topActor.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0f)));
		topActor.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		topActor.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		topActor.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));
	}

	@Override
	public void update(float dt)
	{
	}

    @Override
    public boolean keyDown(int keycode)
    {
        // Every key is reported as handled by returning true; only the back key changes screen.
        if (keycode == Input.Keys.BACK)
            BaseGame.setActiveScreen(new MainMenuScreen());

        return true;
    }
}
