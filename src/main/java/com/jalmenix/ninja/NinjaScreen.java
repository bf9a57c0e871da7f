/*
 * Runs one level of a molecule-slicing game: molecules fly past a rotating background sphere and
 * the player swipes through those that belong to the class currently being asked for. initialize
 * queues textures, draws up to ten molecules from the shared OcCourse pool, collects their
 * distinct classes and picks the molecule count and camera sizes for the level. update polls the
 * asset manager until loading ends, runs startLevel once, and then, only while the static go flag
 * is true, recycles, spawns and cuts molecule decals each frame. OcCourse's static level, pool and
 * mood carry state between this screen and the next one it opens.
 */
package com.jalmenix.ninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.GameMolecule;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class NinjaScreen extends BaseScreenNinja
{

	public static boolean go = false;
	public PerspectiveCamera camera;
	public OrthographicCamera cameraUI;
	public List <GameMolecule> allMolecules;
	ArrayList<MoleculeDecal> waitingDecals;
	ArrayList<MoleculeDecal> activeDecals;
	public List <GameMolecule> subset;
	Random random = new Random();
	private AssetManager assets;
	Classification classification;
	BaseActor backButton;
	AtomiEnergylevel energyState;
	Array <MoleculeDecal> removedDecals;
	public boolean loading;
	MoleculeDecal nextDecal;
	HashMap <String, Animation>animations;
	int sphereScale;
	ArrayList <Classification.MoleculeClass> pendingClasses;
	int uiWidth;
	Sphere_staticBackgroundNinja background;
	Array <MoleculeDecal> cutDecals;
	int maxActive;
	MoleculeDecal lastDecal;
	ArrayList<DecalActorNinja> decalActors;
	int screenWidth;
	int screenHeight;
	int designWidth;

	/**
	 * Runs once, from the first update after loading ends. Every MoleculeDecal built in initialize
	 * is gathered from the 3D stage into the waiting list, and the first pending class is set up.
	 */
	private void startLevel()
	{
		loading = false;

		decalActors = mainStage3D.getDecalActors();
		for(DecalActorNinja dn : decalActors)
		{
			if(dn instanceof MoleculeDecal)
			{
				lastDecal = (MoleculeDecal) dn;
				waitingDecals.add(lastDecal);
			}
		}

		nextClassification();


		// Slides a banner in from the right edge on level 6. With viewport width W and banner
		// width w it moves to W/2-w/2-50, steps right 50 to sit centred, holds for the 2 second
		// alpha action, steps right 50 again and moves left by W/2+w/2+50, ending at -w, just off
		// the left edge, before being removed.
		if(OcCourse.ninjalevel == 6)
		{
			BaseActor intro = new BaseActor(0, 0, uiStage);
			Texture water = assets.get("kldssdk/10.bin" ,Texture.class);

			water.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Array<TextureRegion> textureArray = new Array<TextureRegion>();

			textureArray.add(new TextureRegion(water));

			Animation anim = new Animation(1f,textureArray);

			anim.setPlayMode(Animation.PlayMode.NORMAL);
			intro.setAnimation(anim);
			// Scales the texture's size by the ratio of the real screen width to the UI design
			// width.
			intro.setHeight(intro.getHeight()*Gdx.graphics.getWidth()/uiWidth);
			intro.setWidth(intro.getWidth()*Gdx.graphics.getWidth()/uiWidth);
			float x = uiStage.getCamera().viewportWidth;
			float y = uiStage.getCamera().viewportHeight/4 - intro.getHeight()/2;

			intro.setPosition(x, y);
			intro.setScale(1f);
			intro.clearActions();
			intro.addAction(after(moveBy(-x/2 - intro.getWidth()/2-50, 0, 0.3f)));
			intro.addAction(after(moveBy(50,0, 0.1f)));
			intro.addAction(after(alpha(1.f, 2f)));
			intro.addAction(after(moveBy(50,0, 0.1f)));
			intro.addAction(after(moveBy(-x/2 - intro.getWidth()/2-50, 0, 0.3f)));
			intro.addAction(after(removeActor()));
		}

		backButton = new BaseActor(0, 0, uiStage);
		Texture backTexture = assets.get("kloppo/zu.bin" ,Texture.class);

		backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Array<TextureRegion> textureArray = new Array<TextureRegion>();

		textureArray.add(new TextureRegion(backTexture));

		Animation anim = new Animation(1f,textureArray);

		anim.setPlayMode(Animation.PlayMode.NORMAL);
		backButton.setAnimation(anim);
		// Sized against the design width and placed in the top-left corner with a 10 unit margin.
		backButton.setHeight(backButton.getHeight()*Gdx.graphics.getWidth()/designWidth);
		backButton.setWidth(backButton.getWidth()*Gdx.graphics.getWidth()/designWidth);

		backButton.setY(uiStage.getCamera().viewportHeight - backButton.getHeight() - 10);
		backButton.setX(10);
		backButton.addListener((Event e) ->
		{
			// Only a touchDown input event triggers the return; every other event is left
			// unhandled.
			if (!(e instanceof InputEvent))
				return false;

			if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
				return false;
			backToGameScreen();
			return true;
		});

		// Tints the button green and pops it in from zero scale with a short squash and stretch
		// before it settles at 1.
		backButton.addAction(color(Color.GREEN));
		backButton.addAction(after(Actions.scaleTo(0, 0, 0)));
		backButton.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
		backButton.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
		backButton.addAction(after(scaleTo(1.0f, 1.0f, 0.1f)));
	}

	/**
	 * Resets the shared course state so that the next run starts at level 1 with a fresh pool and
	 * a happy mood.
	 */
	private void backToGameScreen() {
		OcCourse.ninjalevel = 1;
		OcCourse.allMolecules.clear();
		OcCourse.ninjacurrentState = AtomiEnergylevel.MindState.happy;
		go = false;
		BaseGame.setActiveScreen(new GameScreen());
	}

	/**
	 * Depth lanes for molecules; only one to five are handed out by update, at z from 0 to 7 in
	 * steps of 1.75. The taken flag belongs to each enum constant, so it outlives any single
	 * screen and initialize has to clear it.
	 */
	public enum Slot
	{
		free(0), notfree(0),one(0),two(1.75f),three(3.5f),four(5.25f),five(7);

		final float zPosition;

		boolean taken;

		Slot(float onzPosition)
		{
			zPosition = onzPosition;
			taken = false;
		}

		public float getzPosition() {
			return zPosition;
		}

		public void settaken(boolean new_taken) {
			taken = new_taken;
		}
	}

	/**
	 * Each line of the molecule file is split on commas and the resulting fields build one
	 * GameMolecule. The fields list is cleared and reused for the next line. Any error while
	 * reading stops the loop, keeping the molecules read so far.
	 */
	private void loadMolecules()
	{
		ArrayList<String> fields = new ArrayList<String>();

		try
		{
			String moleculeFile = "cds/3.bin";
			final FileHandle fileHandle = Gdx.files.internal(moleculeFile);
			final String text = fileHandle.readString();
			String[]fileLines = text.split("\n");
			for (int i = 0; i<fileLines.length; i++)
			{
				String[]words = fileLines[i].split(",");
				for(String word : words)
				{
					fields.add(word);
				}
				GameMolecule newMolecule = new GameMolecule(fields);
				fields.clear();
				allMolecules.add(newMolecule);
			}
		}
		catch (Throwable t)
		{
		}
	}

	private void pickBackgroundColor()
	{
		// With 4 colours the index runs from 0 to 3, each colour equally likely.
		int index =(int)(Math.random()*TextureColor.values().length);
		TextureColor backgroundColor = (index >-1 && index < TextureColor.values().length )  ?  TextureColor.values()[index] : TextureColor.values()[0];
		background.setColor(backgroundColor.getTextureColor());
	}

	/**
	 * The negative z scale mirrors the sphere along the depth axis.
	 */
	private void createBackground()
	{
		background = new Sphere_staticBackgroundNinja(0,0,0, mainStage3D, assets);
		background.setScale(sphereScale, sphereScale, -sphereScale);
		pickBackgroundColor();
	}

	public enum TextureColor
	{
		GRAY(Color.GRAY), DARKGRAY(Color.DARK_GRAY),BROWN(Color.BROWN),BLUE(Color.BLUE);

		final Color textureColor;

		TextureColor (Color color)
		{
			textureColor = color;
		}

		public Color getTextureColor() {
			return textureColor;
		}
	}

	/**
	 * Takes the first pending class off the list and counts the level's molecules that carry it,
	 * for example 3 of 10. Callers must ensure pendingClasses is not empty.
	 */
	private void nextClassification()
	{
		Classification.MoleculeClass clazz = pendingClasses.get(0);

		pendingClasses.remove(0);

		int maxCount = 0;
		for (GameMolecule gm:allMolecules)
		{
			if(gm.moleculeclass.contains(clazz))
				maxCount++;
		}

		classification = new Classification( 0, 0, classiStage, clazz, maxCount, assets);
	}

	/**
	 * Empties every collection and disposes the background and the asset manager, so all textures
	 * loaded through it are freed with this screen.
	 */
	@Override
	public void hide()
	{
		super.hide();

		if(animations!=null)
			animations.clear();

		if(decalActors!=null)
			decalActors.clear();

		if(activeDecals!=null)
			activeDecals.clear();

		if(removedDecals!=null)
			removedDecals.clear();

		if(waitingDecals!=null)
			waitingDecals.clear();

		if(cutDecals!=null)
			cutDecals.clear();

		if(allMolecules!=null)
			allMolecules.clear();

		if(subset!=null)
			subset.clear();

		if(pendingClasses!=null)
			pendingClasses.clear();

		if (background != null)
			background.dispose();

		assets.dispose();
	}

	/**
	 * The first five textures and the background are loaded with a blocking call. Class textures
	 * and the atom atlas are only queued, and update finishes them, so loading stays true until
	 * then.
	 */
	@Override
	public void initialize()
	{
		sphereScale = 80;
		assets = new AssetManager();
		loading = true;

		animations = new HashMap<String, Animation>();

		assets.load("qqkldssk/56.bin", Texture.class);
		assets.load("kldssdk/10.bin", Texture.class);
		assets.load("kloppo/zu.bin", Texture.class);
		assets.load("dflk993/jho/5.bin", Texture.class);
		assets.load("qqkldssk/e.bin", Texture.class);

		createBackground();

		assets.finishLoading();
		Verpuffung.getVerpuffungAnim(assets);

		allMolecules = new ArrayList<GameMolecule>();

		subset = new ArrayList<GameMolecule>();

		// The pool is filled from the file and shuffled only on level 1 when it is empty. Later
		// levels draw from what earlier levels left.
		if(OcCourse.allMolecules.isEmpty()&&OcCourse.ninjalevel == 1)
		{
			loadMolecules();
			OcCourse.allMolecules.addAll(allMolecules);
			Collections.shuffle(OcCourse.allMolecules);

		}

		// Takes at most ten molecules. For example, from a pool of 25, ten are used here and the
		// 15 left stay for the next level.
		if(OcCourse.allMolecules.size() <11 )
			subset.addAll(OcCourse.allMolecules);
		else
			subset.addAll(OcCourse.allMolecules.subList(0, 10));

		allMolecules.clear();
		allMolecules.addAll(subset);

		OcCourse.allMolecules.removeAll(subset);

		// Distinct classes across the chosen molecules, in first-seen order; each becomes one
		// round of classification.
		pendingClasses = new ArrayList<Classification.MoleculeClass>();
		for(GameMolecule gm : allMolecules)
		{
			for(Classification.MoleculeClass molClass : gm.moleculeclass)
			{
				if(!pendingClasses.contains(molClass))
					pendingClasses.add(molClass);
			}
		}

		for(Classification.MoleculeClass molClass : pendingClasses)
			assets.load(molClass.getTexture(), Texture.class);

		DirectionalLight sun = new DirectionalLight();
		sun.set(new Color(0.6f,0.6f, 0.6f,1.f), new Vector3(0,0,-1));

		mainStage3D.environment.clear();
		mainStage3D.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, .7f, .7f, .7f, 1f));
		mainStage3D.environment.add(sun);

		screenWidth = Gdx.graphics.getWidth();
		// The height follows the screen's aspect ratio, so a 1920x1080 display gives 1080.
		screenHeight = (int) (screenWidth*((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()));

		camera = mainStage3D.getCamera();
		camera.position.set(screenWidth/2, screenHeight/2, 0);
		camera.viewportWidth = screenWidth;
		camera.viewportHeight = screenHeight;
		camera.update();

		// The later position call wins, leaving the camera at z = -10 looking at the origin.
		mainStage3D.setCameraPosition(0, 0, 3.5f*((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()));
		mainStage3D.setCameraDirection(Vector3.Zero);
		mainStage3D.setCameraPosition(0,0, -10);
		mainStage3D.getCamera().lookAt(0, 0, 0);

		designWidth = 1280;
		// The UI is designed 1280 wide but at least 768 high. For 1920x1080 the height would be
		// 720, so the width becomes 768/0.5625 = 1365. A 1024x768 display keeps 1280x960.
		int designHeight = (int) (designWidth*((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()));

		if(designHeight < 768)
		{
			designWidth = (int) (768/ ((float)Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth()));
			designHeight = 768;
		}

		uiWidth = designWidth;

		// The UI, energy and classification stages all share the same design-sized orthographic
		// view.
		cameraUI = (OrthographicCamera) uiStage.getCamera();
		cameraUI.position.set(designWidth/2, designHeight/2, 0);
		cameraUI.viewportWidth = designWidth;
		cameraUI.viewportHeight = designHeight;
		cameraUI.update();

		cameraUI = (OrthographicCamera) atomiStage.getCamera();
		cameraUI.position.set(designWidth/2, designHeight/2, 0);
		cameraUI.viewportWidth = designWidth;
		cameraUI.viewportHeight = designHeight;
		cameraUI.update();

		cameraUI = (OrthographicCamera) classiStage.getCamera();
		cameraUI.position.set(designWidth/2, designHeight/2, 0);
		cameraUI.viewportWidth = designWidth;
		cameraUI.viewportHeight = designHeight;
		cameraUI.update();

		// Clears slot occupancy left over from a previous level, because the enum constants
		// persist.
		for(int i = 0; i<Slot.values().length; i++)
			Slot.values()[i].settaken(false);

		new LoadingNinja(designWidth/2, designHeight/2, uiStage, assets, OcCourse.ninjalevel, (OcCourse.ninjalevel == 6));

		for(GameMolecule gm:allMolecules)
		{
			new MoleculeDecal(Vector3.Zero, mainStage3D, uiStage, assets, gm.name, gm.moleculeclass, maxActive ==1, animations, (OcCourse.ninjalevel ==4 ||OcCourse.ninjalevel ==5 ||OcCourse.ninjalevel ==8));
		}

		assets.load(Atom.atlasPath, TextureAtlas.class);

		waitingDecals = new ArrayList<MoleculeDecal>();
		activeDecals = new ArrayList<MoleculeDecal>();
		cutDecals = new Array<MoleculeDecal>();
		removedDecals = new Array<MoleculeDecal>();

		energyState = new AtomiEnergylevel(0, 0, atomiStage, assets);

		EnergyBallNinja.loadAnimation(assets);

		// Molecules allowed on screen at once by level: 3, 4, 5, 5, 6, 3, 4 and 4 for levels 1 to
		// 8, and 6 beyond that.
		if(OcCourse.ninjalevel == 1)
			maxActive = 3;
		if(OcCourse.ninjalevel == 2)
			maxActive = 4;
		if(OcCourse.ninjalevel == 3)
			maxActive = 5;
		if(OcCourse.ninjalevel == 4)
			maxActive = 5;
		if(OcCourse.ninjalevel == 5)
			maxActive = 6;
		if(OcCourse.ninjalevel == 6)
			maxActive = 3;
		if(OcCourse.ninjalevel == 7)
			maxActive = 4;
		if(OcCourse.ninjalevel == 8)
			maxActive = 4;
		if(OcCourse.ninjalevel >8)
			maxActive = 6;
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// The back key is ignored while loading. The key is always reported as handled.
		if (!loading && keycode == Input.Keys.BACK)
			backToGameScreen();

		return true;
	}


	@Override
	public void update(float dt)
	{
		if(loading)
		{
			if (assets.update())
				startLevel();
		}
		else if(go)
		{
			// A decal that is no longer active frees its slot and is rebuilt. It goes back to
			// waiting unless it was cut, in which case it is held until the class is solved.
			for (MoleculeDecal md : activeDecals)
			{
				if(!md.active)
				{
					md.slot.settaken(false);
					removedDecals.add(md);
					md.recreate(mainStage3D, uiStage, maxActive==1);
					if(!md.igotcut)
						waitingDecals.add(md);
					else
						cutDecals.add(md);
				}
			}

			// Removal is deferred to this second loop because removing from activeDecals while
			// iterating it would throw ConcurrentModificationException.
			for(MoleculeDecal md : removedDecals)
				activeDecals.remove(md);

			removedDecals.clear();

			// Spawns at most one molecule per frame, with a 20% chance, while there is room and
			// the class is unsolved.
			if(!waitingDecals.isEmpty() && activeDecals.size() < maxActive && !classification.solved && random.nextFloat() <0.2)
			{
				Collections.shuffle(waitingDecals);
				nextDecal = waitingDecals.get(0);

				// After the shuffle, a matching molecule replaces the random pick 75% of the time
				// below level 4 and 30% from level 4 on. The scan keeps the last match, which is
				// random because of the shuffle.
				if(OcCourse.ninjalevel<4)
				{
					if(random.nextFloat() <0.75)
					{
						for (MoleculeDecal md : waitingDecals)
						{
							if(md.moleculeclass.contains(classification.moleculeclass))
								nextDecal = md;
						}
					}
				}
				else
				{
					if(random.nextFloat() <0.3)
					{
						for (MoleculeDecal md : waitingDecals)
						{
							if(md.moleculeclass.contains(classification.moleculeclass))
								nextDecal = md;
						}
					}
				}

				nextDecal.active =true;

				// Each later check overwrites the earlier ones, so the highest free slot wins. For
				// example, with five taken and four free, the decal gets slot four and its z
				// becomes 5.25.
				if(!nextDecal.free)
				{
					if(!Slot.one.taken)
						nextDecal.slot = Slot.one;
					if(!Slot.two.taken)
						nextDecal.slot = Slot.two;
					if(!Slot.three.taken)
						nextDecal.slot = Slot.three;
					if(!Slot.four.taken)
						nextDecal.slot = Slot.four;
					if(!Slot.five.taken)
						nextDecal.slot = Slot.five;

					nextDecal.slot.settaken(true);

					Vector3 pos = nextDecal.getDecal().getPosition();
					pos.z = nextDecal.slot.getzPosition();
					nextDecal.getDecal().setPosition(pos);
				}

				activeDecals.add(nextDecal);
				waitingDecals.remove(nextDecal);

				nextDecal.setcorrect(nextDecal.moleculeclass.contains(classification.moleculeclass));
			}

			// Protected molecules cannot be cut.
			for(MoleculeDecal decal : activeDecals)
			{
				if(decal.protectedMolecule)
					continue;

				// A cut needs a swipe of more than six coordinates crossing the decal's circle.
				// The 3D position is projected into the design-sized view so that the energy ball
				// starts on the molecule. A wrong cut feeds the energy level and a right cut feeds
				// the classification.
				if (decal.UIshadowCenterCoordinates2D!=null && swipeline.length >6 && PolylineUtil.overlaps(swipeline, decal.boundingCircle))
				{
					Vector3 position = mainStage3D.getCamera().project(decal.decal.getPosition().cpy(), 0, 0, atomiStage.getCamera().viewportWidth, atomiStage.getCamera().viewportHeight);
					if(!decal.correct)
						new EnergyBallNinja(position.x, position.y, atomiStage, assets, energyState);
					else
						new EnergyBallNinja(position.x, position.y, classiStage, assets, classification);
					decal.gotcut(false);
				}
				// Above level 5, a correct molecule that falls below the bottom edge while moving
				// down also sends a ball to the energy level. It is marked with gotcut(true) and
				// triggers the classification's positive feedback.
				if(OcCourse.ninjalevel>5)
				{
					Vector3 position = mainStage3D.getCamera().project(decal.decal.getPosition().cpy(), 0, 0, atomiStage.getCamera().viewportWidth, atomiStage.getCamera().viewportHeight);
					if(position.y < 0 && decal.correct && decal.velocity.y <0)
					{
						new EnergyBallNinja(position.x, position.y, atomiStage, assets, energyState);
						decal.gotcut(true);
						classification.givepositivefeedback();
					}
				}
			}

			// Turns the background by 2 units per second of frame time.
			background.turnBy(2*dt);

			// When more classes remain, cut molecules return to waiting. The next class only
			// starts once every molecule of the level is back in waiting, meaning all active ones
			// have left the screen.
			if(classification.solved)
			{
				if (pendingClasses.size()>0)
				{
					for(MoleculeDecal md : cutDecals)
					{
						md.igotcut = false;
						waitingDecals.add(md);
					}

					cutDecals.clear();

					if(allMolecules.size()==waitingDecals.size())
						nextClassification();
				}
				else
				{
					// With no class left, the level advances. Passing level 8 resets the course
					// and shows the win screen; otherwise the current mood carries over to the
					// next level.
					OcCourse.ninjalevel++;
					BaseScreenNinja nextScreen;
					if (OcCourse.ninjalevel > 8)
					{
						OcCourse.ninjalevel = 1;
						OcCourse.allMolecules.clear();
						OcCourse.ninjacurrentState = AtomiEnergylevel.MindState.happy;
						go = false;

						nextScreen = new WinScreen();
					}
					else
					{
						OcCourse.ninjacurrentState = energyState.currentState;
						go = false;
						nextScreen = new SwitchScreen();
					}

					BaseGame.setActiveScreen(nextScreen);
				}
			}

			// Losing all energy resets the course just as the back button does, then shows the
			// lost screen.
			if(energyState.currentState == AtomiEnergylevel.MindState.dead)
			{
				OcCourse.ninjalevel = 1;
				OcCourse.allMolecules.clear();
				OcCourse.ninjacurrentState = AtomiEnergylevel.MindState.happy;
				go = false;
				BaseGame.setActiveScreen(new LostScreen());
			}
		}
	}



}
