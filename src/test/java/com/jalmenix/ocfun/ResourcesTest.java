/*
 * Walks the resources section on a simulated phone: start routes the phone's log into an in-memory
 * buffer, and link checks search it for the logged VIEW intent, so a test sees what the browser
 * would be asked to open. pauseKills calls onPause through Instrumentation and asks Robolectric's
 * ShadowProcess whether the app ended its own process, telling whether leaving the app ends it.
 * Other tests move between screens with open, tapShown and BACK, switch the network state, and
 * compare managed texture counts before and after a visit.
 */
package com.jalmenix.ocfun;

import static com.jalmenix.Screens.open;
import static com.jalmenix.Screens.tapShown;
import static com.jalmenix.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Process;

import com.badlogic.gdx.graphics.Texture;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.WikiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Jobs 8, 9, 10 and 16: reference pages, learning links, book shops, BACK and Home; the resources' network gate. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty log; within a test it
     * only grows, and a URL logged earlier still counts.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /** Launches the app and waits for the main menu. */
    private Phone start() throws Exception {
        // Autoflush is on, so each logged line is in the buffer before opened reads it.
        Phone phone = new Phone(new PrintStream(log, true)).launch();
        waitFor(phone, MainMenuScreen.class);
        return phone;
    }

    /** Taps a point until the browser opens the link (the button pops in first). */
    private void tapLink(Phone phone, float x, float y, String url) throws InterruptedException {
        // Up to 40 taps, stopping as soon as the URL shows in the log.
        for (int i = 0; i < 40 && !opened(url); i++) phone.tap(x, y);
        assertTrue(url, opened(url));
    }

    private boolean opened(String url) {
        // The trailing newline makes the whole line match, so a URL that starts a longer one does
        // not count.
        return log.toString().contains("android.intent.action.VIEW " + url + "\n");
    }

    /** Android pauses the activity (Home, or another app in front): whether the app ends its process. */
    private static boolean pauseKills(Phone phone) {
        // Clears kills from earlier pauses, so the result belongs to this pause alone.
        ShadowProcess.clearKilledProcesses();
        try {
            new Instrumentation().callActivityOnPause(phone.activity());
        } catch (RuntimeException e) {
            // Killed: a phone's process would be gone before onPause returned to Android.
            if (!ShadowProcess.wasKilled(Process.myPid())) throw e;
        }
        // False when onPause returned normally without a kill.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void wikiPageOpensInTheWebViewAndBackReturns() throws Exception {
        try (Phone phone = start()) {
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            WikiScreen wiki = open(phone, "rea/wi4.bin", WikiScreen.class);
            tapShown(phone, phone.actors(WikiItem.class).get(0));
            tapShown(phone, wiki.openButton);
            // The view string names the web view and the page it loads.
            assertEquals("web https://en.wikipedia.org/wiki/Organic_chemistry", phone.view());

            // BACK first closes the web view, then unwinds the screens one at a time down to the
            // main menu.
            phone.back();
            assertEquals("game", phone.view());
            assertTrue(phone.screen() instanceof WikiScreen);
            phone.back();
            assertTrue(phone.screen() instanceof RessoursesScreen);
            phone.back();
            assertTrue(phone.screen() instanceof MainMenuScreen);
        }
    }

    @Test
    public void learningLinksOpenOutsideAndOnlyThenPauseKeepsTheApp() throws Exception {
        try (Phone phone = start()) {
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            open(phone, "bal/bal.bin", YoutubeScreen.class);
            tapLink(phone, 160, 360, "https://www.youtube.com/watch?v=HTh_5CWMSoQ");
            // Right after a learning link opens, pausing keeps the process.
            assertFalse(pauseKills(phone));
            // Resumes the activity so it runs normally again before the next steps.
            new Instrumentation().callActivityOnResume(phone.activity());
            phone.back();

            UCIScreen uci = open(phone, "uci/uni.bin", UCIScreen.class);
            tapShown(phone, uci.linkButton);
            assertTrue(opened("http://ocw.uci.edu/collections/open_chemistry.html"));
            // The screen's own back button, not system BACK, leads back to the resources list.
            phone.tap(uci.backButton);
            waitFor(phone, RessoursesScreen.class);

            KHANScreen khan = open(phone, "scho/chal.bin", KHANScreen.class);
            tapShown(phone, khan.academyLinkButton);
            assertTrue(opened("http://www.khanacademy.org/science/organic-chemistry"));
            // The screen lifts the pause about 1 s after the link; then Home ends the app.
            phone.waitSeconds(1.5f);
            phone.back();
            assertTrue(phone.screen() instanceof RessoursesScreen);
            // Once the screen has lifted the pause, Home ends the process.
            assertTrue(pauseKills(phone));
        }
    }

    @Test
    public void bookBuyButtonOpensTheShopLink() throws Exception {
        try (Phone phone = start()) {
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            open(phone, "aflnk/aflnk.bin", BooksScreen.class);
            Book2 book = open(phone, "aflnk/boo2.bin", Book2.class);
            tapShown(phone, book.buyButton);
            waitFor(phone, BuyScreen.class);
            // The shop's link button sits at this point of the buy screen.
            tapLink(phone, 427, 144, "https://amzn.to/3sPTKxv");
            phone.waitSeconds(1.5f);

            phone.back();
            assertTrue(phone.screen() instanceof BooksScreen);
            // The top-left green button, once it has popped in.
            for (int i = 0; i < 20 && !(phone.screen() instanceof RessoursesScreen); i++) phone.tap(70, 70);
            assertTrue(phone.screen() instanceof RessoursesScreen);
        }
    }

    @Test
    public void resourcesNeedAConnection() throws Exception {
        try (Phone phone = start()) {
            phone.network("off");
            // With no network the resources tile leads to NoInternetScreen.
            open(phone, "bal/sou.bin", NoInternetScreen.class);
            phone.back();
            assertTrue(phone.screen() instanceof MainMenuScreen);

            // Mobile data is enough for the resources, unlike the quiz.
            phone.network("mobile");
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            phone.network("off");
            // Losing the network after the list is open still gates the next screen.
            open(phone, "rea/wi4.bin", NoInternetScreen.class);
            phone.back();

            phone.network("wifi");
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            open(phone, "rea/wi4.bin", WikiScreen.class);
            phone.network("off");
            // Losing the network while a page screen is open moves to the notice without a tap.
            waitFor(phone, NoInternetScreen.class);
        }
    }

    // Job 9: leaving the learning links releases their images, so visits don't add up.
    @Test
    public void leavingTheLearningLinksReleasesTheirImages() throws Exception {
        try (Phone phone = start()) {
            open(phone, "bal/sou.bin", RessoursesScreen.class);
            // The count is taken with the list already open, so only the YoutubeScreen visit can
            // change it.
            int textures = Texture.getNumManagedTextures();
            open(phone, "bal/bal.bin", YoutubeScreen.class);
            phone.back();
            waitFor(phone, RessoursesScreen.class);
            assertEquals(textures, Texture.getNumManagedTextures());
        }
    }
}
