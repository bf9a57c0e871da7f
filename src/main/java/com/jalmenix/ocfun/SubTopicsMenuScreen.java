/*
 * Shows a vertically scrolling column of page tiles for the topic held in `OcCourse.currentTopic`,
 * one per page up to that topic's count in `OcCourse.numberofPagesperTopic`. Each tile's texture
 * path is built from two-digit topic and page numbers. Touching a tile reads the page number back
 * out of that path, stores it in `OcCourse.currentPage` and opens a `PageScreen`. The tile whose
 * path contains `OcCourse.currentPageS` is tinted green, and the scroll pane is moved toward it. A
 * back button and the back key lead to `TopicsMenuScreen`, and hiding the screen disposes it.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.DynamicBackground;
import com.jalmenix.frame.MolListItem;
import com.jalmenix.frame.TableItem;

import java.util.ArrayList;

public class SubTopicsMenuScreen extends BaseScreen
{
	int currentTopic;
	int pageCount;
	public OrthographicCamera camera;
	int designWidth;
	int designHeight;
	int itemSpacing;
	ScrollPane pageScroll;
	AssetManager assetManager;
	ArrayList<TableItem> pageItems;
	BaseActor backButton;
	/**
	 * Gap in design units between the back button and the top and left edges.
	 */
	int backMargin;
	boolean navigating;

	@Override
	public void initialize() {
		OcCourse.jumptoPage = false;
		OcCourse.setSharedPreferences();
		pageItems = new ArrayList<TableItem>();
		designWidth = 1280;
		// Same aspect-preserving height as the other screens, e.g. 720 for a 1920x1080 display.
		designHeight = (int) ((float) (Gdx.graphics.getHeight()) / (float) Gdx.graphics.getWidth() * (float) designWidth);
		assetManager = new AssetManager();
		assetManager.load("moiste/s.bin", Texture.class);
		assetManager.finishLoading();
		// One spacer actor is placed between rows, and its height is counted once per row for the
		// scroll offset.
		Actor spacer = new MolListItem(0, 0, uiStage, "moiste/s.bin", "Spacer", assetManager);
		navigating = false;
		// Both stages get cameras centred on the design area so layout values are in design units.
		camera = (OrthographicCamera) mainStage.getCamera();
		camera.position.set(designWidth / 2, designHeight / 2, 0);
		camera.viewportWidth = designWidth;
		camera.viewportHeight = designHeight;
		camera.update();
		camera = (OrthographicCamera) uiStage.getCamera();
		camera.position.set(designWidth / 2, designHeight / 2, 0);
		camera.viewportWidth = designWidth;
		camera.viewportHeight = designHeight;
		camera.update();
		new DynamicBackground(0, 0, mainStage, assetManager);
		currentTopic = OcCourse.currentTopic;
		// Number of tiles to build; its value sets how many loop passes run below.
		pageCount = OcCourse.numberofPagesperTopic.get(currentTopic);
		itemSpacing = 100;
		backButton = new BaseActor(0,0,uiStage);
		assetManager.load("kloppo/zu.bin", Texture.class);
		assetManager.finishLoading();
		Texture texture = assetManager.get("kloppo/zu.bin", Texture.class);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Array<TextureRegion> textureArray = new Array<TextureRegion>();
		textureArray.add( new TextureRegion( texture ));

		Animation anim = new Animation<TextureRegion>(1f, textureArray);
		anim.setPlayMode(Animation.PlayMode.NORMAL);
		backButton.setAnimation(anim);
		backMargin = 10;
		backButton.setY(designHeight - backButton.getHeight() - backMargin);
		backButton.setX(backMargin);
		backButton.addListener(
				event -> {
                    if (!(event instanceof InputEvent))
                        return false;
                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    if (!navigating)
					{
						navigating = true;
                        BaseGame.setActiveScreen(new TopicsMenuScreen());
                    }
					return true;
				}
		);

		backButton.addAction(Actions.color(Color.GREEN));
		backButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0f)));
		backButton.addAction(Actions.after( Actions.scaleTo(1.5f, 0.5f, 0.1f)));
		backButton.addAction(Actions.after( Actions.scaleTo(0.5f, 1.5f, 0.1f)));
		backButton.addAction(Actions.after( Actions.scaleTo(1f, 1f, 0.1f)));

		// The scroll pane covers the whole design area and holds a one-column table of spacer and
		// tile rows.
		Table table = new Table();
		pageScroll = new ScrollPane(table);
		uiStage.addActor(pageScroll);
		pageScroll.setHeight(designHeight);
		pageScroll.setWidth(designWidth);
		pageScroll.setPosition(0, 0);
		pageScroll.setSmoothScrolling(true);

		// `currentActorHeight` accumulates the content height row by row. `lastActorHeight` keeps
		// the running total at the highlighted tile, and 0 means no tile matched.
		float currentActorHeight = 0;
		float lastActorHeight = 0;
		// pageNumber is advanced inside the loop, before it is used as the 1-based page index
		for (int pageNumber = 0; pageNumber < pageCount; ) {
			// Builds the path as prefix + two-digit topic + two-digit page + ".bin", e.g. topic 3,
			// page 7 gives "ls23koi/0307.bin".
			String TextureString = "ls23koi/";
			if (currentTopic < 10)
			{
				TextureString = TextureString.concat("0");
				TextureString = TextureString.concat(Integer.toString(currentTopic));
			} else
				TextureString = TextureString.concat(Integer.toString(currentTopic));
			pageNumber++;
			if (pageNumber < 10)
				TextureString = TextureString.concat("0");
			TextureString = TextureString.concat(Integer.toString(pageNumber));
			TextureString = TextureString.concat(".bin");

			assetManager.load(TextureString, Texture.class);
			// Loads synchronously because the `TableItem` below is built from this texture in the
			// asset manager.
			assetManager.finishLoading();

			TableItem pageBox = new TableItem(0, 0, uiStage, TextureString, assetManager);

			// Counts the tile height first and, below, the spacer height, so each pass adds one
			// full row.
			currentActorHeight += pageBox.getHeight();
			pageItems.add(pageBox);

			table.row();
			table.add(spacer);
			currentActorHeight += spacer.getHeight();

			table.row();
			table.add(pageBox);
			pageBox.addListener(
                    event -> {
                        if (!(event instanceof InputEvent))
                            return false;
                        if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                            return false;
                        if (!navigating)
						{
							navigating = true;
							TableItem touchObj = (TableItem) event.getListenerActor();
							int pageStringPos = touchObj.texture.indexOf(".bin");
							// Takes the two characters before ".bin" as the page, e.g.
							// "ls23koi/0307.bin" has ".bin" at index 12, so `substring(10, 12)`
							// gives "07", which is 7; this holds only while page numbers stay
							// within two digits.
							OcCourse.currentPage = Integer.parseInt(touchObj.texture.substring(pageStringPos - 2, pageStringPos));
                            touchObj.clicked(new PageScreen());
                        }
						return true;
                    }
			);

			// An empty `currentPageS` would match every path, so it is excluded and nothing is
			// highlighted.
			if (!OcCourse.currentPageS.isEmpty() && TextureString.contains(OcCourse.currentPageS)) {
				pageBox.addAction(Actions.color(Color.GREEN));
				lastActorHeight = currentActorHeight;
			}

			// Both actions start together; the instant scale to zero runs first, so the tile grows
			// from nothing to full size over 0.2 s.
			pageBox.addAction(Actions.scaleTo(0,0,0));
			pageBox.addAction(Actions.scaleTo(1,1, 0.2f));
		}

		// A closing spacer row below the last tile, not counted in `currentActorHeight`.
		table.row();
		table.add(spacer);

		table.row();

		if (lastActorHeight > 0) {
			// Passes the height below the highlighted row minus half the screen, e.g. five rows of
			// 220 with page 2 highlighted and height 720 gives 1100 - 440 - 360 = 300.
			pageScroll.scrollTo(0, currentActorHeight - lastActorHeight - designHeight / 2, 0, 0);
		}
		// The scroll pane was added after the button and covers the whole area, so bringing the
		// button to the front keeps it drawn on top and reachable by touch.
		backButton.toFront();
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public void update(float dt) {
	}

	@Override
	public void dispose() {
		for (TableItem item : pageItems) {
			item.dispose();
		}
		pageItems.clear();
		mainStage.dispose();
		uiStage.dispose();
		assetManager.dispose();
	}

	@Override
	public void hide() {
		// Disposing on hide means a new instance is needed each time this menu is shown.
		super.hide();
		dispose();
	}
    @Override
    public boolean keyDown(int keycode)
    {

        // The back key mirrors the on-screen back button; every key is reported as handled.
        if (keycode == Input.Keys.BACK)
		{
            BaseGame.setActiveScreen(new TopicsMenuScreen());
        }

        return true;
    }
}
