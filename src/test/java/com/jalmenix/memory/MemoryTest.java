/*
 * Robolectric tests of the memory game. Each test opens the memory screen through its tile, taps
 * two cards with the same molecule name, then taps the right name among the four quiz cards.
 * closedCards waits until no overlay shows and every MoleculeCard on uiStage is closed, so each
 * move starts from a settled board; choices waits until all four NamedCards have finished popping
 * in. Level and mind state live in OcCourse.getMemoryDetails(). Tests set them before opening the
 * screen to choose the starting case and read them after a switch, loss or quit.
 */
package com.jalmenix.memory;

import static com.jalmenix.Screens.launchToGameMenu;
import static com.jalmenix.Screens.tint;
import static com.jalmenix.Screens.waitFor;
import static com.jalmenix.Screens.waitForTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.NamedCard;
import com.jalmenix.memory.Atomi.MindState;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Memory (job 13): games, memory tile, open pairs of cards, name the molecule of each pair. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    private final Phone phone = new Phone(null);

    @After
    public void close() {
        phone.close();
    }

    @Test
    public void pairsAndRightNamesClearTheBoardToTheNextLevel() throws Exception {
        launchToGameMenu(phone);
        MemoryScreen memory = memory();
        List<MoleculeCard> cards = closedCards(memory);
        // Level 1 deals 8 cards, that is four pairs.
        assertEquals(8, cards.size());

        // The first pair: the quiz shows four names; the right one turns green and cheers Atomi.
        MoleculeCard first = cards.get(0);
        phone.tap(first);
        // partner finds the other card carrying the same molecule name.
        phone.tap(partner(cards, first));
        List<NamedCard> names = choices();
        assertEquals(4, names.size());
        NamedCard right = null;
        // The right choice is the NamedCard whose moleculeName equals the pair's molecule name.
        for (NamedCard n : names) if (n.moleculeName.equals(first.getMoleculeName())) right = n;
        phone.tap(right);
        assertEquals(Color.GREEN, tint(right));
        EnergyBall cheer = null;
        // Takes the last EnergyBall on frontStage; the right answer must have set its energyUp.
        for (Actor a : memory.frontStage.getActors()) if (a instanceof EnergyBall) cheer = (EnergyBall) a;
        assertTrue(cheer.energyUp);

        // The other three pairs, each named right, clear the board.
        for (int pair = 1; pair < 4; pair++) {
            cards = closedCards(memory);
            // Each named pair leaves the board, so pairs 1 to 3 start with 6, 4, then 2 closed
            // cards.
            assertEquals(8 - 2 * pair, cards.size());
            MoleculeCard a = cards.get(0);
            phone.tap(a);
            phone.tap(partner(cards, a));
            // Only the matching name is tapped; the other three choices are left alone.
            for (NamedCard n : choices()) if (n.moleculeName.equals(a.getMoleculeName())) phone.tap(n);
        }
        waitFor(phone, SwitchMemoryScreen.class);
        assertEquals(2, OcCourse.getMemoryDetails().getLevel());
        memory = waitFor(phone, MemoryScreen.class);
        // Level 2 deals 12 cards.
        assertEquals(12, closedCards(memory).size());

        // The quit button leads back to the game menu and resets the level to 1.
        phone.tap(memory.quitButton);
        waitFor(phone, GameScreen.class);
        assertEquals(1, OcCourse.getMemoryDetails().getLevel());
    }

    @Test
    public void mismatchCostsOneStepDeadLosesAndAfterLevelFiveWins() throws Exception {
        launchToGameMenu(phone);
        // The mood as MemoryScreen hands it to the next level.
        OcCourse.getMemoryDetails().setMindState(MindState.concerned);
        MemoryScreen memory = memory();
        List<MoleculeCard> cards = closedCards(memory);
        // The level starts with a step up and a ball back.
        for (int i = 0; i < 300 && memory.atomi.currentState != MindState.sadnormal; i++) phone.frame();
        for (int i = 0; i < 300 && memory.atomi.currentState != MindState.concerned; i++) phone.frame();
        // The first mismatch comes only after both waits, so the step down below is measured from
        // concerned.
        assertEquals(MindState.concerned, memory.atomi.currentState);

        // The first four cards are used here, and the second mismatch draws on the other four.
        mismatch(cards.subList(0, 4));
        // One mismatch moves the mood from concerned to concernednormal. The 30 extra frames make
        // sure it rests there.
        for (int i = 0; i < 400 && memory.atomi.currentState == MindState.concerned; i++) phone.frame();
        phone.frames(30);
        assertEquals(MindState.concernednormal, memory.atomi.currentState);
        assertTrue(phone.screen() == memory);

        // A second mismatch loses the game, and the stored mood is reset to happy for the next
        // run.
        mismatch(cards.subList(4, 8));
        waitFor(phone, LostScreenMemory.class);
        assertEquals(MindState.happy, OcCourse.getMemoryDetails().getMindState());
        phone.back();
        waitFor(phone, GameScreen.class);

        // After level 5 MemoryScreen leaves level 99 for the next MemoryScreen.
        OcCourse.getMemoryDetails().setLevel(99);
        // With the level at 99, the memory tile leads straight to WinScreenMemory and resets the
        // level to 1.
        phone.tap(waitForTile(phone, "kloppodk/ij23s.bin"));
        waitFor(phone, WinScreenMemory.class);
        assertEquals(1, OcCourse.getMemoryDetails().getLevel());
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    /** Opens two cards of different molecules out of these, the first one's name not holding the other's. */
    private void mismatch(List<MoleculeCard> cards) throws InterruptedException {
        for (MoleculeCard a : cards) {
            for (MoleculeCard b : cards) {
                // contains rather than equals also skips a card paired with itself. It also skips
                // pairs where the first name holds the second: chlormethan with methan is skipped,
                // but methan with chlormethan is tapped.
                if (!a.getMoleculeName().contains(b.getMoleculeName())) {
                    phone.tap(a);
                    phone.tap(b);
                    return;
                }
            }
        }
        // Only reached if every name among the given cards holds every other one.
        throw new AssertionError("no two different molecules");
    }

    private MemoryScreen memory() throws InterruptedException {
        phone.tap(waitForTile(phone, "kloppodk/ij23s.bin"));
        return waitFor(phone, MemoryScreen.class);
    }

    /** Waits until no quiz shows and all cards on the board are closed, and returns them. */
    private List<MoleculeCard> closedCards(MemoryScreen memory) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            // atomi is null until the screen has built it, which also counts as not ready.
            boolean closed = !memory.activeOverlay && memory.atomi != null;
            List<MoleculeCard> cards = new ArrayList<>();
            for (Actor a : memory.uiStage.getActors()) {
                if (a instanceof MoleculeCard) {
                    MoleculeCard c = (MoleculeCard) a;
                    cards.add(c);
                    // A card whose huelle is still null counts as not closed.
                    if (c.huelle == null || c.getStatus() != Huelle.Status.CLOSED) closed = false;
                }
            }
            // An empty list never passes, so a board not yet dealt keeps the loop waiting.
            if (closed && !cards.isEmpty()) return cards;
            phone.frame();
        }
        throw new AssertionError("cards not closed");
    }

    private static MoleculeCard partner(List<MoleculeCard> cards, MoleculeCard card) {
        // c != card leaves out the card itself, since both cards of a pair share the name.
        for (MoleculeCard c : cards) if (c != card && c.getMoleculeName().equals(card.getMoleculeName())) return c;
        throw new AssertionError("no partner of " + card.getMoleculeName());
    }

    /** Waits for the quiz's four names to have come in. */
    private List<NamedCard> choices() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            List<NamedCard> names = phone.actors(NamedCard.class);
            boolean in = names.size() == 4;
            // A name card that is still scaling, or still running any action, is not ready to tap.
            for (NamedCard n : names) if (n.getScaleX() != 1 || n.hasActions()) in = false;
            if (in) return names;
            phone.frame();
        }
        throw new AssertionError("no quiz");
    }
}
