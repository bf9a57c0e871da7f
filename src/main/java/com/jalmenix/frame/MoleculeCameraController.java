package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.IntIntMap;

/**
* The MoleculeCameraController controls the camera in a molecule-display 3D screen. Unlike the name suggests, the controller
* has not interaction with any molecules or atoms, it only facilitates the camera movement and controls for a 3d 
* environment.
*/
public class MoleculeCameraController extends InputAdapter {

    /**
     * The keycode is stored as both key and value. Only whether the key is present is ever
     * checked.
     */
    private final IntIntMap pressedKeys = new IntIntMap(); // This maps what keys are pressed
	private final Camera camera; // The camera obj
	private int leftKey = Input.Keys.A; // Key bindings
	private int rightKey = Input.Keys.D;
	private int forwardKey = Input.Keys.W;
	private int backwardKey = Input.Keys.S;
	private int upKey = Input.Keys.Q;
	private int downKey = Input.Keys.E;
	private float velocity = 5; // How fast the camera moves with keyboard input 
	private float degreesPerPixel = 0.5f; // How fast the camera moves with mouse input 
	private final Vector3 tmp = new Vector3(); // Temporary vector for calculations
    private final Vector3 tmp2 = new Vector3();
    private final Vector3 tmp3 = new Vector3();
	
    public MoleculeCameraController (Camera camera) {
		this.camera = camera;
	}

	@Override
	public boolean keyDown (int keycode) {
		// When a key is pressed, add it to the pressedKeys map
		pressedKeys.put(keycode, keycode);
		// Returning true consumes every key event, so processors after this one in a multiplexer
		// never see them.
		return true;
	}

	@Override
	public boolean keyUp (int keycode) {
        // When a key is released, remove it from the pressedKeys map
		pressedKeys.remove(keycode, 0);
		return true;
	}

    /** Sets how fast to move the camera based on mouse input 
	 * @param degreesPerPixel A floating point value
	 */
	public void setDegreesPerPixel (float degreesPerPixel) {
		this.degreesPerPixel = degreesPerPixel;
	}

	/** Sets how fast to move the camera based on keyboard input 
	 * @param velocity A floating point value
	 */
	public void setVelocity (float velocity) {
		this.velocity = velocity;
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
        // When we drag the mouse, rotate the camera about the x and y axis

        // Capture the mouse movement
		float deltaX = -Gdx.input.getDeltaX() * degreesPerPixel; // Compute x col
		float deltaY = -Gdx.input.getDeltaY() * degreesPerPixel; // Compute y col
		camera.direction.rotate(camera.up, deltaX); // Rotate by deltaX degrees about the camera's up axis
        // Compute a third axis. We do this by rotating the direction vector and up vector when the mouse is moved
        // along the y axis.
		tmp.set(camera.direction).crs(camera.up).nor();
        Vector3 newDirection = tmp2.set(camera.direction).rotate(tmp,deltaY);
        // Add a check to make sure we don't over-rotate about the 'y' axis
        if (!tmp3.set(newDirection).crs(camera.up).hasOppositeDirection(tmp)){
            camera.direction.set(newDirection); // Set the direction
        }
		
		return true;
	}

	public void update () {
		update(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Each held key moves the camera velocity * deltaTime units. For example, 5 * 1/60 is about
	 * 0.083 units per frame. Opposite keys cancel, and combined keys add, so a diagonal moves
	 * faster.
	 */
	public void update (float deltaTime) {
        // Move the camera around using the WASD, Q and E keys
		if (pressedKeys.containsKey(forwardKey)) {
			tmp.set(camera.direction).nor().scl(deltaTime * velocity);
			camera.position.add(tmp);
		}
		if (pressedKeys.containsKey(backwardKey)) {
			tmp.set(camera.direction).nor().scl(-deltaTime * velocity);
			camera.position.add(tmp);
		}
		if (pressedKeys.containsKey(leftKey)) {
			tmp.set(camera.direction).crs(camera.up).nor().scl(-deltaTime * velocity);
			camera.position.add(tmp);
		}
		if (pressedKeys.containsKey(rightKey)) {
			tmp.set(camera.direction).crs(camera.up).nor().scl(deltaTime * velocity);
			camera.position.add(tmp);
		}
		if (pressedKeys.containsKey(upKey)) {
			tmp.set(camera.up).nor().scl(deltaTime * velocity);
			camera.position.add(tmp);
		}
		if (pressedKeys.containsKey(downKey)) {
			tmp.set(camera.up).nor().scl(-deltaTime * velocity);
			camera.position.add(tmp);
		}
        // Update the camera
		camera.update(true);
	}
}
