/*
 * A scene2d actor that shows the card for one molecule class and fills a progress bar as correct
 * answers arrive. It stays idle until the AssetManager finishes loading. Then it builds either two
 * 30-frame animations from the class's two atlases or a single-frame animation from one texture,
 * using the second form when the manager knows the class's texture path. Each
 * givepositivefeedback() raises the target fill by 1/numberofmolecules. act() moves the drawn fill
 * toward that target, plays the solved animation near a full bar and removes the actor once that
 * animation ends, while spawnCard reports whether the card still needs more answers.
 */
package com.jalmenix.ninja;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class Classification extends BaseActor{
	  
	/**
	 * Each constant passes its own name as the folder name, and the constructor builds the three
	 * asset paths from it under one shared folder.
	 */
	public enum MoleculeClass {
		alkan("alkan"),
		halogenalkan("halogenalkan"),
		cycloalkan("cycloalkan"),
		alken("alken"),
		cycloalken("cycloalken"),
		halogenalken("halogenalken"),
		alkin("alkin"),
		alkohol("alkohol"),
		primaeralkohol("primaeralkohol"),
		sekundaeralkohol("sekundaeralkohol"),
		tertiaeralkohol("tertiaeralkohol"),
		mehrwertigeralkohol("mehrwertigeralkohol"),
		ether("ether"),
		cyclischerether("cyclischerether"),
		amin("amin"),
		primaeramin("primaeramin"),
		sekundaeramin("sekundaeramin"),
		tertiaeramin("tertiaeramin"),
		imin("imin"),
		aldehyd("aldehyd"),
		keton("keton"),
		aromat("aromat"),
		carbonsaeure("carbonsaeure"),
		ester("ester"),
		saccharid("saccharid"),
		aminosaeure("aminosaeure"),
		nukleinbase("nukleinbase"),
		monomer("monomer");
		
		
		final String aufAtlasPath;
		final String zuAtlasPath;
		final String texturePath;

		MoleculeClass (String folderName) {
			aufAtlasPath =  "qqkldssk/kgffdd/" + folderName + "/auf/type.atlas";
			zuAtlasPath =  "qqkldssk/kgffdd/" + folderName + "/zu/type.atlas";
			texturePath =  "qqkldssk/kgffdd/" + folderName+"/T0030.bin";
		}

		public String getAinmAuf () {
			return aufAtlasPath;
		}
		
		public String getAinmZu () {
			return zuAtlasPath;
		}

		public String getTexture () {
			return texturePath;
		}
	}
	
	AssetManager assetManager;
	
	public int numberofmolecules;
	float fillAmount;
	float targetFill;
	float fillStep;
	public MoleculeClass moleculeclass;
	Stage stage;
	
	/**
	 * These animations are static, so every Classification shares them, and each instance that
	 * loads its atlases replaces them.
	 */
	static Animation openAnimation;
	static Animation closeAnimation;
	
	Texture moleculeTexture;
	
	TextureRegion currentFrame;
	
	public boolean solved;

	boolean initialized;

	public boolean spawnCard;
	
	boolean singleTexture;
	
	//Constructor:
	public Classification(float x, float y, Stage s, MoleculeClass moleculeName, int rangeofmolecules, AssetManager am) {
		  
		super(x, y, s);
		
		assetManager = am;
		  
		numberofmolecules = rangeofmolecules;
		fillAmount = 0;
		targetFill = 0;
		// One answer adds 1/n to the target; for example, 4 molecules give a step of 0.25. With 0
		// molecules the float division gives Infinity, so the first answer already overfills the
		// bar.
		fillStep = 1f/numberofmolecules;
		moleculeclass = moleculeName;

		stage = s;
		// Scale 0 hides the card until playSpawnAnimation() scales it up after loading.
		setScale(0);
		
		solved = false;
		
		initialized = false;
		spawnCard = false;
		
		// Picks the display form once at construction; true means a single texture, false means
		// the two frame atlases.
		singleTexture = assetManager.contains(moleculeclass.getTexture());
	}
	
	
	/**
	 * The solved flag makes this run only once. The atlas card shrinks to zero over 0.4 s while
	 * the close animation plays. The single-texture card squashes and stretches, then shrinks to
	 * zero over 0.1 s.
	 */
	private void playSolvedAnimation() {
		if (!solved) {
			solved = true;
			
			clearActions();
			
			setColor(Color.GOLD); 
			
			Action scaleChange;
			
			if (!singleTexture) {
				addAction(after(scaleTo(0.0f, 0.0f, 0.4f)));
				
				setAnimation(closeAnimation);
				
				scaleChange = run(() ->  this.disposeTexture()); 
			}
			
			else {
				addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
				addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
			
				scaleChange = scaleTo(0.0f, 0.0f, 0.1f);
			}
			
			
			addAction(after(scaleChange));
			
			// Restarts the animation clock so the close animation plays from its first frame;
			// act() removes the card once it has finished.
			resetAnimationTime();
		}
	}
	
	private void loadAnimations() {
		if (!singleTexture) {
		
			Array<TextureRegion> frames = new Array<TextureRegion>();
			
			TextureAtlas atlasAuf = assetManager.get(moleculeclass.getAinmAuf(), TextureAtlas.class);
			
			// Frame names are built by left-padding the index with zeros to four digits and
			// prefixing a T, so i = 7 becomes T0007, and the loop covers T0001 to T0030.
			for (int i = 1; i < 31; i++) {
	
				String place = Integer.toString(i);
				           
				while (place.length() < 4) {
					place = "0".concat(place);
				}
	
				String name = "T".concat(place);
				
				frames.add(new TextureRegion(atlasAuf.findRegion(name)));
			}
			
			// 30 frames at 0.015 s each play for 0.45 s.
			openAnimation = new Animation<TextureRegion>(0.015f, frames, PlayMode.NORMAL);
			
			// The same list is emptied and refilled with the close frames.
			frames.clear();
			
			TextureAtlas atlasZu = assetManager.get(moleculeclass.getAinmZu(), TextureAtlas.class);
			
			for (int i = 1; i < 31; i++) {
		
				String place = Integer.toString(i);
				           
				while (place.length() < 4) {
					place = "0".concat(place);
				}
	
				String name = "T".concat(place);
				
				frames.add(new TextureRegion(atlasZu.findRegion(name)));
			}
			
			closeAnimation = new Animation<TextureRegion>(0.015f, frames, PlayMode.NORMAL);
		}
		
		else {
			
			moleculeTexture = assetManager.get(moleculeclass.getTexture(), Texture.class);
			
			moleculeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			Array<TextureRegion> frames = new Array<TextureRegion>();
			frames.add(new TextureRegion(moleculeTexture));
			
			// A single frame lasting 1 s, so the card shows the same image for its whole life.
			Animation spawnAnim = new Animation<TextureRegion>(1f, frames);
			spawnAnim.setPlayMode(PlayMode.NORMAL);
			setAnimation(spawnAnim);
			
		}
	}
	
	/**
	 * The atlas card grows to full size over 0.4 s. The single-texture card first snaps to zero,
	 * squashes and stretches for 0.1 s each, then settles at scale 1.
	 */
	private void playSpawnAnimation() {
		clearActions();
		Action scaleChange;
		
		if (!singleTexture) {
			scaleChange = scaleTo(1.0f, 1.0f, 0.4f);
		}
		else {
			addAction(after(scaleTo(0.0f, 0.0f, 0.0f)));
			
			addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
			addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));
			scaleChange = scaleTo(1.0f, 1.0f, 0.1f);  
		}
		
		addAction(after(scaleChange));
	}
	
	@Override
	public void act(float dt) {
		
		if (!initialized) {
			// update() returns true only once every queued asset has loaded; until then the card
			// neither acts nor draws.
			if (!initialized && assetManager.update()) {
				
				loadAnimations();
				
				if (!singleTexture) {
				
					setAnimation(openAnimation);
					// A copy of the first close frame is the fill-bar image drawn in draw().
					currentFrame = new TextureRegion((TextureRegion) closeAnimation.getKeyFrame(0));
				}
				else {
						currentFrame = new TextureRegion(moleculeTexture);
				}
				
				resetAnimationTime();
								
				// Places the card 20 px below the top edge and centres it horizontally; for
				// example, a 720 px high view and a 100 px card give y = 600.
				setY(stage.getCamera().viewportHeight-getHeight()-20);
				setX((stage.getCamera().viewportWidth/2)-(getWidth()/2));
				playSpawnAnimation();
			
				initialized = true;
			}
		}
		else {
			super.act(dt);
			
			// The drawn fill rises at 1.0 per second and is capped at the target, so reaching a
			// target of 0.25 from zero takes 0.25 s.
			this.fillAmount += dt;
			if(fillAmount > this.targetFill) fillAmount = this.targetFill;
			
			// Uses 0.98 rather than 1, so a fill made from float steps that sum to slightly less
			// than 1 still counts as solved.
			if (this.fillAmount >= 0.98) {
				playSolvedAnimation();
			}
			
			if (solved && isAnimationFinished()) {
				this.remove();
			}
			
			// spawnCard stays true until the target reaches 0.99, so new cards are requested only
			// while answers are still missing.
			if (this.targetFill < 0.99) {
				spawnCard = true;
			}
			else spawnCard = false;
		}
	}
	
	public void disposeTexture () {
		// only set when the single texture is used
		if (moleculeTexture != null) {
			moleculeTexture.dispose();
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(initialized) {
			super.draw(batch, parentAlpha);
			
			// The bar appears only after the first answer and disappears once the card is solved.
			// It turns gold when the target is above 0.95.
			if (targetFill > 0 && !solved) {
				
				if (this.targetFill > 0.95f) batch.setColor(Color.GOLD); 
				else batch.setColor(Color.GREEN);
				
				// The bar width is proportional to the fill, e.g. width 200 at fill 0.25 gives a
				// 50 px region. This changes the card's own region on every draw.
				currentFrame.setRegionWidth((int)(getWidth()*this.fillAmount));
				
				// The bar is drawn at the card's origin, on top of the card.
				batch.draw(currentFrame, getX(), getY());
			}
				
		}
	}
	
	
	 /**
	  * Adds one step only while the target is below 1; with 4 molecules the target goes 0.25, 0.5,
	  * 0.75, 1.0, and a fifth call changes nothing.
	  */
	 public void givepositivefeedback(){
		  if (targetFill < 1){
			  targetFill = targetFill + fillStep;
		  }
	 }
}
