/*
 * Animates one sprite in 3D as a Decal, cycling through a status field. In SHOW it loops a
 * 90-frame sprite sheet at its live position. In EXPLODE it plays a 64-frame explosion once at a
 * frozen copy of that position, then moves to TOBESHOWN. It returns to SHOW only after the
 * position's y drops below -20. The static loadTextures must run, and its textures finish loading,
 * before any Ball is constructed. Callers advance the frame time through update and draw with
 * render.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;

public class Ball {
  public static final int NOTSHOWN = 0;
  public static final int EXPLODE = 3;
  public static final int SHOW = 1;
  public static final int TOBESHOWN = 2;
  /**
   * Shared by every Ball; it is set only by loadTextures, and the constructor's get calls fail
   * until both textures have loaded.
   */
  static AssetManager assetManager;

  float stateTime;
  Vector3 position;
  Vector3 explodePosition = new Vector3(0, 0, 0);
  int status = SHOW;
  float scale;

  Texture showTexture;
  TextureRegion[] showFrames;
  Animation<TextureRegion> showAnimation;

  Texture explodeTexture;
  TextureRegion[] explodeFrames;
  Animation<TextureRegion> explodeAnimation;

  Decal decal;

  public Ball(Vector3 position, float scale, PerspectiveCamera camera) {
    stateTime = 0f;
    // The caller's vector is kept by reference, so any later changes the caller makes to it move
    // the ball.
    this.position = position;
    this.scale = scale;

    showTexture = assetManager.get("cds/r5.bin", Texture.class);
    showTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    showFrames = createShowFrames(showTexture);
    showAnimation = new Animation<>(0.04f, showFrames);
    showAnimation.setPlayMode(Animation.PlayMode.LOOP);

    explodeTexture = assetManager.get("cds/e.bin", Texture.class);
    explodeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    explodeFrames = createExplodeFrames(explodeTexture);
    explodeAnimation = new Animation<>(0.020f, explodeFrames);
    explodeAnimation.setPlayMode(Animation.PlayMode.NORMAL);

    decal = Decal.newDecal(showAnimation.getKeyFrame(stateTime, true), true);
  }

  // 64 tiles of 64x64 laid out in rows 512 pixels wide
  private static TextureRegion[] createExplodeFrames(Texture texture) {
    TextureRegion[] tiles = new TextureRegion[64];
    for (int i = 0; i < 64; i++) {
      int x = i * 64;
      // Eight tiles fit in each 512-pixel row; tile 10 gives x = 640 and row 1, so it sits at
      // (128, 64).
      int row = x / 512;
      tiles[i] = new TextureRegion(texture,  x - (row * 512), row * 64, 64, 64);
    }
    return tiles;
  }

  // 90 tiles of 29x29 laid out in rows 406 pixels wide
  private static TextureRegion[] createShowFrames(Texture texture) {
    TextureRegion[] tiles = new TextureRegion[90];
    for (int i = 0; i < 90; i++) {
      int x = i * 29;
      // Fourteen tiles fit in each 406-pixel row; tile 20 gives x = 580 and row 1, so it sits at
      // (174, 29). At 0.04 s per frame, the 90-frame loop lasts 3.6 s.
      int row = x / 406;
      tiles[i] = new TextureRegion(texture,  x - (row * 406), row * 29, 29, 29);
    }
    return tiles;
  }

  public static void loadTextures(AssetManager assetManager) {
    Ball.assetManager = assetManager;
    Ball.assetManager.load("cds/r5.bin", Texture.class);
    Ball.assetManager.load("cds/e.bin", Texture.class);
  }

  public void render(DecalBatch decalBatch) {
    if(status == SHOW) {
      decal.setTextureRegion(showAnimation.getKeyFrame(stateTime, true));
      decal.setPosition(position.x, position.y, position.z);
      decal.setScale(scale * 0.004f);
      decal.setColor(1, 1, 1, 1);
      decalBatch.add(decal);
    }

    // This check runs after the SHOW block, so a ball switched to SHOW here is first drawn on the
    // next render call.
    if(status == TOBESHOWN && position.y < -20) {
      setStatus(SHOW);
    }

    if(status == EXPLODE) {
      explodeAnimation.setPlayMode(Animation.PlayMode.NORMAL);
      // With 64 frames at 0.02 s each, the explosion lasts 1.28 s and then hands over to
      // TOBESHOWN.
      if(!explodeAnimation.isAnimationFinished(stateTime))  {
        decal.setTextureRegion(explodeAnimation.getKeyFrame(stateTime, true));
        decal.setPosition(explodePosition.x, explodePosition.y, explodePosition.z);
        decal.setScale(scale * 0.01f);
        decal.setColor(1, 1, 1, 1);
        decalBatch.add(decal);
      } else {
        setStatus(TOBESHOWN);
      }
    }
  }

  public void setShow(boolean show) {
  }

  public void setStatus(int status) {
    this.status = status;
    // Copies the current position, so the explosion stays where the ball was even if the caller
    // keeps moving the vector.
    if(this.status == EXPLODE) explodePosition.set(position.cpy());
    // Resetting the clock on every change makes each status start its animation at frame 0.
    this.stateTime = 0;
  }

  public void update(float dt) {
    stateTime += dt;
  }
}
