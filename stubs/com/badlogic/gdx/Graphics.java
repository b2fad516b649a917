// Stand-in for the libGDX 0.9 engine API: Graphics, the game view's size, frame timing and (no-op) GL.
package com.badlogic.gdx;

import android.os.SystemClock;
import android.view.View;

import com.badlogic.gdx.graphics.GL10;

public class Graphics {
	private final View view;
	private final GL10 gl10;
	private long lastFrame = -1, fpsStart;
	private float deltaTime;
	private int frames, fps = 60;

	public Graphics(View view, GL10 gl10) {
		this.view = view;
		this.gl10 = gl10;
	}

	/** Called by the backend at the start of each frame: delta from the previous frame, frames per second. */
	public void frameStarted() {
		long now = SystemClock.uptimeMillis();
		deltaTime = lastFrame < 0 ? 0 : (now - lastFrame) / 1000f;
		if (lastFrame < 0)
			fpsStart = now;
		lastFrame = now;
		frames++;
		if (now - fpsStart >= 1000) {
			fps = frames;
			frames = 0;
			fpsStart = now;
		}
	}

	/** Called by the backend when frames stop, so the pause is not counted as one long frame. */
	public void framesStopped() {
		lastFrame = -1;
		frames = 0;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public int getFramesPerSecond() {
		return fps;
	}

	public int getWidth() {
		return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
	}

	public GL10 getGL10() {
		return gl10;
	}

	public View getView() {
		return view;
	}
}
