/*
 * Memory card that shows one molecule texture under a Huelle cover that opens and closes over it.
 * The constructor only queues the card's two textures. act polls the shared AssetManager and, once
 * every queued asset is in, builds the card image and attaches the cover as a child. touched
 * records a tap only on a closed card, openCard lifts the cover, and closeCard shrinks the card
 * and covers it again.
 */
package com.jalmenix.memory;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

public class MoleculeCard extends BaseActor {


    Huelle huelle;
    Stage drawStage;
    boolean touched;
    AssetManager assetManager;
    String overlayPath;
    String moleculeName;

    boolean loaded;


    public MoleculeCard(float x, float y, Stage s, String name, AssetManager assetManager) {
        super(x, y, s);

        drawStage = s;
        touched = false;
        moleculeName = name;
        this.assetManager = assetManager;

        String startname = "cds/ghf/" + moleculeName;
        assetManager.load( startname + ".bin", Texture.class);
        overlayPath = startname + "_.bin";
        assetManager.load(overlayPath, Texture.class);

        loaded = false;



    }

    @Override
    public void act(float dt) {

        super.act(dt);
        // huelle exists only after this block has run, so changeStatus, getStatus and touched need
        // loaded to be true.
        if (!loaded) {

            // update returns true only when the manager's whole queue is done, including assets
            // queued by other cards and covers that share it.
            if (assetManager.update()) {


                String startname = "cds/ghf/" + moleculeName;
                Texture texture = assetManager.get(startname + ".bin", Texture.class);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                Array<TextureRegion> ItTextureRegions = new Array<TextureRegion>();
                ItTextureRegions.add(new TextureRegion(texture));

                Animation<TextureRegion> ItTAnimation = new Animation(1f, ItTextureRegions);
                ItTAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                setAnimation(ItTAnimation);

                loaded = true;

                huelle = new Huelle(0, 0, getStage(), assetManager, this);
                addActor(huelle);
                // Offsets the cover by -52 in both axes relative to the card, since it is now the
                // card's child.
                huelle.setPosition(-52, -52);

            }
        }
    }

    public void changeStatus() {

        huelle.changeStatus();

    }

    public void closeCard() {
        // The cover goes from OPEN to SHRINKING while the card scales from 1.6 back to 1 over 0.3
        // s. The second changeStatus, queued with after, then turns SHRINKING into CLOSING and
        // plays the cover backwards.
        changeStatus();

        addAction(Actions.scaleTo(1, 1, 0.3f));

        addAction(Actions.after(Actions.run(() -> changeStatus())));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

       if (loaded) {
           // skip the frame in which the card changed its stage
           if (drawStage != getStage()) {
               drawStage = getStage();
           } else {
               super.draw(batch, parentAlpha);
           }
       }

    }

    public String getMoleculeName() {
        return moleculeName;
    }

    public Huelle.Status getStatus() {
        return huelle.status;
    }

    public boolean getTouched() {
        return touched;
    }

    public void increaseSize() {

        addAction(Actions.scaleTo(1.6f, 1.6f, 0.2f));
    }

    public void openCard() {
        changeStatus();
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void touched() {


        // Taps while the cover is opening, open, shrinking or closing are ignored.
        if (getStatus() == Huelle.Status.CLOSED) {
            touched = true;
        }
    }

}
