/*
 * Runs one level of a memory game. initialize loads textures, lays out an even number of card
 * cells for the level, fills them with shuffled pairs of molecule names and queues more textures,
 * which update then polls until they are loaded. update plays an intro, then each frame opens
 * touched cards; about two seconds after two cards are open it either closes a mismatch or removes
 * a matched pair and raises a four-card quiz on the overlay stage. A touch on a quiz card calls
 * resolveChoice, whose chained actor actions restore the playfield and clear activeOverlay so card
 * play resumes. Level, remaining molecules and Atomi state carry between screens through
 * OcCourse.getMemoryDetails().
 */
package com.jalmenix.memory;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.Loading;
import com.jalmenix.frame.NamedCard;
import com.jalmenix.frame.StaticBackground;
import com.jalmenix.frame.StaticBackground_Playfield;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoryScreen extends MemoryBaseScreen{
    /**
     * Holds every texture this screen draws, loaded in two rounds: one finished inside initialize
     * and one finished asynchronously through update().
     */
    private AssetManager assets;
    /**
     * Holds the single atlas handed to the playfield; disposed in hide.
     */
    private AssetManager atlasAssets;
    /**
     * Holds only the intro texture picked at random in initialize.
     */
    private AssetManager moionAssets;
    /**
     * Stays false until assets.update() reports the second round of queued textures done; it gates
     * all card logic and the BACK key.
     */
    boolean assetsLoaded;
    /**
     * Cards seen OPEN, in the order found. update judges and drops only the first two after the
     * wait, so any further open card waits for the next round.
     */
    ArrayList<MoleculeCard> openCards = new ArrayList<MoleculeCard>();
    /**
     * First card of a matched pair. It becomes the quiz question on the overlay stage, and
     * resolveChoice compares each choice's name against it.
     */
    MoleculeCard pickedCard;
    /**
     * While true, update adds frame time to pairTimer; both reset once the two open cards have
     * been judged.
     */
    boolean waitingForPair;
    float pairTimer;
    public List<String> allMolecules;
    StaticBackground overlayBackground;
    /**
     * Rebuilt every frame without an overlay from the MoleculeCards still on the ui stage; an
     * empty result ends the level.
     */
    Array<BaseActor> cardActors;
    BaseActor moionActor;
    int margin;
    BaseActor quitButton;
    BaseActor overlayEffect;
    /**
     * Snapshot of every card, taken on the first game frame. Matched cards stay in it, so quiz
     * distractors can come from pairs already removed.
     */
    ArrayList<BaseActor> allCards = new ArrayList<BaseActor>();
    /**
     * The four quiz cards in slot order; resolveChoice uses each card's position here to pick the
     * exit direction of unchosen wrong answers.
     */
    ArrayList<NamedCard> choices = new ArrayList<NamedCard>();
    /**
     * Reassigned several times: after initialize it is the ui stage camera, and from the first
     * quiz on it is the overlay stage camera, whose size resolveChoice reads.
     */
    public OrthographicCamera camera;
    Atomi atomi;
    /**
     * World size given to the ui stage camera, so the whole card layout fits on screen.
     */
    int playfieldHeight;
    int playfieldWidth;
    LevelItem levelItem;
    boolean allLevelsDone;
    /**
     * Makes the intro texture's alpha step get queued on the first update only.
     */
    boolean moionShown = false;
    StaticBackground_Playfield playfield;
    /**
     * Shared by all four quiz listeners so that only the first touchDown is handled; update clears
     * it whenever a new quiz is built.
     */
    boolean choiceMade;

    /**
     * Appends one x,y pair per cell to cellCenters, x first. Rows run from -rowSpread to rowSpread
     * in steps of rows, and columns from -colSpread to colSpread in steps of 2. So neighbouring
     * cells are always 400 apart on both axes. Example: rows 1, rowSpread 1, colSpread 3 gives rows
     * -1,0,1 and columns -3,-1,1,3. That is twelve cells at x = bgW/2 ±200, ±600 and y = bgH/2
     * -400, 0, +400. The cell count must stay even, since every molecule fills exactly two cells.
     */
    private void layoutGrid(int rows, int rowSpread, int colSpread, int bgH, int bgW, ArrayList<Integer> cellCenters) {
        for (int row = -rowSpread; row < rowSpread+1; row+=rows*1) {
            for (int col = -colSpread; col < colSpread+1; col+=2) {
                cellCenters.add(bgW/2+col*200);
                // Integer division keeps rows 400 apart: with rows 2 and rowSpread 3 the row index
                // runs -3,-1,1,3 and row*400/2 gives offsets -600, -200, 200, 600.
                cellCenters.add(bgH/2+(row*400)/rows);
            }
        }
    }

    /**
     * Appends the eight cells of level 1: four points 200 in from the top and bottom edges or 550
     * beside the centre, and four diagonal points 200 off centre on both axes. Example: 2666 by
     * 1500 gives top (1333,1300), bottom (1333,200), left (783,750), right (1883,750). Eight cells
     * hold four molecules.
     */
    private void layoutBorder(int bgH, int bgW, ArrayList<Integer> cellCenters) {
        //Top
        cellCenters.add(bgW/2);
        cellCenters.add(bgH-200);
        //Bottom
        cellCenters.add(bgW/2);
        cellCenters.add(200);
        //Left
        cellCenters.add(bgW/2-550);
        cellCenters.add(bgH/2);
        //Right
        cellCenters.add(bgW/2+550);
        cellCenters.add(bgH/2);
        //Middle
        cellCenters.add(bgW/2+200);
        cellCenters.add(bgH/2+200);
        cellCenters.add(bgW/2-200);
        cellCenters.add(bgH/2-200);
        cellCenters.add(bgW/2-200);
        cellCenters.add(bgH/2+200);
        cellCenters.add(bgW/2+200);
        cellCenters.add(bgH/2-200);
    }

    /**
     * The listener answers only touchDown input events; returning true marks the event handled.
     */
    private void addChoiceListener(BaseActor actor) {
        actor.addListener(
            (Event e) -> {
                // All four listeners share this flag, so once any choice is taken further taps on
                // the quiz are ignored until update builds the next quiz.
                if (choiceMade)
                        return false;
                    if (!(e instanceof InputEvent))
                        return false;
                    if (!((InputEvent)e).getType().equals(InputEvent.Type.touchDown))
                        return false;
                
                    // getListenerActor is the actor the listener was attached to, and only
                    // NamedCards receive this listener, so the cast holds.
                    resolveChoice((NamedCard)(e.getListenerActor()));
                    choiceMade = true;
                    return true;
                }
        );
    }

    /**
     * Plays out the quiz result. Each actor gets a chain of after actions, and an after action
     * waits for every action the actor already had, so each chain runs strictly in order. The
     * overlay background's chain ends by restoring the playfield and calling resetOverlay, which
     * hands control back to card play in update.
     */
    private void resolveChoice(NamedCard chosen) {
        overlayBackground.addAction(color(Color.DARK_GRAY, 0.3f));
        // Drops the picked card's pop-in so the exit steps queued below start now instead of
        // waiting behind it.
        pickedCard.clearActions();

        
            // update pointed camera at the overlay stage while laying out the choices, so w and h
            // are that stage's world size.
            float w = camera.viewportWidth;
            float h = camera.viewportHeight;

            // c becomes the 1-based slot of cc in choices: 1 top-left, 2 bottom-left, 3 top-right,
            // 4 bottom-right.
            int c = 0;
            for (NamedCard cc : choices) {
                c++;

                // The chosen card carries the picked card's molecule: right answer.
                if (cc == chosen && cc.moleculeName == pickedCard.moleculeName) {
                    pickedCard.addAction(alpha(0f, 0.3f));

                    overlayBackground.addAction(color(Color.BLUE, 0.3f));
                    // This 2.7 s alpha step holds the background's after chain, delaying
                    // showPlayfield and the slide-out queued below.
                    overlayBackground.addAction(after(alpha(1f, 2.7f)));

                    cc.addAction(color(Color.GREEN) );
                    cc.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));      
                    cc.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));      
                    cc.addAction(after(scaleTo(1f, 1f, 0.1f)));
                    cc.addAction(after(alpha(1f, 2f)));
                    // Cards cross the screen to leave: with w 1280, a card at x 704 ends at minus
                    // its width, past the left edge, and one at x 64 ends at 1280, past the right
                    // edge.
                    float dx = cc.getX() > w/2 ? 0 - cc.getWidth() : w;
                    cc.addAction(after( parallel(alpha(0, 0.3f), moveTo(dx, cc.getY(), 0.4f))  ));  
                    // Parks the card at the top-right corner, outside the view, until the removal
                    // queued after the loop.
                    cc.addAction(after( moveTo(w, h)  ));

                    BaseActor effect = new BaseActor(0, 0, overlayStage);
                    // One random draw picks the texture for the celebration effect below.
                    double d = Math.random();
                    int colour = 0;
                    if (d < 0.3)
                        colour = -1;
                    if (d == 0.3)
                        colour = 0;
                    if (d > 0.3)
                        colour = 1;

                    // Texture odds: the first file for d up to 0.3, the second for d above 0.3 and
                    // up to 0.7, the third above 0.7, roughly 30, 40 and 30 percent.
                    String file = "kloppo/iotdsds.bin";
                    if (d > 0.3 && d <= 0.7)
                        file = "kloppo/ioxcsyyds.bin";
                    if (d > 0.7 )
                        file = "kloppo/iot.bin";

                    Texture t = assets.get(file, Texture.class);
                    t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    Array<TextureRegion> frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                    Animation anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    effect.setAnimation(anim);

                    effect.centerAtPosition(w/2, h/2);
                    effect.addAction(color(Color.GREEN) );
                    // Shrinks the effect to nothing before the fade-in, so it pops up from the
                    // centre of the screen.
                    effect.addAction(after(scaleTo(0.0f, 0.0f, 0)));
                    effect.addAction(after( alpha(1f, 0.3f)  ));
                    effect.addAction(after(scaleTo(1.5f, 0.1f, 0.1f)));      
                    effect.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));      
                    effect.addAction(after(scaleTo(1f, 1f, 0.1f)));
                    effect.addAction(after(alpha(1f, 1.8f)));
                    // Uses the chosen card's height on screen: a choice in the top half sends the
                    // effect out below the bottom edge, one in the bottom half sends it out above
                    // the top.
                    float dy = cc.getY() > h/2 ? 0 - effect.getHeight() : h;
                    effect.addAction(after( parallel(alpha(0, 0.2f), moveTo(0, dy, 0.3f))  )); 
                    effect.addAction(after( moveTo(w, h)  ));
                    effect.addAction(after( removeActor()  ));

                    // The overlay and front stage cameras got the same 1280-wide world in
                    // initialize, so the card's overlay coordinates serve unchanged on the front
                    // stage.
                    float blastX = cc.getX()+cc.getWidth()/2;
                    float blastY = cc.getY()+cc.getHeight()/2;

                        EnergyBall ball = new EnergyBall(blastX, blastY, frontStage, assets, atomi, true);

                } else if (cc == chosen && cc.moleculeName != pickedCard.moleculeName) {
                    cc.addAction(color(Color.RED) );
                    cc.addAction(after(scaleTo(0.6f, 0.6f, 0.1f)));      
                    cc.addAction(after(scaleTo(0.7f, 0.7f, 0.1f)));    
                    cc.addAction(after(alpha(1f, 3f)));  
                    float dx = cc.getX() > w/2 ? 0 - cc.getWidth() : w;
                    cc.addAction(after( parallel(alpha(0, 0.3f), moveTo(dx, cc.getY(), 0.4f))  ));    
                    cc.addAction(after( moveTo(w, h)  ));

                    // Keeps the question visible for 3.2 s so its chain of moves below waits that
                    // long.
                    pickedCard.addAction(alpha(1f, 3.2f));

                    overlayBackground.addAction(color(Color.DARK_GRAY, 0.3f));
                    overlayBackground.addAction(after(alpha(1f, 3.7f)));
                  
                } else if (cc.moleculeName == pickedCard.moleculeName) {
                    cc.addAction(color(Color.GREEN) );
                    cc.addAction(after(scaleTo(1.3f, 1.3f, 0.1f)));      
                    cc.addAction(after(scaleTo(1.2f, 1.2f, 0.1f)));
                    cc.addAction(after(alpha(1f, 3f)));
                    float dy = cc.getY() > h/2 ? 0 - cc.getHeight() : h;
                    cc.addAction(after( parallel(alpha(0, 0.2f), moveTo(cc.getX(), dy, 0.3f))  ));  
                    cc.addAction(after( moveTo(w, h)  ));
                } else {
                    if (c == 1)
                        cc.addAction(parallel(moveTo(cc.getX(), cc.getY() + 256, 0.5f), rotateBy(90, 0.5f)));
                    if (c == 2)
                        cc.addAction(parallel(moveTo(cc.getX()-512, cc.getY(), 0.5f), rotateBy(90, 0.5f)));
                    if (c == 3)
                        cc.addAction(parallel(moveTo(cc.getX()+512, cc.getY(), 0.5f), rotateBy(90, 0.5f)));
                    if (c == 4)
                        cc.addAction(parallel(moveTo(cc.getX(), cc.getY()-256, 0.5f), rotateBy(90, 0.5f)));
                }

                // Queued after each card's own chain, so every choice leaves the stage only when
                // its animation is done.
                cc.addAction(after(removeActor()));
            }        
        
        // Waits for every background action queued above, the longest hold of the taken branch
        // included, before the playfield flag is set again.
        overlayBackground.addAction(after(run(() -> showPlayfield())));

        overlayBackground.addAction(after(moveTo(0, h, 0.3f)));
        // Runs last: activeOverlay is cleared and the background replaced only after it has slid
        // up out of view.
        overlayBackground.addAction(after(run(() -> resetOverlay())));

        // Runs after the picked card's fade or 3.2 s hold, then slides it out above the top edge.
        pickedCard.addAction(after(moveTo(w/2-128, h/2-200, 0.1f)));
        pickedCard.addAction(after(moveTo(w/2-128, h, 0.2f)));
        pickedCard.addAction(after(removeActor()));


        // Replaces the effect's fade-in with a 2.8 s hold, a fade-out and removal.
        overlayEffect.clearActions();
        overlayEffect.addAction(alpha(1f, 2.8f));
        overlayEffect.addAction(after(alpha(0f, 0.5f)));
        overlayEffect.addAction(after( removeActor()));
    }

    /**
     * Pops an actor in: it is made invisible at scale zero, waits 0.3 s, then spins once while
     * growing to full size and fading in over 0.5 s.
     */
    private void animateIn(BaseActor a) {
            a.addAction(parallel(alpha(0), scaleTo(0, 0)));
            a.addAction(after(alpha(0, 0.3f)));
            a.addAction(after(parallel(rotateBy(360, 0.5f), scaleTo(1, 1, 0.5f), alpha(1, 0.5f))));
    }


    /**
     * Clears the inherited showplayfield flag once the overlay background has slid into place;
     * showPlayfield sets it again after a choice.
     */
    private void hidePlayfield() {
        showplayfield = false;
    }


    /**
     * Removes the level banner once its intro chain ends and slides the intro texture up out of
     * view before removing it.
     */
    private void dismissIntro() {
        levelItem.addAction(after(removeActor()));
        moionActor.addAction(after(moveTo(0, playfieldHeight, 0.3f))); 
        moionActor.addAction(after(removeActor())); 
    }

    /**
     * Reads one molecule name per line of a bundled text file into allMolecules. String.split
     * drops trailing empty strings, so a final newline adds no empty name; if reading throws,
     * nothing is added.
     */
    private void loadMolecules() {
        try {
            FileHandle file = Gdx.files.internal("cds/ds/rds.bin");
            String text = file.readString();

            String[] mols = text.split("\n");
            for (int i = 0; i < mols.length; i++) {
                allMolecules.add(mols[i]);
            }
        } catch (Throwable ex) {

        }
    }

    @Override
    public void hide() {
        super.hide();

        // levelItem stays null on level 99, which creates no banner.
        if (levelItem != null)
            levelItem.dispose();
        playfield.dispose();
        assets.dispose();
        moionAssets.dispose();
        atlasAssets.dispose();
    }

    /**
     * Last step of a quiz. Clearing activeOverlay returns update to card play, and the fresh
     * background starts invisible, which is the condition update uses to build the next quiz.
     */
    private void resetOverlay() {
        activeOverlay = false;
        atlasAssets.clear();
        overlayBackground.remove();
        overlayBackground = new StaticBackground(0, 0, overlayStage, assets);
        overlayBackground.setVisible(false);
    }

    private void showPlayfield() {
        showplayfield = true;
    }

    /**
     * Runs once per screen. Textures needed here are loaded synchronously, the layout and cards
     * are built, and a last batch of textures is only queued for update to finish.
     */
    @Override
    public void initialize() {
        cardActors = new Array<BaseActor>();
        assets = new AssetManager();
        atlasAssets = new AssetManager();
        assetsLoaded = false;
        overlayBackground = new StaticBackground(0, 0, overlayStage, assets);
        overlayBackground.setVisible(false);
        // The stored level picks the banner, the cell layout and the card count; level 99 means
        // every level is done.
        int level = OcCourse.getMemoryDetails().getLevel();

        if (level == 1)
            assets.load("kldssdk/1.bin", Texture.class);
        if (level == 2)
            assets.load("kldssdk/2.bin", Texture.class);
        if (level == 3)
            assets.load("kldssdk/3.bin", Texture.class);
        if (level == 4)
            assets.load("kldssdk/4.bin", Texture.class);
        if (level == 5)
            assets.load("kldssdk/5.bin", Texture.class);
        if (level == 6)
            assets.load("kldssdk/6.bin", Texture.class);
        if (level == 7)
            assets.load("kldssdk/7.bin", Texture.class);
        if (level == 8)
            assets.load("kldssdk/8.bin", Texture.class);
        if (level == 9)
            assets.load("kldssdk/9.bin", Texture.class);
        assets.load("dflk993/jho/5.bin", Texture.class);
        assets.load("kloppo/iotdsds.bin", Texture.class);
        assets.load("kloppo/ioxcsyyds.bin", Texture.class);
        assets.load("kloppo/iot.bin", Texture.class);     
        assets.load("kloppo/zu.bin", Texture.class);  
        assets.load("kloppo/tz.bin", Texture.class);  
        
        // Blocks until everything queued above is loaded, so the assets.get calls in this method
        // find their textures.
        assets.finishLoading();


        atlasAssets.load("qqklk/g/0.bin", TextureAtlas.class);
        atlasAssets.finishLoading();

        allMolecules = new ArrayList<String>();


        int bgWidth = 1280;
        // Keeps the screen aspect on a 1280-wide world: a 1920 by 1080 screen gives 0.5625 * 1280
        // = 720.
        int bgHeight = (int)(((float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth()) * 1280f);

        // The background, overlay and front stages share the same 1280-wide world centred on its
        // middle; only the ui stage, set later, follows the playfield size.
        camera = (OrthographicCamera)backgroundStage.getCamera();
        camera.position.set(bgWidth/2, bgHeight/2, 0);
        camera.viewportWidth = bgWidth;
        camera.viewportHeight = bgHeight;
        camera.update();

        camera = (OrthographicCamera)overlayStage.getCamera();
        camera.position.set(bgWidth/2, bgHeight/2, 0);
        camera.viewportWidth = bgWidth;
        camera.viewportHeight = bgHeight;
        camera.update();

        camera = (OrthographicCamera)frontStage.getCamera();
        camera.position.set(bgWidth/2, bgHeight/2, 0);
        camera.viewportWidth = bgWidth;
        camera.viewportHeight = bgHeight;
        camera.update();


        playfield = new StaticBackground_Playfield(0, 0, backgroundStage, atlasAssets);
        playfieldHeight = 0;
        playfieldWidth = 0;

        ArrayList<Integer> cellCenters = new ArrayList<Integer>();

        // Same height-to-width ratio as used for bgHeight; the playfield sizes below keep it too.
        float whratio = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();

        String moionFile = "moion/2.bin";

        // The checks overwrite one another from the top, so each of the five files gets about a 20
        // percent chance: below 0.2 the fourth check wins, 0.2 to 0.4 the third, 0.4 to 0.6 the
        // second, 0.6 to 0.8 the first, and 0.8 and above the last.
        double d = Math.random();
        if (d < 0.8)
            moionFile = "moion/2.bin";
        if (d < 0.6)
            moionFile = "moion/3.bin";
        if (d < 0.4)
            moionFile = "moion/4.bin";
        if (d < 0.2)
            moionFile = "moion/5.bin";
        if (d >= 0.8)
            moionFile = "moion/6.bin";

        moionAssets = new AssetManager();
        moionAssets.load(moionFile, Texture.class);
        moionAssets.finishLoading();

        moionActor = new BaseActor(0f, 0f, frontStage);
        Texture t = moionAssets.get(moionFile, Texture.class);
        t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(t));
        Animation anim = new Animation(1f, frames);
        anim.setPlayMode(PlayMode.NORMAL);
        moionActor.setAnimation(anim);

        // Level 99 builds no cards; the first update sees allLevelsDone and opens the win screen.
        if (level == 99) {
            allLevelsDone = true;
        } else {
            allLevelsDone = false;
            if (level == 1) {
                playfieldHeight = 1500;
                // Height is fixed and width follows the aspect: whratio 0.5625 gives 1500 / 0.5625
                // = 2666.
                playfieldWidth = (int)(playfieldHeight / whratio);
                layoutBorder(playfieldHeight, playfieldWidth, cellCenters);
                levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/1.bin", assets);
            } else {

                // Defaults serve level 2: rows -1, 0, 1 by columns -3, -1, 1, 3 make twelve cells,
                // six molecules.
                int rowSpread = 1;
                int colSpread = 3;
                int rows = 1;
                if (level == 2) {
                    levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/2.bin", assets);
                    levelItem.setColor(Color.PINK);
                }
                if (level == 3) {
                    levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/3.bin", assets);
                    levelItem.setColor(Color.ORANGE);
                    // Level 3: rows -2, 0, 2 at offsets -400, 0, 400 by six columns from -5 to 5
                    // make eighteen cells, nine molecules.
                    rowSpread = 2;
                    rows = 2;
                    colSpread = 5;
                }
                if (level == 4) {
                    levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/4.bin", assets);
                    levelItem.setColor(Color.CYAN);
                    // Level 4: rows -3, -1, 1, 3 by columns -4 to 4 in steps of 2 make twenty
                    // cells, ten molecules.
                    rowSpread = 3;
                    rows = 2;
                    colSpread = 4;
                }
                if (level == 5) {
                    levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/5.bin", assets);
                    levelItem.setColor(Color.MAGENTA);
                    // Level 5: four rows by six columns make twenty-four cells, twelve molecules.
                    rowSpread = 3;
                    rows = 2;
                    colSpread = 5;
                }

                if (level == 6) {
                    levelItem = new LevelItem(0f, 0f, frontStage, "kldssdk/5.bin", assets);
                    levelItem.setColor(Color.MAGENTA);
                    // Level 6: rows -4 to 4 in steps of 2 give five rows by six columns, thirty
                    // cells and fifteen molecules.
                    rowSpread = 4;
                    rows = 2;
                    colSpread = 5;
                }

                // The width and height the grid needs, about 400 per column or row step plus
                // padding. The per-level overrides below adjust them by hand.
                int gridWidth = (colSpread+1)*400+100;
                int gridHeight = (rowSpread*2+1)*400+100;
                if (level == 3) {
                    // Example for level 3: gridHeight is 1*2*400+100 = 900 and gridWidth 6*400+200
                    // = 2600; with whratio 0.5625 the height from the width is 1462, above 900, so
                    // the playfield is 2600 by 1462.
                    gridHeight = (rowSpread-1)*2*400+100;
                    gridWidth = (colSpread+1)*400+200;
                }
                if (level == 4)
                    gridHeight = (rowSpread-1)*2*400;
                if (level == 5) {
                    gridHeight = (rowSpread-1)*2*400-300;
                    gridWidth = (colSpread+1)*400+400;
                }
                if (level == 6) {
                    gridHeight = (rowSpread-1)*2*400-600;
                }
                    
                // Fits the grid while keeping the screen aspect. It starts from gridWidth, and if
                // the resulting height is below gridHeight, it takes that as the height and widens
                // instead. Example with whratio 0.5625 on level 2: gridWidth 1700 gives height 956,
                // gridHeight 1300 is larger, so the playfield becomes 2311 by 1300.
                playfieldHeight = (int)(gridWidth * whratio);
                playfieldWidth = gridWidth;
                if (gridHeight > playfieldHeight) {
                    playfieldHeight = gridHeight;
                    playfieldWidth = (int)(playfieldHeight / whratio);
                }
                layoutGrid(rows, rowSpread, colSpread, playfieldHeight, playfieldWidth, cellCenters);
            }

            // Starts the banner at the top centre of the front stage; update moves it to the
            // centre once loading is done.
            levelItem.setPosition(bgWidth/2, bgHeight);
    

            Loading loading =  new Loading(bgWidth/2, bgHeight/2, frontStage, assets, atlasAssets);

            // Only the ui stage, which holds the cards, sees the whole playfield; its size differs
            // from the other stages, so points taken from it must be converted.
            camera = (OrthographicCamera)uiStage.getCamera();
            camera.position.set(playfieldWidth/2, playfieldHeight/2, 0);
            camera.viewportWidth = playfieldWidth;
            camera.viewportHeight = playfieldHeight;
            camera.update();

            

            Atomi.loadAnimation(assets);
            Huelle.loadAnimation(assets);
            EnergyBall.loadAnimation(assets);

            // An empty stored list means no molecules have been drawn yet; otherwise the rest left
            // over from earlier levels is reused.
            if (OcCourse.getMemoryDetails().getAllMolecules().isEmpty()) {
                loadMolecules();
            } else {
                allMolecules.addAll(OcCourse.getMemoryDetails().getAllMolecules());
            }

            Collections.shuffle(allMolecules);
            List<String> selected = new ArrayList<String>();
            // cellCenters holds two numbers per cell, so halving twice gives the number of pairs:
            // level 2 has 24 numbers, 12 cells, 6 molecules. allMolecules must hold at least that
            // many names.
            selected.addAll(allMolecules.subList(0, (cellCenters.size()/2)/2));
            List<String> shuffle = new ArrayList<String>();
            shuffle.addAll(selected);
            // Each selected name goes in twice, once per card of the pair, so shuffle has exactly
            // one entry per cell.
            shuffle.addAll(selected);
            Collections.shuffle(shuffle);
            Collections.shuffle(shuffle);

            int mol = 0;
            // Takes the x,y pairs from the front of cellCenters, so the loop runs once per cell
            // and mol walks shuffle in step.
            while(!cellCenters.isEmpty()) {
                MoleculeCard card = new MoleculeCard(0, 0, uiStage, shuffle.get(mol), assets);
                int ix = cellCenters.get(0);
                cellCenters.remove(0);
                int iy = cellCenters.get(0);
                cellCenters.remove(0);

                // The cell value is a centre, so the card is moved back by 128 on both axes.
                card.setPosition(ix-128, iy-128);
                
                // The listener only records the touch; update opens the card on a frame without an
                // overlay.
                card.addListener(
                    (Event e) -> {
                        if ( !(e instanceof InputEvent) )
                        return false;
                    if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                        return false;
                        MoleculeCard c = (MoleculeCard)e.getListenerActor();
                        c.touched();
                        return true;
                    }
                );
                mol++;
            }
            waitingForPair = false;
            pairTimer = 0f;
        
            // Emptied so that update takes a new snapshot of the cards on its first game frame.
            allCards = new ArrayList<BaseActor>();
            // Stores only unused names, so the next level draws molecules not shown yet.
            allMolecules.removeAll(selected);
            OcCourse.getMemoryDetails().setAllMolecules(allMolecules);
        }

        // Queued but not loaded: update polls assets.update() until these finish, and only then is
        // assetsLoaded set.
        assets.load("nm567/3.bin", Texture.class);
        assets.load("nm567/2.bin", Texture.class);
        assets.load("nm567/1.bin", Texture.class);
        assets.load("nm567/4.bin", Texture.class);
        assets.load("nm567/6.bin", Texture.class);
        assets.load("nm567/7.bin", Texture.class);
        assets.load("nm567/8.bin", Texture.class);
        assets.load("nm567/9.bin", Texture.class);
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK is ignored until loading is done; then it clears the stored progress and goes back
        // to the game screen.
        if (assetsLoaded && keycode == Input.Keys.BACK) {
            OcCourse.getMemoryDetails().reset();
            BaseGame.setActiveScreen(new GameScreen());
        }

        // Returns true for every key, so no key press goes on to other handlers.
        return true;
    }

    /**
     * Stores the Atomi state and steps the level; anything past 5 becomes 99, so after level 5 the
     * next screen finds all levels done. Example: level 5 gives 6, stored as 99.
     */
    private void advanceLevel() {
        OcCourse.getMemoryDetails().setMindState(atomi.currentState);
        int nextLevel = OcCourse.getMemoryDetails().getLevel()+1;
        if (nextLevel > 5)
            nextLevel = 99;
        OcCourse.getMemoryDetails().setLevel(nextLevel);
        BaseGame.setActiveScreen(new SwitchMemoryScreen());
    }

    @Override
    public void update(float dt) {

        // Set only when initialize found level 99; progress is reset before the win screen opens.
        if (allLevelsDone) {
            OcCourse.getMemoryDetails().reset();
            BaseGame.setActiveScreen(new WinScreenMemory());
            return;
        }

        if (!assetsLoaded) {

            // Each call loads part of the queued textures and returns true once the queue is
            // empty; the Atomi actor and the intro start on that frame.
            if (assets.update()) {
                atomi = new Atomi(0f, 0f, frontStage, assets);
                assetsLoaded = true;
                // Half the banner's size, used to centre it on the front stage.
                Vector2 levelItemMidPoint = new Vector2(levelItem.getWidth()/2, levelItem.getHeight()/2);

                // Intro: the banner is hidden, moved to the centre, grows from nothing in 0.3 s,
                // fades in over 1.5 s, pops to 1.1 and shrinks away, then dismissIntro removes it.
                levelItem.addAction(alpha(0f));
                levelItem.resetTime();
                levelItem.addAction(after(moveTo(frontStage.getCamera().viewportWidth/2-levelItemMidPoint.x, frontStage.getCamera().viewportHeight/2-levelItemMidPoint.y)));
                levelItem.addAction(after(scaleTo(0, 0)));
                levelItem.addAction(after(scaleTo(1, 1, 0.3f)));
                levelItem.addAction(after(alpha(1f, 1.5f)));
                levelItem.addAction(after(scaleTo(1.1f, 1.1f, 0.1f)));
                levelItem.addAction(after(scaleTo(0f, 0f, 0.2f)));
                levelItem.addAction(after(run(() -> dismissIntro())));

                quitButton = new BaseActor(0f, 0f, frontStage);
                Texture t = assets.get( "kloppo/zu.bin", Texture.class);
                t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                Array<TextureRegion> frames = new Array<TextureRegion>();
                frames.add(new TextureRegion(t));
                Animation anim = new Animation(1f, frames);
                anim.setPlayMode(PlayMode.NORMAL);
                quitButton.setAnimation(anim);
                margin = 10;
                // Places the quit button in the top-left corner, 10 units in from both edges.
                quitButton.setY(frontStage.getCamera().viewportHeight-quitButton.getHeight()-margin);
                quitButton.setX(0+margin);

                quitButton.addAction(color(Color.GREEN) );
                quitButton.addAction(after(scaleTo(0.0f, 0.0f, 0)));
                quitButton.addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));      
                quitButton.addAction(after(scaleTo(0.5f, 1.5f, 0.1f)));      
                quitButton.addAction(after(scaleTo(1f, 1f, 0.1f)));

                quitButton.addListener(
                (Event e) -> {
                    if ( !(e instanceof InputEvent) )
                    return false;
                    if ( !((InputEvent)e).getType().equals(InputEvent.Type.touchDown) )
                        return false;
                    OcCourse.getMemoryDetails().reset();
                    BaseGame.setActiveScreen(new GameScreen());
                    return true;
                    }
                );
            }
            // Runs on the first update, even before loading ends, so the intro texture is fully
            // opaque at once.
            if (!moionShown) {
                moionShown = true;
                moionActor.addAction(after(alpha(1)));
            }
        } else {

            // Checked before the dead test below, so the lost screen opens one frame after running
            // is cleared.
            if (!running) {
                OcCourse.getMemoryDetails().reset();
                BaseGame.setActiveScreen(new LostScreenMemory());
                return;
            }

            if (atomi.currentState == Atomi.MindState.dead) {
                running = false;
            }

            // Filled once while every card is still on the stage; after that it is only shuffled
            // and read by the quiz.
            if (allCards.size() == 0) {
                for (Actor a : uiStage.getActors()) {
                    if (a instanceof MoleculeCard)
                        allCards.add((BaseActor)a);
                }
            } 

            // Card play runs only while no quiz is on screen; the last pair's quiz therefore ends
            // before an empty stage moves to the next level.
            if (!activeOverlay) {

                cardActors.clear();
                for (Actor a : uiStage.getActors()) {
                    if (a instanceof MoleculeCard)
                        cardActors.add((BaseActor)a);
                }

                if (cardActors.size == 0) {
                    advanceLevel();
                }

                // The cast is sound because only MoleculeCards were added to cardActors just
                // above.
                for (MoleculeCard c : (Array<MoleculeCard>)(Array)cardActors) {
                    if (c.getTouched() && c.getStatus() == Huelle.Status.CLOSED) {
                        c.openCard();
                        c.setTouched(false);
                    }
                }

                // Each open card is recorded once, even if it stays open across many frames.
                for (MoleculeCard c : (Array<MoleculeCard>)(Array)cardActors) {
                    if (c.getStatus() == Huelle.Status.OPEN) {
                        if (!openCards.contains(c))
                            openCards.add(c);
                    }
                }
  
                // Two-step wait: the frame the second card opens starts the timer, and the first
                // two cards are judged once more than 2 s of frame time has passed, checked before
                // this frame's dt is added.
                if (openCards.size() > 1) {
                    if (waitingForPair) {
                        if (pairTimer > 2) {
                            MoleculeCard a = openCards.get(0);
                            MoleculeCard b = openCards.get(1);
    
                            openCards.remove(0);
                            openCards.remove(0);
                            // Each name is placed twice in the layout, so two cards with the same
                            // name always pass this contains test.
                            if (a.getMoleculeName().contains(b.getMoleculeName())) {
                                pickedCard = a;
                                a.remove();
                                b.remove();
                                activeOverlay = true;
                            } else {
                                a.closeCard();
                                b.closeCard();

                                float blastX = b.getX()+b.getWidth()/2;
                                float blastY = b.getY()+b.getHeight()/2;
                                // The ui and front stages use different world sizes, so the card
                                // centre is taken through screen coordinates to place the energy
                                // ball on the front stage.
                                Vector2 screenPoint = uiStage.stageToScreenCoordinates(new Vector2(blastX, blastY));
                                Vector2 frontPoint = frontStage.screenToStageCoordinates(screenPoint);

                                EnergyBall ball = new EnergyBall(frontPoint.x, frontPoint.y,  frontStage, assets, atomi, false);
                            }
                            waitingForPair = false;
                            pairTimer = 0f;
                        }
                        
                    } else {
                        waitingForPair = true;
                        pairTimer = 0f;
                    }
                }

                if (waitingForPair)
                    pairTimer += dt;
            } else {
                // A visible background means this quiz is already built; resetOverlay puts in a
                // hidden one, so this block runs once per matched pair.
                if (!overlayBackground.isVisible()) {
                    overlayBackground.setVisible(true);
                    overlayBackground.addAction(moveTo(0, camera.viewportHeight));
                    overlayBackground.addAction(after(moveTo(0, 0, 0.3f)));
                    overlayBackground.addAction(after(run(() -> hidePlayfield())));

                    // The effect goes behind the other overlay actors and fades in over 0.3 s.
                    overlayEffect = new BaseActor(0f, 0f, overlayStage);
                    Texture t = assets.get( "kloppo/tz.bin", Texture.class);
                    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                    Array<TextureRegion> frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                    Animation anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    overlayEffect.setAnimation(anim);
                    overlayEffect.toBack();

                    overlayEffect.addAction(alpha(0f));
                    overlayEffect.addAction(after(alpha(1f, 0.3f)));

                    // Moves the picked card onto the overlay stage, where it is shown as the quiz
                    // question.
                    pickedCard.remove();
                    overlayStage.addActor(pickedCard);
            
                    // Shuffled so the wrong answers differ from quiz to quiz.
                    Collections.shuffle(allCards);

                    // Index 0 holds the right answer; three cards with other molecules are added.
                    ArrayList<MoleculeCard> distractors = new ArrayList<MoleculeCard>();
                    distractors.add(pickedCard);

                    // Collect three cards whose molecules differ from the ones already chosen
                    boolean finished = false;
                    int cardCount = 0;
                    // Walks the shuffled snapshot, skipping cards whose name contains one already
                    // taken, so duplicates of a pair are not added twice. It needs three other
                    // molecules: level 1 has four, exactly enough.
                    while(!finished) {
                        MoleculeCard card = (MoleculeCard)allCards.get(cardCount);
                        boolean wrong = false;
                        for (MoleculeCard c : distractors) {
                            if (card.moleculeName.contains(c.getMoleculeName()))
                                wrong = true;
                        }

                        if (!wrong)
                            distractors.add(card);

                        if (distractors.size() == 4)
                            finished = true;

                        cardCount++;
                    }
                    // Shuffled so the right answer lands in a random slot.
                    Collections.shuffle(distractors);

                    // From here on the camera field points at the overlay stage; resolveChoice
                    // reads its size.
                    camera = (OrthographicCamera)overlayStage.getCamera();
                    float w = camera.viewportWidth;
                    float h = camera.viewportHeight;

                    choices.clear();
                    // leftColumn and bottomRow are corners inside the left and bottom quarters.
                    // Adding w/2 or h/2 moves them to the other half. Slots in order: distractors 0
                    // top-left, 1 bottom-left, 2 top-right, 3 bottom-right.
                    float leftColumn = w/2/2-256;
                    float bottomRow = h/2/2-128;

                    // Example with w 1280 and h 720: leftColumn is 320-256 = 64 and bottomRow is
                    // 180-128 = 52, so the slots sit at x 64 or 704 and y 412 or 52.
                    float column = leftColumn;
                    float row = bottomRow+h/2;
                    MoleculeCard m = distractors.get(0);
                    NamedCard ocard = new NamedCard(column, row, overlayStage, m.moleculeName);
                    t = assets.get(m.overlayPath, Texture.class);
                    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                    frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                    anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    ocard.setAnimation(anim);
                    addChoiceListener(ocard);
                    animateIn(ocard);
                    choices.add(ocard);
                    
                    m = distractors.get(1);
                    row = bottomRow;
                    ocard = new NamedCard(column, row, overlayStage, m.moleculeName);
                      t = assets.get(m.overlayPath, Texture.class);
                    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                    frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                    anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    ocard.setAnimation(anim);
                    addChoiceListener(ocard);
                    animateIn(ocard);
                    choices.add(ocard);
                  
                    

                     m = distractors.get(2);
                    row = bottomRow+h/2;
                    column = leftColumn+w/2;
                    ocard = new NamedCard(column, row, overlayStage, m.moleculeName);
                     t = assets.get(m.overlayPath, Texture.class);
                    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                     frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                     anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    ocard.setAnimation(anim);
                    addChoiceListener(ocard);
                    animateIn(ocard);
                    choices.add(ocard);
                    
                    

                     m = distractors.get(3);
                    row = bottomRow;
                    ocard = new NamedCard(column, row, overlayStage, m.moleculeName);
                      t = assets.get(m.overlayPath, Texture.class);
                    t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                     frames = new Array<TextureRegion>();
                    frames.add(new TextureRegion(t));
                     anim = new Animation(1f, frames);
                    anim.setPlayMode(PlayMode.NORMAL);
                    ocard.setAnimation(anim);
                    addChoiceListener(ocard);
                    animateIn(ocard);
                    choices.add(ocard);

                    // Centres the question card and puts it above the choices: hidden, then after
                    // 0.3 s set to ten times its size and shrunk to 1.2 while fading in.
                    pickedCard.setPosition(w/2-128, h/2-128);
                    pickedCard.toFront();
                    pickedCard.addAction(alpha(0f));
                    pickedCard.addAction(after(alpha(0f, 0.3f)));
                    pickedCard.addAction(after(parallel(scaleTo(10f, 10f), alpha(0f))));
                    pickedCard.addAction(after( parallel(scaleTo(1.2f, 1.2f, 0.5f), alpha(1f, 1f)) ));

                    // Arms the choice listeners only once all four choices exist.
                    choiceMade = false;
                }
            }
        } 
    }
}
