/*
 * Runs one round of a picture puzzle and moves on to the next screen. initialize picks a random
 * unsolved record from a text asset and builds a 3x3 target grid. It also cuts nine shuffled
 * pieces from the puzzle picture and sets up the cameras, a background, the energy bar and the
 * point markers. Once LoadingPuzzle.go is true, update checks every frame whether all pieces are
 * placed, slides the answers in and takes a point for a wrong first answer. When a correct answer
 * shows, it fades out and calls advance. Progress is kept in the static OcCourse.solvedPuzzles and
 * OcCourse.numberofPuzzlePoints, which the exit key, the back key, the lost screen and the win
 * screen reset to an empty list and 3 points.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.jalmenix.cards.AtomiEnergylevelCards;
import com.jalmenix.frame.AtomiPoint;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.DynamicBackground;
import com.jalmenix.frame.StaticBackground;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PuzzleScreen extends BaseScreenPuzzle {


    private DynamicBackground dynamicBackground;
    private StaticBackground staticBackground;
    private AssetManager backgroundAssets;
    private AssetManager hintAssets;
    BaseActor fadeOverlay;
    Puzzle puzzle;
    private AssetManager puzzleAssets;
    public OrthographicCamera camera;
    private Random random;
    EnergyBar energyBar;
    /**
     * Set when a correct answer first shows, so update schedules advance only once and not on
     * every frame the answer stays visible.
     */
    boolean finishing;
    /**
     * True when fewer than four unsolved records remained at start, or when the solved count
     * reaches 70; advance then ends the run on the win screen instead of starting another round.
     */
    boolean lastPuzzle;
    AtomiEnergylevelPuzzle energyLevel;
    /**
     * Makes the first-answer reaction (energy level animation and possible point loss) run only
     * once per round.
     */
    boolean firstAnswerShown;
    //Array of elements that will store all the points actors to be added to UI stage
    ArrayList<AtomiPoint> points;
    Array<BaseActor> pieces;
    float slideTime;
    ArrayList<PuzzleRecord> puzzleRecords;
    /**
     * One line of the record file split on '-': field 0 is the puzzle name, field 1 the correct
     * answer as an integer string and field 2 the kind passed to Puzzle; a line with fewer than
     * three fields throws IndexOutOfBoundsException here.
     */
    class PuzzleRecord {
        String puzzleName;
        String correctAnswer;
        String kind;
        public PuzzleRecord(ArrayList<String> strings) {
            puzzleName = strings.get(0);
            correctAnswer = strings.get(1);
            kind = strings.get(2);
        }
    }
    /**
     * With points left, it opens SwitchPuzzleScreen, which later starts a fresh PuzzleScreen,
     * while at least 8 records remain and this is not the last puzzle; otherwise it resets
     * progress and shows the win screen. With no points left it shows the lost screen.
     */
    private void advance() {
        if (OcCourse.numberofPuzzlePoints > 0) {
            // puzzleRecords still counts the current puzzle: with 10 unsolved records at start the
            // run continues, while with 5 (lastPuzzle false) it ends on the win screen.
            if (puzzleRecords.size() >= 8 && !lastPuzzle) {
                BaseGame.setActiveScreen(new SwitchPuzzleScreen());
            } else {
                OcCourse.solvedPuzzles.clear();
                OcCourse.numberofPuzzlePoints = 3;
                BaseGame.setActiveScreen(new WinScreenPuzzle());
            }
        } else {
            showLostScreen();
        }

    }

    float elapsedTime;

    /**
     * Reads the file line by line and reuses one field list; clearing it after each record works
     * because the record keeps the field strings, not the list. Any exception, such as a missing
     * file or a short line, stops reading and keeps the records already added.
     */
    private void loadRecords() {
        ArrayList<String> strings;
        strings = new ArrayList<String>();
        try {
            String contents;
            FileHandle fileHandle = Gdx.files.internal("hjz12/zz/es.bin");
            contents = fileHandle.readString();
            String[] parts = contents.split("\n");
            for (int i=0;i<parts.length;i++) {
                String part = parts[i];
                String[] pieces = part.split("-");
                for (String piece:pieces) {
                    strings.add(piece);
                }
                PuzzleRecord puzzleRecord = new PuzzleRecord(strings);
                strings.clear();
                puzzleRecords.add(puzzleRecord);
            }
        } catch (Throwable t) {
        }
    }

    private void showLostScreen() {
        OcCourse.solvedPuzzles.clear();
        OcCourse.numberofPuzzlePoints = 3;
        BaseGame.setActiveScreen(new LostScreen());
    }

    /**
     * Appends every top-level actor of the stage that is an instance of the named class or a
     * subclass, cast to BaseActor; children inside groups are not visited. An unknown class name
     * leaves returnArray unchanged.
     */
    public static void getList(Array<BaseActor> returnArray, Stage stage, String classname) {
        Class clazz = null;
        try {
            clazz = ClassReflection.forName(classname);
        } catch (ReflectionException e) {
        }
        Array<Actor> actors = stage.getActors();
        for (Actor actor : actors) {
            if (clazz != null && ClassReflection.isInstance(clazz, actor)) {
                returnArray.add((BaseActor) actor);
            }
        }
    }

    /**
     * Frees the screen's asset managers and the puzzle; only one of the two backgrounds is ever
     * created, so dynamicBackground can be null.
     */
    @Override
    public void hide() {
        super.hide();
        if (dynamicBackground!=null)
            dynamicBackground.dispose();
        backgroundAssets.dispose();
        puzzleAssets.dispose();
        puzzle.dispose();
        if (hintAssets!=null)
            hintAssets.dispose();
    }

    @Override
    public void initialize() {
        pieces = new Array<BaseActor>();


        elapsedTime = 0;

        random = new Random();
        //Assets for puzzle images
        puzzleAssets = new AssetManager();
        puzzleAssets.load("kloppo/zu.bin", Texture.class);
        puzzleAssets.load("dflk993/jho/5.bin", Texture.class);
        puzzleAssets.load("dflk993/jho/sad/0.bin", TextureAtlas.class);
        // finishLoading blocks until all three assets are in memory, so the get calls below can
        // return them at once.
        puzzleAssets.finishLoading();


        //Assets for the fade overlay
        hintAssets = new AssetManager();
        // A single-frame actor on mainStage; its two-second fade in update serves as the delay
        // before advance runs.
        fadeOverlay = new BaseActor(0, 0, mainStage);
        hintAssets.load("hjz12/y.bin", Texture.class);
        hintAssets.finishLoading();
        Texture fadeTexture = hintAssets.get("hjz12/y.bin", Texture.class);
        fadeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> fadeFrames = new Array<TextureRegion>();
        fadeFrames.add(new TextureRegion(fadeTexture));
        Animation fadeAnimation = new Animation(1, fadeFrames);
        fadeAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        fadeOverlay.setAnimation(fadeAnimation);

        //Array list for puzzle records
        puzzleRecords=new ArrayList<PuzzleRecord>();
        loadRecords();

        //Array list for points
        points = new ArrayList<AtomiPoint>();

        ArrayList<PuzzleRecord> usedRecords;
        usedRecords = new ArrayList<PuzzleRecord>();
        for (PuzzleRecord puzzleRecord:puzzleRecords) {
            if (OcCourse.solvedPuzzles.contains(puzzleRecord.puzzleName)) {
                usedRecords.add(puzzleRecord);
            }
        }
        // Removes records whose name is already in OcCourse.solvedPuzzles, so no puzzle repeats
        // within a run.
        puzzleRecords.removeAll(usedRecords);

        Collections.shuffle(puzzleRecords);
        // At least one unsolved record must remain here; the shuffle above makes the pick random.
        PuzzleRecord puzzleRecord = puzzleRecords.get(0);
        if (puzzleRecords.size()<4) {
            lastPuzzle = true;
        } else {
            lastPuzzle = false;
        }
        // Marking the puzzle solved now means the energy decrease and level check below already
        // count it.
        OcCourse.solvedPuzzles.add(puzzleRecord.puzzleName);


        // A non-numeric answer field throws NumberFormatException here.
        int correctAnswer = Integer.parseInt(puzzleRecord.correctAnswer);
        puzzle = new Puzzle(puzzleRecord.puzzleName, correctAnswer, puzzleRecord.kind, cardsStage, puzzleAssets);

        //UI Stage
        int uiHeight = (int) ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1280);
        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(1280 / 2, uiHeight / 2, 0);
        camera.viewportWidth = 1280;
        camera.viewportHeight = uiHeight;
        camera.update();

        //Main Stage
        int mainHeight = (int) ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1920);
        camera = (OrthographicCamera) mainStage.getCamera();
        camera.position.set(1920 / 2, mainHeight / 2, 0);
        camera.viewportWidth = 1920;
        camera.viewportHeight = mainHeight;
        camera.update();

        camera = (OrthographicCamera) cardsStage.getCamera();
        camera.position.set(1920 / 2, mainHeight / 2, 0);
        camera.viewportWidth = 1920;
        camera.viewportHeight = mainHeight;
        camera.update();

        //Background
        backgroundAssets = new AssetManager();
        backgroundAssets.clear();
        // Picks one of the two backgrounds with equal chance.
        if (random.nextFloat() < 0.5) {
            dynamicBackground = new DynamicBackground(0, 0, mainStage, backgroundAssets);
            dynamicBackground.setSize(1920, mainHeight);
        } else {
            staticBackground = new StaticBackground(0, 0, mainStage, backgroundAssets);
            staticBackground.setSize(1920, mainHeight);
        }

        //Exit Key
        BaseActor exitKey = new BaseActor(0, 0, uiStage);
        Texture texturekey = puzzleAssets.get("kloppo/zu.bin", Texture.class);
        texturekey.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texturekey));
        Animation exitAnimation = new Animation(1, frames);
        exitAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        exitKey.setAnimation(exitAnimation);
        exitKey.setY(uiHeight - exitKey.getHeight() - 10);
        exitKey.setX(10);
        // Actions.color with no duration tints the key green at once; each scale action waits
        // through after, so the key pops from zero size, stretches wide, then tall, and settles at
        // normal scale within 0.3 seconds.
        exitKey.addAction(Actions.color(Color.GREEN));

        exitKey.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
        exitKey.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, .1f)));
        exitKey.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, .1f)));
        exitKey.addAction(Actions.after(Actions.scaleTo(1f, 1f, .1f)));

        // set up puzzle area
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                PuzzleArea puzzleArea = new PuzzleArea(480 + col * 320, 630 - row * 180, mainStage, puzzleAssets);
                puzzleArea.setSize(320, 180);
                puzzleArea.setBoundaryRectangle();
                puzzleArea.setRow(row);
                puzzleArea.setCol(col);
                puzzleArea.addAction(Actions.alpha(0));
                puzzleArea.addAction(Actions.after(Actions.alpha(1, 1)));
            }
        }

        for (int i = 0; i < OcCourse.numberofPuzzlePoints; i++) {
            points.add(new AtomiPoint(0, 0, uiStage, 1280, uiHeight, puzzleAssets, i + 1));
        }

        ArrayList<PuzzlePiece> puzzlePieces = new ArrayList<PuzzlePiece>();
        // Cuts the picture into 320x180 tiles; the loops read tiles [0..2][0..2], so the picture
        // must be at least 960x540. Each piece stores the row and column it belongs to.
        TextureRegion[][] puzzlePieceTextures = TextureRegion.split(puzzle.puzzlePicture, 320, 180);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                PuzzlePiece puzzlePiece = new PuzzlePiece(0, 0, mainStage);
                Array<TextureRegion> pieceFrames = new Array<TextureRegion>();
                pieceFrames.add(puzzlePieceTextures[row][col]);
                Animation<TextureRegion> pieceAnimation = new Animation<TextureRegion>(1f, pieceFrames);
                puzzlePiece.setAnimation(pieceAnimation);
                puzzlePiece.setRow(row);
                puzzlePiece.setCol(col);
                puzzlePieces.add(puzzlePiece);
            }
        }

        // After the shuffle, pieces 0 to 4 line up along the bottom and pieces 5 to 8 at the
        // sides, so the start layout differs every round.
        Collections.shuffle(puzzlePieces);
        for (int i = 0; i < 5; i++) {
            PuzzlePiece puzzlePiece = puzzlePieces.get(i);
            // x = 60 + i*370 gives 60, 430, 800, 1170 and 1540. Each piece first fades in (0.3 to
            // 0.7 seconds by index), then rises from below the screen to y 75 and drops back to 45
            // for a small bounce.
            float puzzlePieceX = 60 + i * 320 + i * 50;
            puzzlePiece.setPosition(puzzlePieceX, -180);
            puzzlePiece.addAction(Actions.alpha(1, .3f + i * .1f));
            puzzlePiece.addAction(Actions.after(Actions.moveTo(puzzlePieceX, 75, .2f)));
            puzzlePiece.addAction(Actions.after(Actions.moveTo(puzzlePieceX, 45, .1f)));
        }

        // The four side pieces end at x 60 (left) or 1540 (right) and y 335 or 625; each slides in
        // from off screen to 30 units short of or past its spot, then settles.
        PuzzlePiece leftPiece = puzzlePieces.get(5);
        leftPiece.setPosition(-320, 335);
        leftPiece.addAction(Actions.alpha(1, .2f));
        leftPiece.addAction(Actions.after(Actions.moveTo(90, 335, .2f)));
        leftPiece.addAction(Actions.after(Actions.moveTo(60, 335, .1f)));

        PuzzlePiece rightPiece = puzzlePieces.get(6);
        rightPiece.setPosition(1920, 335);
        rightPiece.addAction(Actions.alpha(1, .8f));
        rightPiece.addAction(Actions.after(Actions.moveTo(1510, 335, .2f)));
        rightPiece.addAction(Actions.after(Actions.moveTo(1540, 335, .1f)));

        leftPiece = puzzlePieces.get(7);
        leftPiece.setPosition(-320, 335 + 290);
        leftPiece.addAction(Actions.alpha(1, .1f));
        leftPiece.addAction(Actions.after(Actions.moveTo(30, 335 + 290, .2f)));
        leftPiece.addAction(Actions.after(Actions.moveTo(60, 335 + 290, .1f)));

        rightPiece = puzzlePieces.get(8);
        rightPiece.setPosition(1920, 335 + 290);
        rightPiece.addAction(Actions.alpha(1, .9f));
        rightPiece.addAction(Actions.after(Actions.moveTo(1570, 335 + 290, .2f)));
        rightPiece.addAction(Actions.after(Actions.moveTo(1540, 335 + 290, .1f)));

        AtomiEnergylevelCards.loadAnimation(puzzleAssets);
        energyLevel = new AtomiEnergylevelPuzzle(1210, 870, mainStage, puzzleAssets);
        energyBar = new EnergyBar(535, 870, mainStage, energyLevel, puzzleAssets);
        // Value passed to the energy bar: 4 by default, 3 after more than 20 solved puzzles and 2
        // after more than 40; for example, 25 solved gives 3.
        float decrease = 4;
        if (OcCourse.solvedPuzzles.size()>20) {
            decrease = 3;
        }
        if (OcCourse.solvedPuzzles.size()>40) {
            decrease = 2;
        }
        energyBar.setenergydecrease(decrease);

        //This code will ensure that the animation is shown in front of the background
        energyLevel.toFront();

        //Set the state for puzzle
        firstAnswerShown = false;
        finishing = false;
        //Now the puzzle actually displays on screen
        LoadingPuzzle.go = true;

        // Only touchDown acts; other events return false and stay unhandled. Leaving resets
        // progress and points before returning to GameScreen.
        exitKey.addListener(
                (Event e) -> {
                    if (!(e instanceof InputEvent))
                        return false;
                    if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown))
                        return false;
                    OcCourse.solvedPuzzles.clear();
                    OcCourse.numberofPuzzlePoints = 3;
                    BaseGame.setActiveScreen(new GameScreen());
                    return true;
                }
        );
        // on the first and every 10th solved puzzle, show the loading screen of the next level
        int currentLevel = OcCourse.solvedPuzzles.size() / 10;
        // For example, 20 solved gives currentLevel 2 and a loading screen for level 3, while 15
        // shows nothing. At 70, level 7 marks the last puzzle instead of showing a loading screen.
        if ((currentLevel * 10 == OcCourse.solvedPuzzles.size()) || (OcCourse.solvedPuzzles.size()==1)) {
            if (currentLevel==7) {
                lastPuzzle = true;
            } else {
                new LoadingPuzzle(uiStage.getCamera().position.x, uiStage.getCamera().position.y,
                        uiStage, currentLevel + 1, puzzleAssets);
            }
        }
    }

    /**
     * Returns true for every key, so all key events count as handled; BACK leaves for GameScreen
     * with progress reset, but only after LoadingPuzzle.go is set.
     */
    @Override
    public boolean keyDown(int keyCode) {
        if (LoadingPuzzle.go) {
            if (keyCode == Input.Keys.BACK) {
                OcCourse.solvedPuzzles.clear();
                OcCourse.numberofPuzzlePoints = 3;
                BaseGame.setActiveScreen(new GameScreen());
            }
        }
        return true;
    }

    @Override
    public void update(float deltaTime) {
        // The round's clock, placement check and answer handling all wait until LoadingPuzzle.go
        // is set.
        if (LoadingPuzzle.go) {
            elapsedTime = elapsedTime + deltaTime;
            // After the answers have slid in, the energy bar is stopped again on every frame.
            if (puzzle.slided) {
                energyBar.stop();
            }

            // The piece list is rebuilt from mainStage every frame; with no pieces on the stage
            // the check below would pass.
            pieces.clear();
            getList(pieces, mainStage, "com.jalmenix.puzzle.PuzzlePiece");
            boolean correctlyPlaced = true;
            for (BaseActor actor:pieces) {
                PuzzlePiece piece = (PuzzlePiece) actor;
                if (!piece.isCorrectlyPlaced())
                    correctlyPlaced = false;
            }
            // The first frame with every piece placed slides the answers in and resets the energy
            // bar; the slided check keeps this from repeating. The loss check is skipped on that
            // frame.
            if (correctlyPlaced && !puzzle.slided) {
                puzzle.slideanswersin(slideTime);
                energyBar.reset();
            } else if (energyBar.lost){
                showLostScreen();
            }


            // firstanswer is a nullable Boolean: null means no result yet, and false costs a
            // point.
            if (puzzle.firstanswer!=null) {
                if (!firstAnswerShown) {
                    firstAnswerShown = true;
                    // Queued with after, so the energy level finishes its running actions before
                    // it shows the result.
                    energyLevel.addAction(Actions.after(Actions.run(() -> {
                        energyLevel.firstanswer(puzzle.firstanswer);
                    })));
                    // With 3 points, the pre-decrement leaves 2 and hides points.get(2), the
                    // marker created last.
                    if (!puzzle.firstanswer) {
                        // Takes one point and hides its marker. numberofPuzzlePoints must be at
                        // least 1 here.
                        points.get(--OcCourse.numberofPuzzlePoints).disappear();
                    }
                }
            }

            for (PuzzleAnswer answer : puzzle.answers) {
                // finishing makes this fire once; clearing fadeOverlay's actions first means
                // advance runs exactly two seconds later, when the fade ends.
                if (answer.show && answer.correct && !finishing) {
                    finishing = true;
                    fadeOverlay.clearActions();
                    fadeOverlay.addAction(Actions.alpha(0,2));
                    fadeOverlay.addAction(Actions.after(Actions.run(() -> {
                        advance();
                    })));
                }
            }
        }
    }
}
