/*
 * Runs one cards-game screen per frame: render clamps the frame time, lets the four stages act,
 * advances the ball field, the floor and the subclass's update, then draws the 3D stage with its
 * queued decals and the three 2D stages over it. The constructor loads the field textures
 * synchronously, builds the field and floor from them and calls initialize() last. show() and
 * hide() add and remove this screen and uiStage in the shared InputMultiplexer. hide() also
 * disposes everything, and the disposed flag lets render notice that within the same frame.
 */
package com.jalmenix.cards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalmenix.frame.Stage3D;

/**
 * Base for the cards game: a 3D stage with the wave of balls and the tiled floor, then the
 * classification, ui and energy stages on top.
 */
public abstract class BaseScreenCards implements Screen, InputProcessor {

    protected Stage3D mainStage3D;
    protected Stage uiStage;
    protected Stage atomiStage;
    protected Stage classiStage;

    /** Picks the spawn positions of the cards from the wave of balls. */
    protected FieldOfBalls ballPicker;

    private PlaneOfKacheln plane;
    private AssetManager fieldAssets;
    /**
     * Set by dispose(); lets render() stop before it touches disposed stages, the ball field or
     * the assets.
     */
    private boolean disposed;

    public BaseScreenCards() {
        mainStage3D = new Stage3D();
        uiStage = new Stage();
        atomiStage = new Stage();
        classiStage = new Stage();
        disposed = false;

        // The balls and the floor read their textures from this manager when they are built.
        fieldAssets = new AssetManager();
        Ball.loadTextures(fieldAssets);
        PlaneOfKacheln.loadTextures(fieldAssets);
        // Blocks until every queued texture is loaded, so the FieldOfBalls and PlaneOfKacheln
        // constructors below can fetch them.
        fieldAssets.finishLoading();
        // 5 columns at x = -8..8 and 4 rows at z = -3, 1, 5, 9, all above the floor tiles.
        ballPicker = new FieldOfBalls(4, 5, 4, mainStage3D.getCamera());
        plane = new PlaneOfKacheln();

        // Last, so everything above exists; a subclass's own field initializers run after it.
        initialize();
    }

    public abstract void initialize();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // Caps the step at 1/30 s: a 0.2 s stall is advanced as about 0.033 s, so nothing jumps
        // far after a hitch.
        dt = Math.min(dt, 1 / 30f);

        uiStage.act(dt);
        classiStage.act(dt);
        atomiStage.act(dt);
        mainStage3D.act(dt);
        // Once hidden (possibly during act or update), everything is disposed: stop here.
        if (disposed) {
            return;
        }
        ballPicker.update(dt);
        plane.update(dt);
        update(dt);
        if (disposed) {
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Queued before mainStage3D.draw(), whose decal flush then renders them.
        ballPicker.render(mainStage3D.getDecalbatch());
        plane.render(mainStage3D.getDecalbatch());
        // Later draws cover earlier ones: the 3D scene is at the back, then classiStage, uiStage
        // and atomiStage on top.
        mainStage3D.draw();
        classiStage.draw();
        uiStage.draw();
        atomiStage.draw();
    }

    @Override
    public void show() {
        // Expects the game to have installed an InputMultiplexer as the input processor; anything
        // else fails the cast. This screen is added ahead of uiStage, so its handlers see each
        // event first.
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
        atomiStage.dispose();
        classiStage.dispose();
        mainStage3D.dispose();
        ballPicker.dispose();
        fieldAssets.dispose();
        disposed = true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // All input handlers return false, so every event passes on to uiStage; subclasses
        // override those they need and return true to consume one.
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
