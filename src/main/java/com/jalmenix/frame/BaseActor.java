/*
 * Gives scene2d actors a frame animation timed by their own clock, velocity-and-acceleration
 * motion and polygon collision. act() advances the clock unless paused and runs actions. draw()
 * renders the current key frame with the actor's position, origin, scale, rotation and tint, then
 * any children. Motion happens only when a subclass calls accelerateAtAngle during a frame and
 * applyPhysics once per frame. overlaps() compares boundary polygons kept in step with the actor's
 * transform.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base 2D actor: an animation, simple physics and a boundary polygon. A Group, so children (e.g. a
 * card's cover) move and scale with it.
 */
public class BaseActor extends Group {

    /**
     * Static, so one value is shared by every actor.
     */
    private static Rectangle worldBounds;

    private Animation<TextureRegion> animation;
    private float elapsedTime;
    private boolean animationPaused;

    private Vector2 velocityVec;
    private Vector2 accelerationVec;
    private float acceleration;
    private float maxSpeed;
    /**
     * Defaults are maxSpeed 1000 and deceleration 0, so a moving actor keeps its speed until these
     * are set.
     */
    private float deceleration;

    private Polygon boundaryPolygon;

    public BaseActor(float x, float y, Stage s) {
        super();
        setPosition(x, y);
        s.addActor(this);

        animation = null;
        elapsedTime = 0;
        animationPaused = false;

        velocityVec = new Vector2(0, 0);
        accelerationVec = new Vector2(0, 0);
        acceleration = 0;
        maxSpeed = 1000;
        deceleration = 0;
    }

    /** Stored only; nothing reads it. */
    public static void setWorldBounds(float width, float height) {
        worldBounds = new Rectangle(0, 0, width, height);
    }

    /** Sets the animation, sizes the actor to its first frame and centres the origin. */
    public void setAnimation(Animation<TextureRegion> anim) {
        animation = anim;
        TextureRegion tr = animation.getKeyFrame(0);
        float w = tr.getRegionWidth();
        float h = tr.getRegionHeight();
        setSize(w, h);
        setOrigin(w / 2, h / 2);

        // The boundary is built once, from the first animation's size; later animations with other
        // sizes leave it as it was.
        if (boundaryPolygon == null)
            setBoundaryRectangle();
    }

    /** One-frame animation from an internal texture file. */
    public Animation<TextureRegion> loadTexture(String fileName) {
        // The texture is created here from the internal file rather than through an AssetManager.
        Texture texture = new Texture(Gdx.files.internal(fileName));
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        Animation<TextureRegion> anim = new Animation<TextureRegion>(1, new TextureRegion(texture));
        setAnimation(anim);
        return anim;
    }

    /** True once one pass has played (also for LOOP); false without an animation. */
    public boolean isAnimationFinished() {
        return animation != null && animation.isAnimationFinished(elapsedTime);
    }

    public void resetAnimationTime() {
        elapsedTime = 0;
    }

    public void setAnimationPaused(boolean pause) {
        animationPaused = pause;
    }

    public void centerAtPosition(float x, float y) {
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }

    // physics

    /** A zero velocity becomes (speed, 0); otherwise only the length changes. */
    public void setSpeed(float speed) {
        // Call before setMotionAngle on a resting actor: rotating a zero vector leaves it zero, so
        // setMotionAngle(90) then setSpeed(50) gives (50, 0).
        if (velocityVec.len() == 0)
            velocityVec.set(speed, 0);
        else
            velocityVec.setLength(speed);
    }

    public void setMotionAngle(float angle) {
        velocityVec.setAngleDeg(angle);
    }

    public void setAcceleration(float acc) {
        acceleration = acc;
    }

    public void setMaxSpeed(float ms) {
        maxSpeed = ms;
    }

    /** Adds `acceleration` at the given angle for this frame. */
    public void accelerateAtAngle(float angle) {
        // Calls within one frame add up: acceleration 400 at 90 degrees adds (0, 400), and
        // applyPhysics clears the sum.
        accelerationVec.add(new Vector2(acceleration, 0).setAngleDeg(angle));
    }

    public void applyPhysics(float dt) {
        velocityVec.add(accelerationVec.x * dt, accelerationVec.y * dt);

        float speed = velocityVec.len();
        // Decelerates only when nothing accelerated this frame.
        if (accelerationVec.len() == 0)
            speed -= deceleration * dt;
        // Clamped to 0..maxSpeed, so deceleration stops the actor but never reverses it. Example:
        // speed 100, deceleration 200 and dt 0.1 give 80, and the actor then moves 8 units along
        // its direction.
        velocityVec.setLength(Math.max(0, Math.min(speed, maxSpeed)));

        moveBy(velocityVec.x * dt, velocityVec.y * dt);
        accelerationVec.set(0, 0);
    }

    // collision

    /** Rectangle polygon of the current size. */
    public void setBoundaryRectangle() {
        float w = getWidth();
        float h = getHeight();
        boundaryPolygon = new Polygon(new float[]{0, 0, w, 0, w, h, 0, h});
    }

    /**
     * Updates the cached polygon from the current position, origin, rotation and scale on every
     * call, so it follows actions and movement.
     */
    private Polygon getBoundaryPolygon() {
        if (boundaryPolygon == null)
            setBoundaryRectangle();
        boundaryPolygon.setPosition(getX(), getY());
        boundaryPolygon.setOrigin(getOriginX(), getOriginY());
        boundaryPolygon.setRotation(getRotation());
        boundaryPolygon.setScale(getScaleX(), getScaleY());
        return boundaryPolygon;
    }

    public boolean overlaps(BaseActor other) {
        Polygon p1 = this.getBoundaryPolygon();
        Polygon p2 = other.getBoundaryPolygon();
        // The cheap bounding-box test comes first; the convex test runs only when the boxes meet,
        // which suits the rectangular boundaries.
        if (!p1.getBoundingRectangle().overlaps(p2.getBoundingRectangle()))
            return false;
        return Intersector.overlapConvexPolygons(p1, p2);
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        if (!animationPaused)
            elapsedTime += dt;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (animation != null && isVisible()) {
            Color c = getColor();
            // Multiplies alpha by parentAlpha so that fading a parent group fades this actor too.
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(animation.getKeyFrame(elapsedTime), getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
        // Children only; avoids the transform flush for plain actors.
        if (hasChildren())
            super.draw(batch, parentAlpha);
    }
}
