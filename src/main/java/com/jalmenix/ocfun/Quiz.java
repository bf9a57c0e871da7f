/*
 * Runs a four-card quiz in a 3D stage. Questions are read from an internal file, and one whose
 * cardNumber is not yet in OcCourse.QuestionsCorrectAnswered is drawn. initialize builds the
 * assets, cameras and UI actors and then calls prepareNextQuestion, which picks a question,
 * downloads its card image and optional model, sets loading and may start an intro scene on the
 * curtin stage. update then calls setUpQuestion, which cuts the image into cards that grow in and
 * can be tapped; a correct tap makes update show a CorrectAnswer popup that receives this screen.
 * nextQuestion clears the question's actors and starts the cycle again, while a lost or non-WiFi
 * connection switches to NoInternetScreenQuiz.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseActor3D;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen3D;
import com.jalmenix.frame.Card;
import com.jalmenix.frame.CorrectAnswer;
import com.jalmenix.frame.DecalActor;
import com.jalmenix.frame.Molecule;
import com.jalmenix.frame.QuestionText;
import com.jalmenix.frame.SceneSegment;
import com.jalmenix.frame.Score;
import com.jalmenix.frame.Sphere_staticBackground;
import com.jalmenix.frame.VideoButton;
import com.jalmenix.frame.WinScreenQuiz;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Quiz extends BaseScreen3D {
    /**
     * Progress level (correct answers divided by 20) whose intro was last shown; initialize sets
     * it to the current level, so entering the screen does not replay that level's intro.
     */
    int lastIntroLevel;
    /**
     * True from the moment prepareNextQuestion fetches a question's data until setUpQuestion has
     * built its cards; touchDown ignores taps while it is set, and update calls setUpQuestion
     * while it is set.
     */
    public boolean loading;
    public Question question;
    /**
     * Questions still to be drawn; prepareNextQuestion removes each one it inspects from the
     * front, and putQuestionbacktoStack appends the current one again.
     */
    public List<Quiz.Question> Questions;
    public static int numberofChapters;
    public static int currentChapter;
    BaseActor overlayActor;
    public static int currentQuestion;
    public static String currentQuestionS;
    public static String currentMolecule;
    public static String currentVideo;
    ArrayList<Card> cards;
    public PerspectiveCamera camera;
    public OrthographicCamera cameraUI;
    public OrthographicCamera cameraScore;
    public OrthographicCamera cameraCurtin;
    private Score score;
    BaseActor3D molecule = null;
    BaseActor movingSprite = null, firstPulseActor = null, secondPulseActor = null;
    Sphere_staticBackground background;
    BaseActor backButton;
    private AssetManager modelAssets;
    private AssetManager scoreAssets;
    private AssetManager questionAssets;
    private AssetManager textureAssets;
    CorrectAnswer correctAnswerPopup;
    Texture questionTexture;
    Pixmap questionPixmap;
    String modelPath;
    int backgroundScale;
    /**
     * cardsReady turns true on the first frame of the card grow-in and gates leaving through the
     * back button or BACK key; videoRequested is set by the video button and cleared by update
     * once the video animation has finished.
     */
    boolean cardsReady, videoRequested;
    int screenWidth, screenHeight, scoreWidth, scoreHeight, curtinWidth, curtinHeight;
    Card selectedCard;
    boolean cardsAnimating;
    /**
     * Shared scale of all four cards during the grow-in, running from 0 to 1.
     */
    float cardScale;
    Sprite correctSprite, wrongSprite;
    boolean questionFound;
    /**
     * Index into cards of the last tapped card, or -1 when a tap hit none.
     */
    private int selectedIndex = -1;
    /**
     * Number of questions read at start, compared with the count of correct answers to detect that
     * every question has been answered.
     */
    private int totalQuestions;
    private Vector3 tmpPosition = new Vector3();
    /**
     * Set when the tapped card is the correct one; it blocks further taps and makes update show
     * the popup until nextQuestion clears it.
     */
    boolean answerRevealed;

    /**
     * Taps on cards for the current question, wrong ones included; reset in nextQuestion and
     * passed to CorrectAnswer.
     */
    int tapCount;

    /**
     * One entry of the question list: cardNumber names the image to download and is the key stored
     * among correct answers, correctAnswer is 1 to 4 for cards A to D, and loadQuestions sets at
     * most one of Video and Molecule.
     */
    public class Question {
        public String cardNumber, Video, Molecule;
        public Integer correctAnswer;
    }

    /**
     * Builds the scene for the question chosen by prepareNextQuestion. The model, when present,
     * becomes a Molecule scaled so its larger side is at most 1. The pixmap becomes one texture
     * that is cut into four answer faces, a correct back, a wrong back and, for tall images, a
     * question text decal. The cards start at scale zero, cardsAnimating hands them to update's
     * grow-in, and loading is cleared on success.
     */
    private void setUpQuestion(){
        questionAssets.finishLoading();

        if (question.Molecule != null && modelAssets.isLoaded(modelPath)){
            Model model = modelAssets.get(modelPath, Model.class);
            ModelInstance modelInstance = new ModelInstance(model);

            this.molecule = new Molecule(0.0f, 0.0f, 0.0f, mainStage3D);
            molecule.setModelInstance(modelInstance);
            molecule.setBasePolygon();

            float modelSize;
            // Takes the larger side of the bounding rectangle of the model's base polygon. For
            // example, a 2 by 4 rectangle gives 4 and a scale of 0.25; models no larger than 1
            // keep scale 1 and are never enlarged.
            if (molecule.getBoundaryPolygon().getBoundingRectangle().height > molecule.getBoundaryPolygon().getBoundingRectangle().width) {
                modelSize = molecule.getBoundaryPolygon().getBoundingRectangle().height;
            } else {
                modelSize = molecule.getBoundaryPolygon().getBoundingRectangle().width;
            }

            float moleculeScale = 1;

            if (modelSize > 1) {
                moleculeScale = 1 / modelSize;
            }

            molecule.setScale(moleculeScale, moleculeScale, moleculeScale);
        }

        // Video questions get a video button in the UI stage.
        if (question.Video != null){
            activateVideo();
        }

        final int texSize = 256;
        int texYHeigh = 0;

        // The previous question's texture is released before a new one replaces it.
        if (questionTexture != null) questionTexture.dispose();

        // Cards are built only when the image downloaded and, for molecule questions, the model is
        // present in modelAssets.
        if (questionPixmap != null && (question.Molecule == null || modelAssets.isLoaded(modelPath))) {
            questionTexture = new Texture(questionPixmap);
            questionTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            cards = new ArrayList<Card>();
            // Images taller than 800 pixels carry a 512 by 256 question strip at the top, so
            // texYHeigh moves the answer grid down by 256.
            if (questionTexture.getHeight() > 800) texYHeigh = texSize;
            if (texYHeigh == texSize) {
                // The decal shows the top 512 by 256 pixels at scale 0.004, about 2 by 1 world
                // units, at z -0.1 while the cards sit at z 0.
                Decal decal = Decal.newDecal(new TextureRegion(questionTexture, 0, 0, texSize * 2, texSize), true);
                decal.setScale(0.004f);
                new QuestionText(0.0f, 0.0f, -0.1f, decal, mainStage3D);
            }
            // The correct/wrong card backs lie below the four answer faces, two pixels further down
            int answerBackY = texYHeigh + texSize * 2 + 2;

            // Without a strip the backs start at y 514, and with one at y 770. Each back is a 256
            // square, correct on the left and wrong on the right, and both are mirrored
            // horizontally.
            TextureRegion shortcorrectTextureRegion = new TextureRegion(questionTexture, 0, answerBackY, texSize, texSize);
            TextureRegion shortwrongTextureRegion = new TextureRegion(questionTexture, texSize, answerBackY, texSize, texSize);
            shortcorrectTextureRegion.flip(true, false);
            shortwrongTextureRegion.flip(true, false);
            correctSprite = new Sprite(shortcorrectTextureRegion);
            wrongSprite = new Sprite(shortwrongTextureRegion);


            // The faces form a 2 by 2 grid of 256-pixel squares: A top left, B top right, C bottom
            // left and D bottom right in the image, each placed at the matching corner of the
            // stage.
            TextureRegion Region0 = new TextureRegion(questionTexture, 0, texYHeigh, texSize, texSize);
            TextureRegion Region1 = new TextureRegion(questionTexture, texSize, texYHeigh, texSize, texSize);
            TextureRegion Region2 = new TextureRegion(questionTexture, 0, texYHeigh + texSize, texSize, texSize);
            TextureRegion Region3 = new TextureRegion(questionTexture, texSize, texYHeigh + texSize, texSize, texSize);

            Sprite A = new Sprite(Region0);
            Sprite B = new Sprite(Region1);
            Sprite C = new Sprite(Region2);
            Sprite D = new Sprite(Region3);

            // Each card gets the correct back and a true answer flag only when correctAnswer
            // equals its position 1 to 4. For example, 3 gives card C the correct back and the
            // other three the wrong one; a value outside 1 to 4 leaves no card correct.
            Sprite correctSprite = (question.correctAnswer == 1) ? this.correctSprite : this.wrongSprite;
            boolean answer = (question.correctAnswer == 1);
            Card cardA = new Card(-1.5f, .6f, 0.0f, mainStage3D, A, correctSprite, answer);
            cards.add(cardA);
            correctSprite = (question.correctAnswer == 2) ? this.correctSprite : this.wrongSprite;
            answer = (question.correctAnswer == 2);
            Card cardB = new Card(1.5f, .6f, 0.0f, mainStage3D, B, correctSprite, answer);
            cards.add(cardB);
            correctSprite = (question.correctAnswer == 3) ? this.correctSprite : this.wrongSprite;
            answer = (question.correctAnswer == 3);
            Card cardC = new Card(-1.5f, -.6f, 0.0f, mainStage3D, C,correctSprite, answer);
            cards.add(cardC);
            correctSprite = (question.correctAnswer == 4) ? this.correctSprite : this.wrongSprite;
            answer = (question.correctAnswer == 4);
            Card cardD = new Card(1.5f, -.6f, 0.0f, mainStage3D, D, correctSprite, answer);
            cards.add(cardD);

            // Cards start invisible at scale zero; update grows them to 1 once cardsAnimating is
            // set.
            for (Card card : cards) {
                card.setScale(0.0f, 0.0f, 0.0f);
                cardScale = 0.0f;
            }

            cardsAnimating = true;

            loading = false;

        } else {
            // A null pixmap or a model that did not load means a download failed.
            loading = true;
            BaseGame.setActiveScreen(new NoInternetScreenQuiz());


        }
    }

    /**
     * Leaves for GameScreen only after the cards have started appearing, so the back button and
     * BACK key do nothing while a question is still loading.
     */
    private void returnToGameIfReady() {
        if (cardsReady) {
            BaseGame.setActiveScreen(new GameScreen());
        }
    }

    /**
     * Reads one question per line in the form cardNumber-correctAnswer, with an optional third
     * dash-separated part; a part containing the letter a becomes Video and any other becomes
     * Molecule. For example, 12-3-a7 gives card 12, answer 3 and video a7. Parsing stops at the
     * first line that throws, such as one without a second part or with a non-number answer; the
     * questions read before it are kept and the exception is dropped.
     */
    private void loadQuestions(){
        try {
            FileHandle fileHandle = Gdx.files.internal("df78kg/loet.bin");
            String content = fileHandle.readString();
            String[] lines  = content.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] parts = lines[i].split("-");

                Question question = new Question();
                question.cardNumber = parts[0];
                question.correctAnswer = Integer.parseInt(parts[1]);
                if (parts.length > 2) {
                    String altQ = parts[2];
                    if (altQ.contains("a")) {
                        question.Video = altQ;
                    }else{
                        question.Molecule = altQ;
                    }
                }
                Questions.add(question);
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Divides a random 0 to 9 by ten over the number of colors, both as integer divisions. With
     * five colors the divisor is 2 and the index runs 0 to 4; with three the divisor is 3, so a 9
     * gives index 3, which the range check maps to the first color.
     */
    private void applyRandomBackgroundColor() {
        int randomIndex = ((int) (Math.random() * 10)) / (10 / MoleculeScreen.TextureColor.values().length);
        MoleculeScreen.TextureColor randomColor = (randomIndex > -1 && randomIndex < MoleculeScreen.TextureColor.values().length)
                ? MoleculeScreen.TextureColor.values()[randomIndex]
                : MoleculeScreen.TextureColor.values()[0];
        this.background.setColor(randomColor.getTextureColor());
    }

    /**
     * Fetches "<server>/df78kg/<name>.bin" and decodes the whole body as an image. It returns null
     * when the length is unknown or zero, on an I/O error or when the body is no image. The caller
     * treats null as no connection.
     */
    private Pixmap downloadPixmap(String imageName) {
        int fileLength;
        byte[] contents;
        Pixmap pixmap = null;

        String url = OcCourse.server.concat("/df78kg/")
                .concat(imageName.toString())
                .concat(".bin");

        URL text_url;
        try {
            text_url = new URL(url);
            URLConnection connection = text_url.openConnection();
            // The connection only reads and may answer from a cache.
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(true);
            connection.connect();

            fileLength = connection.getContentLength();
            if (fileLength <= 0) return null;

            InputStream raw = connection.getInputStream();
            DataInputStream din = new DataInputStream(raw);

            contents = new byte[fileLength];
            try {
                // readFully waits for exactly fileLength bytes, and a shorter body throws
                // EOFException, which ends in a null result; the finally closes the stream on both
                // paths.
                din.readFully(contents);
            } finally {
                din.close();
            }

            // Pixmap decodes the encoded image bytes, and data that cannot be decoded raises
            // GdxRuntimeException, caught below.
            pixmap = new Pixmap(contents, 0, contents.length);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException | GdxRuntimeException e) {
            e.printStackTrace();
        }

        return pixmap;
    }

    /**
     * Creates the Sphere_staticBackground with the texture manager, scales it by backgroundScale
     * with z negated (7, 7 and -7 from initialize) and tints it with a random color.
     */
    private void createBackground() {
        this.background = new Sphere_staticBackground(0f, 0f, 0f, this.mainStage3D, this.textureAssets,false);
        this.background.setScale(this.backgroundScale, this.backgroundScale, -this.backgroundScale);
        applyRandomBackgroundColor();
    };

    /**
     * Chooses the next question and fetches its data synchronously, then sets loading so that
     * update builds it. Play returns to GameScreen with progress cleared when every question is
     * answered or the list runs out. Every 20 correct answers, or when OcCourse.showIntro is set,
     * it also builds and starts a scripted intro on the curtin stage.
     */
    private void prepareNextQuestion() {
        Collections.shuffle(Questions);
        Collections.shuffle(Questions);
        Collections.shuffle(Questions);
        // An exact count of 500 ends the quiz with WinScreenQuiz. Unlike the two GameScreen
        // branches below, only this branch writes the cleared progress to shared preferences.
        if (OcCourse.QuestionsCorrectAnswered.size() == 500) {
            BaseGame.setActiveScreen(new WinScreenQuiz());
            OcCourse.QuestionsCorrectAnswered.clear();
            OcCourse.qca="";
            OcCourse.setSharedPreferences();
            return;
        };
        this.questionFound = false;
        if (OcCourse.QuestionsCorrectAnswered.size() < this.totalQuestions) {
            // Takes questions from the front of the shuffled list until one has a cardNumber not
            // yet answered. Every inspected question is removed, answered or not, so the list
            // stays shorter for the rest of this screen.
            while (!this.questionFound) {
                if (!Questions.isEmpty()) {
                    question = Questions.get(0);
                    if (!OcCourse.QuestionsCorrectAnswered.contains(question.cardNumber)) {
                        this.questionFound = true;
                    }
                    Questions.remove(0);
                } else {
                    // Running out here means each remaining question was already answered, so
                    // progress is reset and play returns to GameScreen.
                    BaseGame.setActiveScreen(new GameScreen());
                    OcCourse.QuestionsCorrectAnswered.clear();
                    OcCourse.qca = "";
                    return;
                }
            }
            String molecule = question.Molecule;

            if (molecule != null) {
                try {
                    // The model is fetched to a local file whose absolute path modelAssets
                    // resolves, and it is loaded synchronously.
                    this.modelPath =OcCourse.getPathToTempfilefromURL("qs12iskj/".concat(molecule).concat(".g3db"));
                    this.modelAssets.load(modelPath,Model.class);
                    this.modelAssets.finishLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    // setUpQuestion treats a model that did not load as a failed download.
                    this.modelPath = "";
                }
            }
            if(questionPixmap != null){
                questionPixmap.dispose();
            }
            questionPixmap = null;
            // Downloads the card image synchronously on the calling thread; a null result leads
            // setUpQuestion to NoInternetScreenQuiz.
            questionPixmap = downloadPixmap(question.cardNumber);
            loading = true;

            // Intro levels step every 20 correct answers. For example, 40 gives level 2 and shows
            // its intro if 2 was not the last level shown, while 45 also gives level 2 but 2 * 20
            // is not 45, so no intro plays. The & evaluates both sides but acts as a logical and.
            int inProgress = OcCourse.QuestionsCorrectAnswered.size() / 20;
            boolean showSegment = (inProgress * 20 == OcCourse.QuestionsCorrectAnswered.size())
                    & (lastIntroLevel != inProgress);
            if (showSegment || OcCourse.showIntro) {
                // A requested intro always plays as level 0, whatever the progress.
                if (OcCourse.showIntro) {
                    OcCourse.showIntro = false;
                    inProgress = 0;
                }
                // Levels 0 to 24 have intros, that is up to 499 correct answers; level 25 and
                // above show none.
                if (inProgress < 25) {
                    // The scene is added to the curtin stage only while that stage has no actors.
                    if (curtinStage.getActors().size == 0) {
                        curtinStage.addActor(scene);
                    }

                    lastIntroLevel = inProgress;
                    scene.clearSegments();
                    // The s and y flash textures are loaded only before the first intro on this
                    // screen, while movingSprite is still null. A later intro replaces the actors of
                    // the one before.
                    if (movingSprite == null) {
                        textureAssets.load("moion/s.bin", Texture.class);
                        textureAssets.load("moion/y.bin", Texture.class);
                        textureAssets.finishLoading();
                    } else {
                        movingSprite.remove();
                        firstPulseActor.remove();
                        secondPulseActor.remove();
                    }
                    String moion = "moion/6.bin";
                    // Each later check overwrites the earlier ones, so each of the five textures
                    // has a 20% chance: below .2 gives 5, below .4 gives 4, below .6 gives 3,
                    // below .8 gives 2 and anything else gives 6. For example, .3 ends at 4.
                    double rnd = Math.random();
                    if (rnd < .8) moion = "moion/2.bin";
                    if (rnd < .6) moion = "moion/3.bin";
                    if (rnd < .4) moion = "moion/4.bin";
                    if (rnd < .2) moion = "moion/5.bin";
                    if (!textureAssets.containsAsset(moion)) {
                        textureAssets.load(moion, Texture.class);
                        textureAssets.finishLoading();
                    }
                    // The sliding sprite starts at y = curtinHeight, the top of the curtin
                    // viewport, and the segments below move it to 0 and back.
                    movingSprite = new BaseActor(0, curtinHeight, curtinStage);
                    Texture animTexture = textureAssets.get(moion, Texture.class);
                    animTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    Array<TextureRegion> textures = new Array<TextureRegion>();
                    textures.add(new TextureRegion(animTexture));
                    Animation anim = new Animation(1, textures);
                    anim.setPlayMode(Animation.PlayMode.NORMAL);
                    movingSprite.setAnimation(anim);

                    String firstPulsePath = (Math.random() < .5) ? "moion/y.bin" : "moion/s.bin";
                    firstPulseActor = new BaseActor(0, 0, curtinStage);
                    Texture firstPulseTexture = textureAssets.get(firstPulsePath, Texture.class);
                    firstPulseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    textures = new Array<TextureRegion>();
                    textures.add(new TextureRegion(firstPulseTexture));
                    anim = new Animation(1, textures);
                    anim.setPlayMode(Animation.PlayMode.NORMAL);
                    firstPulseActor.setAnimation(anim);
                    firstPulseActor.addAction(Actions.color((Math.random() >= 0.5)?Color.GREEN:Color.VIOLET));
                    // Centered at two thirds of the width minus 100 and a third of the height;
                    // with width 1280, the integer arithmetic gives x 853 - 100 = 753.
                    firstPulseActor.centerAtPosition(curtinWidth *2/3 - 100, curtinHeight/3);
                    firstPulseActor.setScale(0f);

                    secondPulseActor = new BaseActor(0, 0, curtinStage);
                    // The second pulse texture is chosen by intro level, so level 3 loads
                    // moion/sb/3.bin.
                    String secondPulsePath = "moion/sb/" + Integer.toString(inProgress) + ".bin" ;
                    textureAssets.load(secondPulsePath, Texture.class);
                    textureAssets.finishLoading();
                    Texture secondPulseTexture = textureAssets.get(secondPulsePath, Texture.class);
                    secondPulseTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    textures = new Array<TextureRegion>();
                    textures.add(new TextureRegion(secondPulseTexture));
                    anim = new Animation(1, textures);
                    anim.setPlayMode(Animation.PlayMode.NORMAL);
                    secondPulseActor.setAnimation(anim);
                    secondPulseActor.centerAtPosition(curtinWidth / 3, curtinHeight *2/3);
                    secondPulseActor.setScale(0f);

                    // Segments are queued in this order: slide the sprite down over 0.2 s, squash
                    // and stretch the first pulse and then the second, a 4-second alpha action on
                    // the second, shrink both and slide the sprite back up. touchDown waits until
                    // the scene reports its last segment.
                    scene.addSegment(new SceneSegment(movingSprite, Actions.addAction(Actions.alpha(1f))));
                    scene.addSegment(new SceneSegment(movingSprite, Actions.addAction(Actions.moveTo(0, 0, .2f))));
                    scene.addSegment(new SceneSegment(firstPulseActor, Actions.addAction(Actions.scaleTo(1.5f, .5f, .1f))));
                    scene.addSegment(new SceneSegment(firstPulseActor, Actions.addAction(Actions.scaleTo(.5f, 1.5f, .1f))));
                    scene.addSegment(new SceneSegment(firstPulseActor, Actions.addAction(Actions.scaleTo(1.0f, 1.0f, .1f))));

                    scene.addSegment(new SceneSegment(secondPulseActor, Actions.addAction(Actions.scaleTo(1.5f, .5f, .1f))));
                    scene.addSegment(new SceneSegment(secondPulseActor, Actions.addAction(Actions.scaleTo(.5f, 1.5f, .1f))));
                    scene.addSegment(new SceneSegment(secondPulseActor, Actions.addAction(Actions.scaleTo(1f, 1f, .1f))));
                    scene.addSegment(new SceneSegment(secondPulseActor, Actions.addAction(Actions.alpha(1.0f, 4f))));
                    scene.addSegment(new SceneSegment(secondPulseActor, Actions.addAction(Actions.scaleTo(0f, 0f, .1f))));
                    scene.addSegment(new SceneSegment(firstPulseActor, Actions.addAction(Actions.scaleTo(0f, 0f, .1f))));

                    scene.addSegment(new SceneSegment(movingSprite, Actions.addAction(Actions.moveTo(0, curtinHeight, .2f))));
                    scene.start();
                }
            }


        } else {
            BaseGame.setActiveScreen(new GameScreen());
            OcCourse.QuestionsCorrectAnswered.clear();
            OcCourse.qca = "";

        }

    }

    /**
     * Clears OcCourse.animationfinished and asks OcCourse to show the video whose id is the
     * numeric Video string left by activateVideo; update hides the overlay once the flag turns
     * true.
     */
    private void playVideo(){
        OcCourse.animationfinished = false;
        OcCourse.showVideo(Integer.parseInt(question.Video));
    }

    /**
     * Strips the first character from a Video value containing a, so a7 becomes 7 and later parses
     * as an int; the result is stored back in the question. A video button is then added, sized by
     * screen width over 1280, centered horizontally with its bottom edge two heights below the UI
     * center. It stays hidden for one second, then pops in with a blue and then yellow tint. A
     * touch-down only sets videoRequested, and update acts on it.
     */
    public void activateVideo(){
        if (this.question.Video.contains("a")) this.question.Video = this.question.Video.substring(1);

        VideoButton videoButton = new VideoButton(0, 0, uiStage);
        Texture videoButtonTexture = textureAssets.get("kloppo/gut.bin", Texture.class);
        videoButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textures = new Array<TextureRegion>();
        textures.add(new TextureRegion(videoButtonTexture));
        Animation anim = new Animation(1, textures);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        videoButton.setAnimation(anim);


        videoButton.setHeight(videoButton.getHeight() * Gdx.graphics.getWidth()  / 1280);
        videoButton.setWidth(videoButton.getWidth() * Gdx.graphics.getWidth() / 1280);
        videoButton.setX(this.cameraUI.viewportWidth /2 - videoButton.getWidth() / 2);
        videoButton.setY(this.cameraUI.viewportHeight /2 - videoButton.getHeight() * 2);
        videoButton.addAction(Actions.scaleTo(0, 0));
        videoButton.addAction(Actions.after(Actions.hide()));
        videoButton.addAction(Actions.after(Actions.delay(1)));
        videoButton.addAction(Actions.after(Actions.show()));
        videoButton.addAction(Actions.after(Actions.parallel(Actions.color(Color.BLUE, .2f), Actions.scaleTo(1.7f, 1.7f, .2f))));
        videoButton.addAction(Actions.after(Actions.scaleTo(0.3f, 0.3f, .2f)));
        videoButton.addAction(Actions.after(Actions.parallel(Actions.color(Color.YELLOW, .2f), Actions.scaleTo(1.0f, 1.0f, .2f))));



        videoButton.addListener((event) -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                return false;

            videoRequested = true;
            return true;
        });

    }

    /**
     * Returns the index in cards of the card hit by the pick ray through the screen point, or -1.
     * Each card is tested as a sphere of card.radius around its position, and among hits the one
     * whose center is nearest the ray origin wins.
     */
    public int getObject(int screenX, int screenY) {
        Ray ray = this.mainStage3D.getCamera().getPickRay(screenX, screenY);
        int result = -1;
        float distance = -1;
        for (int i = 0; i < this.cards.size(); ++i) {
            Card card = this.cards.get(i);

            this.tmpPosition = card.getPosition();
            float dist2 = ray.origin.dst2(tmpPosition);
            // Squared distances keep the same order as real distances. distance stays -1 until the
            // first hit, so no card is skipped before then, and afterwards any card whose center
            // is farther than the best hit is skipped without a sphere test.
            if (distance >= 0f && dist2 > distance) continue;

            if (Intersector.intersectRaySphere(ray, this.tmpPosition, card.radius, null)) {
                result = i;
                distance = dist2;
            }
        }
        return result;
    }

    /**
     * Every asset manager and stage, and the question's texture and pixmap, are disposed here, so
     * this instance cannot be shown again.
     */
    @Override
    public void hide() {
        super.hide();

        if (this.background != null)
            this.background.dispose();
        this.mainStage3D.dispose();
        this.scene.clear();
        this.questionAssets.dispose();
        this.textureAssets.dispose();
        this.scoreAssets.dispose();
        this.modelAssets.dispose();
        this.curtinStage.dispose();
        this.uiStage.dispose();
        if (this.questionTexture != null) this.questionTexture.dispose();
        if (this.questionPixmap != null) this.questionPixmap.dispose();
    }

    /**
     * Builds in a fixed order: the question list, the textures the buttons need, the lights, the
     * cameras and their viewports, the back button, the video overlay and the score.
     * prepareNextQuestion runs last because it uses the curtin size and textureAssets.
     */
    @Override
    public void initialize() {
        this.cardsReady = false;
        this.videoRequested = false;

        lastIntroLevel = OcCourse.QuestionsCorrectAnswered.size() / 20;

        // modelAssets resolves absolute paths, because prepareNextQuestion loads models from the
        // path that getPathToTempfilefromURL returns.
        this.modelAssets = new AssetManager(new AbsoluteFileHandleResolver());
        this.modelPath = "";
        Questions = new ArrayList<Question>();
        loadQuestions();
        // Counted before any question is drawn, so it holds the full list size.
        this.totalQuestions = Questions.size();
        Collections.shuffle(Questions);

        this.backgroundScale = 7;

        this.questionAssets = new AssetManager();

        this.textureAssets = new AssetManager();



        // Loaded synchronously because the back button, the overlay and activateVideo read these
        // textures directly with get.
        textureAssets.load("kloppo/zu.bin",Texture.class);
        textureAssets.load("kloppo/gut.bin",Texture.class);
        textureAssets.load("kloppo/lm.bin",Texture.class);
        textureAssets.finishLoading();

        this.createBackground();
        this.background.turnBy((float)Math.random() * 360);

        this.tapCount = 0;

        // Ambient light at 0.7 plus a grey directional light along -z light the cards and the
        // model.
        DirectionalLight directionalLight = new DirectionalLight()
                .set(new Color(0.6f, 0.6f, 0.6f, 1f), new Vector3(0, 0, -1f));
        this.mainStage3D.environment.clear();
        this.mainStage3D.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.7f, 0.7f, 0.7f, 1f));

        this.mainStage3D.environment.add(directionalLight);

        this.screenWidth = Gdx.graphics.getWidth();
        // screenHeight is rebuilt from the width and the aspect ratio, so it equals the screen
        // height up to rounding.
        float ratio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        this.screenHeight = (int)(this.screenWidth * ratio);

        this.camera = this.mainStage3D.getCamera();
        this.camera.position.set(this.screenWidth / 2, this.screenHeight / 2, 0);
        this.camera.viewportWidth = this.screenWidth;
        this.camera.viewportHeight = this.screenHeight;
        this.camera.update();

        this.mainStage3D.setCameraPosition(0f, 0f, 3.5f * ratio);
        this.mainStage3D.setCameraDirection(Vector3.Zero);

        int uiWidth = 1280;
        int uiHeight = (int)((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1280);

        // Keep the UI viewport at least 768 units high and widen it to match the aspect ratio
        if (uiHeight < 768) {
            uiWidth = (int)(768f / ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()));
            uiHeight = 768;
        }

        cameraUI = (OrthographicCamera) this.uiStage.getCamera();
        // Example: a 2400x1080 screen gives 2400 / 1080 * 768 = 1706 units wide and 768 high.
        cameraUI.position.set(uiWidth / 2, uiHeight / 2,  0);
        cameraUI.viewportWidth = uiWidth;
        cameraUI.viewportHeight = uiHeight;
        cameraUI.update();

        this.curtinWidth = 1280;
        // The curtin and score stages use a fixed width of 1280 units and the screen's aspect
        // ratio with no minimum height, so a 2400x1080 screen gives 576 units high.
        this.curtinHeight = (int)((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1280);
        cameraCurtin = (OrthographicCamera) this.curtinStage.getCamera();
        cameraCurtin.position.set(curtinWidth / 2, curtinHeight / 2,  0);
        cameraCurtin.viewportWidth = curtinWidth;
        cameraCurtin.viewportHeight = curtinHeight;
        cameraCurtin.update();


        this.scoreWidth = 1280;
        this.scoreHeight = (int)((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 1280);
        cameraScore = (OrthographicCamera) this.scoreStage.getCamera();
        cameraScore.position.set(scoreWidth / 2, scoreHeight / 2,  0);
        cameraScore.viewportWidth = scoreWidth;
        cameraScore.viewportHeight = scoreHeight;
        cameraScore.update();

        backButton = new BaseActor(0,0,this.uiStage);
        Texture animTexture = textureAssets.get("kloppo/zu.bin",Texture.class);
        animTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textures = new Array<TextureRegion>();
        textures.add(new TextureRegion(animTexture));
        Animation anim = new Animation(1, textures);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        backButton.setAnimation(anim);
        // Sizes the back button by pixels per UI unit, then places it 10 from the left and its
        // height plus 10 below the screen's pixel height.
        backButton.setHeight(backButton.getHeight() * Gdx.graphics.getWidth() / cameraUI.viewportWidth);
        backButton.setWidth(backButton.getWidth() * Gdx.graphics.getWidth() / cameraUI.viewportWidth);
        backButton.setY(Gdx.graphics.getHeight() - backButton.getHeight() - 10);
        backButton.setX(10);
        // Actions.after queues each scale behind the green tint, so the button pops from zero with
        // a squash and stretch over 0.3 s.
        backButton.addAction(Actions.color(Color.GREEN));
        backButton.addAction(Actions.after(Actions.scaleTo(0, 0,0)));
        backButton.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, .1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, .1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, .1f)));





        backButton.addListener((event) -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown))
                return false;

            // A touch-down on the back button is consumed even when returnToGameIfReady does
            // nothing yet.
            returnToGameIfReady();
            return true;
        });

        // Overlay centered on the screen and played before a video; it stays hidden at scale zero
        // until update shows it.
        this.overlayActor = new BaseActor(0, 0, this.uiStage);
        Texture overlayTexture = this.textureAssets.get("kloppo/lm.bin", Texture.class);
        overlayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> overlayFrames = new Array<TextureRegion>();
        overlayFrames.add(new TextureRegion(overlayTexture));
        Animation overlayAnim = new Animation(1, overlayFrames);
        overlayAnim.setPlayMode(Animation.PlayMode.NORMAL);
        this.overlayActor.setAnimation(overlayAnim);
        this.overlayActor.setHeight(this.overlayActor.getHeight() * Gdx.graphics.getWidth() / cameraUI.viewportWidth);
        this.overlayActor.setWidth(this.overlayActor.getWidth() * Gdx.graphics.getWidth() / cameraUI.viewportWidth);
        this.overlayActor.setY(Gdx.graphics.getHeight() / 2.0f - this.overlayActor.getHeight() / 2);
        this.overlayActor.setX(Gdx.graphics.getWidth() / 2.0f - this.overlayActor.getWidth() / 2);
        this.overlayActor.setScale(0);
        this.overlayActor.setVisible(false);

        this.scoreAssets = new AssetManager();
        // The score sits at the horizontal center and at nine tenths of the score stage height,
        // with the integer division done first, so 576 / 10 * 9 = 513.
        this.score = new Score(scoreWidth / 2, scoreHeight / 10 * 9,this.scoreStage,this.scoreAssets);

        this.score.update(OcCourse.QuestionsCorrectAnswered.size());
        this.prepareNextQuestion();
    }

    @Override
    public boolean keyDown (int keycode) {
        // Returns true for every key, so no key is passed on; only BACK acts, and only once
        // cardsReady is set.
        if (keycode == Input.Keys.BACK) {
            this.returnToGameIfReady();
        }
        return true;
    }

    /**
     * Clears the finished question and draws the next one. It resets the reveal, the popup and the
     * tap count; removes every Card and Molecule actor, every decal actor and, for video
     * questions, every VideoButton; clears questionAssets; and calls prepareNextQuestion. Actors
     * are gathered into lists first, so nothing is removed from a stage while its actors are being
     * iterated.
     */
    public void nextQuestion () {
        this.answerRevealed = false;
        this.correctAnswerPopup = null;
        this.tapCount = 0;

        ArrayList<BaseActor3D> removedActors = new ArrayList<BaseActor3D>();
        for (BaseActor3D actor: this.mainStage3D.getActors()) {
            if (actor instanceof Card || actor instanceof Molecule) removedActors.add(actor);
        }
        for (BaseActor3D actor: removedActors) this.mainStage3D.removeActor(actor);
        ArrayList<DecalActor> removedDecalActors = new ArrayList<DecalActor>();
        for (DecalActor decalActor : this.mainStage3D.getDecalActors()) {
            removedDecalActors.add(decalActor);
        }
        for (DecalActor decalActor : removedDecalActors) this.mainStage3D.removeDecalActor(decalActor);

        if (question.Video != null){
            ArrayList<Actor> removedUIActors = new ArrayList<Actor>();
            for (Actor actor: this.uiStage.getActors()) {
                if (actor instanceof VideoButton) removedUIActors.add(actor);
            }
            for (Actor actor: removedUIActors) actor.remove();
        }

        questionAssets.clear();
        this.prepareNextQuestion();
    }



    /**
     * For molecule questions only, sends cards 0 to 3 toward x ±4 and y ±2, matching their A to D
     * corners, through Card.pushofviewport.
     */
    public void pushofviewport(){
        if (question.Molecule != null){
            this.cards.get(0).pushofviewport(new Vector3(-4f, 2f,0.0f));
            this.cards.get(1).pushofviewport(new Vector3(4f, 2f,0.0f));
            this.cards.get(2).pushofviewport(new Vector3(-4f, -2f,0.0f));
            this.cards.get(3).pushofviewport(new Vector3(4f, -2f,0.0f));
        }
    }

    /**
     * Appends the current question to the list so it can be drawn again; prepareNextQuestion
     * shuffles the list before its next draw.
     */
    public void putQuestionbacktoStack(){

           Questions.add(question);


    }


    /**
     * Taps are ignored while loading, before the intro scene reaches its last segment and after
     * the correct card was revealed. A hit counts a tap, flips the card and sets answerRevealed
     * from the card's answer flag, so after a wrong card the player can tap again. Returns whether
     * a card was hit.
     */
    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        if (this.loading || !this.scene.isLastSegment() || this.answerRevealed) return false;

        this.selectedIndex = this.getObject(x, y);
        if (this.selectedIndex >= 0) {
            ++this.tapCount;
            this.selectedCard = this.cards.get(this.selectedIndex);
            this.answerRevealed = this.selectedCard.answer;
            this.selectedCard.flip();
        }
        return this.selectedIndex >= 0;
    }

    @Override
    public void update(float delta){
        if (!OcCourse.checkWLAN()){
            BaseGame.setActiveScreen(new NoInternetScreenQuiz());
        }else {
            if (OcCourse.NetworkTypeWIFI){
                if (this.answerRevealed){
                    int correctAnswers = OcCourse.QuestionsCorrectAnswered.size();
                    // The score is refreshed on every frame while the answer is revealed, and the
                    // popup is created once per question because nextQuestion sets it back to
                    // null.
                    this.score.update(correctAnswers);

                    if (this.correctAnswerPopup == null){
                        correctAnswerPopup = new CorrectAnswer(0, 0, this.uiStage, this.tapCount ,this,questionAssets);}
                }

                // questionAssets.update returns true once its queue is empty, so with nothing
                // queued setUpQuestion runs on the first frame after loading is set.
                if(this.loading && this.questionAssets.update()){
                    this.setUpQuestion();
                }

                if (!this.loading && cardsAnimating == true) {

                    // The scale grows 3 per second, so the cards reach full size in about a third
                    // of a second (20 frames at 60 fps) while making one full turn around Z.
                    cardScale += 3 * delta;

                    if (cardScale > 1) {
                        cardScale =1.0f;
                        cardsAnimating = false;
                    }

                    for (BaseActor3D card : cards) {
                        card.setScale(cardScale, cardScale, cardScale);
                        card.setTurnAngleAchse(Vector3.Z, cardScale * 360);
                    }
                    // Set on the first grow frame, which lets the back button and BACK key leave
                    // from then on.
                    this.cardsReady=true;

                }

                if (molecule != null) {
                    molecule.turnBy( delta * 30);

                }

                if (this.videoRequested) {
                    // On the first frame of a request the overlay is shown and animated, and
                    // playVideo runs after its squash and stretch plus a half-second hold, about
                    // 0.8 s in all. animationfinished is cleared here as well as in playVideo so
                    // that the else branch cannot end the request before the video starts.
                    if (!this.overlayActor.isVisible()) {
                        this.overlayActor.toFront();
                        this.overlayActor.setVisible(true);

                        this.overlayActor.addAction(Actions.after(Actions.scaleTo(0, 0, 0)));
                        this.overlayActor.addAction(Actions.after(Actions.scaleTo(1.5f, .5f, .1f)));
                        this.overlayActor.addAction(Actions.after(Actions.scaleTo(.5f, 1.5f, .1f)));
                        this.overlayActor.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, .1f)));
                        this.overlayActor.addAction(Actions.after(Actions.scaleTo(1.0f, 1.0f, .5f)));
                        this.overlayActor.addAction(Actions.after(Actions.run(() -> playVideo())));
                        OcCourse.animationfinished=false;
                    } else if (OcCourse.animationfinished) {
                        this.overlayActor.setScale(0);
                        this.overlayActor.setVisible(false);
                        this.videoRequested = false;


                    }
                }

            }else {
                BaseGame.setActiveScreen(new NoInternetScreenQuiz());
            }

        }

    }

}
