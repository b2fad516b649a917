package com.elvora.dog2c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

/**
 * The start: DogMain under Robolectric, with the host's part (the game server stand-in, the logo
 * video's media info, the video surface), frames in real time, and typed lines as finger and keys.
 * In real time it also does the phone's part beyond the game view: it brings up the activities the
 * app starts, delivers due alarms, sends typed lines to the top window (an open dialog, then the
 * top activity, then the game view) and prints what newly shows there. Tests use its static helpers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.PostingWebView.class)
public class Launcher {

	/** The app's files between starts, as a phone keeps an installed app's data. */
	static final File APP_DATA = new File("target/appdata");

	static ActivityController<DogMain> controller;
	static DogMain activity;
	static GameServer gameServer;
	static int shownStatus = -2;
	/** The activities the app started, above DogMain, the last on top. */
	static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
	static final Set<Dialog> shownDialogs = new HashSet<Dialog>();
	static final Map<TextView, String> shownTexts = new HashMap<TextView, String>();
	static final List<String> loadedUrls = new ArrayList<String>();
	static int shownToasts;

	/** The web view as a phone loads it: what it loads, posted or not, is told to the start. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			loadedUrls.add(url);
		}

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			loadUrl(url);
		}
	}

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
				phone();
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

	/** The phone's part: activities the app started come up and go, and what newly shows is printed. */
	static void phone() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			Class<? extends Activity> c = null;
			try {
				c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (Exception e) {
			}
			if (c == null) {
				System.out.println("activity: " + i.getAction() + " " + i.getData());
				continue;
			}
			System.out.println("activity: " + c.getName());
			(started.isEmpty() ? controller : started.get(started.size() - 1)).pause().stop();
			started.add(Robolectric.buildActivity(c, i).setup());
		}
		while (!started.isEmpty() && started.get(started.size() - 1).get().isFinishing()) {
			started.remove(started.size() - 1).pause().stop().destroy();
			(started.isEmpty() ? controller : started.get(started.size() - 1)).restart().resume();
		}
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && shownDialogs.add(d)) {
				List<Object> shown = new ArrayList<Object>(), fields = new ArrayList<Object>(), buttons = new ArrayList<Object>();
				shown.add(Shadow.<ShadowDialog>extract(d).getTitle());
				if (Shadow.extract(d) instanceof ShadowAlertDialog)
					shown.add(Shadow.<ShadowAlertDialog>extract(d).getMessage());
				for (View v : views(d.getWindow().getDecorView()))
					if (v instanceof EditText)
						fields.add(idName(v));
					else if (v instanceof Button)
						buttons.add(((Button) v).getText());
				shown.add(fields.isEmpty() ? null : "fields " + fields);
				shown.add("buttons " + buttons);
				System.out.print("dialog:");
				for (Object o : shown)
					if (o != null && o.toString().trim().length() > 0)
						System.out.print("\n  " + o.toString().trim().replace("\n", "\n  "));
				System.out.println();
			}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; shownToasts < toasts.size(); shownToasts++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(shownToasts)), "text"));
		for (String url : loadedUrls)
			System.out.println("web view loads: " + url);
		loadedUrls.clear();
		if (!started.isEmpty())
			for (View v : views(started.get(started.size() - 1).get().getWindow().getDecorView()))
				if (v.getClass() == TextView.class && !(v.getParent() instanceof AdapterView)) {
					String t = ((TextView) v).getText().toString();
					if (!t.isEmpty() && !t.equals(shownTexts.put((TextView) v, t)))
						System.out.println("text: " + t);
				}
	}

	/** The shown views under v. */
	static List<View> views(View v) {
		List<View> all = new ArrayList<View>();
		if (v.getVisibility() != View.VISIBLE)
			return all;
		all.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all.addAll(views(((ViewGroup) v).getChildAt(i)));
		return all;
	}

	static String idName(View v) {
		return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
	}

	/** Where typed lines go: an open dialog, else the top activity, else the game view. */
	static Window top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i).getWindow();
		return (started.isEmpty() ? activity : started.get(started.size() - 1).get()).getWindow();
	}

	/** The shown view of the top window whose text or id name is name. */
	static View find(String name) {
		for (View v : views(top().getDecorView()))
			if (name.equals(idName(v)) || v instanceof TextView && name.equals(((TextView) v).getText().toString()))
				return v;
		throw new IllegalArgumentException("no " + name + " on the top window");
	}

	/** In real time (the start) touches go to the top window; in tests to the game's. */
	static void touch(int action, float x, float y, boolean realTime) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		(realTime ? top() : activity.getWindow()).getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(float x, float y, boolean realTime) {
		touch(MotionEvent.ACTION_DOWN, x, y, realTime);
		frames(1, realTime);
		touch(MotionEvent.ACTION_UP, x, y, realTime);
		frames(1, realTime);
	}

	public static void drag(float x1, float y1, float x2, float y2, boolean realTime) {
		touch(MotionEvent.ACTION_DOWN, x1, y1, realTime);
		for (int i = 1; i <= 10; i++) {
			frames(1, realTime);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, realTime);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, realTime);
		frames(1, realTime);
	}

	public static void back() {
		back(activity.getWindow());
	}

	/** The back key on window w. */
	static void back(Window w) {
		w.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The app's data folder is the kept one, so what the app writes stays after the start. */
	static void keepAppData() throws Exception {
		Path data = Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
		APP_DATA.mkdirs();
		try (Stream<Path> all = Files.walk(data)) {
			all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		Files.createSymbolicLink(data, APP_DATA.getAbsoluteFile().toPath());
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
		keepAppData();
		ShadowAlarmManager.setAutoSchedule(true);
		start();
		System.out.println(counters());
		// up to 30 s for the main menu behind the logo video's end
		for (int i = 0; i < 30 * 60 && (Game.game_status != 0 || activity.findViewById(R.id.vedio) != null); i++)
			frames(1, true);
		System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | press NAME | type NAME TEXT | pick NAME ITEM | back | wait SECONDS | quit");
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
				} else if (a[0].equals("press")) {
					find(rest(l, 1)).performClick();
					frames(1, true);
				} else if (a[0].equals("type")) {
					((EditText) find(a[1])).setText(rest(l, 2));
				} else if (a[0].equals("pick")) {
					Spinner s = (Spinner) find(a[1]);
					String item = rest(l, 2);
					for (int i = 0; i < s.getCount(); i++)
						if (item.equals(String.valueOf(s.getItemAtPosition(i))))
							s.setSelection(i);
					frames(1, true);
				} else if (a[0].equals("back")) {
					if (top() == activity.getWindow() && Game.game_status == 0)
						System.out.println("back at the main menu: the game ends the process");
					back(top());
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
		while (!started.isEmpty())
			started.remove(started.size() - 1).pause().stop().destroy();
		activity.finish();
		controller.pause().stop().destroy();
		System.out.println("quit: " + counters());
	}

	/** The typed line from its word n on. */
	static String rest(String line, int n) {
		String[] a = line.trim().split("\\s+", n + 1);
		return a.length > n ? a[n] : "";
	}
}
