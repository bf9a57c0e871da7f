/*
 * Turns mouse drags, scroll, pinch and held keys into camera motion around a target point. A drag
 * starting in touchDown stores its button, and touchDragged feeds screen-normalized deltas to
 * process, which rotates about the target, pans, or moves forward depending on that button. Pinch
 * reaches the camera through the nested gesture listener, which calls pinchZoom and then zoom;
 * scrolling also ends in zoom. Key handlers only set flags, so update must be called every frame
 * for keyboard movement to happen.
 */
package com.jalmenix.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
* The MoleculeCameraInputController controls the camera in a molecule-display 3D screen. Unlike the name suggests, the controller
* has not interaction with any molecules or atoms, it only facilitates the camera movement and controls for a 3d 
* environment.
*/
public class MoleculeCameraInputController extends GestureDetector {

	/**
	 * Only zoom and touchDown react; every other gesture returns false so the drag handling in the
	 * outer controller still sees the events.
	 */
	protected static class CameraGestureListener extends GestureDetector.GestureAdapter {
		public MoleculeCameraInputController controller;
		private float lastZoomDistance;
		@Override
		public boolean tap (float x, float y, int count, int button) {
			return false;
		}
		@Override
		public boolean longPress (float x, float y) {
			return false;
		}
		@Override
		public boolean fling (float velocityX, float velocityY, int button) {
			return false;
		}
		@Override
		public boolean pan (float x, float y, float deltaX, float deltaY) {
			return false;
		}
		@Override
		public boolean zoom (float originalDistance, float currentDistance) {
			// Distances are cumulative since the pinch began, so the per-event change is the
			// difference from the last stored value.
			float newDistance = currentDistance - originalDistance;
			float delta = newDistance - lastZoomDistance;
			lastZoomDistance = newDistance;
			float amount = delta;
			float size = Gdx.graphics.getWidth() > Gdx.graphics.getHeight() ? Gdx.graphics.getHeight() : Gdx.graphics.getWidth();
			// Dividing by the smaller screen side makes the zoom independent of resolution: on
			// 1920x1080 a 54-pixel change gives 0.05, and with the default pinchZoomFactor 10 the
			// camera moves 0.5 units.
			amount /= size;
			return controller.pinchZoom(amount);
		}
		@Override
		public boolean pinch (Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
			return false;
		}
		@Override
		public boolean touchDown (float x, float y, int pointer, int button) {
			// A new touch starts a new pinch, so the cumulative baseline is cleared.
			lastZoomDistance = 0f;
			return false;
		}
	}

	public int rotateButton = Buttons.LEFT;
	/**
	 * Degrees turned for a drag across the whole screen width or height.
	 */
	public float rotateAngle = 360f;
	public int translateButton = Buttons.RIGHT;
	public float translateUnits = 10f;
	public int forwardButton = Buttons.MIDDLE;
	/**
	 * Zero means no key has to be held for dragging to take effect.
	 */
	public int activateKey = 0;
	public boolean alwaysScroll = true;
	/**
	 * Negative, so a scroll of amountY 1 with translateUnits 10 moves the camera 1 unit backward
	 * along its direction.
	 */
	public float scrollFactor = -0.1f;
	public float pinchZoomFactor = 10f;
	public boolean autoUpdate = true;
	public Vector3 target = new Vector3();
	public boolean translateTarget = true;
	public boolean forwardTarget = true;
	public boolean scrollTarget = false;
	public int forwardKey = Keys.W;
	public int backwardKey = Keys.S;
	public int rotateRightKey = Keys.A;
	public int rotateLeftKey = Keys.D;

	public Camera camera;
	/**
	 * -1 means no drag is in progress.
	 */
	protected int button = -1;

	private float lastX;
	private float lastY; 
	private final Vector3 tempVector1 = new Vector3();
	private final Vector3 tempVector2 = new Vector3();

	protected boolean activatePressed;
	protected boolean forwardPressed;
	protected boolean backwardPressed;
	protected boolean rotateRightPressed;
	protected boolean rotateLeftPressed;

	protected final CameraGestureListener gestureListener;

	public MoleculeCameraInputController (Camera camera) {
		this(new CameraGestureListener(), camera);
	}

	protected MoleculeCameraInputController (CameraGestureListener gestureListener, Camera camera) {
		super(gestureListener);
		this.gestureListener = gestureListener; gestureListener.controller = this;
		this.camera = camera;
	}

	@Override
	public boolean keyDown (int keycode) {
		// Checked separately from the chain below so the activate key can also be one of the
		// movement keys.
		if (keycode == activateKey) activatePressed = true;
		if (keycode == forwardKey)
			forwardPressed = true;
		else if (keycode == backwardKey)
			backwardPressed = true;
		else if (keycode == rotateRightKey)
			rotateRightPressed = true;
		else if (keycode == rotateLeftKey)
			rotateLeftPressed = true;
		// Returning false leaves key events available to other input processors.
		return false;
	}

