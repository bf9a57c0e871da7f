/*
 * Builds a scrollable list of 25 picture items, each with a link read from a text asset, and shows
 * an enlarged page when an item is tapped. Tapping an item scales in a page actor, a backdrop
 * overlay and an open button, and stores that item's link in pendingUrl. The open button hands
 * pendingUrl to OcCourse.showWebpage, and tapping the page scales everything back out. The back
 * button and the Back key both return to RessoursesScreen. Every frame, update checks the
 * connection and switches to NoInternetScreen if it fails, and hide releases all stages and
 * textures.
 */
package com.jalmenix.ocfun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.DynamicBackground;
import com.jalmenix.frame.MolListItem;
import com.jalmenix.frame.WikiItem;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.after;

/*
* Screen showing a list of resource items with pictures that link to web pages
* */
public class WikiScreen extends BaseScreen {


    /**
     * Covers the whole design area on uiStage and scrolls a Table whose rows alternate the shared
     * spacer with each item.
     */
    ScrollPane scrollPane;

    /**
     * Filled by the loop in initialize; dispose disposes each entry and then clears the list.
     */
    ArrayList<WikiItem> items;

    /**
     * Fixed to 1280 in initialize; designHeight follows the screen's aspect ratio, so a 1920x1080
     * screen gives 1280 * 0.5625 = 720.
     */
    int designWidth;
    int designHeight;
    BaseActor backButton;
    BaseActor openButton;
    public OrthographicCamera camera;
    /**
     * Starts at scale 0, grows to 1 behind an opened page and shrinks back to 0 when the page is
     * tapped.
     */
    BaseActor pageOverlay;
    AssetManager assetManager;

    /**
     * Holds the link of the last tapped item for the open button; initialize does not reset it, so
     * as a static it keeps its value after a new WikiScreen is built.
     */
    static String pendingUrl;

    int currentTopic;
    /**
     * Only the back handlers read it: when true they clear it and call OcCourse.unsetPause before
     * leaving.
     */
    boolean paused;

    int margin;
    int spacing;
    @Override
    public void dispose(){


        for (WikiItem item : items){

            item.dispose();

        }
        items.clear();

        mainStage.dispose();
        uiStage.dispose();
        assetManager.dispose();
    }

    @Override
    public void hide() {
        super.hide();

        // Leaving this screen frees all of its resources, so the same instance cannot be shown
        // again without building it anew.
        dispose();

    }

