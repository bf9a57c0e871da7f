/*
 * Robolectric tests that walk the course screens the way a user does: launch, skip the intro, tap
 * tiles and buttons, swipe and pinch, press BACK and switch the network. They then check the
 * screen class, the page in OcCourse.currentPageS, saved preferences and the images drawn. Actors
 * are found by the asset path of their first animation frame, read by reflection, and count as
 * shown only at full scale. until is a 400-frame poll that never fails by itself; the assertion
 * after it reports any timeout. Two tests run a local HttpServer on a free port and point
 * OcCourse.server at it, so the test decides what the app downloads.
 */
package com.jalmenix.ocfun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.BaseActor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The course jobs: start and menu, resume, topics, pages, page videos and molecules, info videos, and their network gates. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Asset paths of the four main-menu tiles, compared as sets against images().
     */
    static final String TOPICS = "kloppodk/ija2sc34ss.bin", GAMES = "bal/fu.bin", RESOURCES = "bal/sou.bin", INFO = "kloppodk/ijasc34ss.bin";

    /**
     * Built inside each test, so close checks for null in case the test failed before launch.
     */
    private Phone phone;

    @After
    public void close() {
        if (phone != null) phone.close();
    }

    /** Launches on the network given and skips the intro with BACK. */
    private void start(String network) throws Exception {
        phone = new Phone(null).launch();
        // The network is chosen before BACK skips the intro, so the screen after the intro already
        // sees it.
        phone.network(network);
        phone.back();
    }

    /** Starts on Wi-Fi with the app's resume state set to the page, which MainMenuScreen opens. */
    private void startOnPage(int topic, int page) throws Exception {
        phone = new Phone(null).launch();
        // Set between launch and BACK, so they are in place before the intro gives way.
        OcCourse.currentTopic = topic;
        OcCourse.currentPage = page;
        OcCourse.jumptoPage = true;
        phone.back();
        waitFor(PageScreen.class);
        pageReady();
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // Checks before each frame and stops after 400 frames without failing; callers assert
        // afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) phone.frame();
    }

    private void waitFor(Class<? extends Screen> screen) throws InterruptedException {
        until(() -> screen.isInstance(phone.screen()));
        // Requires an exact class match, so a subclass of the expected screen ends the wait but
        // still fails here.
        assertEquals(screen, phone.screen().getClass());
    }

    /** Waits until the page screen takes input again and its buttons have popped in. */
    private void pageReady() throws InterruptedException {
        // inputEnabled true and switching false mean the page turn is over. The casts only run
        // after instanceof has passed, since && short-circuits.
        until(() -> phone.screen() instanceof PageScreen && ((PageScreen) phone.screen()).inputEnabled
                && !((PageScreen) phone.screen()).switching);
        // Also waits for the kloppo/zu.bin actor to reach full size, so the buttons are done
        // popping in.
        actor("kloppo/zu.bin");
    }

    private SharedPreferences prefs() {
        // Mode 0 is Android's private mode: these are the activity's own preferences.
        return phone.activity().getPreferences(0);
    }

    private void assertSaved(int topic, int page, int jump) {
        assertEquals(topic, prefs().getInt("currentTopic", 0));
        assertEquals(page, prefs().getInt("currentPage", 0));
        // jump defaults to -1, so a missing key cannot pass as 0 or 1.
        assertEquals(jump, prefs().getInt("jump", -1));
    }

    /** The asset file an actor draws, or null. */
    @SuppressWarnings("unchecked")
    private static String image(BaseActor actor) {
        try {
            // The animation field cannot be reached from this test, so it is read by reflection.
            Field field = BaseActor.class.getDeclaredField("animation");
            field.setAccessible(true);
            Animation<TextureRegion> animation = (Animation<TextureRegion>) field.get(actor);
            // Frame 0 stands for the whole animation; an actor with no animation draws no file.
            Texture texture = animation == null ? null : animation.getKeyFrame(0).getTexture();
            // Only textures loaded from a file have a path; any other texture gives null.
            return texture != null && texture.getTextureData() instanceof FileTextureData
                    ? ((FileTextureData) texture.getTextureData()).getFileHandle().path() : null;
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The images the user sees: actors drawn with a texture, visible and not shrunk to nothing. */
    private Set<String> images() {
        Set<String> shown = new HashSet<>();
        for (BaseActor a : phone.actors(BaseActor.class)) {
            // Being a set, two actors drawing the same picture count once.
            if (a.isVisible() && a.getScaleX() > 0 && image(a) != null) shown.add(image(a));
        }
        return shown;
    }

    private BaseActor find(String image) {
        for (BaseActor a : phone.actors(BaseActor.class)) {
            // Must be visible and at scale 1 on both axes; the first such actor in phone.actors
            // order is returned.
            if (image.equals(image(a)) && a.isVisible() && a.getScaleX() == 1 && a.getScaleY() == 1) return a;
        }
        return null;
    }

    /** Waits until an actor with the image is shown at full size (its pop-in done). */
    private BaseActor actor(String image) throws InterruptedException {
        until(() -> find(image) != null);
        // The failure message lists the images on show, to help diagnosis.
        if (find(image) == null) throw new AssertionError(image + " not shown in " + images());
        return find(image);
    }

    private void assertShown(String... expected) throws InterruptedException {
        for (String image : expected) actor(image);
    }

    private String page() {
        // Two digits of topic, then two of page: topic 1, page 2 gives "0102", as the asserts
        // show.
        return OcCourse.currentPageS;
    }

    private String videoFile() throws InterruptedException {
        // phone.view() names what is on show; once it starts with "video ", the rest is the file
        // being played.
        until(() -> phone.view().startsWith("video "));
        return phone.view().substring("video ".length());
    }

    private static void assertSameFile(String expected, String actual) throws Exception {
        // Compares the two files byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(expected)), Files.readAllBytes(Paths.get(actual)));
    }

    // Job 1: the intro ends by itself, the network check passes on Wi-Fi and the menu shows all four tiles.
    @Test
    public void theIntroEndsAndWifiLeadsToTheMainMenu() throws Exception {
        phone = new Phone(null).launch();
        // Right after launch, the view is the intro video from the app's raw resources.
        assertEquals("video android.resource://com.jalmenix.ocfune/raw/xdfg", phone.view());
        waitFor(MainMenuScreen.class);
        // Once the menu is up, the view is the game again.
        assertEquals("game", phone.view());
        Set<String> tiles = new HashSet<>(Arrays.asList(TOPICS, GAMES, RESOURCES, INFO));
        // Must be exactly these four images with none extra, once all pop-ins are done.
        until(() -> images().equals(tiles));
        assertEquals(tiles, images());
    }

    // Job 1 without Wi-Fi: the notice stays until the top-left button or BACK; the menu then has no info tile.
    @Test
    public void withoutWifiANoticeWaitsForTheUser() throws Exception {
        start("mobile");
        waitFor(NetworkTypeScreen.class);
        assertShown("zzkoxcdes/nowi.bin");
        BaseActor button = actor("cds/zu.bin");
        // The notice is still up after its button has fully shown; only the tap leaves it.
        assertEquals(NetworkTypeScreen.class, phone.screen().getClass());
        phone.tap(button);
        waitFor(MainMenuScreen.class);
        // Three tiles only: without Wi-Fi, INFO is left out.
        Set<String> tiles = new HashSet<>(Arrays.asList(TOPICS, GAMES, RESOURCES));
        until(() -> images().equals(tiles));
        assertEquals(tiles, images());
        // A second phone is launched in this same test, so the first is closed here; close then
        // closes the second.
        phone.close();

        // With no connection at all, a different notice shows, and it is left with BACK instead of
        // the button.
        start("off");
        waitFor(NetworkTypeScreen.class);
        assertShown("zzkoxcdes/noserv.bin");
        phone.back();
        waitFor(MainMenuScreen.class);
    }

    // Job 2 and Settings: a page opened is saved and the next launch opens it again; the third launch doesn't.
    @Test
    public void aRelaunchResumesTheSavedPageExceptTheThirdLaunch() throws Exception {
        startOnPage(1, 2);
        // Opening page 2 of topic 1 saves topic 1, page 2 and jump 1.
        assertSaved(1, 2, 1);
        // did must survive the relaunch unchanged.
        String did = prefs().getString("did", "");
        phone.close();

        // The second launch reopens the saved page 0102 by itself, and timesOpened counts 2.
        start("wifi");
        waitFor(PageScreen.class);
        assertEquals("0102", page());
        assertShown("sae1r/0102.bin");
        assertEquals(2, prefs().getInt("timesOpened", 0));
        assertEquals(did, prefs().getString("did", ""));
        phone.close();

        // The third launch stays on the main menu; the screen is checked again 30 frames later so
        // a late jump would still show.
        start("wifi");
        waitFor(MainMenuScreen.class);
        phone.frames(30);
        assertEquals(MainMenuScreen.class, phone.screen().getClass());
    }

    // Job 3 (version current): topics -> topic 2 -> its page thumbnails -> page 0202.
    @Test
    public void theTopicListLeadsToTheChosenPage() throws Exception {
        start("wifi");
        waitFor(MainMenuScreen.class);
        phone.tap(actor(TOPICS));
        waitFor(TopicsMenuScreen.class);
        assertShown("kloppodk/1.bin");
        phone.tap(actor("kloppodk/2.bin"));
        waitFor(SubTopicsMenuScreen.class);
        assertShown("ls23koi/0201.bin");
        // Only topic 2's thumbnails are listed: topic 1's first page is absent.
        assertNull(find("ls23koi/0101.bin"));
        phone.tap(actor("ls23koi/0202.bin"));
        waitFor(PageScreen.class);
        assertEquals("0202", page());
        assertShown("sae1r/0202.bin");
        assertSaved(2, 2, 1);
    }

    // Job 3, version check: the server reports an outdated app, so the topic list gives way to OutdatedScreen, then the menu.
    @Test
    public void anOutdatedVersionSendsTheTopicListToOutdatedScreen() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body every /fgh/a2.bin request gets back; the app takes it as an outdated version.
        byte[] outdated = "v45896847885549394923:5".getBytes();
        server.createContext("/fgh/a2.bin", exchange -> {
            // The length is sent up front, so the body must be exactly these bytes.
            exchange.sendResponseHeaders(200, outdated.length);
            exchange.getResponseBody().write(outdated);
            exchange.close();
        });
        server.start();
        try {
            phone = new Phone(null).launch();
            // Set after launch and before the menu, so the topics tap sends its check to this
            // server.
            OcCourse.server = "http://127.0.0.1:" + server.getAddress().getPort();
            phone.back();
            waitFor(MainMenuScreen.class);
            phone.tap(actor(TOPICS));
            waitFor(OutdatedScreen.class);
            // OutdatedScreen is still up after 4.5 s; the next wait expects it to give way to the
            // main menu by itself.
            phone.waitSeconds(4.5f);
            assertEquals(OutdatedScreen.class, phone.screen().getClass());
            waitFor(MainMenuScreen.class);
        } finally {
            // stop(0) ends the server at once, even when an assert failed.
            server.stop(0);
        }
    }

    // Job 4: a swipe and the prev button cross the topic boundary; each turn is saved; BACK lists the topic's pages, the last one marked.
    @Test
    public void pagesTurnAcrossTopicsAndTheirPositionIsSaved() throws Exception {
        startOnPage(1, 2);
        Screen first = phone.screen();
        // A right-to-left drag (900 to 500 at y 360) turns to the next page, crossing from the
        // last page of topic 1 to the first of topic 2.
        phone.drag(900, 360, 500, 360);
        until(() -> phone.screen() != first);
        assertEquals("0201", page());
        assertSaved(2, 1, 1);
        // Waits for the turn to finish before tapping a button on the new page.
        pageReady();
        assertShown("sae1r/0201.bin");
        Screen second = phone.screen();
        // The prev button crosses back to 0102.
        phone.tap(actor("kloppo/z.bin"));
        until(() -> phone.screen() != second);
        assertEquals("0102", page());
        assertSaved(1, 2, 1);
        phone.back();
        waitFor(SubTopicsMenuScreen.class);
        // The last page opened shows a green thumbnail; the others do not.
        assertEquals(Color.GREEN, actor("ls23koi/0102.bin").getColor());
        assertNotEquals(Color.GREEN, actor("ls23koi/0101.bin").getColor());
    }

    // Page switching rules: no prev on the first page, no next on the last; swipes there change nothing; next goes page by page.
    @Test
    public void pageTurnsStopAtTheEndsOfTheCourse() throws Exception {
        startOnPage(1, 1);
        assertShown("kloppo/v.bin");
        assertNull(find("kloppo/z.bin"));
        // A left-to-right drag on the first page leaves it at 0101.
        phone.drag(500, 360, 900, 360);
        assertEquals("0101", page());
        // The next button steps page by page through the rest of the course: 0102, 0201, 0202.
        for (String next : new String[] {"0102", "0201", "0202"}) {
            phone.tap(actor("kloppo/v.bin"));
            until(() -> next.equals(page()));
            pageReady();
        }
        // On the last page, only prev shows.
        assertShown("kloppo/z.bin");
        assertNull(find("kloppo/v.bin"));
        // A forward drag here changes neither the page nor the screen.
        phone.drag(900, 360, 500, 360);
        assertEquals("0202", page());
        assertEquals(PageScreen.class, phone.screen().getClass());
        assertSaved(2, 2, 1);
    }

    // Job 5: the yellow button plays the page's video, downloaded from the server (0102 -> fgh/dedf.png); BACK returns to the page.
    @Test
    public void aPageVideoPlaysTheServersFile() throws Exception {
        startOnPage(1, 2);
        // kloppo/gut.bin is the button that starts the page video.
        phone.tap(actor("kloppo/gut.bin"));
        // The file the view plays must match the server's file byte for byte.
        assertSameFile("stubs/server/fgh/dedf.png", videoFile());
        phone.back();
        // BACK returns the view to the game at once, and the page screen follows.
        assertEquals("game", phone.view());
        waitFor(PageScreen.class);
        assertEquals("0102", page());
    }

    // Job 6, one molecule: the list is skipped, the model comes from the server, a drag turns it, a spread
    // brings it nearer and a pinch moves it away, BACK returns to the page.
    @Test
    public void aSingleMoleculeOpensIn3DTurnsWithADragAndZoomsWithAPinch() throws Exception {
        startOnPage(2, 1);
        phone.tap(actor("kloppo/gu.bin"));
        waitFor(MoleculeScreen.class);
        MoleculeScreen molecule = (MoleculeScreen) phone.screen();
        // loading turns false once the model has arrived from the server.
        until(() -> !molecule.loading);
        assertFalse(molecule.loading);
        assertEquals("qs12iskj/0201_1.g3db", OcCourse.currentMoleculeS);
        Vector3 before = molecule.camera.position.cpy();
        phone.drag(500, 360, 800, 360);
        // A horizontal drag moves the camera by more than 1 on some axis while its distance from
        // the origin stays within 0.01, so the camera orbits.
        assertFalse(before.epsilonEquals(molecule.camera.position, 1f));
        assertEquals(before.len(), molecule.camera.position.len(), 0.01f);
        float far = before.len();
        // The first call is the spread (200 then 500) and must bring the camera more than 0.5
        // nearer; the second (500 then 200) must move it more than 0.5 away again.
        phone.pinch(640, 360, 200, 500);
        float near = molecule.camera.position.len();
        assertTrue(near < far - 0.5f);
        phone.pinch(640, 360, 500, 200);
        assertTrue(molecule.camera.position.len() > near + 0.5f);
        phone.back();
        waitFor(PageScreen.class);
        assertEquals("0201", page());
    }

    // Job 6, two molecules: the list shows both (and their S pictures); the one tapped loads; BACK goes to the list, then the page.
    @Test
    public void aMoleculeListOpensTheMoleculeTapped() throws Exception {
        startOnPage(1, 1);
        phone.tap(actor("kloppo/gu.bin"));
        waitFor(MolListVidScreen.class);
        // Shows both molecules and the S picture of the first.
        assertShown("moiste/0101_1.bin", "moiste/0101_1S.bin", "moiste/0101_2.bin");
        // Tapping the second molecule's S picture loads model 0101_2.
        phone.tap(actor("moiste/0101_2S.bin"));
        waitFor(MoleculeScreen.class);
        MoleculeScreen molecule = (MoleculeScreen) phone.screen();
        until(() -> !molecule.loading);
        assertEquals("qs12iskj/0101_2.g3db", OcCourse.currentMoleculeS);
        // BACK goes one level at a time: first the list, then the page.
        phone.back();
        waitFor(MolListVidScreen.class);
        phone.back();
        waitFor(PageScreen.class);
        assertEquals("0101", page());
    }

    // Job 7: main menu -> info tile -> a tile -> its video (2004 -> fgh/fddh.png) -> back on the info screen -> BACK to the menu.
    @Test
    public void anInfoTilePlaysItsVideo() throws Exception {
        start("wifi");
        waitFor(MainMenuScreen.class);
        phone.tap(actor(INFO));
        waitFor(InfoScreen.class);
        assertShown("kl32kl/3.bin", "kl32kl/5.bin");
        phone.tap(actor("kl32kl/4.bin"));
        // The info video must match the server's file byte for byte.
        assertSameFile("stubs/server/fgh/fddh.png", videoFile());
        phone.back();
        waitFor(InfoScreen.class);
        phone.back();
        waitFor(MainMenuScreen.class);
    }

    // Gates on mobile data: leaving Wi-Fi on the way to a molecule gives NoAdScreen (BACK -> topics); pages then show no media button.
    @Test
    public void pageMediaNeedWifi() throws Exception {
        startOnPage(2, 1);
        phone.tap(actor("kloppo/gu.bin"));
        waitFor(LoadMoleculeScreen.class);
        // Mobile data is switched on while the molecule is still loading.
        phone.network("mobile");
        waitFor(NoAdScreen.class);
        phone.back();
        // BACK from NoAdScreen lands on the topic list, not on the page.
        waitFor(TopicsMenuScreen.class);
        phone.tap(actor("kloppodk/2.bin"));
        waitFor(SubTopicsMenuScreen.class);
        phone.tap(actor("ls23koi/0201.bin"));
        waitFor(PageScreen.class);
        pageReady();
        // On mobile data the page leaves out the kloppo/gu.bin button.
        assertFalse(images().contains("kloppo/gu.bin"));
    }

    // Gates without a connection: the info screen gives way to NoInternetScreen, whose BACK leads to the menu.
    @Test
    public void infoNeedsAConnection() throws Exception {
        start("wifi");
        waitFor(MainMenuScreen.class);
        phone.tap(actor(INFO));
        waitFor(InfoScreen.class);
        // The connection is lost while the info screen is up.
        phone.network("off");
        waitFor(NoInternetScreen.class);
        phone.back();
        waitFor(MainMenuScreen.class);
    }

    // Job 6, the model is missing on the server: the molecule screen gives way to NoAdScreen instead of retrying each frame.
    @Test
    public void aModelThatDoesNotLoadLeavesTheMoleculeScreen() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No contexts are created, so every request gets the server's not-found reply and the
        // model never downloads.
        server.start();
        try {
            startOnPage(2, 1);
            // Set once the page is up, so the download started by the molecule tap goes to this
            // server.
            OcCourse.server = "http://127.0.0.1:" + server.getAddress().getPort();
            phone.tap(actor("kloppo/gu.bin"));
            // Reaching NoAdScreen within 400 frames shows that the screen gives up instead of
            // retrying.
            waitFor(NoAdScreen.class);
        } finally {
            server.stop(0);
        }
    }
}
