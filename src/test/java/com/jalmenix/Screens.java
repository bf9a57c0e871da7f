/*
 * Shared helpers for the screen tests. Every wait steps the phone one frame at a time until a
 * condition holds or a frame budget runs out, then asserts, so a timeout fails the test with a
 * message. open chains findTile, tapShown and waitFor, and launchToGameMenu chains launch, the
 * main menu and the tile drawn with bal/fu.bin. Tiles are recognised by the file path of their
 * texture.
 */
package com.jalmenix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalmenix.device.Phone;
import com.jalmenix.frame.MenuItem;
import com.jalmenix.ocfun.GameScreen;
import com.jalmenix.ocfun.MainMenuScreen;

/** What the screen tests do alike on the phone: wait for a screen, find and tap menu tiles, open the game menu. */
public class Screens {

    /** Frames until the phone shows a screen of this type (500 at most), and returns it. */
    public static <T extends Screen> T waitFor(Phone phone, Class<T> screen) throws InterruptedException {
        // The check runs before each frame, so a screen already showing costs no frame; after 500
        // frames the assert below names the screen actually shown.
        for (int i = 0; i < 500 && !screen.isInstance(phone.screen()); i++) phone.frame();
        assertTrue("screen " + phone.screen(), screen.isInstance(phone.screen()));
        return screen.cast(phone.screen());
    }

    /** Launches the app and opens the game menu (the app starts a new game session on launch). */
    public static void launchToGameMenu(Phone phone) throws Exception {
        phone.launch();
        waitFor(phone, MainMenuScreen.class);
        // waitForTile returns only a tile at full scale, so the tap never lands on a tile still
        // popping in.
        phone.tap(waitForTile(phone, "bal/fu.bin"));
        waitFor(phone, GameScreen.class);
    }

    /** The picture a menu tile shows. */
    private static String texturePath(MenuItem tile) {
        // Every MenuItem scanned must draw a texture loaded from a file, because the cast throws
        // for any other TextureData.
        return ((FileTextureData) tile.tex.getTextureData()).getFileHandle().path();
    }

    /** The tile showing this picture on the current screen, or null. */
    public static MenuItem findTile(Phone phone, String picture) {
        // Returns the first match in the order phone.actors gives. Unlike waitForTile, it also
        // finds a tile still popping in.
        for (MenuItem tile : phone.actors(MenuItem.class)) if (texturePath(tile).equals(picture)) return tile;
        return null;
    }

    /** Frames until a tile shows this picture at full width (200 at most), and returns it. */
    public static MenuItem waitForTile(Phone phone, String picture) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // A scaleX of exactly 1 marks a finished pop-in. The scan runs before each frame, so a
            // ready tile costs no frame.
            for (MenuItem tile : phone.actors(MenuItem.class)) if (texturePath(tile).equals(picture) && tile.getScaleX() == 1) return tile;
            phone.frame();
        }
        throw new AssertionError("no tile " + picture);
    }

    /** Taps an actor once it has popped in. */
    public static void tapShown(Phone phone, Actor actor) throws InterruptedException {
        // One frame always runs first, so the tap never comes in the same frame the call starts.
        phone.frame();
        // Both axes must reach 1. After 400 frames the tap happens anyway, without an assertion.
        for (int i = 0; i < 400 && (actor.getScaleX() < 1 || actor.getScaleY() < 1); i++) phone.frame();
        phone.tap(actor);
    }

    /** Taps the tile showing this picture once it has popped in, then waits for the screen it opens. */
    public static <T extends Screen> T open(Phone phone, String picture, Class<T> next) throws InterruptedException {
        MenuItem tile = findTile(phone, picture);
        assertNotNull("no tile " + picture, tile);
        tapShown(phone, tile);
        return waitFor(phone, next);
    }

    /** An actor's tint, whatever its alpha. */
    public static Color tint(Actor actor) {
        // cpy leaves the actor's own color untouched. With alpha forced to 1, a fading actor still
        // equals Color.GREEN or Color.RED in assertEquals.
        Color color = actor.getColor().cpy();
        color.a = 1;
        return color;
    }
}
