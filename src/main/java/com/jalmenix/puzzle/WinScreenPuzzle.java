/*
 * Builds a win screen in initialize: it loads its textures synchronously and sizes classiStage to
 * a world 500 units wide for the shader background. It then places a back button, a banner, a
 * badge and an AtomiWin on uiStage, all animated only through scene2d actions, so update does
 * nothing. Sprite sizes come from a scale factor computed once from the window. The AssetManager
 * and the background created there live until hide, which frees them after the base class has
 * unregistered input.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.ninja.AtomiWin;
import com.jalmenix.ninja.BaseScreenNinja;
import com.jalmenix.ocfun.GameScreen;

/**
 * Win screen after a complete puzzle run: a shader background, a banner and a bowing Atomi. The
 * button, the back key and the end of the banner's action chain all lead to GameScreen.
 */
public class WinScreenPuzzle extends BaseScreenNinja {

    AssetManager assets;
    WinBackgroundPuzzle background;

    private void backToGameScreen() {
        BaseGame.setActiveScreen(new GameScreen());
    }

    @Override
    public void hide() {
        super.hide();
        // The shader goes before the manager that owns every texture of this screen.
        background.dispose();
        assets.dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        assets.load("cds/zu.bin", Texture.class);
        assets.load("cds/z.bin", Texture.class);
        assets.load("dflk993/jho/4.bin", Texture.class);
        assets.load("dflk993/jho/verbeugen/0.bin", TextureAtlas.class);
        assets.load("dflk993/jho/verbeugen2/0.bin", TextureAtlas.class);
        // Blocks until all five files are loaded, so none of the assets.get calls below can find a
        // file still missing.
        assets.finishLoading();

        // classiStage is 500 wide with the height from the screen aspect.
        float worldWidth = 500;
        // The world height keeps the window aspect: a 1920x1080 window gives 1080 / 1920 * 500 =
        // 281.25, truncated to 281.
        int worldHeight = (int) ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * worldWidth);
        classiStage.getViewport().setScreenHeight(worldHeight);
        classiStage.getViewport().setScreenWidth((int) worldWidth);
        classiStage.getViewport().setWorldHeight(worldHeight);
        classiStage.getViewport().setWorldWidth(worldWidth);
        OrthographicCamera camera = (OrthographicCamera) classiStage.getCamera();
        // Centring the camera on half the world puts world (0, 0) at the bottom-left, where the
        // background is placed.
        camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        camera.viewportWidth = worldWidth;
        camera.viewportHeight = worldHeight;
        camera.update();

        // Loads kloppo/kj.bin into assets itself.
        background = new WinBackgroundPuzzle(0, 0, classiStage, assets);
        background.setSize(worldWidth, worldHeight);

        // Reference width for the sprites: 1280, raised so the reference height is at least 768.
        float aspect = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        int refWidth = 1280;
        if ((int) (refWidth * aspect) < 768) {
            // For 1920x1080 the aspect is 0.5625, and 1280 * 0.5625 = 720 is below 768, so
            // refWidth becomes 1365 and spriteScale about 1.41; a 1024x768 window keeps 1280 and
            // gets 0.8.
            refWidth = (int) (768 / aspect);
        }
        float spriteScale = Gdx.graphics.getWidth() / (float) refWidth;

        // Back button, top left in pixels.
        BaseActor backButton = newSprite("cds/zu.bin", spriteScale);
        backButton.setPosition(10, Gdx.graphics.getHeight() - backButton.getHeight() - 10);
        // Reacts only to touchDown input events; every other event, including the touchUp that
        // follows, is passed over by returning false.
        backButton.addListener((Event e) -> {
            if (!(e instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) {
                return false;
            }
            backToGameScreen();
            return true;
        });
        // The button stays invisible at scale 0 until its chain runs. Actions.after waits for the
        // actions already on the actor, so the colour, the 2 s alpha step and the three 0.1 s
        // squash steps play one after another.
        backButton.setScale(0f);
        backButton.addAction(Actions.color(Color.GREEN));
        backButton.addAction(Actions.after(Actions.alpha(1f, 2f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        backButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));

        float centreX = uiStage.getCamera().viewportWidth / 2f;
        float bannerY = uiStage.getCamera().viewportHeight * 7 / 10f;
        float atomiY = uiStage.getCamera().viewportHeight / 3f;

        // Banner: pops in, pulses for 20 s, then returns to GameScreen.
        BaseActor banner = newSprite("cds/z.bin", spriteScale);
        banner.setPosition(centreX - banner.getWidth() / 2f, bannerY - banner.getHeight() / 2f);
        banner.setColor(Color.GREEN);
        banner.setScale(0f);
        banner.addAction(Actions.after(Actions.alpha(1f, 2f)));
        banner.addAction(Actions.after(Actions.sequence(Actions.scaleTo(1.5f, 0.1f, 0.1f),
                Actions.scaleTo(0.5f, 1.5f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
        // Ten white-green cycles of 2 s each make the 20 s pulse; with the 2 s alpha step and the
        // 0.3 s pop first, the return runs about 22.3 s after the screen opens.
        banner.addAction(Actions.after(Actions.repeat(10,
                Actions.sequence(Actions.color(Color.WHITE, 1f), Actions.color(Color.GREEN, 1f)))));
        banner.addAction(Actions.after(Actions.run(() -> backToGameScreen())));

        // Badge behind Atomi, faded in after the banner.
        BaseActor badge = newSprite("dflk993/jho/4.bin", spriteScale);
        badge.setPosition(centreX - badge.getWidth() / 2f, atomiY - badge.getHeight() / 2f);
        // Starts green and fully transparent, so it stays hidden through the 2.5 s delay before
        // fading in.
        badge.setColor(0, 1, 0, 0);
        badge.addAction(Actions.after(Actions.delay(2.5f)));
        badge.addAction(Actions.after(Actions.alpha(1f, 1f)));
        badge.addAction(Actions.after(Actions.forever(
                Actions.sequence(Actions.color(Color.WHITE, 1f), Actions.color(Color.GREEN, 1f)))));

        AtomiWin atomiWin = new AtomiWin(centreX, atomiY, uiStage, refWidth, assets);
        // Brought to the front so it draws over the sprites added to uiStage before it, the badge
        // among them.
        atomiWin.toFront();
    }

    /**
     * A one-frame sprite on uiStage from a loaded texture, scaled to the screen.
     */
    private BaseActor newSprite(String path, float scale) {
        BaseActor sprite = new BaseActor(0, 0, uiStage);
        Texture texture = assets.get(path, Texture.class);
        // Linear filtering smooths the texture when the sprite is drawn larger or smaller than its
        // pixels.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(texture));
        // A single frame in NORMAL play mode shows the same region all the time.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(1f, frames);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        sprite.setAnimation(animation);
        sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
        // Scale actions grow from the centre of the resized sprite.
        sprite.setOrigin(Align.center);
        return sprite;
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK) {
            backToGameScreen();
        }
        // Every key counts as handled.
        return true;
    }
}
