/*
 * Shows a three-digit score inside a frame image, both textures loaded synchronously through the
 * given AssetManager and placed on the stage centred on posx, posy. update splits a value into
 * hundreds, tens and ones for three Zahl digit actors. When the value changes it calls flash,
 * which tints the digits green and queues a pulsing scale and colour sequence on the frame that
 * ends by turning the digits white again.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Score {

    Zahl ones;
    Zahl tens;
    Zahl hundreds;
    BaseActor frameActor;
    private Texture digitTexture;
    private Texture frameTexture;
    private AssetManager assetManager;
    int value;
    public Score(float posx, float posy, Stage stage, AssetManager assetManager) {
        this.assetManager = assetManager;
        this.assetManager.load("zu675/z.docx", Texture.class);
        this.assetManager.load("zu675/r.docx", Texture.class);
        // finishLoading blocks until both textures are loaded, so the get calls just below can
        // return them.
        this.assetManager.finishLoading();
        this.digitTexture = this.assetManager.get("zu675/z.docx", Texture.class);
        this.frameTexture = this.assetManager.get("zu675/r.docx", Texture.class);
        this.value = 0;

        frameActor = new BaseActor(0, 0, stage);
        this.frameTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> textureRegionArray= new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(frameTexture));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f,textureRegionArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        frameActor.setAnimation(anim);
        // Subtracting half the frame size centres the frame on posx, posy instead of putting its
        // corner there.
        frameActor.setPosition(posx-this.frameTexture.getWidth()/2, posy-this.frameTexture.getHeight()/2);
        frameActor.setOrigin(Align.center);
        // Digits sit one digit-texture width apart: hundreds left of the centre, tens on it, ones
        // to the right.
        this.hundreds=new Zahl(posx-(digitTexture.getWidth()), posy, stage, digitTexture);
        this.tens=new Zahl(posx, posy, stage, digitTexture);
        this.ones=new Zahl(posx+(digitTexture.getWidth()), posy, stage, digitTexture);


    }
    public void flash(){
        frameActor.clearActions();
        ones.setColor(Color.GREEN);
        tens.setColor(Color.GREEN);
        hundreds.setColor(Color.GREEN);
        frameActor.addAction(parallel(scaleTo(1.6f, 1.6f, 0.1f),color(Color.GREEN, 0.1f)));
        // Each after waits for the actions already queued on the frame, so the four 0.1 s pulses
        // play one after another, about 0.4 s in all.
        frameActor.addAction(after(parallel(scaleTo(1.2f, 1.2f, 0.1f),color(Color.WHITE, 0.1f))));
        frameActor.addAction(after(parallel(scaleTo(1.4f, 1.4f, 0.1f),color(Color.GREEN, 0.1f))));
        frameActor.addAction(after(parallel(scaleTo(1.0f, 1.0f, 0.1f),color(Color.WHITE, 0.1f))));
        frameActor.addAction(after(run(()->resetColor())));
    }
    public void resetColor(){
        ones.setColor(Color.WHITE);
        tens.setColor(Color.WHITE);
        hundreds.setColor(Color.WHITE);
    }
    public void update(int value){
        // A value of zero is ignored: the digits keep their previous numbers and no flash starts.
        if(value!=0){
            if(this.value!=value){
                this.value=value;
                flash();
            }
            // Example: 347 gives hundreds 3, rest 47, tens 4 and ones 7.
            int hundreds=value/100;
            this.hundreds.setNumber(hundreds);
            int rest=value-hundreds*100;
            int tens=rest/10;
            this.tens.setNumber(tens);
            int ones=rest-tens*10;
            this.ones.setNumber(ones);

        }
    }


}
