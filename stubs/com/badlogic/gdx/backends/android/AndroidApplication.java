// Stand-in for the libGDX 0.9 engine API: AndroidApplication, the Activity that runs an ApplicationListener:
// a plain View as the game view, touches to the InputProcessor, and a frame every 16 ms on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;

/**
 * The listener runs on the main thread here: create() at once in initialize, then a frame every 16
 * ms from a Handler, with resize() before render() whenever the view's size changes, unlike
 * libGDX, which drives these from its GL render thread.
 */
public class AndroidApplication extends Activity {
	protected Graphics graphics;
	private ApplicationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running, firstResume = true;
	private int lastWidth = -1, lastHeight = -1;

	private final Runnable frame = new Runnable() {
		public void run() {
			graphics.frameStarted();
			if (graphics.getWidth() != lastWidth || graphics.getHeight() != lastHeight) {
				lastWidth = graphics.getWidth();
				lastHeight = graphics.getHeight();
				listener.resize(lastWidth, lastHeight);
			}
			listener.render();
			if (running)
				handler.postDelayed(this, 16);
		}
	};

	/**
	 * useGL20 is ignored here, while libGDX uses it to pick an OpenGL ES 2.0 context.
	 */
	public void initialize(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		View view = new View(this) {
			/** Touches in screen pixels, y down, as pointer 0. */
			public boolean onTouchEvent(MotionEvent event) {
				InputProcessor processor = Gdx.input.getInputProcessor();
				if (processor == null)
					return true;
				// Each touch goes out as pointer 0 and button 0, and a second finger's down and up
				// are dropped, unlike libGDX, which reports every pointer.
				int x = (int)event.getX(), y = (int)event.getY();
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					processor.touchDown(x, y, 0, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					processor.touchDragged(x, y, 0);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					processor.touchUp(x, y, 0, 0);
					break;
				}
				return true;
			}
		};
		Gdx.gl = new GL10();
		Gdx.graphics = graphics = new Graphics(view, Gdx.gl);
		Gdx.input = new Input();
		Gdx.files = new Files(getAssets());
		Gdx.audio = new Audio();
		setContentView(view);
		listener.create();
		startFrames();
	}

	protected FrameLayout.LayoutParams createLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	private void startFrames() {
		running = true;
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	private void stopFrames() {
		running = false;
		handler.removeCallbacks(frame);
		graphics.framesStopped();
	}

	protected void onPause() {
		super.onPause();
		if (listener != null) {
			stopFrames();
			listener.pause();
		}
	}

	/** The first resume, right after onCreate, only starts the frames; later ones also tell the listener. */
	protected void onResume() {
		super.onResume();
		if (listener != null) {
			if (!firstResume)
				listener.resume();
			startFrames();
		}
		firstResume = false;
	}

	protected void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			stopFrames();
			listener.dispose();
		}
	}
}
