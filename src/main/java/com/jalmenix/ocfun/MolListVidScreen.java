/*
 * Shows the molecule list for the page named by OcCourse.currentPageS, or forwards straight to
 * another screen when no list is needed. initialize either marks a video page, or builds a
 * two-column table of paired thumbnails, one row per numbered model file found in the assets, plus
 * a back button. update then redirects video pages to LoadAnimationScreen and single-molecule
 * pages to LoadMoleculeScreen on its first frame. A shared navigationStarted latch lets only the
 * first touch on any item or the back button navigate. Vertical drags scroll the table in fixed
 * steps within clamped bounds, and hiding the screen disposes it after setting jumptoPage and
 * saving preferences.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.DynamicBackground;
import com.jalmenix.frame.MolListItemPage;

import java.util.ArrayList;

public class MolListVidScreen extends BaseScreen {
    AssetManager assets;
    int screenWidth, screenHeight;
    public Texture tex;
    public OrthographicCamera camera;
    int cellPadding;
    /**
     * Stays null on video pages, which is why dispose checks it.
     */
    ArrayList<MolListItemPage> pageItems;
    boolean videoPage;
    /**
     * Set at the end of initialize; update uses it to apply the initial scroll once.
     */
    boolean layoutReady;
    /**
     * Shared latch for all molecule items and the back button; the first touchDown that navigates
     * sets it, and nothing here clears it.
     */
    boolean navigationStarted;
    /**
     * Makes the single-molecule check in update run only on the first frame.
     */
    boolean checkedMolecule;
    /**
     * Y of the previous drag sample in screen pixels; -99999 marks that no sample has been
     * recorded yet.
     */
    int lastTouchY;

    private void scrollTable(int y) {
        // Limits the table's Y to plus or minus half of how far its preferred height exceeds the
        // screen, e.g. screenHeight 720 and preferred height 2000 give the range -640..640.
        // Callers only reach it when the table is taller than the screen; otherwise the lower
        // bound would exceed the upper one.
        int scrollPos = MathUtils.clamp(y, (int) ((screenHeight - uiTable.getPrefHeight()) / 2), (int) ((uiTable.getPrefHeight() - screenHeight) / 2));
        uiTable.setY(scrollPos);
    }

    @Override
    public void dispose() {
        // Leaving this screen sets jumptoPage and saves it through setSharedPreferences, so the
        // main menu's update forwards to PageScreen.
        OcCourse.jumptoPage = true;
        OcCourse.setSharedPreferences();
        if (pageItems != null) {
            for (MolListItemPage item : pageItems) {
                item.dispose();
            }
        }
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        dispose();
    }

    @Override
    public void initialize() {
        assets = new AssetManager();
        navigationStarted = false;
        checkedMolecule = false;
        // currentPageS must be a numeric string, or parseInt throws NumberFormatException. On a
        // video page nothing is laid out and update redirects on the next frame.
        int page = Integer.parseInt(OcCourse.currentPageS);
        if (OcCourse.checkVideo(page)) {
            videoPage = true;
            OcCourse.animation = page;
        } else {
            pageItems = new ArrayList<>();
            videoPage = false;
            //################################  Size options  ################################
            screenWidth = 1280;
            // Same 1280-wide virtual screen as the main menu, but both cameras are centred on
            // (0,0), so positions here run from -screenWidth/2 to screenWidth/2 and likewise for
            // height.
            float ratio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth(); //check aspect ratio
            screenHeight = (int) ((float) screenWidth * ratio);
            this.camera = (OrthographicCamera) mainStage.getCamera(); //get camera handle
            this.camera.position.set(0, 0, 0);  //set camera position
            this.camera.viewportHeight = screenHeight;  //set cameraheight
            this.camera.viewportWidth = screenWidth;  //set camera width


            this.camera.update(); //update camera information
            this.camera = (OrthographicCamera) uiStage.getCamera(); //get camera handle
            this.camera.position.set(0, 0, 0);  //set camera position
            this.camera.viewportHeight = screenHeight;  //set cameraheight
            this.camera.viewportWidth = screenWidth;  //set camera width
            this.camera.update(); //update camera information
            //############################## Background ################################################
            cellPadding = 35;
            // Anchored at the lower-left corner of the centred view.
            new DynamicBackground(-screenWidth / 2, -screenHeight / 2, mainStage, assets);
            //###########################################################################################
            assets.load("moiste/s.bin",Texture.class);
            assets.finishLoading();
            // The spacer entry fills rows before and after the molecule rows, and the empty cell
            // spanning two columns sets the table to two columns.
            MolListItemPage genericEntry = new MolListItemPage(0, 0, uiStage, "moiste/s.bin", "Spacer", assets);
            pageItems.add(genericEntry);
            uiTable.setFillParent(false);
            uiTable.add().colspan(2);
            uiTable.row();
            uiTable.add(genericEntry);
            uiTable.add(genericEntry);

            uiTable.row();

            // Works as a do-while: index 1 is always loaded, then the loop continues while the
            // next numbered model file exists. For page "0305" the first pass loads
            // moiste/0305_1.bin and moiste/0305_1S.bin, both linked to qs12iskj/0305_1.g3db, then
            // tests moiste/0305_2.bin.
            boolean flag = true;
            int i = 1;
            MolListItemPage molList;
            while (flag) {
                String modellFile = "moiste/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(i)).concat(".bin");
                String modellFileS = "moiste/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(i)).concat("S.bin");
                String moleFile = "qs12iskj/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(i)).concat(".g3db");
                assets.load(modellFile,Texture.class);
                assets.finishLoading();
                molList = new MolListItemPage(0, 0, uiStage, modellFile, moleFile, assets);
                pageItems.add(molList);
                molList.addListener(event -> {
                    if (!(event instanceof InputEvent)) {
                        return false;
                    }
                    if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                        return false;
                    }
                    if (!navigationStarted) {
                        navigationStarted = true;
                        // The touched actor is read from the event because molList is reassigned
                        // on each pass and so cannot be captured by the lambda; its molecule path
                        // goes into OcCourse.currentMoleculeS before LoadMoleculeScreen is passed
                        // to clicked.
                        MolListItemPage molListC = (MolListItemPage) event.getListenerActor();
                        OcCourse.currentMoleculeS = molListC.molecule;
                        molListC.clicked(new LoadMoleculeScreen());
                    }


                    return true;
                });
                // The S texture is loaded without an existence check; only the plain texture
                // decides whether the loop continues.
                assets.load(modellFileS,Texture.class);
                assets.finishLoading();
                // The S item opens the same molecule as the plain item in its row.
                MolListItemPage molListS = new MolListItemPage(0, 0, uiStage, modellFileS, moleFile, assets);
                pageItems.add(molListS);
                molListS.addListener(event -> {
                    if (!(event instanceof InputEvent)) {
                        return false;
                    }
                    if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                        return false;
                    }
                    if (!navigationStarted) {
                        navigationStarted = true;
                        MolListItemPage molListC = (MolListItemPage) event.getListenerActor();
                        OcCourse.currentMoleculeS = molListC.molecule;
                        molListC.clicked(new LoadMoleculeScreen());
                    }


                    return true;
                });

                uiTable.add(molList).center().padBottom(cellPadding).padTop(cellPadding);
                uiTable.add(molListS).center().padBottom(cellPadding).padTop(cellPadding);
                uiTable.row();
                i++;
                flag = Gdx.files.internal("moiste/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(i)).concat(".bin")).exists();
            }
            uiTable.row();
            uiTable.add(genericEntry);
            uiTable.add(genericEntry);
            uiTable.setPosition(0, 0);
            // Reset so the first drag after layout only records its position.
            lastTouchY = -99999;
            //######################## back to overview ##################################
            BaseActor backButton = new BaseActor(0, 0, uiStage);
            assets.load("kloppo/zu.bin",Texture.class);
            assets.finishLoading();
            Texture texture = assets.get("kloppo/zu.bin",Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> frames = new Array<TextureRegion>();
            frames.add(new TextureRegion(texture));
            Animation ani = new Animation<TextureRegion>(1f, frames);
            ani.setPlayMode(Animation.PlayMode.NORMAL);
            backButton.setAnimation(ani);
            // Top-left corner with a 10-unit margin: at 1280x720, x = -640 + 10 = -630 and y = 360
            // - height - 10.
            backButton.setY(screenHeight / 2.0f - backButton.getHeight() - 10);
            backButton.setX(-screenWidth / 2 + 10);
            backButton.addListener(event -> {
                if (!(event instanceof InputEvent)) {
                    return false;
                }
                if (!((InputEvent) event).getType().equals(InputEvent.Type.touchDown)) {

                    return false;
                }

                if (!navigationStarted) {
                    navigationStarted = true;
                    BaseGame.setActiveScreen(new PageScreen());
                }
                return true;
            });

            // The tint applies at once; the scale steps below queue after it, starting from zero
            // with no delay.
            backButton.addAction(Actions.color(Color.GREEN));

            backButton.addAction(Actions.after(Actions.scaleTo(0f, 0f, 0f)));
            backButton.addAction(Actions.after(Actions.scaleTo(1.5f, 0.5f, 0.1f)));
            backButton.addAction(Actions.after(Actions.scaleTo(0.5f, 1.5f, 0.1f)));
            backButton.addAction(Actions.after(Actions.scaleTo(1f, 1f, 0.1f)));
        }
        // Reached on both branches, including video pages where the table stays empty.
        layoutReady = true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every key is consumed by returning true; only BACK navigates, and it does so without the
        // navigationStarted latch.
        if (keycode == Input.Keys.BACK) {
            BaseGame.setActiveScreen(new PageScreen());
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        // Dragging scrolls only when the table's preferred height exceeds the screen height, which
        // also keeps scrollTable's bounds in order.
        if (uiTable.getPrefHeight() > screenHeight) {
            if (lastTouchY == -99999) {
                lastTouchY = screenY;
            } else {
                // Squaring the pixel delta compares distance without sign: a 3-pixel move gives 9
                // and is ignored, 4 gives 16 and scrolls. The scroll is always a fixed step of 10
                // units, whatever the drag distance.
                int yDif = (int) Math.pow((screenY - lastTouchY), 2);
                if (yDif > 10) {
                    yDif = 10;
                    // Screen Y grows downward, so a finger moving up makes yDif -10 and raises the
                    // table's Y by 10; lastTouchY only advances when a step is taken, so small
                    // moves add up.
                    if (lastTouchY > screenY) {
                        yDif = -10;
                    }
                    lastTouchY = screenY;
                    scrollTable((int) uiTable.getY() - yDif);
                }
            }
        }

        return true;
    }

    @Override
    public void update(float dt) {
        // Runs every frame but saves preferences only on a frame where jumptoPage was still false.
        if (!OcCourse.jumptoPage) {
            OcCourse.jumptoPage = true;
            OcCourse.setSharedPreferences();
        }
        if (videoPage) {
            // The first two characters of currentPageS give the topic and the next two the page,
            // e.g. "0305" gives topic 3 and page 5; shorter strings throw.
            OcCourse.currentTopic = Integer.parseInt(OcCourse.currentPageS.substring(0, 2));
            OcCourse.currentPage = Integer.parseInt(OcCourse.currentPageS.substring(2, 4));
            BaseGame.setActiveScreen(new LoadAnimationScreen());
        } else if (!checkedMolecule) {
            checkedMolecule = true;
            // A page with no second model file has only one molecule, so the list is skipped and
            // that molecule is opened directly.
            boolean doesFileExist = Gdx.files.internal("moiste/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(2)).concat(".bin")).exists();
            if (!doesFileExist) {
                OcCourse.currentMoleculeS = "qs12iskj/".concat(OcCourse.currentPageS).concat("_").concat(Integer.toString(1)).concat(".g3db");
                BaseGame.setActiveScreen(new LoadMoleculeScreen());
            }
        }
        if (layoutReady) {
            if (screenHeight < uiTable.getPrefHeight()) {
                // -1000 is clamped to the lower bound, so with the 720/2000 example the table
                // starts at Y -640; the XOR then clears layoutReady so this runs once. If the
                // table fits, layoutReady stays set and the check repeats each frame.
                scrollTable(-1000);
                layoutReady ^= true;
            }
        }

    }
}