    @Override
    public void initialize(){

        paused = false;

        // Line x of this file is item x's link, so the file needs at least 25 lines or the item
        // loop fails with an index error.
        FileHandle text = Gdx.files.internal("rea/l.bin");
        String linkText = text.readString();

        // Each element is one link, matched to an item by index; any carriage return before a
        // newline stays at the end of that link.
        String[] links=linkText.split("\n");




        OcCourse.jumptoPage = false;
        OcCourse.setSharedPreferences();

        items = new ArrayList<WikiItem>();


        designWidth = 1280;
        float aspectRatio = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        // The aspect ratio is height over width, so designHeight is the width-scaled height of the
        // real screen.
        designHeight = (int) (designWidth * aspectRatio);

        assetManager = new AssetManager();
        assetManager.load ("moiste/s.bin", Texture.class);
        assetManager.load ("rea/gtw.bin", Texture.class);

        // Blocks until every queued texture is loaded, so the get calls and the spacer built below
        // find them ready.
        assetManager.finishLoading();
        MolListItem spacer = new MolListItem(0,0,uiStage,"moiste/s.bin", "Spacer",assetManager);





        camera = (OrthographicCamera) mainStage.getCamera();
        // Both cameras are centred on the design area with the design size as viewport, so actor
        // positions are in design units whatever the pixel size.
        camera.position.set(designWidth/2, designHeight/2, 0);
        camera.viewportWidth = designWidth;
        camera.viewportHeight = designHeight;
        camera.update();
        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(designWidth/2, designHeight/2, 0);
        camera.viewportWidth = designWidth;
        camera.viewportHeight = designHeight;
        camera.update();
        new DynamicBackground(0,0,mainStage,assetManager);
        currentTopic = OcCourse.currentTopic;
        int pages = OcCourse.numberofPagesperTopic.get(currentTopic);
        spacing = 100;

        //Back button
        backButton = new BaseActor(0,0,uiStage);
        assetManager.load ("kloppo/zu.bin", Texture.class);
        assetManager.finishLoading();
        Texture texture =assetManager.get ("kloppo/zu.bin", Texture.class);
        TextureFilter filter = TextureFilter.Linear;
        texture.setFilter(filter, filter);
        Array<TextureRegion> textureFrame = new Array<TextureRegion>();
        textureFrame.add( new TextureRegion(texture));
        Animation<TextureRegion> normalAnimation = new Animation<TextureRegion>(1, textureFrame);
        normalAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        backButton.setAnimation(normalAnimation);

        margin = 10;

        // Places the button in the top-left corner, margin units in from the left and top; with
        // designHeight 720 and margin 10, y is 710 minus the button height.
        backButton.setY(designHeight- backButton.getHeight()-margin);
        backButton.setX(margin);



        backButton.addListener(new EventListener() {
            @Override
            public boolean handle (Event event)
            {
                // Only touchDown input events are handled; anything else returns false so the
                // event is not consumed.
                if (!(event instanceof InputEvent))
                {
                    return false;
                }

                if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                {
                    return false;
                }
                if (paused)
                {
                    paused = false;
                    OcCourse.unsetPause();
                }
                BaseGame.setActiveScreen(new RessoursesScreen());

                return true;
            }


        });
        // after waits for the actions already on the actor, so the colour is applied first, then
        // the button snaps to 0 and stretches, squashes and settles at 1 over 0.3 s.
        backButton.addAction(Actions.color(Color.GREEN));
        backButton.addAction(after(Actions.scaleTo(0, 0, 0)));;
        backButton.addAction(after(Actions.scaleTo(1.5f,0.5f,0.1f)));;
        backButton.addAction(after(Actions.scaleTo(0.5f,1.5f,0.1f)));;
        backButton.addAction(after(Actions.scaleTo(1f,1f,0.1f)));;


        pageOverlay = new BaseActor(0,0,uiStage);
        assetManager.load ("rea/b.bin", Texture.class);
        assetManager.finishLoading();
        Texture overlayTexture =assetManager.get ("rea/b.bin", Texture.class);
        overlayTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> overlayFrames = new Array<TextureRegion>();
        overlayFrames.add( new TextureRegion(overlayTexture));
        Animation<TextureRegion> overlayAnimation = new Animation<TextureRegion>(1, overlayFrames);
        overlayAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        pageOverlay.setAnimation(overlayAnimation);
        // Centred in the viewport and hidden at scale 0 until a page opens.
        pageOverlay.centerAtPosition( uiStage.getCamera().viewportWidth/2  ,  uiStage.getCamera().viewportHeight/2);
        pageOverlay.setScale(0);

        openButton = new BaseActor(0,0,uiStage);
        assetManager.load ("rea/gtw.bin", Texture.class);
        assetManager.finishLoading();
        Texture buttonTexture =assetManager.get ("rea/gtw.bin", Texture.class);
        buttonTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> buttonFrames = new Array<TextureRegion>();
        buttonFrames.add( new TextureRegion(buttonTexture));
        Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1, buttonFrames);
        buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);

        openButton.setAnimation(buttonAnimation);
        // Centred horizontally at one ninth of the viewport height, for example 720 / 9 = 80.
        openButton.centerAtPosition( uiStage.getCamera().viewportWidth/2  ,  uiStage.getCamera().viewportHeight/9);
        openButton.setScale(0);

        // Opens the link of the page currently shown
        openButton.addListener(new EventListener() {
            @Override
            public boolean handle (Event event)
            {
                if (!(event instanceof InputEvent))
                {
                    return false;
                }

                if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                {
                    return false;
                }

                // Copies the stored link into OcCourse.url before showWebpage is called.
                OcCourse.url = pendingUrl;
                OcCourse.showWebpage();

                return true;
            }
        });


        Table table = new Table();

        scrollPane = new ScrollPane(table);

        uiStage.addActor(scrollPane);

        scrollPane.setHeight(designHeight);
        scrollPane.setWidth(designWidth);
        scrollPane.setPosition(0,0);

        scrollPane.setSmoothScrolling(true);


        // Index x gives the names from x + 1: for x = 0 the picture is rea/1.bin, the page is
        // rea/p1.bin and the link is links[0].
        for (int x=0;x<25;x++){
            String texturePath = Integer.toString(x+1);
            String pagePath = "p";
            pagePath = pagePath.concat(texturePath);
            pagePath = "rea/".concat(pagePath);
            pagePath = pagePath.concat(".bin");

            texturePath = "rea/".concat(texturePath);
            texturePath = texturePath.concat(".bin");

            assetManager.load (texturePath, Texture.class);
            assetManager.load (pagePath,  Texture.class);
            // Both textures load before the item is built, so the tap listener can later get the
            // page texture without loading it.
            assetManager.finishLoading();
            WikiItem item= new WikiItem(0,0,uiStage,links[x],texturePath,pagePath,assetManager);


            items.add(item);
            table.row();
            table.add(spacer);
            table.row();
            table.add(item);

            item.addListener(new EventListener() {
                @Override
                public boolean handle (Event event)
                {
                    if (!(event instanceof InputEvent))
                    {
                        return false;
                    }

                    if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                    {
                        return false;
                    }

                    // getListenerActor returns the actor that owns this listener, which is always
                    // a WikiItem here, so the cast holds.
                    WikiItem actorClicked = (WikiItem) event.getListenerActor();

                    // Each tap builds a new page actor; its own tap handler removes it once its
                    // closing animation ends.
                    BaseActor page = new BaseActor(0,0,uiStage);
                    Texture texture =assetManager.get (actorClicked.page, Texture.class);
                    TextureFilter filter = TextureFilter.Linear;
                    texture.setFilter(filter, filter);
                    Array<TextureRegion> textureFrame = new Array<TextureRegion>();
                    textureFrame.add( new TextureRegion(texture));
                    Animation<TextureRegion> normalAnimation = new Animation<TextureRegion>(1, textureFrame);
                    normalAnimation.setPlayMode(Animation.PlayMode.NORMAL);

                    page.setAnimation(normalAnimation);
                    pendingUrl = actorClicked.link;
                    page.centerAtPosition( uiStage.getCamera().viewportWidth/2  ,  uiStage.getCamera().viewportHeight/2);
                    page.addListener(new EventListener() {
                        @Override
                        public boolean handle (Event event)
                        {
                            if (!(event instanceof InputEvent))
                            {
                                return false;
                            }

                            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                            {
                                return false;
                            }

                            // The page pops to 1.2, shrinks to 0 and is then removed from the
                            // stage, each step queued behind the previous one.
                            BaseActor actorClicked = (BaseActor) event.getListenerActor();
                            actorClicked.addAction(after(Actions.scaleTo(1.2f, 1.2f,0.1f)));
                            actorClicked.addAction(after(Actions.scaleTo(0, 0,0.1f)));
                            actorClicked.addAction(after(Actions.removeActor()));

                            // The open button hides at once while the overlay takes 0.2 s to
                            // shrink.
                            openButton.setScale(0);

                            pageOverlay.addAction(after(Actions.scaleTo(0, 0,0.2f)));

                            return true;
                        }
                    });
                    // The page starts at 0, reaches 1.2 and settles at 1 over 0.2 s, while the
                    // overlay grows over the same 0.2 s.
                    page.setScale(0);
                    page.addAction(after(Actions.scaleTo(1.2f, 1.2f,0.1f)));
                    page.addAction(after(Actions.scaleTo(1, 1,0.1f)));
                    pageOverlay.addAction(after(Actions.scaleTo(1, 1,0.2f)));
                    // The overlay goes to the front first, then the page, then the open button,
                    // which leaves the button on top of the page.
                    pageOverlay.toFront();
                    page.toFront();
                    openButton.toFront();
                    openButton.addAction(after(Actions.color(Color.GREEN)));
                    openButton.addAction(after(Actions.scaleTo(1, 1,0.1f)));



                    return true;
                }
                });


            //Highlight the current page from the preferences

            if (OcCourse.currentPageS.isEmpty()==false)
                if (texturePath.contains(OcCourse.currentPageS)){
                    item.addAction(Actions.color(Color.GREEN));
                }

            // Both actions run at once; the instant one resets the scale to 0 first, so the 0.2 s
            // grow starts from 0.
            item.addAction(Actions.scaleTo(0,0,0));
            item.addAction(Actions.scaleTo(1,1,0.2f));
        }

        // Ends the table with one more spacer row after the last item.
        table.row();
        table.add(spacer);
        table.row();
        // The scroll pane was added to uiStage after the back button, so this puts the button back
        // above the list.
        backButton.toFront();

    }


    //Back key returns to the resources screen
    @Override
    public boolean keyDown (int keycode)
    {

        // Every key returns true, so all key events are consumed, not only Back.
        if(keycode == Input.Keys.BACK)
        {
            if (paused)
            {
                paused = false;
                OcCourse.unsetPause();
            }
            BaseGame.setActiveScreen(new RessoursesScreen());
        }

        return true;
    }

    @Override
    public void update(float dt){

        // Runs every frame, so a failed connection check moves to NoInternetScreen within one
        // frame.
        if (!OcCourse.checkWLAN()){

            BaseGame.setActiveScreen(new NoInternetScreen());

        }


    }


}
