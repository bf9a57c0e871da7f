/*
 * A floor of three by three flat tile decals at the shared height yValueofPlane, each showing the
 * same inset part of one texture. loadTextures must be called, and the asset manager must finish
 * loading, before the constructor runs, because the constructor reads from the static manager.
 * render adds the tiles to the given batch on each call. setPosition, setScale and update do not
 * change the tiles.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class PlaneOfKacheln {

	int textureWidth = 128;
	int textureHeight = 128;
	DecalBatch batch;
	Decal tileDecal;
	static AssetManager assets;
	float tileScale = 0.2f;

	Texture texture;
	TextureRegion region;
	Array<Decal> yDecals;
	Vector3 position = new Vector3(0,0,0);
	float elapsed = 0f;
	/**
	 * MoleculeCard compares decal heights against this value in its floor tests.
	 */
	public static float yValueofPlane=-20f;
	int inset = 14;

	public PlaneOfKacheln() {



		texture = assets.get("cds/ze.bin",Texture.class);

		texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);

		// Cuts 14 pixels from each edge, which leaves a 100 by 100 region that starts at (14, 14).
		region = new TextureRegion(texture, inset, inset, textureWidth -inset*2, textureHeight -inset*2);


		yDecals = new Array<Decal>();

		createTiles(yValueofPlane);


	}

	private void createTiles(float y) {
		Vector3 position = new Vector3(0, 0, 0);
		// The bounds give x and z the values -1, 0 and 1. The tiles are 8 units apart, and a
		// 40-unit decal at scale 0.2 is 8 units wide, so neighbouring tiles meet edge to edge. The
		// whole grid is shifted by -2.5 in z.
		for (int x = -1; x < 1.5f; x++) {
			for (int z = -1; z < 1.5f; z++) {
				position.x = 8 * x;
				position.z = 8 * z;
				position.y = y;
				tileDecal = Decal.newDecal(40, 40, region, true);
				// Lays the decal flat so that it faces up along Y.
				tileDecal.rotateX(90);
				tileDecal.setPosition(position.x, position.y, position.z-2.5f);
				tileDecal.setScale(tileScale);
				yDecals.add(tileDecal);
			}
		}
	}

    public static void loadTextures(AssetManager assetManager) {
		assets = assetManager;
		assets.load("cds/ze.bin",Texture.class);
    }


	public void render(DecalBatch batch) {
		this.batch = batch;
		for (Decal decal : yDecals) {
			this.batch.add(decal);
		}
	}



	public void setPosition(int x, int y, int z) {

		this.position.set(x,y,z);
	}

	public void setScale(float v) {
	}

	public void update(float delta)
	{
		elapsed += delta;
	}
}
