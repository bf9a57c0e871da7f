/*
 * Drives a 3D quiz screen with score, UI and curtain stages on top. render caps the frame time and
 * lets the 3D stage, the score, UI and curtain stages and the subclass's update act in that order,
 * returning once the screen is hidden. It then draws them back to front. Only this screen and
 * uiStage receive input. hide() unregisters them, marks the screen hidden and calls dispose(),
 * which here releases scoreStage alone.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base for the quiz: a 3D stage, a score stage, a UI stage and a curtain stage, plus a Scene for
 * the intros. hide() disposes only scoreStage; the subclass disposes the others.
 */
public abstract class BaseScreen3D implements Screen, InputProcessor {

    protected Stage3D mainStage3D;
    protected Stage uiStage;
    protected Stage curtinStage;
    protected Stage scoreStage;
    /**
     * Runs its segments only while held by a stage that acts; curtinStage acts every frame before
     * update().
     */
    protected Scene scene;

    private boolean hidden;

    public BaseScreen3D() {
        mainStage3D = new Stage3D();
        uiStage = new Stage();
        curtinStage = new Stage();
        scoreStage = new Stage();
        // Not added to a stage here; the subclass adds it to curtinStage when needed.
        scene = new Scene();
        hidden = false;

        // Last, so everything above exists; subclass field initializers run after this.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // A 0.2 s frame is advanced as 1/30 s, about 0.033 s, so motion cannot jump.
        dt = Math.min(dt, 1 / 30f);

        // A listener or update() may switch screens; a hidden screen goes no further.
        mainStage3D.act(dt);
        if (hidden) return;
        scoreStage.act(dt);
        if (hidden) return;
        uiStage.act(dt);
        if (hidden) return;
        curtinStage.act(dt);
        if (hidden) return;
        update(dt);
        if (hidden) return;

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The curtain covers everything.
        mainStage3D.draw();
        scoreStage.draw();
        uiStage.draw();
        curtinStage.draw();
    }

    @Override
    public void show() {
        // The cast needs an InputMultiplexer installed by the game; the 3D, score and curtain
        // stages get no input from it.
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(uiStage);
    }

    /** Disposes scoreStage only; the subclass disposes the other stages in its hide(). */
    @Override
    public void hide() {
        InputMultiplexer multiplexer = (InputMultiplexer) Gdx.input.getInputProcessor();
        multiplexer.removeProcessor(this);
        multiplexer.removeProcessor(uiStage);
        // Set before dispose() so that the render() which led here returns at its next check
        // instead of drawing the disposed scoreStage.
        hidden = true;
        dispose();
    }

    /** The UI is laid out in pixels. */
    @Override
    public void resize(int width, int height) {
        // centerCamera true keeps the world origin at the screen's lower-left corner after each
        // resize.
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
        scoreStage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // All handlers return false, passing each event on to uiStage unless a subclass overrides
        // one.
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
