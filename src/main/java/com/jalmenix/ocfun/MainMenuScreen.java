/*
 * Builds the main menu on the UI stage: a fixed 1280-unit-wide virtual screen whose height follows
 * the device aspect ratio, three or four animated buttons built from a private AssetManager, and a
 * touch listener on each that passes a new screen to that button's clicked method. The Wi-Fi flag
 * in OcCourse chooses between two layouts, and the info button is only created when checkWLAN()
 * also passes. A shared clickHandled latch lets only the first touch on any button navigate. Each
 * frame, update watches OcCourse.jumptoPage and switches to PageScreen when it is set, and hiding
 * the screen disposes everything it created.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.MenuItem;

import java.util.ArrayList;

public class MainMenuScreen extends BaseScreenMainMenu {


    /**
     * Released last in dispose, after the menu items that were built from it.
     */
    AssetManager assets;
    /**
     * Shared by all button listeners: the first touchDown that navigates sets it, and nothing here
     * clears it, so further touches on any button are ignored.
     */
    boolean clickHandled;
    int screenWidth, screenHeight;
    Vector2 topicsButtonPos, gameButtonPos, infoButtonPos;
    public OrthographicCamera camera;
    ArrayList<MenuItem> menuItems;
    Vector2 resourcesButtonPos;

    @Override
    public void dispose() {
        for (MenuItem menuItem : menuItems) {
            menuItem.dispose();
        }
        menuItems.clear();
        mainStage.dispose();
        uiStage.dispose();
        curtinStage.dispose();
        assets.dispose();
    }


    @Override
    public void hide() {
        super.hide();
        // Hiding is treated as the end of this screen, so its stages and textures are released at
        // once.
        dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        menuItems = new ArrayList<>();
        //check if button was already clicked
        clickHandled = false;

        //################################  Size options  ################################
        screenWidth = 1280;
        // Width is fixed at 1280 world units and height is scaled to keep the device proportions,
        // e.g. a 1920x1080 display gives ratio 0.5625 and screenHeight 720.
        float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth(); //check aspect ratio
        screenHeight = (int) ((float) screenWidth * ratio);
        this.camera = (OrthographicCamera) uiStage.getCamera(); //get camera handle
        // Centring the camera on half the virtual size puts world (0,0) at the bottom-left corner,
        // so the layout below works in 0..screenWidth by 0..screenHeight.
        this.camera.position.set(screenWidth / 2, screenHeight / 2, 0);  //set camera position
        this.camera.viewportHeight = screenHeight;  //set cameraheight
        this.camera.viewportWidth = screenWidth;  //set camera width
        this.camera.update(); //update camera information
        //###############################################################################
        //##################################  Lasten bereich ###########################
        assets.load("bal/fu.bin", Texture.class);
        assets.load("kloppodk/ija2sc34ss.bin", Texture.class);
        assets.load("kloppodk/ijasc34ss.bin", Texture.class);
        assets.load("aflnk/aflnk.bin", Texture.class);
        assets.load("bal/sou.bin", Texture.class);
        // finishLoading blocks until all five textures are loaded, so they are available before
        // the MenuItem constructors receive the manager.
        assets.finishLoading();

        // The info button needs both checkWLAN() and the Wi-Fi flag, while the positions of the
        // other buttons below depend on the flag alone.
        if (OcCourse.checkWLAN() && OcCourse.NetworkTypeWIFI) {
            MenuItem infoButton = new MenuItem(0, 0, uiStage, "kloppodk/ijasc34ss.bin", 2, assets);
            menuItems.add(infoButton);
            // Centres the button at four fifths of the width and half the height using integer
            // division: at 1280x720, x = 1280/5*4 = 1024 and y = 720/4*2 = 360, each minus half
            // the button size.
            infoButtonPos = new Vector2((int) (screenWidth / 5 * 4 - infoButton.getWidth() / 2), (int) (screenHeight / 4 * 2 - infoButton.getHeight() / 2));
            infoButton.setPosition(infoButtonPos.x, infoButtonPos.y);
            // Starting at scale 0 keeps the button invisible until its entrance animation runs.
            infoButton.setScale(0);
            //#############################################Animationen###################################
            //infoButton
            infoButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
            infoButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            infoButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            infoButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
            //#########################################################################################
            infoButton.addListener(event -> {
                // The listener receives every event; anything other than an InputEvent of type
                // touchDown returns false so it stays unhandled.
                if (!(event instanceof InputEvent)) {
                    return false;
                }
                if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                    return false;
                }
                if (!clickHandled) {
                    clickHandled = true;
                    // Network state is checked again at touch time, so losing the connection after
                    // the menu was built passes NoInternetScreen instead of InfoScreen.
                    infoButton.clicked(OcCourse.checkWLAN() ? (OcCourse.NetworkTypeWIFI ? new InfoScreen() : new NoInternetScreen()) : new NoInternetScreen());
                }
                return true;
            });
        }

        //topics button
        MenuItem topicsButton = new MenuItem(0, 0, uiStage, "kloppodk/ija2sc34ss.bin", 1, assets);
        menuItems.add(topicsButton);
        // With the Wi-Fi flag the buttons form a diamond on quarter heights around the info
        // button; without it topics sits at two thirds height and the other two share the
        // one-third line. At 1280x720 the topics centre is (640, 540) with the flag and (640, 480)
        // without.
        topicsButtonPos = OcCourse.NetworkTypeWIFI ? new Vector2((int) (screenWidth / 2 - topicsButton.getWidth() / 2), (int) (screenHeight / 4 * 3 - topicsButton.getHeight() / 2)) : new Vector2((int) (screenWidth / 2 - topicsButton.getWidth() / 2), (int) (screenHeight / 3 * 2 - topicsButton.getHeight() / 2));
        topicsButton.setPosition(topicsButtonPos.x, topicsButtonPos.y);
        topicsButton.setScale(0);

        //game button
        MenuItem gameButton = new MenuItem(0, 0, uiStage, "bal/fu.bin", 3, assets);
        menuItems.add(gameButton);
        // Centre (256, 360) with the flag, opposite the info button, and (320, 240) without, at
        // 1280x720.
        gameButtonPos = OcCourse.NetworkTypeWIFI ? new Vector2((int) (screenWidth / 5 * 1 - gameButton.getWidth() / 2), (int) (screenHeight / 4 * 2 - gameButton.getHeight() / 2)) : new Vector2((int) (screenWidth / 4 * 1 - gameButton.getWidth() / 2), (int) (screenHeight / 3 * 1 - gameButton.getHeight() / 2));
        gameButton.setPosition(gameButtonPos.x, gameButtonPos.y);
        gameButton.setScale(0);

        //resources button
        MenuItem resourcesButton = new MenuItem(0, 0, uiStage, "bal/sou.bin", 3, assets);
        menuItems.add(resourcesButton);
        // Centre (640, 180) with the flag, below topics, and (960, 240) without, mirroring the
        // game button.
        resourcesButtonPos = OcCourse.NetworkTypeWIFI ? new Vector2((int) (screenWidth / 2 - resourcesButton.getWidth() / 2), (int) (screenHeight / 4 * 1 - resourcesButton.getHeight() / 2)) : new Vector2((int) (screenWidth / 4 * 3 - resourcesButton.getWidth() / 2), (int) (screenHeight / 3 * 1 - resourcesButton.getHeight() / 2));
        resourcesButton.setPosition(resourcesButtonPos.x, resourcesButtonPos.y);
        resourcesButton.setScale(0);

        //#############################################Animationen##################################
        //topicsButton
        topicsButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
        topicsButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        topicsButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        topicsButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        //gameButton
        gameButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
        gameButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        gameButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        gameButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        //resourcesButton
        resourcesButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0.3f)));
        resourcesButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
        resourcesButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
        resourcesButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));


