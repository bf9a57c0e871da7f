/*
 * Drives an on-screen face actor that steps through a fixed sequence of moods, one step per queued
 * energy ball. The static loadAnimation must be called first to queue seven texture atlases, one
 * per mood. Each act call then returns early until AssetManager.update reports every queued asset
 * loaded. On the first loaded frame, act builds the mood animations into static fields and maps
 * each MindState to them. It also shows a base texture with a squash-and-stretch entrance. After
 * that, each finished animation with a ball waiting consumes that ball and advances mindState by
 * one enum position, swapping animation, scale and colour.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

import java.util.ArrayList;
import java.util.HashMap;

public class AtomiEnergylevelCards extends BaseActor {
  public OrthographicCamera camera;
  /**
   * False until the first act call in which the AssetManager reports all queued assets loaded;
   * only that call does the one-time setup, and later calls run the mood-stepping logic instead.
   */
  boolean animationsLoaded;

  /**
   * Static, so every instance shares these animations; each instance's setup rebuilds and
   * overwrites them from the same atlases.
   */
  static Animation deadAnimation;
  static Animation deadReversedAnimation;

  static Animation happyAnimation;
  static Animation happyReversedAnimation;
  static Animation happyNormalAnimation;
  static Animation happyNormalReversedAnimation;

  static Animation impressedAnimation;
  static Animation impressedReversedAnimation;

  static Animation madAnimation;
  static Animation madReversedAnimation;
  static Animation madNormalAnimation;
  static Animation madNormalReversedAnimation;

  static Animation sadAnimation;
  static Animation sadReversedAnimation;
  static Animation sadNormalAnimation;
  static Animation sadNormalReversedAnimation;

  static Animation concernedAnimation;
  static Animation concernedReversedAnimation;
  static Animation concernedNormalAnimation;
  static Animation concernedNormalReversedAnimation;

  static Animation scepticAnimation;
  static Animation scepticReversedAnimation;
  static Animation scepticNormalAnimation;
  static Animation scepticNormalReversedAnimation;

  /**
   * Declaration order is the mood sequence: act moves to ordinal + 1, so happy (1) is followed by
   * happynormal (2), then sceptic (3), and so on until dead (11). Each state's colour equals the
   * next state's colour in several pairs, such as happynormal and sceptic both YELLOW, so some
   * steps keep the tint unchanged.
   */
  public enum MindState {
    impressed(Color.CYAN), happy(Color.GREEN), happynormal(Color.YELLOW), sceptic(Color.YELLOW), scepticnormal(Color.ORANGE), mad(Color.ORANGE), madnormal(Color.VIOLET),
    sad(Color.VIOLET), sadnormal(Color.RED), concerned(Color.RED), concernednormal(Color.LIGHT_GRAY), dead(Color.LIGHT_GRAY);

    private Color color;

    MindState(Color color) {
      this.color = color;
    }

    Color getColor() {
      return color;
    }
  }

  /**
   * Starts at happy, so impressed (ordinal 0) is never reached by stepping, since act only moves
   * forward.
   */
  MindState mindState;
  /**
   * Used as a FIFO queue: act removes index 0, and each removal advances the mood by at most one
   * step.
   */
  ArrayList<EnergyBallCards> energyBalls;
  /**
   * Filled by mapStateAnimations with one entry for every MindState; act looks the new state up
   * here, so a missing entry would set a null animation.
   */
  HashMap<MindState, Animation> stateAnimations;
  HashMap<MindState, Animation> stateReversedAnimations;
  AssetManager assetManager;

  public AtomiEnergylevelCards (float x, float y, Stage s, AssetManager assetManager) {
    super(x, y, s);
    // The stage's camera must be an OrthographicCamera or this cast throws; its viewport size
    // later places the actor.
    camera = (OrthographicCamera)s.getCamera();
    animationsLoaded = false;
    this.assetManager = assetManager;
    mindState = MindState.happy;
    energyBalls = new ArrayList<>();
    stateAnimations = new HashMap<>();
    stateReversedAnimations = new HashMap<>();
  }

  /**
   * Needs every mood atlas already loaded, since AssetManager.get throws for an asset that is not
   * loaded; act calls this only after update returns true.
   */
  private void loadAnimations() {
    Array<TextureRegion> textureArray = new Array<>();
    int index = 0;

    TextureAtlas dead = assetManager.get("dflk993/jho/dead/0.bin", TextureAtlas.class);
    // Pre-increment runs index 1 to 30, so 30 regions. Each index is left-padded with zeros to
    // four digits and prefixed with T; index 7 becomes 0007 and then T0007.
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(dead.findRegion(name)));
    }
    // The reversed variant uses 0.001 s per frame against 0.005 s, so it plays five times faster:
    // 30 frames take 0.03 s instead of 0.15 s. The shared Array is cleared for reuse because each
    // Animation copies the regions it is given.
    deadAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    deadReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    textureArray.clear();

    index = 0;
    TextureAtlas happy = assetManager.get("dflk993/jho/happy/0.bin", TextureAtlas.class);
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(happy.findRegion(name)));
    }
    happyAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    happyReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    // The normal variants reuse the same happy frames with the play modes swapped: normal runs
    // backwards at the slow rate, and its reversed partner runs forwards at the fast rate.
    happyNormalAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.REVERSED);
    happyNormalReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.NORMAL);
    textureArray.clear();

    index = 0;
    TextureAtlas impressed = assetManager.get("dflk993/jho/impressed/0.bin", TextureAtlas.class);
    // The limit here is 52, giving 51 frames (T0001 to T0051) where the other moods have 30; at
    // 0.005 s each that is about 0.255 s.
    while (++index < 52) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(impressed.findRegion(name)));
    }
    impressedAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    impressedReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    textureArray.clear();

    index = 0;
    TextureAtlas mad = assetManager.get("dflk993/jho/mad/0.bin", TextureAtlas.class);
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(mad.findRegion(name)));
    }
    madAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    madReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    madNormalAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.REVERSED);
    madNormalReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.NORMAL);
    textureArray.clear();

    index = 0;
    TextureAtlas sad = assetManager.get("dflk993/jho/sad/0.bin", TextureAtlas.class);
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(sad.findRegion(name)));
    }
    sadAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    sadReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    sadNormalAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.REVERSED);
    sadNormalReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.NORMAL);
    textureArray.clear();

    index = 0;
    TextureAtlas concerned = assetManager.get("dflk993/jho/concerned/0.bin", TextureAtlas.class);
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(concerned.findRegion(name)));
    }
    concernedAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    concernedReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    concernedNormalAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.REVERSED);
    concernedNormalReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.NORMAL);
    textureArray.clear();

    index = 0;
    TextureAtlas sceptic = assetManager.get("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
    while (++index < 31) {
      StringBuilder sb = new StringBuilder();
      sb.append(Integer.toString(index));
      while (sb.length() < 4) sb.insert(0, "0");
      sb.insert(0, "T");
      String name = sb.toString();
      textureArray.add(new TextureRegion(sceptic.findRegion(name)));
    }
    scepticAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.NORMAL);
    scepticReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.REVERSED);
    scepticNormalAnimation = new Animation(0.005f, textureArray, Animation.PlayMode.REVERSED);
    scepticNormalReversedAnimation = new Animation(0.001f, textureArray, Animation.PlayMode.NORMAL);
  }

  /**
   * Pairs each MindState with its forward and reversed animation. It must run after
   * loadAnimations, because it reads the static fields, which are null before then.
   */
  private void mapStateAnimations() {
    stateAnimations.put(MindState.impressed, impressedAnimation);
    stateReversedAnimations.put(MindState.impressed, impressedReversedAnimation);

    stateAnimations.put(MindState.happy, happyAnimation);
    stateReversedAnimations.put(MindState.happy, happyReversedAnimation);
    stateAnimations.put(MindState.happynormal, happyNormalAnimation);
    stateReversedAnimations.put(MindState.happynormal, happyNormalReversedAnimation);

    stateAnimations.put(MindState.sceptic, scepticAnimation);
    stateReversedAnimations.put(MindState.sceptic, scepticReversedAnimation);
    stateAnimations.put(MindState.scepticnormal, scepticNormalAnimation);
    stateReversedAnimations.put(MindState.scepticnormal, scepticNormalReversedAnimation);

    stateAnimations.put(MindState.mad, madAnimation);
    stateReversedAnimations.put(MindState.mad, madReversedAnimation);
    stateAnimations.put(MindState.madnormal, madNormalAnimation);
    stateReversedAnimations.put(MindState.madnormal, madNormalReversedAnimation);

    stateAnimations.put(MindState.sad, sadAnimation);
    stateReversedAnimations.put(MindState.sad, sadReversedAnimation);
    stateAnimations.put(MindState.sadnormal, sadNormalAnimation);
    stateReversedAnimations.put(MindState.sadnormal, sadNormalReversedAnimation);

    stateAnimations.put(MindState.concerned, concernedAnimation);
    stateReversedAnimations.put(MindState.concerned, concernedReversedAnimation);
    stateAnimations.put(MindState.concernednormal, concernedNormalAnimation);
    stateReversedAnimations.put(MindState.concernednormal, concernedNormalReversedAnimation);

    stateAnimations.put(MindState.dead, deadAnimation);
    stateReversedAnimations.put(MindState.dead, deadReversedAnimation);
  }

  /**
   * Only queues the seven mood atlases; nothing is usable until AssetManager.update, called from
   * act, finishes loading them.
   */
  public static void loadAnimation(AssetManager assetManager) {
    assetManager.load("dflk993/jho/dead/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/concerned/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/happy/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/impressed/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/mad/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
    assetManager.load("dflk993/jho/sceptic/0.bin", TextureAtlas.class);
  }

  /**
   * Each ball added queues one mood step, applied once the current animation has finished.
   */
  public void addEnergyBallCards(EnergyBallCards energyBallCards) {
    energyBalls.add(energyBallCards);
  }

  @Override
  public void act(float dt) {
    // AssetManager.update loads a slice of the queue and returns true only when everything queued
    // is done, so the actor does nothing else until then.
    if(!animationsLoaded) {
      if (animationsLoaded || !assetManager.update()) return;
      loadAnimations();
      animationsLoaded = true;

      // The base face is a one-frame animation of this separate texture, which must also be queued
      // and loaded by this point or get throws.
      Texture atomiTexture = assetManager.get("dflk993/jho/5.bin", Texture.class);
      atomiTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

      Array<TextureRegion> textureArray = new Array<TextureRegion>();
      textureArray.add(new TextureRegion(atomiTexture));

      Animation anim = new Animation(1, textureArray);
      anim.setPlayMode(Animation.PlayMode.NORMAL);

      setAnimation(anim);

      // configure other properties
      setColor(mindState.getColor());
      // Anchors the actor 140 units in from the right and top edges of the camera viewport.
      setPosition(camera.viewportWidth - 140, camera.viewportHeight - 140);
      // Starting at scale 0 makes the entrance grow the actor out of nothing through the scale
      // actions below.
      setScale(0);

      // Drops any balls added while assets were loading, so only balls added after setup advance
      // the mood.
      energyBalls.clear();

      mapStateAnimations();

      clearActions();
      addAction(Actions.color(mindState.getColor()));
      // Each after waits for the actions already on the actor, so the three 0.1 s scale steps run
      // in sequence: wide (1.5 by 0.5), tall (0.5 by 1.5), then normal size.
      addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
      addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
      addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, 0.1f)));

      resetAnimationTime();
      return;
    }

    super.act(dt);
    // A step needs both a finished animation and a waiting ball; extra balls wait for later
    // animations.
    if(!isAnimationFinished() || energyBalls.isEmpty()) return;

    // The ball is removed before the dead check, so balls keep being consumed once dead is reached
    // but change nothing.
    energyBalls.remove(0);
    if(mindState == MindState.dead) return;

    // The dead check above keeps this in range: dead has ordinal 11, the last of 12 values, so
    // ordinal + 1 can be at most 11 here.
    mindState = MindState.values()[mindState.ordinal() + 1];
    setAnimation(stateAnimations.get(mindState));
    clearActions();
    // States whose name contains normal shrink to 0.7; the others return to full size, each over
    // 0.1 s.
    addAction(Actions.after(mindState.name().contains("normal") ? Actions.scaleTo(0.7f, 0.7f, 0.1f) : Actions.scaleTo(1.0f, 1.0f, 0.1f)));
    // Tints toward the new state's colour over 0.2 s; when two adjacent states share a colour, the
    // tint stays the same.
    addAction(Actions.color(mindState.getColor(), 0.2f));
    resetAnimationTime();
  }
}
