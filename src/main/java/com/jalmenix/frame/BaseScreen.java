/*
 * Drives a 2D screen with a main stage and a UI stage. render caps the frame time and lets the
 * main stage, the UI stage and the subclass's update run in turn, stopping as soon as the screen
 * has been hidden. It then draws the main stage under the UI. show() and hide() add and remove the
 * screen and both stages in the shared InputMultiplexer; hide() only sets the hidden flag.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Base for the 2D course screens: a main stage and a UI stage with a full-screen table. Subclasses
 * dispose both stages in their own dispose(), which they call from hide().
 */
public abstract class BaseScreen implements Screen, InputProcessor {

    protected Stage mainStage;
    protected Stage uiStage;
    protected Table uiTable;

    private boolean hidden;

    public BaseScreen() {
        mainStage = new Stage();
        uiStage = new Stage();
        uiTable = new Table();
        // The table spans the whole UI stage, so subclasses lay out widgets by adding cells to it.
        uiTable.setFillParent(true);
        uiStage.addActor(uiTable);
        hidden = false;

        // Last, so everything above exists; subclass field initializers run after this.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // A frame longer than 1/30 s is advanced as 1/30 s; a 0.5 s stall counts as about 0.033 s.
        dt = Math.min(dt, 1 / 30f);

        // A listener or update() may switch screens; a hidden screen goes no further.
        mainStage.act(dt);
        if (hidden) return;
        uiStage.act(dt);
        if (hidden) return;
        update(dt);
        if (hidden) return;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        mainStage.draw();
        uiStage.draw();
    }

    @Override
    public void show() {
        // Needs an InputMultiplexer as the game's input processor. The order decides who sees an
        // event first: this screen, then the UI, then the main stage, each passing it on unless a
        // handler returns true.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(uiStage);
        multiplexer.addProcessor(mainStage);
    }

    /** Disposes nothing: the subclass's dispose() owns the stages. */
    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(uiStage);
        multiplexer.removeProcessor(mainStage);
        hidden = true;
    }

    /** Stages keep their design-unit cameras. */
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
        // Every handler returns false, so events reach uiStage and mainStage unless a subclass
        // overrides one to return true.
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
