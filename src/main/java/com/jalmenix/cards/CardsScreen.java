/*
 * Runs one card level: initialize builds lighting, cameras, the background and a hidden start
 * button, then queues every card texture on an AssetManager. update polls that manager each frame
 * and, once loading ends, onAssetsLoaded fills the texture map, deals the level's molecules and
 * opens the first classification. From then on, and only while LoadingCards.go is set, each frame
 * returns fallen cards to the idle pool, may spawn one card at a ball position, applies
 * level-dependent rules, and switches screens on a finished level or a dead energy meter. The
 * molecule pool, level number and texture map live in static OcCourse fields shared with other
 * screens. Touches pick the nearest card by ray-sphere test and send energy balls to either the
 * meter or the classification.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.DecalActor;
import com.jalmenix.frame.GameMolecule;
import com.jalmenix.frame.Sphere_staticBackground;
import com.jalmenix.ninja.Classification;
import com.jalmenix.ninja.EnergyBallNinja;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.MoleculeScreen;
import com.jalmenix.ocfun.OcCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class CardsScreen extends BaseScreenCards {

    public static String currentMolecule;
    public static String currentQuestionS, currentVideo;
    public static int currentChapter, currentQuestion, numberofChapters;

    /**
     * placedCards are in play, idleCards wait to be spawned, and fallenCards is a per-frame
     * scratch list of placed cards parked back at y -999.
     */
    ArrayList<MoleculeCard> placedCards, fallenCards, idleCards;
    /**
     * Scratch set used to drop duplicates from idleCards while keeping their order.
     */
    LinkedHashSet<MoleculeCard> uniqueCards;
    /**
     * Cards already dealt with for the current class, by touch or, above level 3, by a correct
     * card reaching the floor; they are not restored when they fall.
     */
    ArrayList<MoleculeCard> collectedCards;
    MoleculeCard pickedCard;
    private int pickedIndex;
    AtomiEnergylevelCards energyMeter;
    ArrayList<Classification.MoleculeClass> remainingClasses;
    Classification classification;
    MoleculeCard nextCard;

    private Vector3 tempPosition = new Vector3();
    public List<GameCard> allCards;
    public List<GameMolecule> allMolecules;
    public PerspectiveCamera camera;
    public OrthographicCamera cameraUI;
    private AssetManager assets;
    int backgroundScale;
    Sphere_staticBackground background;
    Random r = new Random();
    BaseActor startButton;
    public boolean loading;
    DecalActor picked;

    int screenWidth;
    int screenHeight;
    int touchCount;
    public List<GameMolecule> subset;
    /**
     * Limit on simultaneously placed cards, set from OcCourse.cardslevel in initialize.
     */
    private int maxCards;
    /**
     * Taken from mainStage3D on every post-loading update, so it stays null and touches are
     * ignored until the first such frame.
     */
    ArrayList<DecalActor> decalActors;
    MoleculeCard firstCard, secondCard;
    Vector3 spawnPosition, ballPosition, offset;
    MoleculeCard lastCard;

    /**
     * Called once from update when the AssetManager reports everything loaded. Card textures must
     * be in OcCourse.cardsTextures before createcontentoflevel reads them, and remainingClasses
     * must exist before nextClassification takes its first entry.
     */
    private void onAssetsLoaded() {
        loading = false;

        loadCardTextures();

        createcontentoflevel();
        energyMeter = new AtomiEnergylevelCards(0, 0, atomiStage, assets);
        nextClassification();

        // Only a touchDown InputEvent starts over through goToGameScreen; any other event is left
        // unhandled by returning false.
        startButton.addListener((event) -> {
            if (!(event instanceof InputEvent))
                return false;

            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                return false;

            goToGameScreen();
            return true;
        });

        // Actions.after waits for the actions already on the button, including the zero scale set
        // in initialize, so these three run in sequence: wide, then tall, then normal size, each
        // in 0.1 seconds.
        startButton.addAction(Actions.after(Actions.scaleTo(1.5F, 0.5F, 0.1F)));
        startButton.addAction(Actions.after(Actions.scaleTo(0.5F, 1.5F, 0.1F)));
        startButton.addAction(Actions.after(Actions.scaleTo(1.0F, 1.0F, 0.1F)));
    }

    /**
     * Each line of the list file names a card; its texture path is cds/ds/ plus the name plus
     * .bin, matching what preloadCardTextures queued. A missing texture or unreadable list throws
     * and silently ends filling, leaving later names without a texture.
     */
    private void loadCardTextures() {
        OcCourse.cardsTextures = new HashMap<String, Texture>();
        try {
            FileHandle cardListData = Gdx.files.internal("cds/ds/rds.bin");
            String cardList = cardListData.readString();

            String[] c = cardList.split("\n");

            for (int i = 0; i < c.length; i++) {
                String n = c[i];
                String tPath = "cds/ds/" + n + ".bin";
                Texture t = assets.get(tPath, Texture.class);
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                OcCourse.cardsTextures.put(n, t);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Emptying the shared pool makes the next createcontentoflevel reload the basic list, and the
     * level returns to 1.
     */
    private void goToGameScreen() {
        // reset allCards to start over with baseset
        OcCourse.allCards.clear();
        OcCourse.cardslevel = 1;
        BaseGame.setActiveScreen(new GameScreen());
    }

    /**
     * Builds one GameMolecule per line from its comma-separated fields and appends it to
     * allMolecules; the list m is cleared after each line so fields never carry over between
     * molecules.
     */
    private void loadMoleculesBasic() {
        ArrayList<String> m = new ArrayList<>();

        try {
            FileHandle listFile = Gdx.files.internal("cds/kji.bin");
            String listText = listFile.readString();

            String lines[] = listText.split("\n");

            for (int i = 0; i < lines.length; i++) {
                String n = lines[i];
                String[] chopped = n.split(",");
                for (String s : chopped) {
                    m.add(s);
                }
                GameMolecule molecule = new GameMolecule(m);
                m.clear();
                allMolecules.add(molecule);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only queues the card textures; they load over later frames through assets.update() in
     * update, and loadCardTextures reads them afterward.
     */
    private void preloadCardTextures() {
        try {
            FileHandle cardListData = Gdx.files.internal("cds/ds/rds.bin");
            String cardList = cardListData.readString();
            String[] c = cardList.split("\n");

            for (int i = 0; i < c.length; i++) {
                String n = c[i];
                String tPath = "cds/ds/" + n + ".bin";
                assets.load(tPath, Texture.class);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Same parsing as loadMoleculesBasic, applied to the extended list used above level 7.
     */
    private void loadMoleculesExtended() {
        ArrayList<String> m = new ArrayList<>();

        try {
            FileHandle listFile = Gdx.files.internal("cds/qwd4.bin");
            String listText = listFile.readString();
            String lines[] = listText.split("\n");

            for (int i = 0; i < lines.length; i++) {
                String n = lines[i];
                String[] chopped = n.split(",");
                for (String s : chopped) {
                    m.add(s);
                }
                GameMolecule molecule = new GameMolecule(m);
                m.clear();
                allMolecules.add(molecule);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Maps a random 0 to 9 onto an enum index by dividing by 10 / count. With 3 colors the step is
     * 3, so 0..8 give indices 0..2 and 9 gives 3, which is out of range and falls back to index 0.
     */
    private void randomizeBackgroundColor() {
        MoleculeScreen.TextureColor color = null;
        int r = (int) (Math.random() * 10);
        r = r / (10 / MoleculeScreen.TextureColor.values().length);
        if (r > -1 && r < MoleculeScreen.TextureColor.values().length) {
            color = MoleculeScreen.TextureColor.values()[r];
        } else {
            color = MoleculeScreen.TextureColor.values()[0];
        }
        background.setColor(color.getTextureColor());
    }

    private void createBackground() {
        // The scale is negated on z, and the sphere is turned 90 degrees here and by dt * 2 in
        // every update.
        background = new Sphere_staticBackground(0, 0, 0, mainStage3D, assets, false);
        background.setScale(backgroundScale, backgroundScale, -backgroundScale);

        randomizeBackgroundColor();

        background.turnBy(90);
    }

    /**
     * Takes and removes the first remaining class, then counts how many of this level's molecules
     * carry it; callers only reach it while remainingClasses is non-empty. The count is passed to
     * the new Classification on classiStage.
     */
    private void nextClassification() {
        Classification.MoleculeClass mc = remainingClasses.get(0);
        remainingClasses.remove(0);

        int count = 0;
        for (GameMolecule m : allMolecules) {
            if (m.moleculeclass.contains(mc)) {
                count++;
            }
        }
        classification = new Classification(0, 0, classiStage, mc, count, assets);
    }

    /**
     * Deals this level's molecules from the shared OcCourse.allCards pool and builds a
     * MoleculeCard for each.
     */
    public void createcontentoflevel() {
        allMolecules = new ArrayList<>();
        subset = new ArrayList<>();

        // Above level 7 the shared pool is replaced by the extended list. The basic list is
        // reloaded whenever the pool is empty.
        if (OcCourse.cardslevel > 7) {
            OcCourse.allCards.clear();
            loadMoleculesExtended();
            OcCourse.allCards.addAll(allMolecules);
            Collections.shuffle(OcCourse.allCards);
        }
        if (OcCourse.allCards.isEmpty()) {
            loadMoleculesBasic();
            OcCourse.allCards.addAll(allMolecules);
            Collections.shuffle(OcCourse.allCards);
        }

        // With 16 or more molecules in the pool the first 12 are dealt, otherwise all of them.
        // Example: 20 in the pool gives 12 now and leaves 8; the next level takes those 8 and
        // empties the pool, so the one after reloads the basic list.
        if (OcCourse.allCards.size() < 16) {
            subset.addAll(OcCourse.allCards);
        } else {
            subset.addAll(OcCourse.allCards.subList(0, 12));
        }

        allMolecules.clear();
        allMolecules.addAll(subset);
        // Dealt molecules leave the shared pool, so later levels get different ones until it is
        // refilled.
        OcCourse.allCards.removeAll(subset);
        allCards = new ArrayList<>();
        for (GameMolecule molecule : allMolecules) {
            GameCard c = new GameCard(molecule.name, molecule.moleculeclass);
            // Texture lookup is by molecule name; a name without a loaded texture gets null.
            c.setTexture(OcCourse.cardsTextures.get(molecule.name));
            allCards.add(c);
        }

        placedCards = new ArrayList<>();
        fallenCards = new ArrayList<>();
        idleCards = new ArrayList<>();
        collectedCards = new ArrayList<>();
        uniqueCards = new LinkedHashSet<MoleculeCard>();

        Vector3 initPos = new Vector3();
        // y -999 marks a parked card; update treats a placed card back at exactly -999 as fallen.
        initPos.add(0, -999, 0);

        for (GameCard card : allCards) {
            lastCard = new MoleculeCard(initPos, mainStage3D, card, assets);
            idleCards.add(lastCard);
        }

        // Every class that occurs in the dealt molecules, in order of first appearance; the level
        // ends once all have been solved.
        remainingClasses = new ArrayList<>();
        for (GameMolecule m : allMolecules) {
            for (Classification.MoleculeClass mc : m.moleculeclass) {
                if (!remainingClasses.contains(mc)) {
                    remainingClasses.add(mc);
                }
            }
        }

        for (Classification.MoleculeClass m : remainingClasses) {
            assets.load(m.getTexture(), Texture.class);
        }

        touchCount = 0;
    }

    /**
     * Returns the index in decalActors of the card hit by the pick ray, or -1. Candidates are
     * compared by squared distance from the ray origin to the decal center; once a hit is
     * recorded, any farther center is skipped before the sphere test, so the nearest hit wins.
     */
    public int getObject(int screenX, int screenY) {
        Ray ray = mainStage3D.getCamera().getPickRay(screenX, screenY);
        int result = -1;
        float distance = -1;

        for (int i = 0; i < decalActors.size(); ++i) {
            DecalActor d = decalActors.get(i);

            tempPosition = d.getDecal().getPosition();
            float dist2 = ray.origin.dst2(tempPosition);

            if (distance >= 0f && dist2 > distance) {
                continue;
            }

            if (Intersector.intersectRaySphere(ray, tempPosition, d.radius, null)) {
                result = i;
                distance = dist2;
            }
        }
        return result;
    }

    /**
     * The AssetManager owns every texture loaded for this screen, so the shared card texture map
     * is cleared before the manager is disposed.
     */
    @Override
    public void hide() {
        super.hide();
        if (OcCourse.cardsTextures != null) {
            OcCourse.cardsTextures.clear();
        }
        if (background != null) {
            background.dispose();
        }
        assets.dispose();
    }

    @Override
    public void initialize() {

        // Used for all three axes of the background sphere's scale.
        backgroundScale = 80;

        assets = new AssetManager();
        loading = true;
        assets.load("dflk993/jho/5.bin", Texture.class);
        assets.load("kloppo/zu.bin", Texture.class);
        assets.load("cds/r1.bin", Texture.class);
        assets.load("cds/r.bin", Texture.class);
        assets.load("cds/r3.bin", Texture.class);
        assets.load("cds/r2.bin", Texture.class);

        // Blocks until these six textures are ready; card textures are queued later and load in
        // the background.
        assets.finishLoading();
        DirectionalLight dirLight = new DirectionalLight();
        dirLight.set(new Color(0.6F, 0.6F, 0.6F, 1.0F), new Vector3(0.0F, 0.0F, -1.0F));
        mainStage3D.environment.clear();
        mainStage3D.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7F, 0.7F, 0.7F, 1.0F));
        mainStage3D.environment.add(dirLight);

        screenWidth = Gdx.graphics.getWidth();
        // Height divided by width, for example 1080 / 1920 = 0.5625.
        float aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        screenHeight = (int) (screenWidth * aspectRatio);

        camera = mainStage3D.getCamera();
        camera.position.set((float) (screenWidth / 2), (float) (screenHeight / 2), 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();
        mainStage3D.setCameraPosition(0, 0, (3.5F * aspectRatio));
        mainStage3D.setCameraDirection(Vector3.Zero);

        // These values override the camera position set above and, with the lookAt below, give the
        // view in effect.
        mainStage3D.setCameraPosition(0, -13.5F, -17);
        mainStage3D.getCamera().lookAt(0, -15, -2);

        aspectRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        int width = 1280;
        // UI stages use a virtual width of 1280 and at least 768 high. At aspect 0.5625 the height
        // comes to 720, so it is raised to 768 and the width becomes 768 / 0.5625 = 1365.
        int height = (int) (width * aspectRatio);

        if (height < 768) {
            height = 768;
            width = (int) (768f / aspectRatio);
        }

        // uiStage, atomiStage and classiStage get the same orthographic viewport, so positions
        // projected for atomiStage below fit the other two as well.
        cameraUI = (OrthographicCamera) uiStage.getCamera();
        cameraUI.position.set(width / 2, height / 2, 0);
        cameraUI.viewportWidth = width;
        cameraUI.viewportHeight = height;
        cameraUI.update();

        cameraUI = (OrthographicCamera) atomiStage.getCamera();
        cameraUI.position.set(width / 2, height / 2, 0);
        cameraUI.viewportWidth = width;
        cameraUI.viewportHeight = height;
        cameraUI.update();

        cameraUI = (OrthographicCamera) classiStage.getCamera();
        cameraUI.position.set(width / 2, height / 2, 0);
        cameraUI.viewportWidth = width;
        cameraUI.viewportHeight = height;
        cameraUI.update();

        createBackground();

        startButton = new BaseActor(0, 0, uiStage);
        Texture playTex = assets.get("kloppo/zu.bin", Texture.class);
        playTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> texReg = new Array<TextureRegion>();
        texReg.add(new TextureRegion(playTex));
        Animation playAni = new Animation<TextureRegion>(1f, texReg);
        playAni.setPlayMode(Animation.PlayMode.NORMAL);

        startButton.setAnimation(playAni);

        // set correct size of button on any screen
        startButton.setHeight(startButton.getHeight() * Gdx.graphics.getWidth() / width);
        startButton.setWidth(startButton.getWidth() * Gdx.graphics.getWidth() / width);

        // Placed 10 pixels from the top left corner.
        startButton.setY(Gdx.graphics.getHeight() - startButton.getHeight() - 10);
        startButton.setX(10);

        startButton.addAction(Actions.color(Color.GREEN));
        // Hidden at zero scale until onAssetsLoaded adds the grow sequence.
        startButton.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));

        AtomiEnergylevelCards.loadAnimation(assets);
        EnergyBallCards.loadAnimation(assets);

        // Levels 1 to 8 map to 3, 4, 5, 3, 4, 3, 4, 4 cards in play at once.
        if (OcCourse.cardslevel == 1) {
            maxCards = 3;
        }
        if (OcCourse.cardslevel == 2) {
            maxCards = 4;
        }
        if (OcCourse.cardslevel == 3) {
            maxCards = 5;
        }
        if (OcCourse.cardslevel == 4) {
            maxCards = 3;
        }
        if (OcCourse.cardslevel == 5) {
            maxCards = 4;
        }
        if (OcCourse.cardslevel == 6) {
            maxCards = 3;
        }
        if (OcCourse.cardslevel == 7) {
            maxCards = 4;
        }
        if (OcCourse.cardslevel == 8) {
            maxCards = 4;
        }

        new LoadingCards(uiStage.getCamera().position.x, uiStage.getCamera().position.y, uiStage, OcCourse.cardslevel, assets);
        // Must run after the AssetManager exists; update then drives this queue through
        // assets.update().
        preloadCardTextures();
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (!loading) {

            if (keyCode == Keys.BACK) {
                goToGameScreen();
            }
        }
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (decalActors != null) {
            pickedIndex = getObject(screenX, screenY);

            if (pickedIndex >= 0) {
                touchCount++;
                picked = decalActors.get(pickedIndex);
                if (picked instanceof MoleculeCard) {
                    pickedCard = (MoleculeCard) picked;
                    if (!pickedCard.touched && !pickedCard.isbelowPlane() && !pickedCard.hittedfloor) {
                        collectedCards.add(pickedCard);
                        pickedCard.touched();

                        Vector3 position3D = mainStage3D.
                                getCamera().
                                project(pickedCard.decal.getPosition().cpy(),
                                        0,
                                        0,
                                        atomiStage.getCamera().viewportWidth,
                                        atomiStage.getCamera().viewportHeight);
                        if (!pickedCard.correct) {
                            new EnergyBallCards(position3D.x, position3D.y, atomiStage, assets, energyMeter);
                        } else {
                            new EnergyBallNinja(position3D.x, position3D.y, classiStage, assets, classification);
                        }
                    }
                }
            }
        }
        return pickedIndex >= 0;
    }

    @Override
    public void update(float dt) {
        if (loading) {
            if (assets.update()) {
                onAssetsLoaded();
            }
        } else {
            if (LoadingCards.go) {
                fallenCards.clear();

                for (MoleculeCard card : placedCards) {
                    // A placed card back at y -999 has fallen. Uncollected ones are restored and
                    // returned to idleCards for another spawn; collected ones only leave
                    // placedCards.
                    if (card.getDecal().getPosition().y == -999) {
                        fallenCards.add(card);
                    }
                }
                for (MoleculeCard card : fallenCards) {
                    if (!collectedCards.contains(card)) {
                        card.restore();
                        idleCards.add(card);
                    }
                    placedCards.remove(card);
                }

                // display next batch of cards

                Collections.shuffle(idleCards);

                decalActors = mainStage3D.getDecalActors();
                // A spawn needs free room under maxCards, an unsolved class that allows spawning,
                // idle cards, and a 75 percent roll, so on average cards appear over a few frames.
                if (placedCards.size() < maxCards && !classification.solved && classification.spawnCard && r.nextFloat() < 0.75 && idleCards.size() > 0) {
                    // A zero vector from pickBall means no ball position is available this frame,
                    // and nothing spawns.
                    ballPosition = ballPicker.pickBall();

                    if (!ballPosition.isZero()) {

                        spawnPosition = ballPosition.cpy();
                        // Pulls spawns near the ends toward the middle in z: -3 becomes -1.5, and
                        // 3 becomes 2.
                        if (spawnPosition.z < -2) {
                            spawnPosition.z += 1.5F;
                        }
                        if (spawnPosition.z > 2) {
                            spawnPosition.z -= 1;
                        }

                        // Default is the first idle card after the shuffle. With 60 percent below
                        // level 4, or 25 percent from level 4 on, the last shuffled idle card that
                        // fits the current class is chosen instead, if any fits.
                        nextCard = idleCards.get(0);

                        if (OcCourse.cardslevel < 4) {
                            if (r.nextFloat() < 0.60) {

                                for (MoleculeCard card : idleCards) {
                                    if (card.gamecard.moleculeclass.contains(classification.moleculeclass)) {
                                        nextCard = card;
                                    }
                                }
                            }
                        } else {
                            if (r.nextFloat() < 0.25) {
                                for (MoleculeCard card : idleCards) {
                                    if (card.gamecard.moleculeclass.contains(classification.moleculeclass)) {
                                        nextCard = card;
                                    }
                                }
                            }
                        }
                        idleCards.remove(nextCard);
                        placedCards.add(nextCard);
                        nextCard.updatePosition(spawnPosition);
                        nextCard.setRichtung();

                        // Marks whether the spawned card belongs to the class being solved;
                        // touchDown and the floor check rely on this flag.
                        nextCard.setcorrect(nextCard.gamecard.moleculeclass.contains(classification.moleculeclass));
                    }
                }

                // Above level 5, any two placed cards with squared distance under 15, that is
                // closer than about 3.87, both call rotieren. Each pair is visited once from each
                // side, so each card of a close pair gets two calls per frame.
                if (placedCards.size() > 1 && OcCourse.cardslevel > 5) {
                    for (int i = 0; i < placedCards.size(); i++) {
                        firstCard = placedCards.get(i);
                        for (int j = 0; j < placedCards.size(); j++) {
                            if (i == j) {
                                continue;
                            }
                            secondCard = placedCards.get(j);

                            offset = firstCard.decal.getPosition().cpy().sub(secondCard.decal.getPosition().cpy());

                            if (offset.len2() < 15) {
                                firstCard.rotieren();
                                secondCard.rotieren();
                            }
                        }
                    }
                }

                // Above level 3, a correct card that reaches the floor untouched is collected,
                // sends an energy ball to the meter from its projected position, and gives
                // positive feedback to the classification.
                if (OcCourse.cardslevel > 3) {
                    for (MoleculeCard card : placedCards) {
                        if (!collectedCards.contains(card)) {
                            if (card.correct && !card.hittedfloor && card.ishittingFloor()) {

                                collectedCards.add(card);

                                Vector3 position3D = mainStage3D.getCamera().
                                        project(card.decal.getPosition().cpy(),
                                                0, 0, atomiStage.getCamera().
                                                        viewportWidth,
                                                atomiStage.getCamera().
                                                        viewportHeight);
                                new EnergyBallCards(position3D.x, position3D.y, atomiStage, assets, energyMeter);
                                classification.givepositivefeedback();
                            }
                        }
                    }
                }

                // checking classification problem
                if (classification.solved && placedCards.size() == 0) {
                    if (remainingClasses.size() > 0) {
                        // Collected cards are merged back and duplicates removed in order. Only
                        // when every card of the level is idle again are all restored and the next
                        // class opened; otherwise nothing advances this frame.
                        idleCards.addAll(collectedCards);
                        uniqueCards.clear();
                        for (MoleculeCard card : idleCards) {
                            uniqueCards.add(card);
                        }
                        idleCards.clear();
                        idleCards.addAll(uniqueCards);
                        collectedCards.clear();
                        if (allMolecules.size() == idleCards.size()) {
                            for (MoleculeCard c : idleCards) {
                                c.restore();
                            }
                            nextClassification();
                        }
                    } else {
                        // With no class left the level is won. Past level 8 the pool and level
                        // reset and the win screen follows; otherwise the switch screen comes
                        // next.
                        OcCourse.cardslevel += 1;
                        FinishedScreen screen;
                        if (OcCourse.cardslevel > 8) {
                            OcCourse.allCards.clear();
                            OcCourse.cardslevel = 1;
                            screen = new WinScreenCards();
                        } else {
                            screen = new SwitchScreenCards();
                        }
                        BaseGame.setActiveScreen(screen);

                    }
                }
                // Checked every frame after the level check: a dead meter resets the pool and
                // level and shows the lost screen.
                if (energyMeter.mindState == AtomiEnergylevelCards.MindState.dead) {
                    OcCourse.allCards.clear();
                    OcCourse.cardslevel = 1;
                    BaseGame.setActiveScreen(new LostScreenCards());
                }
            }
        }

        // Runs every frame, during loading as well, so the background needs createBackground from
        // initialize to have run.
        background.turnBy(dt * 2);
    }


}
