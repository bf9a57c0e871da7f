/*
 * Keeps one static reference to the running game so that any screen can switch the active screen
 * through static calls, with each overload passing its screen straight to Game.setScreen. The
 * constructor fills that reference, so a BaseGame must be built before any setActiveScreen call,
 * and the one built last wins. create installs an empty input multiplexer as the global input
 * processor.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalmenix.cards.BaseScreenCards;
import com.jalmenix.cards.FinishedScreen;
import com.jalmenix.memory.MemoryBaseScreen;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.BaseScreenFunScreen;
import com.jalmenix.ocfun.BaseScreenMainMenu;
import com.jalmenix.puzzle.BaseScreenPuzzle;

public abstract class BaseGame extends Game {
    /**
     * Set only by the constructor, so it is null until a BaseGame exists.
     */
    private static BaseGame game;
    /**
     * These styles are shared across screens but are not assigned in this class.
     */
    public static Label.LabelStyle labelStyle;
    public static TextButton.TextButtonStyle textButtonStyle;

    public BaseGame() { game = this; }

    public static void setActiveScreen(BaseScreenCards s)
    {
        game.setScreen(s);
    }

    public static void setActiveScreen(FinishedScreen f)
    {
        game.setScreen(f);
    }

    public static void setActiveScreen(BaseScreen3D s)
    {
        game.setScreen(s);
    }

    public static void setActiveScreen(BaseScreen s) { game.setScreen(s); }

    public static void setActiveScreen(MoleculeBaseScreen s) { game.setScreen(s); }

    public static void setActiveScreen(MemoryBaseScreen s) { game.setScreen(s); }

    public static void setActiveScreen(BaseScreenNinja s) { game.setScreen(s); }

    public static void setActiveScreen(BaseScreenFunScreen s) { game.setScreen(s); }

    public static void setActiveScreen(BaseScreenMainMenu s) { game.setScreen(s); }

    public static void setActiveScreen(BaseScreenPuzzle s) { game.setScreen(s); }

    @Override
    public void create() {
        // The multiplexer starts with no processors; anything added to it later through Gdx.input
        // receives the input events.
        InputMultiplexer multiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(multiplexer);
    }

}