	@Override
	public boolean keyUp (int keycode) {
		if (keycode == activateKey) {
			activatePressed = false;
			// Releasing the activate key also cancels any drag it permitted.
			button = -1;
		}
		if (keycode == forwardKey)
			forwardPressed = false;
		else if (keycode == backwardKey)
			backwardPressed = false;
		else if (keycode == rotateRightKey)
			rotateRightPressed = false;
		else if (keycode == rotateLeftKey)
			rotateLeftPressed = false;
		return false;
	}

	protected boolean pinchZoom (float amount) {
		return zoom(pinchZoomFactor * amount);
	}

	protected boolean process (float deltaX, float deltaY, int button) {
		if (button == rotateButton) {
			// Zeroing y keeps the camera's right vector horizontal, so vertical drags pitch about
			// a level axis through the target.
			tempVector1.set(camera.direction).crs(camera.up).y = 0f;
			camera.rotateAround(target, tempVector1.nor(), deltaY * rotateAngle);
			// Yaw is about world Y rather than camera up, so the horizon does not tilt; dragging
			// half the screen width turns the camera 0.5 * -360 = -180 degrees.
			camera.rotateAround(target, Vector3.Y, deltaX * -rotateAngle);
		} else if (button == translateButton) {
			camera.translate(tempVector1.set(camera.direction).crs(camera.up).nor().scl(-deltaX * translateUnits));
			camera.translate(tempVector2.set(camera.up).scl(-deltaY * translateUnits));
			// Moving the target with the camera keeps the rotation pivot at the same place
			// relative to the view.
			if (translateTarget) target.add(tempVector1).add(tempVector2);
		} else if (button == forwardButton) {
			camera.translate(tempVector1.set(camera.direction).scl(deltaY * translateUnits));
			if (forwardTarget) target.add(tempVector1);
		}
		if (autoUpdate) camera.update();
		return true;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return zoom(amountY * scrollFactor * translateUnits);
	}

	private int pointerMask;
	private boolean multiTouch;

	@Override
	public boolean touchDown (int x, int y, int pointer, int button) {
		// Each pointer owns one bit; the mask is a power of two only when exactly one pointer is
		// down, e.g. pointers 0 and 1 give 3 and count as multi-touch.
		pointerMask |= (1 << pointer);
		multiTouch = !MathUtils.isPowerOfTwo(pointerMask);
		if (multiTouch)
			this.button = -1;
		else if (this.button < 0 && (activateKey == 0 || activatePressed)) {
				lastX = x;
				lastY = y;
				this.button = button;
		}
		// The touch counts as handled when the gesture detector used it or when dragging is
		// allowed.
		return super.touchDown(x, y, pointer, button) || (activateKey == 0 || activatePressed);
	}

	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		boolean result = super.touchDragged(x, y, pointer);
		// A drag already consumed by the gesture detector, or with no stored button, leaves the
		// camera alone.
		if (result || button < 0) return result;
		final float deltaX = (x - lastX) / Gdx.graphics.getWidth();
		// Screen y grows downward, so the subtraction is reversed to make upward drags positive.
		final float deltaY = (lastY - y) / Gdx.graphics.getHeight();
		lastX = x;
		lastY = y;
		return process(deltaX, deltaY, button);
	}

	@Override
	public boolean touchUp (int x, int y, int pointer, int button) {
		pointerMask &= ~(1 << pointer);
		multiTouch = !MathUtils.isPowerOfTwo(pointerMask);
		// Only releasing the button that started the drag ends it.
		if (button == this.button) this.button = -1;
		return super.touchUp(x, y, pointer, button) || activatePressed;
	}

	/** Applies the rotation and movement of the currently pressed keys to the camera. */
	public void update () {
		if (!(rotateRightPressed || rotateLeftPressed || forwardPressed || backwardPressed)) return;
		final float delta = Gdx.graphics.getDeltaTime();
		if (rotateRightPressed) {
			// With rotateAngle 360 and a frame delta of 1/60, a held key turns the camera 6
			// degrees per frame.
			camera.rotate(camera.up, -delta * rotateAngle);
		}
		if (rotateLeftPressed) {
			camera.rotate(camera.up, delta * rotateAngle);
		}
		if (forwardPressed) {
				camera.translate(tempVector1.set(camera.direction).scl(delta * translateUnits));
			if (forwardTarget) target.add(tempVector1);
		}
		if (backwardPressed) {
				camera.translate(tempVector1.set(camera.direction).scl(-delta * translateUnits));
			if (forwardTarget) target.add(tempVector1);
		}
		if (autoUpdate) camera.update();
	}

	public boolean zoom (float amount) {
		// Zooming is refused only when scrolling is tied to an activate key that is configured but
		// not held.
		if (!alwaysScroll && activateKey != 0 && !activatePressed) return false;
		camera.translate(tempVector1.set(camera.direction).scl(amount));
		// scrollTarget defaults to false, so zoom changes the distance between camera and pivot.
		if (scrollTarget) target.add(tempVector1);
		if (autoUpdate) camera.update();
		return true;
	}
}
