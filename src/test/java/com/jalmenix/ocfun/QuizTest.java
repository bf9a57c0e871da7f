/*
 * Drives the quiz on a simulated phone under Robolectric: start stores earlier progress in the
 * "qca" preference before launch, quiz walks main menu, games tile and quiz tile and waits until
 * the first question's cards settle, and each test taps cards at the screen points the camera
 * projects them to. Progress is read back from the activity's preferences and the score through
 * reflection on private fields. The last tests check that the quiz is only reachable on Wi-Fi and
 * that a bad download from a local HTTP server ends in NoInternetScreenQuiz.
 */
package com.jalmenix.ocfun;

import static com.jalmenix.Screens.findTile;
import static com.jalmenix.Screens.open;
import static com.jalmenix.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.BaseScreen3D;
import com.jalmenix.frame.Score;
import com.jalmenix.frame.Stage3D;
import com.jalmenix.frame.VideoButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Job 11, the quiz (df78kg/loet.bin: 1-2, 2-1-ethen, 3-4-a0102, 4-3), and its Wi-Fi gate. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Launches the app with the quiz progress saved earlier ("" for none) and waits for the main menu. */
    private static Phone start(String qca) throws Exception {
        // The value must be in place before launch, because the app reads it on start: start("7")
        // gives QuestionsCorrectAnswered = ["7"], as the first test checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("ViewControl", 0).edit().putString("qca", qca).commit();
        // No log stream is passed here, unlike ResourcesTest, whose link checks read one.
        Phone phone = new Phone(null).launch();
        waitFor(phone, MainMenuScreen.class);
        return phone;
    }

    /** Main menu -> games -> quiz, and waits until the cards of the first question have come. */
    private static Quiz quiz(Phone phone) throws InterruptedException {
        // The quiz tile is only reached from GameScreen, so the games tile is opened first.
        open(phone, "bal/fu.bin", GameScreen.class);
        Quiz quiz = open(phone, "cds/qu.bin", Quiz.class);
        awaitCards(phone, quiz);
        return quiz;
    }

    private static void awaitCards(Phone phone, Quiz quiz) throws InterruptedException {
        // Steps up to 400 frames while any busy flag is set, then asserts all are clear, so later
        // taps land on settled cards and a hang fails here rather than in a confusing later
        // assertion.
        for (int i = 0; i < 400 && (quiz.loading || quiz.cardsAnimating || quiz.answerRevealed); i++) phone.frame();
        assertFalse(quiz.loading || quiz.cardsAnimating || quiz.answerRevealed);
    }

    /** Taps answer card n (1 top-left .. 4 bottom-right) where the user sees it. */
    private static void tapCard(Phone phone, Quiz quiz, int n) throws InterruptedException {
        // Camera.project overwrites the vector it gets, so a copy keeps the card's own position
        // intact.
        Vector3 p = quiz.camera.project(quiz.cards.get(n - 1).getPosition().cpy());
        // The projected y counts up from the bottom while taps count down from the top, hence
        // HEIGHT - p.y.
        phone.tap(p.x, Phone.HEIGHT - p.y);
    }

    private static String savedQca(Phone phone) {
        // Null when nothing was saved; start writes the same value under the activity's
        // preferences name "ViewControl".
        return phone.activity().getPreferences(0).getString("qca", null);
    }

    /** The number the score at the top shows. */
    private static int score(Quiz quiz) throws ReflectiveOperationException {
        // Two hops of reflection: the private Score object inside Quiz, then its private int
        // value; renaming either field breaks this helper.
        Field score = Quiz.class.getDeclaredField("score");
        Field value = Score.class.getDeclaredField("value");
        score.setAccessible(true);
        value.setAccessible(true);
        return value.getInt(score.get(quiz));
    }

    /** The quiz's 3-D stage (cards, molecule). */
    private static Stage3D stage3D(Quiz quiz) throws ReflectiveOperationException {
        // mainStage3D is declared on BaseScreen3D, and getDeclaredField does not search
        // superclasses, so the lookup goes through that class.
        Field stage = BaseScreen3D.class.getDeclaredField("mainStage3D");
        stage.setAccessible(true);
        return (Stage3D) stage.get(quiz);
    }

    @Test
    public void correctTapAfterAOneDigitCardKeepsThatCard() throws Exception {
        try (Phone phone = start("7")) {
            assertEquals(Arrays.asList("7"), OcCourse.QuestionsCorrectAnswered);
            Quiz quiz = quiz(phone);
            String card = quiz.question.cardNumber;
            // Repeats the correct tap, up to 100 times, until the saved value moves off "7"; a
            // correct answer appends "-" and the card number.
            for (int i = 0; i < 100 && savedQca(phone).equals("7"); i++) tapCard(phone, quiz, quiz.question.correctAnswer);
            assertEquals("7-" + card, savedQca(phone));
        }
    }

    @Test
    public void correctFirstTapIsCountedAndSaved() throws Exception {
        try (Phone phone = start("")) {
            Quiz quiz = quiz(phone);
            String card = quiz.question.cardNumber;
            // Taps are ignored while the first session's level scene plays; the first one taken counts.
            for (int i = 0; i < 100 && savedQca(phone).isEmpty(); i++) tapCard(phone, quiz, quiz.question.correctAnswer);
            assertEquals(card, savedQca(phone));
            assertEquals(Arrays.asList(card), OcCourse.QuestionsCorrectAnswered);
            // The score matches the number of saved card numbers: one correct answer from empty
            // progress gives 1.
            assertEquals(1, score(quiz));

            // BACK from the quiz returns to the game menu.
            phone.back();
            assertTrue(phone.screen() instanceof GameScreen);
        }
    }

    @Test
    public void wrongFirstTapIsNotCountedAndTheQuestionComesBack() throws Exception {
        try (Phone phone = start("12-13")) {
            Quiz quiz = quiz(phone);
            Quiz.Question asked = quiz.question;
            // With 12 and 13 saved, only 11 and 14 remain, so the first question must be one of
            // them; the score starts at 2 from the two saved answers.
            assertTrue(asked.cardNumber, Arrays.asList("11", "14").contains(asked.cardNumber));
            assertEquals(2, score(quiz));

            // correctAnswer % 4 + 1 always picks another card: 1 gives 2, 2 gives 3, 3 gives 4, 4
            // gives 1.
            tapCard(phone, quiz, asked.correctAnswer % 4 + 1);
            assertFalse(quiz.answerRevealed);
            // Only a correct tap reveals the answer, but after a wrong first tap it is not
            // counted.
            tapCard(phone, quiz, asked.correctAnswer);
            assertTrue(quiz.answerRevealed);
            awaitCards(phone, quiz);
            // Nothing is saved, the list is unchanged and the score stays 2 after the late correct
            // answer.
            assertEquals("12-13", savedQca(phone));
            assertEquals(Arrays.asList("12", "13"), OcCourse.QuestionsCorrectAnswered);
            assertEquals(2, score(quiz));

            // Both unanswered questions are in the pool again: answer until the wrongly answered one is counted.
            for (int i = 0; i < 2 && !savedQca(phone).endsWith("-" + asked.cardNumber); i++) {
                // At most two rounds, since the wrongly answered question is one of the two left;
                // each correct first tap appends its card and the score follows the part count,
                // e.g. "12-13-14" gives 3.
                String card = quiz.question.cardNumber;
                tapCard(phone, quiz, quiz.question.correctAnswer);
                assertTrue(savedQca(phone).endsWith("-" + card));
                assertEquals(savedQca(phone).split("-").length, score(quiz));
                awaitCards(phone, quiz);
            }
            assertTrue(savedQca(phone).endsWith("-" + asked.cardNumber));
        }
    }

    @Test
    public void moleculeQuestionShowsItsModelAndVideoQuestionPlaysItsVideo() throws Exception {
        // With 11 and 14 saved, 12 and 13 remain, asked in either order, so each round checks
        // which kind of question is on screen.
        try (Phone phone = start("11-14")) {
            Quiz quiz = quiz(phone);
            for (int asked = 0; asked < 2; asked++) {
                if (quiz.question.Molecule != null) {
                    assertEquals("ethen", quiz.question.Molecule);
                    assertTrue(stage3D(quiz).getActors().contains(quiz.molecule, true));
                    // A changed angle after three frames shows the model turns; delta 0 lets any
                    // change pass.
                    float angle = quiz.molecule.getTurnAngle();
                    phone.frames(3);
                    assertNotEquals(angle, quiz.molecule.getTurnAngle(), 0);
                    assertTrue(phone.actors(VideoButton.class).isEmpty());
                } else {
                    List<VideoButton> buttons = phone.actors(VideoButton.class);
                    assertEquals(1, buttons.size());
                    VideoButton button = buttons.get(0);
                    // Waits up to 400 frames until the button is visible at full scale, i.e. its
                    // pop-in is over, so the tap hits it.
                    for (int i = 0; i < 400 && !(button.isVisible() && button.getScaleX() == 1); i++) phone.frame();
                    phone.tap(button);
                    for (int i = 0; i < 400 && !phone.view().startsWith("video"); i++) phone.frame();
                    assertTrue(phone.view(), phone.view().matches("video .*mediaplayertmp.*"));
                    // BACK closes the video and returns to the game view.
                    phone.back();
                    assertEquals("game", phone.view());
                }
                tapCard(phone, quiz, quiz.question.correctAnswer);
                awaitCards(phone, quiz);
            }
            // Both orders of the last two answers are accepted.
            assertTrue(savedQca(phone).matches("11-14-(12-13|13-12)"));
            // Every question answered: the quiz ends at the game menu.
            assertTrue(phone.screen() instanceof GameScreen);
        }
    }

    @Test
    public void quizIsOfferedAndPlayedOnlyOnWifi() throws Exception {
        try (Phone phone = start("")) {
            // On mobile data the quiz tile is not offered on the game menu at all.
            phone.network("mobile");
            open(phone, "bal/fu.bin", GameScreen.class);
            assertNull(findTile(phone, "cds/qu.bin"));
            phone.back();

            // BACK from the game menu leads to the main menu, which must show before the games
            // tile is opened again.
            phone.network("wifi");
            waitFor(phone, MainMenuScreen.class);
            open(phone, "bal/fu.bin", GameScreen.class);
            phone.network("off");
            // With no network, opening the quiz goes to its notice screen instead.
            open(phone, "cds/qu.bin", NoInternetScreenQuiz.class);
            // Wi-Fi is back before BACK, so the notice returns to the game menu.
            phone.network("wifi");
            phone.back();
            waitFor(phone, GameScreen.class);

            open(phone, "cds/qu.bin", Quiz.class);
            // Switching to mobile while the quiz is open moves to the notice, so the gate is
            // checked while playing, not only on opening.
            phone.network("mobile");
            waitFor(phone, NoInternetScreenQuiz.class);
        }
    }

    /**
     * Launches with the saved progress qca, serves the course server's files but body for the paths that start
     * with bad, and opens the quiz, which must give its no-connection notice.
     */
    private static void quizGivesNoConnectionNotice(String qca, String bad, String body) throws Exception {
        try (Phone phone = start(qca)) {
            // Port 0 lets the system pick a free port on the loopback address.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Every other path is answered with the file of the same path under stubs/server,
                // read relative to the working directory.
                byte[] sent = path.startsWith(bad) ? body.getBytes() : Files.readAllBytes(Paths.get("stubs/server", path));
                // Status 200 and the exact length even for the bad body, so the quiz has to judge
                // the content itself, not the HTTP status.
                exchange.sendResponseHeaders(200, sent.length);
                exchange.getResponseBody().write(sent);
                exchange.close();
            });
            server.start();
            // Must be set before the quiz opens, so its downloads go to this server.
            OcCourse.server = "http://127.0.0.1:" + server.getAddress().getPort();
            try {
                open(phone, "bal/fu.bin", GameScreen.class);
                open(phone, "cds/qu.bin", NoInternetScreenQuiz.class);
            } finally {
                // Stopped in finally so the server goes away even when the quiz does not show the
                // notice.
                server.stop(0);
            }
        }
    }

    // A card sheet that is no image (a network portal's page): the quiz gives its no-connection notice.
    @Test
    public void aCardSheetThatIsNoImageGivesTheNoConnectionNotice() throws Exception {
        quizGivesNoConnectionNotice("", "/df78kg/", "<html>Sign in to the network</html>");
    }

    // The molecule question's model does not load (a bad file): the quiz gives its no-connection notice.
    @Test
    public void aModelThatDoesNotLoadGivesTheNoConnectionNotice() throws Exception {
        // With 11, 13 and 14 saved, only card 12 remains, so its files under /qs12iskj/ are
        // requested and replaced.
        quizGivesNoConnectionNotice("11-13-14", "/qs12iskj/", "no model");
    }
}
