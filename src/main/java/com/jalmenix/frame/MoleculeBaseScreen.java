/*
 * Drives a single 3D stage: render caps the frame time, lets the stage and the subclass's update
 * act, stopping once hidden, then clears and draws. show() puts a GestureDetector built on this
 * screen into the shared InputMultiplexer ahead of the screen itself, so touches become pan, zoom
 * and pinch calls on the subclass first. hide() removes both, marks the screen hidden and calls
 * dispose().
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;

/**
 * Base for the molecule viewer: one 3D stage, with gestures (pinch, zoom) from a GestureDetector
 * that gets input before the screen. The subclass implements the GestureListener methods.
 */
public abstract class MoleculeBaseScreen implements Screen, InputProcessor, GestureDetector.GestureListener {

    protected Stage3D mainStage3D;

    private GestureDetector gestureDetector;
    private boolean hidden;

    public MoleculeBaseScreen() {
        mainStage3D = new Stage3D();
        // Wraps this screen as its listener; the detector calls the subclass's GestureListener
        // methods as it recognises gestures.
        gestureDetector = new GestureDetector(this);
        hidden = false;

        // Last, so everything above exists; subclass field initializers run after this.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // Frames longer than 1/30 s count as 1/30 s; for example 0.1 s becomes about 0.033 s.
        dt = Math.min(dt, 1 / 30f);

        // A listener or update() may switch screens; a hidden screen goes no further.
        mainStage3D.act(dt);
        if (hidden) return;
        update(dt);
        if (hidden) return;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        mainStage3D.draw();
    }

    @Override
    public void show() {
        // Needs an InputMultiplexer as the game's input processor.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        // Before this: touchDragged here consumes every drag.
        multiplexer.addProcessor(gestureDetector);
        multiplexer.addProcessor(this);
    }

    /** Also disposes; the subclass's dispose() tolerates a second call. */
    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(gestureDetector);
        multiplexer.removeProcessor(this);
        // Set before dispose() so that a render() which led here returns at its next check.
        hidden = true;
        dispose();
    }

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
        // Handlers return false, so nothing is consumed here; the GestureDetector has already seen
        // each touch.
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
