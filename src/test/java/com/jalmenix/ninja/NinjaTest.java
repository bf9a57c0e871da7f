/*
 * Robolectric tests of the ninja game. Each test opens the ninja screen through its tile, waits
 * for NinjaScreen.go, then swipes through flying molecules found in activeDecals by their bounding
 * circles in window pixels. cut makes either a short swipe that hits one molecule alone or a
 * full-height swipe, and stores the molecule's shadow actor in shadow before swiping. Level, pool
 * and mood live in static OcCourse fields (ninjalevel, allMolecules, ninjacurrentState). Tests set
 * these before opening the screen and check them after a switch, win, loss or BACK. Two tests
 * drive WinScreen and Stage3DNinja directly instead of playing.
 */
package com.jalmenix.ninja;

import static com.jalmenix.Screens.launchToGameMenu;
import static com.jalmenix.Screens.tint;
import static com.jalmenix.Screens.waitFor;
import static com.jalmenix.Screens.waitForTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.GameMolecule;
import com.jalmenix.ninja.AtomiEnergylevel.MindState;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Ninja (job 12): games, ninja tile, swipes through the flying molecules (3-D decals). */
@RunWith(RobolectricTestRunner.class)
public class NinjaTest {

    private final Phone phone = new Phone(null);
    /** The shadow of the molecule cut last, as it was before the swipe. */
    private BaseActor shadow;

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void swipeThroughTargetMoleculeFillsClassBarAndBackLeaves() throws Exception {
        launchToGameMenu(phone);
        NinjaScreen ninja = ninja();
        // A lone short swipe over a target, so only that one molecule's effects show in the checks
        // below.
        MoleculeDecal cut = cut(ninja, true, true);

        assertTrue(cut.igotcut);
        EnergyBallNinja ball = ball(ninja.classiStage);
        assertEquals(Color.GREEN, tint(ball));
        // fillAmount is read directly here, from the same package. The bar fills over frames, so
        // up to 200 frames pass first.
        for (int i = 0; i < 200 && ninja.classification.fillAmount == 0; i++) phone.frame();
        assertTrue(ninja.classification.fillAmount > 0);
        assertEquals(MindState.happy, ninja.energyState.currentState);
        // The cut molecule's shadow went with it.
        assertNull(shadow.getStage());

        phone.back();
        waitFor(phone, GameScreen.class);
        // BACK resets the level to 1 and empties the pool.
        assertEquals(1, OcCourse.ninjalevel);
        assertTrue(OcCourse.allMolecules.isEmpty());
    }

