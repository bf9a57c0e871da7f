/*
 * Runs the three puzzle stages: render caps the step, lets the ui, cards and main stages act,
 * calls the subclass update, and then draws main, cards and ui so the buttons lie on top. show
 * registers the screen and the stages with the shared InputMultiplexer in the order screen, ui,
 * cards, main, so a button press is handled before it can reach a card or a piece. hide
 * unregisters them and disposes, and the disposed flag lets render bail out when that happens
 * inside act or update.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base for the puzzle screens. mainStage holds the draggable pieces, cardsStage the answers and
 * uiStage the buttons; all three take input.
 */
public abstract class BaseScreenPuzzle implements Screen, InputProcessor {

    protected Stage mainStage;
    protected Stage uiStage;
    protected Stage cardsStage;

    private boolean disposed;

    public BaseScreenPuzzle() {
        mainStage = new Stage();
        uiStage = new Stage();
        cardsStage = new Stage();
        disposed = false;

        // Last, so everything above exists; a subclass's own field initializers run after it.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // Caps the step at 1/30 s; a 0.1 s frame counts as about 0.033 s.
        dt = Math.min(dt, 1 / 30f);

        uiStage.act(dt);
        cardsStage.act(dt);
        mainStage.act(dt);
        // Once hidden (possibly during act or update), the stages are disposed: stop here.
        if (disposed) {
            return;
        }
        update(dt);
        if (disposed) {
            return;
        }

        // Opaque black clear plus standard alpha blending for translucent actors.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Pieces on mainStage are drawn first, so the answer cards and then the buttons are drawn
        // over them.
        mainStage.draw();
        cardsStage.draw();
        uiStage.draw();
    }

    @Override
    public void show() {
        // The cast needs an InputMultiplexer already set as the global input processor.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(cardsStage);
        multiplexer.addProcessor(mainStage);
    }

    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(uiStage);
        multiplexer.removeProcessor(cardsStage);
        multiplexer.removeProcessor(mainStage);
        // Hiding also disposes, so this screen cannot be shown again.
        dispose();
    }

    /** The stage cameras are in design units set in initialize, so resizing does nothing. */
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
        // All three stages are freed; the flag set afterwards keeps render from acting on or
        // drawing them again.
        mainStage.dispose();
        uiStage.dispose();
        cardsStage.dispose();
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
