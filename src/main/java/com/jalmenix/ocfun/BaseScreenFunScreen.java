/*
 * Runs three scene2d stages for the fun menu screens: render caps the step, lets each stage act,
 * runs the subclass update, and draws the main, ui and curtain stages in that order so the curtain
 * covers both. show routes input first to the screen itself, then to uiStage, then to mainStage;
 * the curtain stage never gets input. hide unregisters them, marks the screen hidden and frees the
 * curtain stage, and render checks that flag so it never draws after hide.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base for the fun menu screens: a main stage, a ui stage and a curtain stage drawn on top.
 * Subclasses dispose mainStage and uiStage themselves; hide() disposes only curtinStage.
 */
public abstract class BaseScreenFunScreen implements Screen, InputProcessor {

    protected Stage mainStage;
    protected Stage uiStage;
    protected Stage curtinStage;

    private boolean hidden;

    public BaseScreenFunScreen() {
        mainStage = new Stage();
        uiStage = new Stage();
        curtinStage = new Stage();
        hidden = false;

        // Last, so everything above exists; a subclass's own field initializers run after it.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // At most 1/30 s per frame, so after a long stall the actions and update advance by about
        // 0.033 s, not by the full gap.
        dt = Math.min(dt, 1 / 30f);

        uiStage.act(dt);
        mainStage.act(dt);
        curtinStage.act(dt);
        // Once hidden (possibly during act or update), the stages may be disposed: stop here.
        if (hidden) {
            return;
        }
        update(dt);
        if (hidden) {
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        mainStage.draw();
        uiStage.draw();
        curtinStage.draw();
    }

    @Override
    public void show() {
        // The global input processor must already be an InputMultiplexer, or the cast throws. The
        // screen is added first, so its handlers see events before either stage does.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(mainStage);
    }

    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(uiStage);
        multiplexer.removeProcessor(mainStage);
        // Set before disposing, so if hide is called from inside act, the render that is still
        // running stops at its next check.
        hidden = true;
        curtinStage.dispose();
    }

    /** The stages are in design units set by the subclass, so resizing leaves them alone. */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /** Subclasses dispose mainStage, uiStage and their assets. */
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
