/*
 * Drives a two-stage end-of-round screen: render clamps the frame time, lets uiStage and
 * classiStage act, runs the subclass's update and draws classiStage beneath uiStage. initialize()
 * runs at the end of the constructor. show() and hide() register and unregister this screen and
 * uiStage in the shared InputMultiplexer. hide() also disposes both stages, after which the
 * disposed flag ends any render in progress.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base for the screens after a card round: a shader background on classiStage with the buttons
 * and sprites of uiStage on top.
 */
public abstract class FinishedScreen implements Screen, InputProcessor {

    protected Stage uiStage;
    protected Stage classiStage;

    /**
     * Set only in dispose(); once true, render() returns before drawing.
     */
    private boolean disposed;

    public FinishedScreen() {
        uiStage = new Stage();
        classiStage = new Stage();
        disposed = false;

        // Last, so everything above exists; a subclass's own field initializers run after it.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // A longer frame is advanced as 1/30 s; for example 0.1 s becomes about 0.033 s.
        dt = Math.min(dt, 1 / 30f);

        uiStage.act(dt);
        classiStage.act(dt);
        // Once hidden (possibly during act or update), the stages are disposed: stop here.
        if (disposed) {
            return;
        }
        update(dt);
        if (disposed) {
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        classiStage.draw();
        uiStage.draw();
    }

    @Override
    public void show() {
        // The cast needs the game's input processor to be an InputMultiplexer. This screen comes
        // before uiStage, so it sees events first.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(uiStage);
    }

    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(uiStage);
        // Hiding also disposes, so this screen cannot be shown again.
        dispose();
    }

    /** uiStage is laid out in pixels, as in BaseScreenNinja. */
    @Override
    public void resize(int width, int height) {
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        uiStage.dispose();
        classiStage.dispose();
        // Set last, after both stages are released; render() reads it after act and after update.
        disposed = true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false leaves every event to uiStage; subclasses override the handlers they
        // use.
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
