package com.elvora.dog2c;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.elvora.game.Game;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import server.GameServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start: DogMain under Robolectric, with the host's part (the game server stand-in, the logo
 * video's media info, the video surface), frames in real time, and typed lines as finger and keys.
 * Tests use its static helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	static ActivityController<DogMain> controller;
	static DogMain activity;
	static GameServer gameServer;
	static int shownStatus = -2;

	public static void main(String[] args) {
		Result r = new JUnitCore().run(Launcher.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** Does the host's part and starts DogMain to its first frame. */
	public static DogMain start() {
		if (gameServer == null)
			gameServer = GameServer.start(0);
		Game.host = "127.0.0.1:" + gameServer.getPort();
		// MediaPlayer.create(context, R.raw.logo) plays this data source; res/raw/logo.mp4 lasts 3 s
		String logo = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.logo;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(logo), new ShadowMediaPlayer.MediaInfo(3000, 0));
		controller = Robolectric.buildActivity(DogMain.class).setup();
		activity = controller.get();
		shownStatus = -2;
		surfaces(activity.getWindow().getDecorView());
		return activity;
	}

	/** The surfaces of the content are created, as a device does once they are shown. */
	static void surfaces(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(h.getCallbacks()))
				c.surfaceCreated(h);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				surfaces(((ViewGroup) v).getChildAt(i));
	}

	/** Advances n frames of 16 ms; in real time they take as long as on a device. */
	public static void frames(int n, boolean realTime) {
		for (int i = 0; i < n; i++) {
			long t = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (realTime) {
				if (Game.game_status != shownStatus)
					System.out.println(counters());
				long left = 16 - (System.nanoTime() - t) / 1000000;
				try {
					Thread.sleep(Math.max(0, left));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public static String counters() {
		shownStatus = Game.game_status;
		return "status=" + Game.game_status + " gold=" + Game.gold + " life=" + Game.curLife + " wave=" + Game.getWave()
				+ " power=" + Game.power;
	}

	static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(float x, float y, boolean realTime) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1, realTime);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1, realTime);
	}

	public static void drag(float x1, float y1, float x2, float y2, boolean realTime) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			frames(1, realTime);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1, realTime);
	}

	public static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The interactive session: runs until quit or the end of the input. */
	@Test
	public void session() throws Exception {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
					for (String l; (l = in.readLine()) != null;)
						lines.add(l);
				} catch (Exception e) {
				}
				lines.add("quit");
			}
		};
		reader.setDaemon(true);
		start();
		System.out.println(counters());
		// up to 30 s for the main menu behind the logo video's end
		for (int i = 0; i < 30 * 60 && (Game.game_status != 0 || activity.findViewById(R.id.vedio) != null); i++)
			frames(1, true);
		System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait SECONDS | quit");
		reader.start();
		while (true) {
			String l = lines.poll();
			if (l == null) {
				frames(1, true);
				continue;
			}
			String[] a = l.trim().split("\\s+");
			try {
				if (a[0].equals("quit")) {
					break;
				} else if (a[0].equals("tap")) {
					tap(Float.parseFloat(a[1]), Float.parseFloat(a[2]), true);
				} else if (a[0].equals("drag")) {
					drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]), true);
				} else if (a[0].equals("back")) {
					if (Game.game_status == 0)
						System.out.println("back at the main menu: the game ends the process");
					back();
					frames(1, true);
				} else if (a[0].equals("wait")) {
					frames(Math.round(Float.parseFloat(a[1]) * 1000 / 16), true);
				} else if (!a[0].isEmpty()) {
					System.out.println("unknown command: " + l);
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("bad command: " + l + " (" + e + ")");
				continue;
			}
			System.out.println(counters());
		}
		activity.finish();
		controller.pause().stop().destroy();
		System.out.println("quit: " + counters());
	}
}
