/*
 * Robolectric tests of the cards game. Each test launches to the game menu, opens the cards screen
 * through its tile, waits for LoadingCards.go, then taps flying 3-D cards located by projecting
 * their decals into window pixels. Tests steer the game through static OcCourse state (cardslevel,
 * allCards, ninjalevel) set before the screen opens. They check the energy meter's mind state, the
 * energy ball tint and the class bar, which is read by reflection. tapCard only taps where the
 * screen's own getObject picking would choose that same card, so each tap hits exactly one known
 * card.
 */
package com.jalmenix.cards;

import static com.jalmenix.Screens.launchToGameMenu;
import static com.jalmenix.Screens.tint;
import static com.jalmenix.Screens.waitFor;
import static com.jalmenix.Screens.waitForTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.cards.AtomiEnergylevelCards.MindState;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.GameMolecule;
import com.jalmenix.ninja.Classification;
import com.jalmenix.ninja.EnergyBallNinja;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Cards (job 14): games, cards tile, tap the falling cards of the target class (3-D decals). */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private final Phone phone = new Phone(null);

    @After
    public void close() {
        // Closes this test's phone even when the test failed.
        phone.close();
    }

    @Test
    public void tapOnTargetCardFillsClassBarAndBackLeaves() throws Exception {
        launchToGameMenu(phone);
        CardsScreen cards = cards();
        tapCard(cards, true);

        // A right tap lights the ball on classiStage green.
        assertEquals(Color.GREEN, tint(ball(cards.classiStage, EnergyBallNinja.class)));
        // The bar fills over frames, so up to 200 frames pass before checking that it grew from 0.
        for (int i = 0; i < 200 && fill(cards.classification) == 0; i++) phone.frame();
        assertTrue(fill(cards.classification) > 0);
        assertEquals(MindState.happy, cards.energyMeter.mindState);

        // BACK ends the run: the level returns to 1 and the card pool is emptied.
        phone.back();
        waitFor(phone, GameScreen.class);
        assertEquals(1, OcCourse.cardslevel);
        assertTrue(OcCourse.allCards.isEmpty());
    }

    @Test
    public void eachWrongTapCostsTwoStepsAndTheFifthLoses() throws Exception {
        launchToGameMenu(phone);
        // Level 3 throws five cards at once; the meter starts happy at every level.
        OcCourse.cardslevel = 3;
        CardsScreen cards = cards();

        // A wrong tap tints the ball on atomiStage red.
        tapCard(cards, false);
        assertEquals(Color.RED, tint(ball(cards.atomiStage, EnergyBallCards.class)));
        // The meter steps down over frames. The 30 extra frames make sure it rests on sceptic
        // rather than just passing through it.
        for (int i = 0; i < 300 && cards.energyMeter.mindState != MindState.sceptic; i++) phone.frame();
        phone.frames(30);
        assertEquals(MindState.sceptic, cards.energyMeter.mindState);

        // Wrong taps two to four bring the meter down to concerned while the cards screen stays
        // up.
        for (int n = 2; n <= 4; n++) tapCard(cards, false);
        for (int i = 0; i < 400 && cards.energyMeter.mindState != MindState.concerned; i++) phone.frame();
        phone.frames(30);
        assertEquals(MindState.concerned, cards.energyMeter.mindState);
        assertTrue(phone.screen() == cards);

        // The fifth wrong tap ends the run on LostScreenCards and resets the level to 1.
        tapCard(cards, false);
        waitFor(phone, LostScreenCards.class);
        assertEquals(1, OcCourse.cardslevel);
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void clearedLevelLeadsToTheNextLevel() throws Exception {
        launchToGameMenu(phone);
        // The run pool as CardsScreen keeps it, down to one molecule.
        OcCourse.allCards.clear();
        // With only one alkane in the pool, the target class is alkan and a single right tap
        // clears the level.
        OcCourse.allCards.add(new GameMolecule(new ArrayList<>(Arrays.asList("methan", "alkan"))));
        CardsScreen cards = cards();
        assertEquals(Classification.MoleculeClass.alkan, cards.classification.moleculeclass);

        tapCard(cards, true);
        waitFor(phone, SwitchScreenCards.class);
        assertEquals(2, OcCourse.cardslevel);
        // The next level's screen loads a fresh pool of 12 molecules once its banner has ended.
        cards = waitFor(phone, CardsScreen.class);
        for (int i = 0; i < 600 && !LoadingCards.go; i++) phone.frame();
        assertEquals(12, cards.allMolecules.size());
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void emptyPoolIsReloadedWhateverTheNinjaLevel() throws Exception {
        launchToGameMenu(phone);
        // A ninja run left past its first level.
        OcCourse.ninjalevel = 2;
        CardsScreen cards = cards();
        // Even with ninjalevel at 2, opening cards fills the 12-molecule pool and picks a target
        // class.
        assertEquals(12, cards.allMolecules.size());
        assertTrue(cards.classification != null);
    }

    @Test
    public void waveMovesEveryBallAndAHiddenBallStaysHidden() throws Exception {
        launchToGameMenu(phone);
        CardsScreen cards = cards();
        // An even number of columns.
        FieldOfBalls field = new FieldOfBalls(4, 4, 4, cards.camera);
        field.update(0.016f);
        assertEquals(16, field.balls.size);
        for (Ball b : field.balls) assertTrue(b.position.y < -17);

        Ball ball = cards.ballPicker.balls.get(0);
        ball.setStatus(Ball.NOTSHOWN);
        // A ball set to NOTSHOWN must keep that status through 400 frames, checked after every
        // frame.
        for (int i = 0; i < 400; i++) {
            phone.frame();
            assertEquals(Ball.NOTSHOWN, ball.status);
        }
    }

    /** Taps the cards tile and waits for the level banner to end. */
    private CardsScreen cards() throws InterruptedException {
        phone.tap(waitForTile(phone, "kloppodk/ijass.bin"));
        CardsScreen cards = waitFor(phone, CardsScreen.class);
        // LoadingCards.go is static, so it is polled directly; the assert fails if the banner
        // never ends within 600 frames.
        for (int i = 0; i < 600 && !LoadingCards.go; i++) phone.frame();
        assertTrue(LoadingCards.go);
        return cards;
    }

    /** Taps a flying untouched card of the target class (or not) where a tap picks that card. */
    private void tapCard(CardsScreen cards, boolean target) throws InterruptedException {
        // Gives up to 900 frames for a suitable card to appear. The loop also stops if the screen
        // changes.
        for (int i = 0; i < 900 && phone.screen() == cards; i++) {
            phone.frame();
            for (MoleculeCard c : cards.placedCards) {
                // The card's middle in window pixels, y up.
                Vector3 p = cards.mainStage3D.getCamera().project(c.getDecal().getPosition().cpy());
                // Skips cards of the wrong kind, cards already touched, cards moving faster than
                // 12 in y, and cards within 100 px of the bottom or 50 px of the top.
                if (c.correct != target || c.touched || Math.abs(c.velocity.y) > 12 || p.y < 100 || p.y > Phone.HEIGHT - 50) continue;
                // getObject takes y downward, so the projected y is flipped: p.y = 300 becomes
                // Phone.HEIGHT - 300.
                int picked = cards.getObject((int) p.x, (int) (Phone.HEIGHT - p.y));
                // A negative index means nothing was picked. A different decal at that index means
                // the tap would hit that card instead.
                if (picked < 0 || cards.mainStage3D.getDecalActors().get(picked) != c) continue;
                phone.tap(p.x, Phone.HEIGHT - p.y);
                // The tap must mark the card touched at once.
                assertTrue(c.touched);
                return;
            }
        }
        throw new AssertionError("no card to tap");
    }

    /**
     * Returns the first actor of the given type on the stage and fails if there is none.
     */
    private static <T extends BaseActor> T ball(Stage stage, Class<T> type) {
        for (Actor a : stage.getActors()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        throw new AssertionError("no energy ball");
    }

    /** How far the class bar is drawn. */
    private static float fill(Classification classification) throws ReflectiveOperationException {
        // fillAmount cannot be reached from this package, so it is read by reflection.
        Field f = Classification.class.getDeclaredField("fillAmount");
        f.setAccessible(true);
        return f.getFloat(classification);
    }
}
