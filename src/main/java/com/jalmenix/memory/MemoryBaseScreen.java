/*
 * Drives four scene2d stages for the memory screens: each frame render caps the time step, lets
 * every stage act, runs the subclass's update, then clears the screen and draws the stages back to
 * front. show and hide register and unregister the screen and three of the stages with the shared
 * InputMultiplexer. hide also disposes, so the disposed flag tells render to stop mid-frame once
 * the screen has gone. Subclasses build their content in initialize, which runs from the
 * constructor, and they read or set the three shared flags.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base for the memory screens. The playfield (backgroundStage, uiStage) is drawn only while
 * showplayfield is set; overlayStage and frontStage are always drawn on top of it.
 */
public abstract class MemoryBaseScreen implements Screen, InputProcessor {

    protected Stage uiStage;
    protected Stage frontStage;
    protected Stage overlayStage;
    protected Stage backgroundStage;

    /** Cleared by the subclass when the game is lost. */
    protected boolean running;
    /** Set by the subclass while the quiz overlay is active. */
    protected boolean activeOverlay;
    /** Cleared by the subclass while the overlay covers the playfield. */
    protected boolean showplayfield;

    private boolean disposed;

    public MemoryBaseScreen() {
        uiStage = new Stage();
        frontStage = new Stage();
        overlayStage = new Stage();
        backgroundStage = new Stage();
        running = true;
        activeOverlay = false;
        showplayfield = true;
        disposed = false;

        // Last, so everything above exists; a subclass's own field initializers run after it.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // Caps the step at 1/30 s, so a 0.5 s stall advances animations and update by only about
        // 0.033 s.
        dt = Math.min(dt, 1 / 30f);

        backgroundStage.act(dt);
        uiStage.act(dt);
        overlayStage.act(dt);
        frontStage.act(dt);
        // Once hidden (possibly during act or update), the stages are disposed: stop here.
        if (disposed) {
            return;
        }
        update(dt);
        if (disposed) {
            return;
        }

        // Opaque black clear, then standard alpha blending so translucent actors mix with what
        // lies beneath them.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // While showplayfield is false both playfield stages are skipped entirely, yet they still
        // act every frame above.
        if (showplayfield) {
            backgroundStage.draw();
            uiStage.draw();
        }
        overlayStage.draw();
        frontStage.draw();
    }

    @Override
    public void show() {
        // The global input processor must already be an InputMultiplexer, or the cast throws. It
        // asks processors in the order they were added, so the screen's own key and touch handlers
        // come first, then the front, overlay and ui stages; backgroundStage never receives input.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(frontStage);
        multiplexer.addProcessor(overlayStage);
        multiplexer.addProcessor(uiStage);
    }

    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(frontStage);
        multiplexer.removeProcessor(overlayStage);
        multiplexer.removeProcessor(uiStage);
        // Hiding also disposes, so this screen cannot be shown again.
        dispose();
    }

    /** The playfield camera is set in initialize and must survive, so resizing does nothing. */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Every stage is freed here; the flag set afterwards lets render return before it touches
        // them again.
        uiStage.dispose();
        frontStage.dispose();
        overlayStage.dispose();
        backgroundStage.dispose();
        disposed = true;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
