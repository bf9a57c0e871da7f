/*
 * A game card drawn as a 3D decal that is launched upward with a random spread, falls under
 * gravity and flips to show a correct or wrong face once touched. setRichtung must run before the
 * first act, because act reads velocity and only setRichtung creates it. When the card drops below
 * y -100 it is parked at y -999, and act and draw both treat that height as inactive: scale goes
 * back to 0 and nothing is drawn. restore puts the front face back and clears the flip flags, but
 * it leaves position and velocity alone.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.jalmenix.frame.DecalActor;
import com.jalmenix.frame.Stage3D;

import java.util.Random;

public class MoleculeCard extends DecalActor
{
	/**
	 * Null until setRichtung is called; act dereferences it on every active frame.
	 */
	Vector3 velocity;

	Random random;

	/**
	 * Added to velocity.y once per second of delta, so it is an acceleration in world units per
	 * second squared.
	 */
	float gravity = -15.0f;

	/**
	 * The scale the grow-in in act reaches and then keeps.
	 */
	float fullScale = 0.02f;
	public GameCard gamecard;
	public boolean touched;
	private boolean flipped;
	private AssetManager assets;
	private TextureRegion frontRegion;
	private Texture correctTexture;
	private Texture wrongTexture;
	public boolean touchedturned;
	public boolean rotate;
	public boolean correct;



	public boolean hittedfloor;

	/**
	 * The asset manager must already hold cds/r3.bin and cds/r2.bin, because get is called on them
	 * here. The passed position vector is kept by reference, so the add calls in act move the
	 * caller's vector too.
	 */
	public MoleculeCard(Vector3 position, Stage3D stage3D, GameCard gamecard, AssetManager assets) {
		super(position.x,position.y,position.z, stage3D);
		this.position = position;

		this.gamecard = gamecard;
		this.radius = 2.75f;

		this.touched = false;
		this.flipped = false;

		this.assets = assets;


		this.gamecard.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// The front face is the top-left 256 by 256 pixels of the card's texture.
		this.frontRegion = new TextureRegion(this.gamecard.texture, 0, 0, 256, 256);
		this.setDecal(Decal.newDecal(frontRegion, true));

		correctTexture = this.assets.get("cds/r3.bin", Texture.class);
		correctTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);


		wrongTexture = this.assets.get("cds/r2.bin", Texture.class);
		wrongTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		touchedturned = false;
		rotate = false;


	}

	float elapsed = 0;

	@Override
	public void act(float delta)
	{
		// A y of exactly -999 marks a parked card.
		if(this.position.y!=-999) {
			// Elapsed runs at three times real time, so the scale-in from 0 to fullScale takes
			// about 0.167 s; at elapsed 0.25 the scale is 0.01.
			elapsed += 3 * delta;
			if (elapsed < 0.5f)
				this.decal.setScale((fullScale) * (1f / 0.5f) * elapsed);
			velocity.add(0, gravity * delta, 0);
			position.add(velocity.x * delta, velocity.y * delta, velocity.z * delta);
			decal.setPosition(position);
			setPosition(position);
			// Once the card is off screen, it is parked at -999 and its rotation and touch flags
			// are cleared. Until the next updatePosition, act then takes the parked branch.
			if (decal.getPosition().y < -100) {

				decal.setRotationX(0);
				decal.setRotationY(0);
				rotate = false;
				touched = false;
				touchedturned = false;
				Vector3 vect = new Vector3();
				vect.add(0, -999, 0);
				decal.setPosition(vect);
				position = vect;
				setPosition(vect);

			}

			// An idle spin at 360 degrees per second that runs only until the touch flip takes
			// over.
			if (rotate && !touchedturned)
				decal.rotateX(360f * delta);

			if (touched) {

				// Only on the first touched frame is the X rotation zeroed, so the flip always
				// starts from the front.
				if (!touchedturned) {
					decal.setRotationX(0f);
					touchedturned = true;
				}
				// Rotate towards the flipped side
				decal.rotateX((delta * 720.0f));
				// Check if halfway through the rotation (90 degrees)
				if (decal.getRotation().getAngle() > 90 && !flipped) {
					// The face swaps at 90 degrees, when the card is edge-on. flipped makes the
					// swap happen once per flip.
					flipped = true;

					Texture textureToSet;
					if (correct) {
						textureToSet = correctTexture;
					} else {
						textureToSet = wrongTexture;
					}
					// Set the filter for the texture to Linear
					textureToSet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

					// Update the texture region on the decal
					decal.setTextureRegion(new TextureRegion(textureToSet));

				}
				// Ensure the rotation stops at 180 degrees (upside down)
				if (decal.getRotation().getAngle() > 180) {
					decal.setRotationX(180);
				}
			}
		}else
		{
			elapsed = 0f;
			this.decal.setScale(0f);
		}
	}

	@Override
	public void draw(DecalBatch decalBatch)
	{
		if(position.y!=-999)
			super.draw(decalBatch);
	}

	public boolean isbelowPlane()
	{
		return decal.getY() < PlaneOfKacheln.yValueofPlane;
	}
	/**
	 * True only while the card is above the plane, falling, and its squared distance to the plane
	 * is under 2, which means within about 1.41 units. For example, with the plane at -20 and y at
	 * -19, the squared distance is 1, so it counts as hitting. The flag is cleared at the start of
	 * every call.
	 */
	public boolean ishittingFloor()
	{
		this.hittedfloor =false;
		if(decal.getY()>PlaneOfKacheln.yValueofPlane && velocity.y <0 && (PlaneOfKacheln.yValueofPlane -decal.getY())*(PlaneOfKacheln.yValueofPlane -decal.getY())<2)
			this.hittedfloor =true;
		return this.hittedfloor;
	}

	/**
	 * Makes the card reusable with its front face. The next flip can swap faces again because
	 * flipped is cleared.
	 */
	public void restore() {
		decal.setRotationX(0);
		decal.setRotationY(0);

		decal.setTextureRegion(frontRegion);
		touched = false;
		flipped = false;
		touchedturned = false;
		rotate = false;
		this.hittedfloor =false;
	}
	public void rotieren() {
		rotate = true;
	}

	/**
	 * Scale starts at 0 so that act can grow the card in.
	 */
	public void setDecal(Decal decal) {
		this.decal = decal;
		this.decal.setPosition(position);
		this.setPosition(position);

		this.decal.setScale(0f);
	}

	/**
	 * Rotating (x, 0, z) by 180 degrees about Y turns it to (-x, 0, -z), which aims the card back
	 * toward the Y axis at a speed equal to its horizontal distance. A random yaw of up to 29
	 * degrees either way follows, then an upward push of 14 to 19. For example, from x 4 and z 0
	 * the card starts at about (-4, 14..19, 0) before the yaw.
	 */
	public void setRichtung() {
		this.random = new Random();
		this.velocity = new Vector3(position.x,0,position.z);
		velocity.rotate(Vector3.Y,180);


		int negativ = 1;
		if(random.nextFloat()<0.5f)
			negativ=-1;
		velocity.rotate(Vector3.Y,negativ*random.nextInt(30));
		velocity.add(new Vector3(Vector3.Y).setLength(14+random.nextFloat()*5));
	}

	public void setcorrect(boolean correct) {
		this.correct =correct;
	}

	/**
	 * Repeat calls while the flip is running do nothing, so the rotation is not reset in the
	 * middle of a flip.
	 */
	public void touched() {
		if(!touched)
		{
			touched = true;
			decal.setRotationX(0);
			decal.setRotationY(0);
		}
	}

	/**
	 * Stores the caller's vector itself, not a copy, and so it also leaves the parked -999 state.
	 */
	public void updatePosition(Vector3 position) {
		this.setPosition(position);
		decal.setPosition(position);
		this.position=position;
	}
}
