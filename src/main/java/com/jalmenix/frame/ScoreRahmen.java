/*
 * A frame actor showing one texture centred on x, y and tinted yellow. flash only raises a flag;
 * the next act call consumes it, replacing all actions with an instant pink tint followed by a 0.1
 * s stretch to scale 1.5 by 0.5.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ScoreRahmen extends BaseActor {
    public Texture tex;
    boolean pending=false;
    public ScoreRahmen (float x, float y, Stage s, Texture texture){
        super(x, y, s);
        this.tex= texture;
        this.tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Array<TextureRegion> textureRegionArray= new Array<TextureRegion>();
        textureRegionArray.add(new TextureRegion(tex));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f,textureRegionArray);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        this.setAnimation(anim);
        this.setPosition(x-this.tex.getWidth()/2, y-this.tex.getHeight()/2);
        setColor(Color.YELLOW);
    }
    @Override
    public void act(float dt) {
        super.act(dt);
        // Because the effect starts from the flag, several flash calls before one act restart it
        // only once.
        if(this.pending){
            this.clearActions();
            addAction(color(Color.PINK));
            addAction(after(scaleTo(1.5f, 0.5f, 0.1f)));
            this.pending=false;
        }

    }
    public void flash(){
        this.pending=true;
    }


}