    @Test
    public void eachWrongCutCostsTwoStepsAndTheFifthLoses() throws Exception {
        launchToGameMenu(phone);
        // The shuffled run pool as NinjaScreen keeps it: one alkane (the target class), eight others.
        pool("ethan,alkan", "chlormethan,halogenalkan", "brommethan,halogenalkan", "iodmethan,halogenalkan",
                "dichlormethan,halogenalkan", "trichlormethan,halogenalkan", "tetrachlormethan,halogenalkan",
                "chlorethan,halogenalkan", "bromethan,halogenalkan");
        NinjaScreen ninja = ninja();

        cut(ninja, false, true);
        // A wrong cut tints the ball on atomiStage red.
        assertEquals(Color.RED, tint(ball(ninja.atomiStage)));
        // The mood steps down over frames. The 30 extra frames make sure it rests on sceptic
        // rather than passing through it.
        for (int i = 0; i < 300 && ninja.energyState.currentState != MindState.sceptic; i++) phone.frame();
        phone.frames(30);
        assertEquals(MindState.sceptic, ninja.energyState.currentState);

        // Wrong cuts two to four bring the mood down to concerned while the ninja screen stays up.
        for (int n = 2; n <= 4; n++) cut(ninja, false, true);
        for (int i = 0; i < 400 && ninja.energyState.currentState != MindState.concerned; i++) phone.frame();
        phone.frames(30);
        assertEquals(MindState.concerned, ninja.energyState.currentState);
        assertTrue(phone.screen() == ninja);

        // The fifth wrong cut loses, and ninjacurrentState is reset to happy.
        cut(ninja, false, true);
        waitFor(phone, LostScreen.class);
        assertEquals(MindState.happy, OcCourse.ninjacurrentState);
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void clearedLevelLeadsToNextLevelAndLevelEightToWinScreen() throws Exception {
        launchToGameMenu(phone);
        // Level 7 takes the first ten molecules of the pool (one class), level 8 the last one.
        OcCourse.ninjalevel = 7;
        pool("methan,alkan", "ethan,alkan", "propan,alkan", "butan,alkan", "pentan,alkan", "hexan,alkan",
                "heptan,alkan", "oktan,alkan", "nonan,alkan", "dekan,alkan", "toluol,aromat");
        NinjaScreen ninja = ninja();
        // All ten molecules taken by level 7 belong to the target class.
        assertEquals(10, ninja.classification.numberofmolecules);
        MindState mood = null;
        // Full-height swipes until the level ends. mood holds the state seen just before the last
        // cut, which the switch must hand on to level 8.
        while (phone.screen() == ninja) {
            mood = ninja.energyState.currentState;
            // alone is false because a bottom-to-top swipe cutting several molecules is harmless
            // here: every one of them is a target.
            cut(ninja, true, false);
        }
        waitFor(phone, SwitchScreen.class);
        assertEquals(8, OcCourse.ninjalevel);
        assertEquals(mood, OcCourse.ninjacurrentState);

        ninja = waitFor(phone, NinjaScreen.class);
        // NinjaScreen.go is static and is polled again for the new screen's banner.
        for (int i = 0; i < 400 && !NinjaScreen.go; i++) phone.frame();
        // Level 8 takes toluol, so its class is aromat; one cut wins and resets both level and
        // pool.
        assertEquals(Classification.MoleculeClass.aromat, ninja.classification.moleculeclass);
        cut(ninja, true, false);
        waitFor(phone, WinScreen.class);
        assertEquals(1, OcCourse.ninjalevel);
        assertTrue(OcCourse.allMolecules.isEmpty());
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void untouchedWinScreenLeavesForTheGameMenuAfterItsWait() throws Exception {
        launchToGameMenu(phone);
        long shown = System.nanoTime();
        // Shows WinScreen directly, without playing a game.
        BaseGame.setActiveScreen(new WinScreen());
        // The pop-in takes about 2.3 s, then the screen waits 30 s.
        for (int i = 0; i < 4000 && phone.screen() instanceof WinScreen; i++) phone.frame();
        assertTrue(phone.screen() instanceof GameScreen);
        // The check uses wall-clock nanoseconds: the screen must not leave before 30e9 ns, that is
        // 30 s, of real time.
        assertTrue(System.nanoTime() - shown > 30e9);
    }

    @Test
    public void moveCameraRightMovesTheCameraToItsRight() throws Exception {
        launchToGameMenu(phone);
        Stage3DNinja stage = new Stage3DNinja();
        // Looking along -z with +y up, the camera's right is +x.
        stage.setCameraPosition(0, 0, 10);
        stage.setCameraDirection(0, 0, 0);
        stage.moveCameraRight(2);
        // Moving right by 2 adds 2 to x and keeps z at 10, within 1e-4.
        assertEquals(2, stage.getCamera().position.x, 1e-4);
        assertEquals(10, stage.getCamera().position.z, 1e-4);
        stage.dispose();
    }

    /** Taps the ninja tile and waits for the level banner to end. */
    private NinjaScreen ninja() throws Exception {
        phone.tap(waitForTile(phone, "kloppodk/ij23ffs.bin"));
        NinjaScreen ninja = waitFor(phone, NinjaScreen.class);
        // Allows up to 400 frames for the banner; the assert fails if it never ends.
        for (int i = 0; i < 400 && !NinjaScreen.go; i++) phone.frame();
        assertTrue(NinjaScreen.go);
        return ninja;
    }

    /**
     * Swipes through a flying molecule of the target class (or not). alone: a short swipe from the
     * middle of a slow molecule no other molecule is near, so it is the only one cut; else a swipe
     * from the bottom to the top of the window.
     */
    private MoleculeDecal cut(NinjaScreen ninja, boolean target, boolean alone) throws InterruptedException {
        // Allows up to 900 frames. The loop stops early once a cut has ended the level and the
        // screen has changed.
        for (int i = 0; i < 900 && phone.screen() == ninja; i++) {
            phone.frame();
            for (MoleculeDecal d : ninja.activeDecals) {
                // The molecule's circle in window pixels, y up, as NinjaScreen tests the swipe.
                Circle c = d.boundingCircle;
                // Skips molecules of the other kind, protected ones, ones with no circle yet
                // (radius 0) and ones outside the window's height.
                if (d.correct != target || d.protectedMolecule || c.radius <= 0 || c.y < 0 || c.y > Phone.HEIGHT) continue;
                // Stored before the swipe because the cut takes the shadow off its stage, which
                // the first test checks.
                shadow = d.shadowActor;
                if (alone) {
                    // A 60 px swipe from its middle, away from the nearest other molecule.
                    boolean near = Math.abs(d.velocity.y) > 8;
                    float away = 60;
                    for (MoleculeDecal o : ninja.activeDecals) {
                        Circle oc = o.boundingCircle;
                        if (o == d) continue;
                        // Another molecule whose centre lies within its radius plus 100 px rules
                        // this one out: with radius 40 at 130 px, 130 < 140, so this one is
                        // skipped.
                        if (Vector2.dst(oc.x, oc.y, c.x, c.y) < oc.radius + 100) near = true;
                        // A molecule to the right, within both radii plus 200 px in x, turns the
                        // swipe leftward to -60; otherwise it goes right.
                        if (Math.abs(oc.x - c.x) < c.radius + oc.radius + 200 && oc.x > c.x) away = -60;
                    }
                    if (near) continue;
                    // Window y points up while drag y points down, so both ends use Phone.HEIGHT -
                    // c.y.
                    phone.drag(c.x, Phone.HEIGHT - c.y, c.x + away, Phone.HEIGHT - c.y);
                } else {
                    // Runs from one pixel above the bottom to one pixel below the top at the
                    // molecule's x, crossing the whole window.
                    phone.drag(c.x, Phone.HEIGHT - 1, c.x, 1);
                }
                // A cut that ends the level switches the screen, so igotcut is only required while
                // the ninja screen stays up.
                assertTrue(d.igotcut || phone.screen() != ninja);
                return d;
            }
        }
        // Returns null without failing if the screen has already changed, for example after an
        // earlier cut ended the level.
        assertTrue("no molecule to cut", phone.screen() != ninja);
        return null;
    }

    private static EnergyBallNinja ball(Stage stage) {
        for (Actor a : stage.getActors()) {
            if (a instanceof EnergyBallNinja) return (EnergyBallNinja) a;
        }
        throw new AssertionError("no energy ball");
    }

    /** Puts molecules (lines as in cds/3.bin) in the run pool. */
    private static void pool(String... lines) {
        OcCourse.allMolecules.clear();
        // Each line is split at commas into the list GameMolecule takes: "ethan,alkan" gives
        // [ethan, alkan].
        for (String line : lines) OcCourse.allMolecules.add(new GameMolecule(new ArrayList<>(Arrays.asList(line.split(",")))));
    }
}
