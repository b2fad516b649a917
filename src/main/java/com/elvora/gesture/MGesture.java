/*
 * Turns raw libGDX touch callbacks into tap, drag and pinch events delivered to the abstract hooks
 * a subclass implements. touchDown records the start time and position of pointer 0 and marks
 * which of the first two pointers are down. touchDragged reports pinch steps while both pointers
 * are tracked, and drags of pointer 0 otherwise. touchUp fires taps and resets the pinch state.
 * Every InputProcessor method returns false, so no event is consumed here.
 */
package com.elvora.gesture;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public abstract class MGesture implements InputProcessor {

	private long keyDownTime;
	private long keyUpTime;
	private int recordX;
	private int recordY;
	/**
	 * Set once both pointers have been measured, and cleared only when both are up, so a finger
	 * left down after a pinch never starts a drag.
	 */
	private boolean justScaled;
	private Vector2 pointer1;
	private Vector2 pointer2;
	private boolean pointer1_down;
	private boolean pointer2_down;
	private int pointers_distance;
	/**
	 * Distance at which the last scale event fired; 0 means no baseline yet, so the next measured
	 * distance becomes it.
	 */
	private int last_pointer_distance;

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		onTouchDown(x, y, pointer, button);
		if (pointer == 0) {
			keyDownTime = System.currentTimeMillis();
			recordX = x;
			recordY = y;
			pointer1_down = true;
		}
		if (pointer == 1) {
			pointer2_down = true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = onTouchUp(x, y, pointer, button);
		if (pointer == 0) {
			keyUpTime = System.currentTimeMillis();
			// A tap needs pointer 0 to be released within 300 ms and onTouchUp to return false;
			// movement is not checked.
			if (keyUpTime - keyDownTime < 300 && !result) {
				onTap(x, y, pointer, button);
			}
			pointer1_down = false;
			pointer1 = null;
			last_pointer_distance = 0;
		}
		if (pointer == 1) {
			pointer2_down = false;
			pointer2 = null;
			last_pointer_distance = 0;
		}
		if (!pointer1_down && !pointer2_down) {
			justScaled = false;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (pointer1_down && pointer == 0) {
			pointer1 = new Vector2(x, y);
		}
		if (pointer2_down && pointer == 1) {
			pointer2 = new Vector2(x, y);
		}
		// pointer1 and pointer2 are only set by drags, so a pinch is measured after both fingers
		// have moved.
		if (pointer1 != null && pointer2 != null) {
			pointers_distance = distanceOf(pointer1, pointer2);
			if (last_pointer_distance == 0) {
				last_pointer_distance = pointers_distance;
			}
			// Each step fires only on a change of more than 20 px from the baseline. With a
			// baseline of 200, a distance of 179 fires onScaled(false) and becomes the new
			// baseline, while 180 to 220 fire nothing.
			if (pointers_distance + 20 < last_pointer_distance) {
				onScaled(false);
				last_pointer_distance = pointers_distance;
			} else if (pointers_distance > last_pointer_distance + 20) {
				onScaled(true);
				last_pointer_distance = pointers_distance;
			}
			justScaled = true;
		} else {
			if (!justScaled && pointer == 0) {
				// With a last reported point of (100,100), moving to (112,103) exceeds 10 px on x
				// and calls onMoved(12,3,112,103).
				if (Math.abs(recordX - x) > 10 || Math.abs(recordY - y) > 10) {
					onMoved(x - recordX, y - recordY, x, y);
					recordX = x;
					recordY = y;
				}
			}
		}
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	public abstract boolean onTouchDown(int x, int y, int pointer, int button);

	public abstract boolean onTouchUp(int x, int y, int pointer, int button);

	public abstract void onTap(int x, int y, int pointer, int button);

	public abstract void onMoved(int offx, int offy, int newX, int newY);

	public abstract void onScaled(boolean scaleBig);

	/**
	 * The Euclidean distance, truncated toward zero to an int.
	 */
	public static int distanceOf(Vector2 pos1, Vector2 pos2) {
		return (int) Math.sqrt((Math.pow((pos1.x - pos2.x), 2) + Math.pow(
				(pos1.y - pos2.y), 2)));
	}
}
