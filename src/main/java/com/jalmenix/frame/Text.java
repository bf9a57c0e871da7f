/*
 * Draws one line of text in a bitmap font, centred on the point the actor was created at, with a
 * blinking '|' cursor while the text is empty. act drives the blink timer, setText and scale
 * change what gets measured, and setPosition re-centres using the current text and scale.
 * checkEmail runs a rough shape check on the same text.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class Text extends BaseActor {
    public String text;
    BitmapFont font;
    GlyphLayout layout;

    /**
     * Centre point that setPosition always measures from, rather than from the current position.
     */
    float baseX;
    float baseY;

    float blinkTimer;
    /**
     * text starts null, so setText must be called before setPosition, checkEmail or draw.
     */
    public Text(float x, float y, Stage s) {
        super(x, y, s);
        baseX = x;
        baseY = y;
        font = new BitmapFont( Gdx.files.internal("t.fnt") );
        font.setColor(1,1,1,1);
        layout = new GlyphLayout();

        blinkTimer = 0;
    }
    @Override
    public void act(float dt) {
        super.act(dt);

        blinkTimer += dt;
        // Wraps every second, giving the cursor 0.5 s on and 0.5 s off.
        if(blinkTimer > 1) {
            blinkTimer = 0;
        }
    }

    public void setText(String s) {
        text = s;
    }

    /**
     * Call after setText and scale, since both change the measured layout width and height.
     */
    public void setPosition() {
        layout.setText(font, text);

        this.setX( baseX - (layout.width / 2) );
        this.setY( baseY - (layout.height / 2) );
    }

    public void scale(float x, float y) {
        font.getData().setScale(x, y);
    }

    public boolean checkEmail() {
        if(!text.contains("@") || !text.contains("."))
            return false;

        int indexOfAt = text.indexOf("@");
        int lastDot = text.lastIndexOf(".");

        // the @ should not be after the last dot
        if(indexOfAt > lastDot) {
            return false;
        }

        if(indexOfAt == 0) {
            return false;
        }

        // the . should not be directly after the @
        if(indexOfAt + 1 == lastDot) {
            return false;
        }

        // there should be at least one character after the last dot
        if(text.length() - 1 == lastDot) {
            return false;
        }

        return true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(text.isEmpty()) {

            if(blinkTimer > 0.5f) {
                font.draw(batch, "|", this.getX(), this.getY());
            }else{
                font.draw(batch, "", this.getX(), this.getY());
            }
        }else{
            font.draw(batch, text, this.getX(), this.getY());
        }
    }
}
