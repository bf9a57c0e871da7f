/*
 * Shows one course page at a time and moves between pages by swipe or by the next and previous
 * buttons, keeping the position in OcCourse's static fields and saving it through
 * OcCourse.setSharedPreferences. initialize sizes both stage cameras, loads the button textures
 * synchronously and builds the first PageSwitcher from OcCourse.currentTopic and currentPage.
 * switchPage works out the neighbouring page, builds its path and replaces the PageSwitcher,
 * setting flags that lock input until update has counted switchDelay seconds and then replays the
 * buttons. Crossing into another topic makes update open a fresh PageScreen, and update also
 * starts AdScreen or requests an ad depending on OcCourse's ad fields.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;
import com.jalmenix.frame.BaseGame;
import com.jalmenix.frame.BaseScreen;
import com.jalmenix.frame.PageSwitcher;

public class PageScreen extends BaseScreen {
    /**
     * pagePath is the page now shown; nextPagePath is the only output of buildPagePath and becomes
     * pagePath once a PageSwitcher has been built for it.
     */
    String pagePath,nextPagePath;
    BaseActor molButton;
    public OrthographicCamera camera;
    /**
     * Topics and pages count from 1, and topic numbers index numberofPagesperTopic directly, so
     * the last topic sits at size()-1.
     */
    int topicIndex,pageIndex,nextTopic,nextPage;
    PageSwitcher pageSwitcher,nextPageSwitcher;
    BaseActor menuButton;
    BaseActor nextButton;
    BaseActor prevButton;
    int screenWidth;
    int screenHeight;
    /**
     * Set by switchPage and cleared by update once elapsed passes switchDelay; while set, touches
     * are not armed and swipes and buttons do nothing.
     */
    boolean switching = false;
    boolean forward;
    float elapsed;
    float switchDelay = 1.0f;
    /**
     * Starts false at the end of initialize, so nothing can switch pages during the first
     * switchDelay second.
     */
    boolean inputEnabled;
    boolean topicChanged;
    AssetManager assets;
    /**
     * Reset on every page switch so update calls OcCourse.loadAd at most once per page.
     */
    boolean adRequested= false;
    /**
     * Tells update to rebuild and replay the buttons once the switch delay has run out.
     */
    boolean transitioning;
    /**
     * Horizontal start of the current touch in screen pixels, as passed to touchDown, so
     * swipeThreshold is measured in device pixels.
     */
    int touchStartX;
    boolean touchActive;
    int swipeThreshold = 100;


    private void showVideoButton(){
        if(null != molButton)
        {
            molButton.remove();
        }
        // The actor is created and put on uiStage before any early return below, so molButton is
        // never null when switchPage adds actions to it.
        molButton = new BaseActor(0, 0, uiStage);
        String vid = "moiste";
        vid=vid.concat("/"+OcCourse.currentPageS+"_"+"1");
        vid= vid.concat(".bin");
        // currentPageS holds four digits, for example "0312", which parse to 312; a non-numeric
        // value would make parseInt throw.
        int page = Integer.parseInt(OcCourse.currentPageS);

        // The button is only built when the local file exists or OcCourse.checkVideo accepts the
        // page; the file case later gets a green tint, the other case yellow.
        if(!Gdx.files.internal(vid).exists() && !OcCourse.checkVideo(page)){
            return;
        }

        Color buttonColor;
        if(Gdx.files.internal(vid).exists()){
            if(!OcCourse.NetworkTypeWIFI){
                return;
            }
            vid = "kloppo/gu.bin";
            Texture positiveButtonSheet = assets.get(vid, Texture.class);
            positiveButtonSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
            textureRegionArray.add(new TextureRegion(positiveButtonSheet));
            Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
            buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            molButton.setAnimation(buttonAnimation);
            buttonColor = Color.GREEN;
        }
        else
        {
            if(!OcCourse.NetworkTypeWIFI){
                return;
            }
            vid="kloppo/gut.bin";
            Texture positiveButtonSheet = assets.get(vid, Texture.class);
            positiveButtonSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
            textureRegionArray.add(new TextureRegion(positiveButtonSheet));
            Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
            buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            molButton.setAnimation(buttonAnimation);
            buttonColor = Color.YELLOW;
        }

        // Both sides are set to 1920/1280 of the texture height, so a 128-pixel-high texture gives
        // a 192 by 192 square.
        molButton.setSize(molButton.getHeight()/1280*1920, molButton.getHeight()/1280*1920);
        molButton.setOrigin(Align.center);
        molButton.setY(screenHeight-molButton.getHeight()-40);
        molButton.setX(screenWidth);

        // The entrance starts from scale 0; each Actions.after waits for the actions already
        // queued, so the button flies past the right edge at 1.7 times size, shrinks to 0.3 and
        // then settles at full size under the top-right corner in its final tint, about 0.6
        // seconds in all.
        molButton.addAction(Actions.scaleTo(0,	0));
        molButton.addAction(Actions.after(Actions.parallel(
                Actions.color(Color.BLUE,0.2f),Actions.parallel(Actions.moveTo(screenWidth+80,	screenHeight-molButton.getHeight()-40,0.2f),Actions.scaleTo(1.7f,	1.7f,0.2f)))));

        molButton.addAction(Actions.after(Actions.scaleTo(0.3f,	0.3f,0.2f)));
        // width/2*2 equals the width, so the button ends 10 units inside the right edge and 120
        // below the top.
        molButton.addAction(Actions.after(Actions.parallel(
                Actions.color(buttonColor,0.2f),Actions.parallel(Actions.moveTo((screenWidth-molButton.getWidth()/2*2-10),	(screenHeight-molButton.getHeight()-120),0.2f),Actions.scaleTo(1.0f,	1.0f,0.2f)))));

        molButton.addListener(event -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                return false;
            BaseGame.setActiveScreen(new MolListVidScreen());
            return true;
        });

    }
    /**
     * Builds "sae1r/" plus a two-digit topic, a two-digit page and ".bin"; topic 3, page 12 gives
     * "sae1r/0312.bin". Callers read characters 6 to 10 as the page code, which holds only while
     * both numbers stay below 100.
     */
    private void buildPagePath(int topic, int page)
    {


        nextPagePath = "sae1r/";
        String topicS;
        if(topic<10)
        {
            topicS = Integer.toString(topic);
            nextPagePath = nextPagePath.concat("0");
        }
        else
        {
            topicS = Integer.toString(topic);
        }
        nextPagePath = nextPagePath.concat(topicS);
        if(page<10)
        {
            nextPagePath = nextPagePath.concat("0");
        }
        String pageS = Integer.toString(page);
        nextPagePath = nextPagePath.concat(pageS);
        nextPagePath = nextPagePath.concat(".bin");

    }


    private void animateMenuButton()
    {
        // Each step waits for the ones before it: show, tint, collapse to zero, then a
        // squash-and-stretch bounce of three 0.1-second scales ending at normal size.
        menuButton.addAction(Actions.after(Actions.show()));
        menuButton.addAction(Actions.after(Actions.color(Color.GREEN)));
        menuButton.addAction(Actions.after(Actions.scaleTo(0,  0,0)));
        menuButton.addAction(Actions.after(Actions.scaleTo(1.5f,  0.5f,0.1f)));
        menuButton.addAction(Actions.after(Actions.scaleTo(0.5f,  1.5f,0.1f)));
        menuButton.addAction(Actions.after(Actions.scaleTo(1f,  1f,0.1f)));
    }


    private void animateNextButton()
    {
        // On the last page of the last topic the button is left as it is and no bounce is queued.
        if (topicIndex >= OcCourse.numberofPagesperTopic.size()-1)
        {
            if (pageIndex >= OcCourse.numberofPagesperTopic.get(OcCourse.numberofPagesperTopic.size()-1))
            {
                return;
            }
        }
        nextButton.addAction(Actions.after(Actions.show()));
        nextButton.addAction(Actions.after(Actions.color(Color.LIGHT_GRAY)));
        nextButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        nextButton.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
        nextButton.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
        nextButton.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));

    }

    private void animatePrevButton(){
        // Topic 1, page 1 is the first page, so there is nothing to go back to.
        if (topicIndex == 1 && pageIndex ==1)
        {
            return;
        }

        prevButton.addAction(Actions.after(Actions.show()));
        prevButton.addAction(Actions.after(Actions.color(Color.LIGHT_GRAY)));
        prevButton.addAction(Actions.after(Actions.scaleTo(0,0,0)));
        prevButton.addAction(Actions.after(Actions.scaleTo(1.5f,0.5f,0.1f)));
        prevButton.addAction(Actions.after(Actions.scaleTo(0.5f,1.5f,0.1f)));
        prevButton.addAction(Actions.after(Actions.scaleTo(1,1,0.1f)));

    }


    @Override
    public void dispose() {
        // Either switcher can be null if the screen is disposed before initialize or before the
        // first page switch.
        if(pageSwitcher != null)
        {
            pageSwitcher.dispose();
        }
        if(nextPageSwitcher != null)
        {
            nextPageSwitcher.dispose();
        }
        mainStage.dispose();
        uiStage.dispose();
        assets.dispose();

    }

    @Override
    public void hide() {
        // Every resource is released as soon as the screen is hidden, so a hidden PageScreen is
        // not shown again; navigation always builds a new screen.
        super.hide();
        this.dispose();
    }

    @Override
    public void initialize() {
        OcCourse.checkWLAN();
        OcCourse.jumptoPage = true;
        OcCourse.setSharedPreferences();
        // pagesToGo counts down by one per page shown but never below 1; update compares it with 1
        // to decide on the ad screen.
        if(OcCourse.pagesToGo>1)
        {
            OcCourse.pagesToGo--;
        }

        elapsed = 0;
        forward=true;

        assets = new AssetManager();

        assets.load("kloppo/zu.bin",Texture.class);
        assets.load("kloppo/z.bin",Texture.class);
        assets.load("kloppo/v.bin",Texture.class);
        assets.load("kloppo/gu.bin",Texture.class);
        assets.load("kloppo/gut.bin",Texture.class);

        // Blocks until all five textures are in memory, which the assets.get calls below and in
        // showVideoButton depend on.
        assets.finishLoading();


        screenWidth=1920;

        // The width is fixed at 1920 and the height follows the window's aspect; if that gives
        // less than 1080, the height is held at 1080 and the width grows instead. A 2400 by 1080
        // window has aspect 0.45, giving 864, so it becomes 2400 wide by 1080 high.
        screenHeight = (int)(((float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth())*screenWidth);
        if(screenHeight<1080)
        {
            screenHeight= 1080;
            screenWidth = (int)((float)1080/(((float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth())));
        }


        camera = (OrthographicCamera) mainStage.getCamera();
        // Centring each camera at half the virtual size puts world (0,0) at the bottom-left corner
        // of the window.
        camera.position.set(screenWidth/2,screenHeight/2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();



        camera = (OrthographicCamera) uiStage.getCamera();
        camera.position.set(screenWidth/2,screenHeight/2, 0);
        camera.viewportWidth = screenWidth;
        camera.viewportHeight = screenHeight;
        camera.update();

        // The first PageSwitcher gets this fixed file as its outgoing page and the stored topic
        // and page as its target.
        pagePath="sae1r/lng.bin";
        nextTopic =OcCourse.currentTopic;
        nextPage=OcCourse.currentPage;
        buildPagePath(nextTopic, nextPage);

        pageSwitcher = new PageSwitcher(0, 0, mainStage,pagePath,nextPagePath,forward,assets);
        pageSwitcher.centerAtPosition(screenWidth/2,screenHeight/2);
        pagePath = nextPagePath;

        // Characters 6 to 10 of the path are the four-digit page code, such as "0312".
        OcCourse.currentPageS = pagePath.substring(6,10);
        topicIndex = nextTopic;
        pageIndex = nextPage;


        showVideoButton();


        menuButton = new BaseActor(0, 0, uiStage);
        Texture positiveButtonSheet = assets.get("kloppo/zu.bin", Texture.class);
        positiveButtonSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> textureRegionArray = new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(positiveButtonSheet));
        Animation<TextureRegion> buttonAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
        buttonAnimation.setPlayMode(Animation.PlayMode.NORMAL);
        menuButton.setAnimation(buttonAnimation);
        menuButton.setSize(menuButton.getHeight()/1280*1920, menuButton.getHeight()/1280*1920);
        menuButton.setOrigin(Align.center);
        menuButton.setY(screenHeight-menuButton.getHeight()-10);
        menuButton.setX(10);
        menuButton.addListener(event -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                return false;
            BaseGame.setActiveScreen(new SubTopicsMenuScreen());
            return true;
        });
        // Hidden at once, then shown one second later when animateMenuButton's chained steps run
        // after the delay.
        menuButton.addAction(Actions.hide());
        menuButton.addAction(Actions.after(Actions.delay(1)));
        animateMenuButton();


        nextButton = new BaseActor(0, 0, uiStage);
        Texture nextButtonSheet = assets.get("kloppo/v.bin", Texture.class);
        nextButtonSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureRegionArray.clear();
        textureRegionArray.add(new TextureRegion(nextButtonSheet));
        buttonAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);

        nextButton.setAnimation(buttonAnimation);
        nextButton.setSize(nextButton.getHeight()/1280*1920, nextButton.getHeight()/1280*1920);
        nextButton.setOrigin(Align.center);
        nextButton.setY(10);
        nextButton.setX(screenWidth-menuButton.getHeight()-10);
        nextButton.addListener(event -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                return false;
            // Only acts when the screen's touchDown has armed touchActive and no switch is
            // running; clearing touchActive afterwards keeps the same touch from also counting as
            // a swipe in touchDragged.
            if(!switching && touchActive && inputEnabled){
            forward = true;
            switchPage();
            touchActive=false;
            }
            return true;
        });

        nextButton.addAction(Actions.hide());
        nextButton.addAction(Actions.after(Actions.delay(1)));
        animateNextButton();


        prevButton = new BaseActor(0, 0, uiStage);
        Texture prevButtonSheet = assets.get("kloppo/z.bin", Texture.class);
        prevButtonSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureRegionArray.clear();
        textureRegionArray.add(new TextureRegion(prevButtonSheet));
        buttonAnimation = new Animation<TextureRegion>(1.0f, textureRegionArray);
        prevButton.setAnimation(buttonAnimation);
        prevButton.setSize(prevButton.getHeight()/1280*1920, prevButton.getHeight()/1280*1920);
        prevButton.setOrigin(Align.center);
        prevButton.setY(10);
        prevButton.setX(10);
        prevButton.addListener(event -> {
            if (!(event instanceof InputEvent))
                return false;
            if (!((InputEvent)event).getType().equals(InputEvent.Type.touchDown))
                return false;
            if(!switching && touchActive && inputEnabled){
                forward = false;
            switchPage();
            touchActive=false;
            }
            return true;
        });
        prevButton.addAction(Actions.hide());
        prevButton.addAction(Actions.after(Actions.delay(1)));
        animatePrevButton();

        inputEnabled= false;
        topicChanged = false;
    }

    @Override
    public boolean keyDown(int keyCode)
    {
        if (keyCode == Input.Keys.BACK)
        {
            BaseGame.setActiveScreen(new SubTopicsMenuScreen());
        }
        // Every key is reported as handled; only BACK does anything, returning to
        // SubTopicsMenuScreen.
        return true;
    }

    public void switchPage() {
        if(OcCourse.pagesToGo>1)
        {
            OcCourse.pagesToGo--;
        }
        adRequested= false;
        boolean changePage = true;
        // Going back from topic 1, page 1 or forward from the last page of the last topic leaves
        // everything unchanged.
        if (!forward && topicIndex == 1 && pageIndex ==1)
        {
            changePage = false;
        }
        if (forward)
        {
            if (topicIndex >= OcCourse.numberofPagesperTopic.size()-1)
            {
                if (pageIndex >= OcCourse.numberofPagesperTopic.get(OcCourse.numberofPagesperTopic.size()-1))
                {
                    changePage = false;
                }
            }
        }
        if(changePage) {
            // Resetting elapsed and setting switching and transitioning locks input for
            // switchDelay seconds and makes update bring the buttons back afterwards.
            elapsed=0;
            switching=true;
            transitioning= true;


            // All four buttons shrink away in 0.1 seconds after their queued actions finish;
            // update replays their entrances once the switch delay is over.
            molButton.addAction(Actions.after(Actions.scaleTo(0,	0,0.1f)));
            menuButton.addAction(Actions.after(Actions.scaleTo(0,	0,0.1f)));
            nextButton.addAction(Actions.after(Actions.scaleTo(0,	0,0.1f)));
            prevButton.addAction(Actions.after(Actions.scaleTo(0,	0,0.1f)));



            if(forward) {
                nextPage = pageIndex + 1;
                nextTopic = topicIndex;
                // Past the topic's page count the move rolls into page 1 of the next topic: page 5
                // of a 5-page topic 2 leads to topic 3, page 1.
                if(nextPage > OcCourse.numberofPagesperTopic.get(nextTopic))
                {
                    nextPage = 1;
                    nextTopic = topicIndex + 1;
                    topicChanged = true;
                }
            }
            else
            {
                nextPage = pageIndex - 1;
                nextTopic = topicIndex;
                // Page 0 means the first page was left backwards, so the move goes to the last
                // page of the previous topic, whose number is that topic's page count.
                if(nextPage == 0) {
                    nextTopic = topicIndex - 1;
                    nextPage = OcCourse.numberofPagesperTopic.get(nextTopic);
                    topicChanged = true;
                }

            }

            buildPagePath(nextTopic, nextPage);

            // The new switcher takes the old one's position and stage and is given both the old
            // and the new path together with the direction.
            nextPageSwitcher = new PageSwitcher(pageSwitcher.getX(),pageSwitcher.getY(), pageSwitcher.getStage(), pagePath,nextPagePath,forward,assets);

            pageSwitcher.remove();
            // The old switcher's texture is released from the shared AssetManager once it is off
            // the stage.
            assets.unload(pageSwitcher.currentPageString);
            assets.finishLoading();
            nextPageSwitcher.centerAtPosition(screenWidth/2,screenHeight/2);
            pageSwitcher = nextPageSwitcher;
            pagePath = nextPagePath;
            OcCourse.currentPageS = pagePath.substring(6,10);

            // The topic and page are read back from the four-digit code: "0312" gives topic 3 and
            // page 12, and they are saved with jumptoPage set.
            OcCourse.currentTopic = Integer.valueOf(OcCourse.currentPageS.substring(0, 2));
            OcCourse.currentPage = Integer.valueOf(OcCourse.currentPageS.substring(2,4));
            topicIndex = nextTopic;
            pageIndex= nextPage;
            OcCourse.jumptoPage = true;
            OcCourse.setSharedPreferences();
        }
    }
    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // A touch that starts during a switch is disarmed, so it cannot trigger a swipe or a
        // button.
        if(!switching) {
            touchStartX = x;
            touchActive=true;
        } else {
            touchStartX = 0;
            touchActive=false;
        }
        // Returns false so the touch is not claimed as handled here.
        return false;
    }
    @Override
    public boolean touchDragged (int x, int y, int pointer) {
        if(!switching && touchActive && inputEnabled) {
            // swiping right goes back, swiping left goes forward
            if (x - touchStartX > swipeThreshold) {
                touchStartX = 0;
                forward = false;
                switchPage();
                touchActive=false;
                // Zeroing x makes the next check 0 - 0 > swipeThreshold, which is false, so one
                // drag event can switch at most one page.
                x = 0;
            }
            if (touchStartX - x > swipeThreshold) {
                touchStartX = 0;
                forward = true;
                switchPage();
                touchActive=false;
            }
        }
        return false;
    }


    @Override
    public void update(float dt) {
        elapsed += dt;
        // After switchDelay, one second by default, without a new switch, swipes and buttons work
        // again.
        if(elapsed>switchDelay){
            switching = false;
            inputEnabled = true;
        }

        if(transitioning){
            // The network check runs on every frame of the transition, before showVideoButton
            // reads OcCourse.NetworkTypeWIFI.
            OcCourse.checkWLAN();
            if(elapsed>switchDelay){
                transitioning = false;
                showVideoButton();
                animateMenuButton();
                animateNextButton();
                animatePrevButton();
            }
        }

        if(topicChanged)
        {
            // A topic change reloads the whole screen, and initialize builds it from the topic and
            // page switchPage has just stored in OcCourse.
            BaseGame.setActiveScreen(new PageScreen());
        }
        else if (OcCourse.ADERRORCODE != 2) {
            // With one page left to go and code -1, the ad screen takes over.
            if (OcCourse.pagesToGo == 1 && OcCourse.ADERRORCODE==-1) {
                BaseGame.setActiveScreen(new AdScreen());
            }
            if (OcCourse.ADERRORCODE != -1 && !adRequested) {
                adRequested = true;

            OcCourse.loadAd();

            }
        }
    }
}
