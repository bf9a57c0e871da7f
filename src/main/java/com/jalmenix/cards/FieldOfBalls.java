package com.jalmenix.cards;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

// the animated 3D rectangle of floating 3D balls
public class FieldOfBalls {
    Array<Ball> balls;
    int spacing = 0;
    int columns = 0;
    int rows = 0;
    float waveOffset = 0f;
    Random rn;

    /**
     * Wave heights run from -22 to -18, so only balls near a crest are above this.
     */
    int minHeight = -19; // the lowest a ball can be before it is no longer an option

    //Function to create the field which can hold certain number of balls with each row and column 
    public FieldOfBalls(int s, int c, int r, PerspectiveCamera cam) {
        balls = new Array<>();
        rn = new Random();

        this.columns = c;
        this.rows = r;

        this.spacing = s;

        createGrid(cam);
    }

    //changes the balls y coord and scale to make the wave look like motion 
    private void advanceWave() {
        // Walks balls in the same column-then-row order that createGrid added them.
        int aBall = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                Ball aBallInst = balls.get(aBall);
                if (aBall < columns * rows) {
                    aBall++;
                }
                double val = (float) (Math.sin((waveOffset + x) * 0.3) * 10) + Math.sin((waveOffset + y) * 0.5) * 10;
                aBallInst.position.y = ((float) val / 10) + -20;
                // Each term is between 0 and 4, so scale ranges from 3 to 11.
                double sizeVal = ((float) (Math.sin((x + waveOffset) * 0.3) + 1) * 2.0f + (Math.sin((y + waveOffset) * 0.5) + 1) * 2.0);
                aBallInst.scale = (float) sizeVal + 3;
            }
        }
        // Advances a fixed 0.1 per update, ignoring delta.
        waveOffset += 0.1;
    }

    //creates balls based on the given spacing value and camera 
    private void createGrid(PerspectiveCamera c) {

        // Centres the columns on x = 0. With 5 columns, i runs from -2 to 2.
        for (int i = -columns / 2; i < columns - columns / 2; i++) {
            for (int j = 0; j < rows; j++) {
                float radius = 10f;
                Vector3 position = new Vector3(0, 0, 0);
                position.x = i * spacing;
                // With spacing 10 and 4 rows, z is -15, -5, 5 and 15.
                position.z = j * spacing - ((spacing * rows) / 2) + 5;
                balls.add(new Ball(position, radius, c));
            }
        }
    }

    public void dispose() {
        balls.clear();
    }

    //returns return-able vector3 based off of balls current offset relative 
    //to a certain y value 
    public Vector3 pickBall() {
        //pick a spot in the balls array by using a random index 
        int ballIndex = (int) (rn.nextFloat() * columns * rows);

        //if the ball's offset has dropped to minHeight or below, it can no longer be selected 
        Ball theBall = balls.get(ballIndex);
        // Only status 1 can be picked, and it is set to 3 so the same ball isn't picked again. The
        // returned vector is the ball's own position, which the wave keeps moving.
        if (theBall.position.y > minHeight && theBall.status == Ball.SHOW) {
            theBall.setStatus(Ball.EXPLODE);
            return theBall.position;
        } else {
            // A fresh zero vector tells the caller that nothing was picked.
            return new Vector3(Vector3.Zero);
        }
    }

    //Renders the balls using DecalBatch
    public void render(DecalBatch b) {
        for (Ball theBall : balls) {
            theBall.render(b);
        }
    }

    public void update(float delta) {
        // The wave moves before each ball updates.
        advanceWave();
        for (Ball theBall : balls) {
            theBall.update(delta);
        }
    }

}
