/*
 * Plays the puzzle game through a Phone and checks which screen follows each outcome and what the
 * static OcCourse fields hold. Each test launches to the game menu, opens a puzzle with puzzle(),
 * places pieces with drag() or solve() and picks an answer with answer().
 * OcCourse.numberofPuzzlePoints and OcCourse.solvedPuzzles outlive screens, so a test sets them
 * before puzzle() to start deep in a run, and losing, winning or exiting must reset them. Pieces
 * and answers move in through actions, so the helpers step frames until hasActions() is false
 * before touching them; a tap while one still moves would land where it no longer is.
 */
package com.jalmenix.puzzle;

import static com.jalmenix.Screens.launchToGameMenu;
import static com.jalmenix.Screens.waitFor;
import static com.jalmenix.Screens.waitForTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.AtomiPoint;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.OcCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Puzzle (job 15): games, puzzle tile, drag the nine pieces onto their cells, answer the question. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own Phone and its own
     * server.
     */
    private final Phone phone = new Phone(null);

    @After
    public void close() {
        // As an @After method this runs after every test, failed ones included, so no course
        // server is left running.
        phone.close();
    }

    @Test
    public void solvedPuzzleAndRightAnswerLeadToTheNextPuzzle() throws Exception {
        launchToGameMenu(phone);
        PuzzleScreen puzzle = puzzle();
        // A fresh run starts with three points.
        assertEquals(3, phone.actors(AtomiPoint.class).size());
        solve(puzzle);
        // slided becomes true once all pieces are in; the other test sees it still false with two
        // of nine placed.
        assertTrue(puzzle.puzzle.slided);

        answer(puzzle, true);
        assertTrue(puzzle.puzzle.firstanswer);
        // SwitchPuzzleScreen shows between two puzzles, then a new PuzzleScreen takes over.
        waitFor(phone, SwitchPuzzleScreen.class);
        PuzzleScreen next = waitFor(phone, PuzzleScreen.class);
        assertEquals(2, OcCourse.solvedPuzzles.size());
        // The points carry over: three before, three on the next puzzle.
        assertEquals(3, next.points.size());

        // The exit key, top left.
        BaseActor exit = null;
        // The exit is the plain BaseActor, not a subclass, on the new screen's UI stage at x 10;
        // the exact class check keeps pieces and other subclasses out. With no match, exit stays
        // null and the next line throws.
        for (BaseActor a : phone.actors(BaseActor.class)) if (a.getClass() == BaseActor.class && a.getStage() == next.uiStage && a.getX() == 10) exit = a;
        // Up to 100 frames for its entry actions to end, so the tap hits it where it rests.
        for (int i = 0; i < 100 && exit.hasActions(); i++) phone.frame();
        phone.tap(exit);
        waitFor(phone, GameScreen.class);
        // Leaving through the exit clears the run's solved list.
        assertTrue(OcCourse.solvedPuzzles.isEmpty());
    }

    @Test
    public void pieceCountsOnlyOnItsOwnFreeCellAndFullBarLoses() throws Exception {
        launchToGameMenu(phone);
        PuzzleScreen puzzle = puzzle();
        PuzzlePiece a = phone.actors(PuzzlePiece.class).get(0);
        PuzzleArea own = cell(a), other = null;
        // other is the last cell that is neither own nor in row 1 or column 1, so on a 3-by-3 grid
        // a corner, which lets the offset below point beyond the grid.
        for (PuzzleArea c : phone.actors(PuzzleArea.class)) if (c != own && c.getRow() != 1 && c.getCol() != 1) other = c;
        PuzzlePiece b = null;
        // b is the piece whose own cell is other.
        for (PuzzlePiece p : phone.actors(PuzzlePiece.class)) if (cell(p) == other) b = p;

        // On another cell a piece rests but does not count.
        drag(a, other);
        // Within 1 pixel of the cell's position.
        assertEquals(other.getX(), a.getX(), 1);
        assertEquals(other.getY(), a.getY(), 1);
        assertFalse(a.isCorrectlyPlaced());
        // That cell is taken: its own piece, dropped on it off the grid's corner, does not go in.
        Vector2 corner = middle(other).add(other.getCol() == 0 ? -120 : 120, other.getRow() == 0 ? -70 : 70);
        Vector2 from = middle(b);
        phone.drag(from.x, from.y, corner.x, corner.y);
        assertFalse(b.isCorrectlyPlaced());
        // b stays off other by more than 1 pixel in x or y: the cell already holds a, so b neither
        // counts nor snaps in.
        assertTrue(Math.abs(b.getX() - other.getX()) > 1 || Math.abs(b.getY() - other.getY()) > 1);
        // Moved to its own cell the first piece counts, and the freed cell takes its own piece.
        drag(a, own);
        assertTrue(a.isCorrectlyPlaced());
        // With a gone, other is free and takes b.
        drag(b, other);
        assertTrue(b.isCorrectlyPlaced());
        // Two of nine placed, so the puzzle is not yet solved.
        assertFalse(puzzle.puzzle.slided);

        // The bar fills with the game's time: at its end the game is lost.
        puzzle.energyBar.energy = puzzle.energyBar.maxEnergy - 0.01f;
        waitFor(phone, LostScreen.class);
        // Losing resets the points to three and clears the solved list.
        assertEquals(3, OcCourse.numberofPuzzlePoints);
        assertTrue(OcCourse.solvedPuzzles.isEmpty());
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void fillingBarStepsAtomisMood() throws Exception {
        launchToGameMenu(phone);
        PuzzleScreen puzzle = puzzle();
        // Up to 200 frames, so the mood animations are loaded before the bar is filled.
        for (int i = 0; i < 200 && !puzzle.energyLevel.animationsLoaded; i++) phone.frame();
        // Past the bar's first fifth: two steps, happy to sceptic.
        puzzle.energyBar.energy = puzzle.energyBar.maxEnergy / 4;
        // Up to 300 frames for the mood to step.
        for (int i = 0; i < 300 && puzzle.energyLevel.mindState != AtomiEnergylevelPuzzle.MindState.sceptic; i++) phone.frame();
        assertEquals(AtomiEnergylevelPuzzle.MindState.sceptic, puzzle.energyLevel.mindState);
    }

    @Test
    public void wrongFirstAnswerTakesThePointAndNoPointsLose() throws Exception {
        launchToGameMenu(phone);
        // The points as PuzzleScreen leaves them after two wrong first answers.
        OcCourse.numberofPuzzlePoints = 1;
        PuzzleScreen puzzle = puzzle();
        assertEquals(1, phone.actors(AtomiPoint.class).size());
        solve(puzzle);

        answer(puzzle, false);
        assertFalse(puzzle.puzzle.firstanswer);
        // The wrong first answer took the last point.
        assertEquals(0, OcCourse.numberofPuzzlePoints);
        answer(puzzle, true);
        // Up to 200 frames for the last point actor to go; with no points left the game is lost
        // even after the right answer.
        for (int i = 0; i < 200 && !phone.actors(AtomiPoint.class).isEmpty(); i++) phone.frame();
        assertTrue(phone.actors(AtomiPoint.class).isEmpty());
        waitFor(phone, LostScreen.class);
        // The lost game restores three points for the next run.
        assertEquals(3, OcCourse.numberofPuzzlePoints);
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    @Test
    public void lastPuzzleOfTheRunWins() throws Exception {
        launchToGameMenu(phone);
        // The run as PuzzleScreen keeps it with three puzzles left.
        OcCourse.solvedPuzzles.addAll(Arrays.asList("ethanol", "propanon", "benzol", "ethansaeure", "methylamin", "methan", "ethin"));
        PuzzleScreen puzzle = puzzle();
        solve(puzzle);
        answer(puzzle, true);
        waitFor(phone, WinScreenPuzzle.class);
        // Winning clears the run too.
        assertTrue(OcCourse.solvedPuzzles.isEmpty());
        phone.back();
        waitFor(phone, GameScreen.class);
    }

    /** Taps the puzzle tile and waits for the pieces to come in. */
    private PuzzleScreen puzzle() throws InterruptedException {
        phone.tap(waitForTile(phone, "kloppodk/ij34423fefs.bin"));
        PuzzleScreen puzzle = waitFor(phone, PuzzleScreen.class);
        // Up to 200 frames until no piece has actions; on timeout it returns anyway.
        for (int i = 0; i < 200; i++) {
            boolean in = true;
            for (PuzzlePiece p : phone.actors(PuzzlePiece.class)) if (p.hasActions()) in = false;
            if (in) break;
            phone.frame();
        }
        return puzzle;
    }

    /** Drags every piece onto its own cell. */
    private void solve(PuzzleScreen puzzle) throws Exception {
        // Each drag waits for its own piece to settle before the next one starts.
        for (PuzzlePiece p : phone.actors(PuzzlePiece.class)) drag(p, cell(p));
    }

    /** Waits for the answers to come in and taps a right (or wrong) one. */
    private void answer(PuzzleScreen puzzle, boolean right) throws InterruptedException {
        // Up to 300 frames until no answer has actions.
        for (int i = 0; i < 300; i++) {
            boolean in = true;
            for (PuzzleAnswer a : puzzle.puzzle.answers) if (a.hasActions()) in = false;
            if (in) break;
            phone.frame();
        }
        for (PuzzleAnswer a : puzzle.puzzle.answers) {
            // The !a.show check skips answers already revealed, so after a wrong tap a right one
            // is still found; tapping reveals it.
            if (a.correct == right && !a.show) {
                phone.tap(a);
                assertTrue(a.show);
                return;
            }
        }
        // Reached when no unrevealed answer has the wanted correctness.
        throw new AssertionError("no answer");
    }

    /** The cell a piece belongs on. */
    private PuzzleArea cell(PuzzlePiece piece) throws ReflectiveOperationException {
        for (PuzzleArea c : phone.actors(PuzzleArea.class)) {
            // A piece's row and col are private, so they are read by reflection, twice for each
            // cell tried.
            if (c.getRow() == field(piece, "row") && c.getCol() == field(piece, "col")) return c;
        }
        throw new AssertionError("no cell");
    }

    private static int field(PuzzlePiece piece, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared in PuzzlePiece itself, not inherited ones,
        // and getInt needs an int-compatible field.
        Field f = PuzzlePiece.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(piece);
    }

    /** Drags the middle of a piece onto the middle of a cell, and waits for it to settle. */
    private void drag(PuzzlePiece piece, PuzzleArea cell) throws InterruptedException {
        Vector2 a = middle(piece), b = middle(cell);
        phone.drag(a.x, a.y, b.x, b.y);
        // Up to 30 frames for the piece to stop moving.
        for (int i = 0; i < 30 && piece.hasActions(); i++) phone.frame();
    }

    private static Vector2 middle(Actor a) {
        // The middle in the actor's own coordinates, turned into stage and then screen pixels, y
        // down, as Phone.drag takes them.
        return a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
    }
}