//######################################### Listener #####################################
        topicsButton.addListener(event -> {
            if (!(event instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                return false;
            }
            // clickHandled is shared, so a second tap on any button during the transition does not
            // start another screen.
            if (!clickHandled) {
                clickHandled = true;
                topicsButton.clicked(new TopicsMenuScreen());
            }
            return true;
        });

        gameButton.addListener(event -> {
            if (!(event instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                return false;
            }

            if (!clickHandled) {
                clickHandled = true;
                gameButton.clicked(new GameScreen());
            }
            return true;
        });

        resourcesButton.addListener(event -> {
            if (!(event instanceof InputEvent)) {
                return false;
            }
            if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                return false;
            }
            if (!clickHandled) {
                clickHandled = true;
                // Only checkWLAN() is consulted here, not the Wi-Fi flag; when it fails
                // NoInternetScreen is passed instead.
                resourcesButton.clicked(OcCourse.checkWLAN() ? new RessoursesScreen() : new NoInternetScreen());

            }

            return true;
        });
    }

    @Override
    public void update(float dt) {
        //jump to a page
        if (OcCourse.jumptoPage) {
            // Checked every frame, so setting OcCourse.jumptoPage anywhere makes the menu replace
            // itself with PageScreen on its next update.
            BaseGame.setActiveScreen(new PageScreen());
        }
    }
}
