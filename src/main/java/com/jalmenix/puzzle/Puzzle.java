/*
 * Sets up one quiz question on a stage: a backdrop, a question picture and four answer tiles. Two
 * tiles start off the left edge and two at x 1920, in rows at y 570 and 250. Every texture is
 * loaded synchronously through the shared AssetManager. The correct argument, from 1 to 4, gives
 * one tile the right marker and the isCorrect flag and the others the wrong marker; any other
 * value marks all four wrong. Tapping a tile calls its show, which also fills firstanswer, and
 * slideanswersin animates the tiles and backdrop into view.
 */
package com.jalmenix.puzzle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.jalmenix.frame.BaseActor;

import java.util.ArrayList;

public class Puzzle
{
    /**
     * Stays null until the first tile is tapped, then holds whether that tile was right; later
     * taps leave it unchanged.
     */
    public Boolean firstanswer;

    BaseActor backdrop;

    public ArrayList<PuzzleAnswer> answers = new ArrayList<PuzzleAnswer>();
    AssetManager assets;
    public Texture puzzlePicture;
    /**
     * Set true by slideanswersin; its moves are relative, so a further call shifts everything
     * again.
     */
    public boolean slided;

    public Puzzle(String question, int correct, String puzzleNumber,Stage classiStage, AssetManager assetsin) {
        assets = assetsin;

        // Starts at (480, -128); slideanswersin lifts it into place.
        backdrop = new BaseActor(480, -128, classiStage);
        String backdropCD = "hjz12/zz/ons/q" + puzzleNumber + ".bin";
        // Each load is followed by finishLoading so that the next get finds the texture ready; get
        // fails on an asset that is still only queued.
        assets.load(backdropCD, Texture.class);
        assets.finishLoading();
        Texture backdropTexture = assets.get(backdropCD, Texture.class);
        backdropTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<TextureRegion> frames = new Array<TextureRegion>();
        frames.add(new TextureRegion(backdropTexture));
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1.0f, frames);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        backdrop.setAnimation(anim);

        String cdid = "hjz12/zz/zz/p"+question+".bin";
        assets.load(cdid, Texture.class);
        assets.finishLoading();
        puzzlePicture = assets.get(cdid, Texture.class);
        puzzlePicture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        //correct
        assets.load("hjz12/r.bin", Texture.class);
        assets.finishLoading();
        Texture answerCorrect = assets.get("hjz12/r.bin", Texture.class);
        answerCorrect.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        //wrong
        assets.load("hjz12/f.bin", Texture.class);
        assets.finishLoading();
        Texture answerWrong = assets.get("hjz12/f.bin", Texture.class);
        answerWrong.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Left tiles start one marker width left of x = 0, so a tile of that width sits just
        // outside the left edge.
        int offset = 0 - answerWrong.getWidth();

        // The question string plus the suffixes _1 to _4 names the four answer pictures; tile n
        // gets the right marker only when correct equals n.
        String answercd = "hjz12/zz/wers/a"+question+"_1"+".bin";
        answers.add(new PuzzleAnswer(offset, 570, classiStage, answercd, correct == 1 ? answerCorrect: answerWrong, correct == 1, this, assets));

        answercd = "hjz12/zz/wers/a"+question+"_2"+".bin";
        answers.add(new PuzzleAnswer(1920, 570, classiStage, answercd, correct == 2 ? answerCorrect: answerWrong, correct == 2, this, assets));

        answercd = "hjz12/zz/wers/a"+question+"_3"+".bin";
        answers.add(new PuzzleAnswer(offset, 250, classiStage, answercd, correct == 3 ? answerCorrect: answerWrong, correct == 3, this, assets));

        answercd = "hjz12/zz/wers/a"+question+"_4"+".bin";
        answers.add(new PuzzleAnswer(1920, 250, classiStage, answercd,  correct == 4 ? answerCorrect: answerWrong,correct == 4, this, assets));


        // getListenerActor is the tile the listener was added to, so the same lambda serves all
        // four tiles.
        for (PuzzleAnswer as:answers) {
            as.addListener(
                    (Event e) -> {
                        if (!(e instanceof InputEvent)) {
                            return false;
                        }
                        if (!((InputEvent) e).getType().equals(InputEvent.Type.touchDown)) {
                            return false;
                        }
                        PuzzleAnswer pa = (PuzzleAnswer) e.getListenerActor();
                        pa.show();
                        return true;
                    }

            );
        }

        slided = false;
    }

    /**
     * Frees only each tile's shader; the textures stay with the AssetManager, which the caller
     * disposes.
     */
    public void dispose() {
        for (PuzzleAnswer a:answers) {
            a.dispose();
        }
    }

    /**
     * Each tile fades its alpha to 1 over 2 s, then jumps vertically by y minus 35. It then slides
     * 406 inward in 0.2 s and eases back 35 in 0.1 s, ending 371 in from its start; e.g. a right
     * tile goes from 1920 to 1549.
     */
    public void slideanswersin(float y) {
        float animationTime = 2.0f;
        float drift = 35;
        y -= drift;
        slided = true;
        PuzzleAnswer pa = answers.get(0);
        pa.addAction(Actions.alpha(1.0f, animationTime));
        pa.addAction(Actions.after(Actions.moveBy(0, y, 0)));
        pa.addAction(Actions.after(Actions.moveBy(406, 0, animationTime / 10)));
        pa.addAction(Actions.after(Actions.moveBy(-drift, 0, animationTime / 20)));

        pa = answers.get(1);
        pa.addAction(Actions.alpha(1.0f, animationTime));
        pa.addAction(Actions.after(Actions.moveBy(0, y, 0)));
        pa.addAction(Actions.after(Actions.moveBy(-406, 0, animationTime / 10)));
        pa.addAction(Actions.after(Actions.moveBy(drift, 0, animationTime / 20)));

        pa = answers.get(2);
        pa.addAction(Actions.alpha(1.0f, animationTime));
        pa.addAction(Actions.after(Actions.moveBy(0, y, 0)));
        pa.addAction(Actions.after(Actions.moveBy(406, 0, animationTime / 10)));
        pa.addAction(Actions.after(Actions.moveBy(-drift, 0, animationTime / 20)));

        pa = answers.get(3);
        pa.addAction(Actions.alpha(1.0f, animationTime));
        pa.addAction(Actions.after(Actions.moveBy(0, y, 0)));
        pa.addAction(Actions.after(Actions.moveBy(-406, 0, animationTime / 10)));
        pa.addAction(Actions.after(Actions.moveBy(drift, 0, animationTime / 20)));

        // The backdrop rises by y plus 255, then drops 40, a net y plus 215 with y already reduced
        // by 35. E.g. y = 100 becomes 65, so the backdrop climbs from -128 to 192 and settles at
        // 152.
        backdrop.addAction(Actions.alpha(1.0f, animationTime));
        backdrop.addAction(Actions.after(Actions.moveBy(0, y + 255, animationTime / 10)));
        backdrop.addAction(Actions.after(Actions.moveBy(0,  -40, animationTime / 20)));
    }
}
