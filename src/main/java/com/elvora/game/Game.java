/*
 * Drives the whole game as a libGDX application: create sets the UI scale and language and opens
 * the loading screen, and each render frame runs the loading steps, updates and draws the level,
 * then draws the current screen in screen pixels. Screens are chosen by a status number through
 * setGameStatus, which also switches music and keeps one cached screen object per status.
 * startLevel turns a tiled map into cell grids with start and end points, and updateLevel then
 * sends waves, gains power, drops dead actors and aims idle towers until endLevel wins or fails
 * the level. Most state is public static, and records, the saved level and the install's auid go
 * to three private files through matching write and read methods. GameGesture turns touches into
 * button presses, taps, laser strokes, tower placement and camera moves.
 */
package com.elvora.game;

import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLayer;
import com.badlogic.gdx.graphics.g2d.tiled.TiledLoader;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.elvora.dog2c.DogMain;
import com.elvora.gesture.MGesture;
import com.elvora.ui.UICREDITS;
import com.elvora.ui.UIGameMenu;
import com.elvora.ui.UIGameOption;
import com.elvora.ui.UIGameResult;
import com.elvora.ui.UIGuide;
import com.elvora.ui.UIHelp;
import com.elvora.ui.UIHelpEnemies;
import com.elvora.ui.UIHelpTuto;
import com.elvora.ui.UIHelpWeapons;
import com.elvora.ui.UILogo;
import com.elvora.ui.UIMainmenu;
import com.elvora.ui.UIOption;
import com.elvora.ui.UIRankingListShow;
import com.elvora.ui.UISelectLevel1;
import com.elvora.ui.UIStatus;
import com.elvora.ui.UIText;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The game: its records, its screens by status number, and the level being played.
 */
public class Game implements ApplicationListener {

	/**
	 * Set in create and used by the static methods to reach the instance's screens and status
	 * switch.
	 */
	public static Game instance;
	/** The server of the online jobs, host and port; it is on this machine. */
	public static String host = "127.0.0.1:8080";
	/**
	 * Design resolution; uiScaleX and uiScaleY are the real screen size divided by it, e.g. a
	 * 1600x960 screen gives 2 and 2.
	 */
	public static int SCREEN_W = 800, SCREEN_H = 480;
	public static float uiScaleX = 1, uiScaleY = 1;
	/**
	 * -1 until create runs; last_game_status changes only when a different status is set, so
	 * setting the same status twice keeps the earlier one.
	 */
	public static int game_status = -1, last_game_status;
	/**
	 * Spent on towers of type TOWER_TYPE_F and up and on special attacks, and saved as the first
	 * int of the record file.
	 */
	public static int power;
	public static boolean firstBoolean = true, loadBoolean = true;
	public static BitmapFont fontEdition;
	/**
	 * Counts loading frames since status 40 or 42 was set; loading moves on when it reaches 30.
	 */
	public static int loadStep;
	/**
	 * Seconds of the last frame, before any speed-up.
	 */
	public static float delta;

	/**
	 * isGoToOption makes loading status 42 end on the options screen, and setGameStatus skips the
	 * table load for it; isContinue keeps waves cycling after the last one.
	 */
	public static boolean isGoToOption, gameGoToHelp, continueGame, isContinue;
	/**
	 * Together they give the level number curLevel * 4 + subLevel, from 0 to 15.
	 */
	public static int curLevel, subLevel;
	public static int glideNum;
	public static boolean startOk;
	/** The course of level 1-1: goToNewCourse is kept with the records once the guide is closed. */
	public static boolean goToNewCourse, isNewCourse, isRefresh, isCourse, createTowerNoE, isCreateEnemy, isClick = true;
	/**
	 * courseStep moves on in updateLevel once TowerUptade is 1 and gold has fallen to exactly 2.
	 */
	public static int courseStep, nextCourseStep, TowerUptade;
	/**
	 * While the course runs with isCourse set, a nonzero cell here blocks building there even when
	 * buildMap is free.
	 */
	public static int[][] courseBuildMap;

	/** The level being played: its map, grids ([row][col], row 0 at the bottom), groups and counters. */
	public static TiledMap map;
	/**
	 * Indexed [row][col] with row 0 at the bottom: 0 is a free cell and -1 a cell whose layer tile
	 * is nonzero.
	 */
	public static int[][] groundMap, flyMap, buildMap;
	/**
	 * Entry v-1 holds {col, row} of the point tile v; skipped numbers leave null entries.
	 */
	private static int[][] startPoints;
	/**
	 * The cell of the point tile 9; if several cells hold 9, the last one scanned wins.
	 */
	private static int endCol, endRow;
	public static OrthographicCamera cam;
	/**
	 * Created by the first startLevel and reused afterwards; its groups are cleared, not replaced.
	 */
	private static Stage stage;
	/**
	 * Added to the stage in a fixed order, so towers draw first and menus last, on top.
	 */
	public static Group towers, enemys, arrows, bullets, powers, specialAttacks, menus;
	/**
	 * used_gold adds up only the gold paid for towers, not power or upgrades.
	 */
	public static int gold, curLife, destoryed, used_gold;
	/**
	 * score counts only kills (ten per reward point); wave is the number of waves begun, so 1
	 * during the first wave.
	 */
	private static int score, wave;
	private static float waveTimer, powerTimer;
	public static long systemTime, timeCount;
	/**
	 * Game seconds of the level; with isSpeed set each frame counts twice.
	 */
	public static float levelTime;
	/** Read from the level table: seconds for one power, and the most power there can be. */
	/** The gold a level starts with: the course counts on 20 left after its first 18-gold tower and 2 after its second. */
	private static final int START_GOLD = 38;
	/**
	 * updateLevel adds one power each time POWER_UP_TIME game seconds pass, and stops adding at
	 * POWER_MAX_VALUE.
	 */
	public static int POWER_UP_TIME = 60, POWER_MAX_VALUE = 10;
	/**
	 * isSpeed doubles the time given to waves and timers; isSuspend makes updateLevel do nothing,
	 * freezing waves and actors.
	 */
	public static boolean isSpeed, isSuspend, powerUpOk, isBuildingTower;
	public static int curBuildingType;
	/**
	 * The tower preview that drags snap to the tile grid and drawLevel draws above the stage.
	 */
	public static SimpleAnimation curBuildingTower;
	public static Tower curSelectedTower;
	public static String unlock = "unlock";
	public static ArrayList<Integer> lockedNum = new ArrayList<Integer>();
	public static int weaponUp;
	/**
	 * Tap modes: with isTouchLaser drags collect laser points, with isTouchMissile a tap on an
	 * enemy fires a missile.
	 */
	public boolean isTouchLaser, isTouchMissile;
	/**
	 * World points of the current laser stroke, handed to the laser SpecialAttack when the finger
	 * lifts.
	 */
	private final Vector<Vector2> laserPoints = new Vector<Vector2>();
	/**
	 * The selected tower's two buttons; tapLevel tests taps against them while a tower is
	 * selected.
	 */
	private static Button upgradeBtn, sellBtn;

	/**
	 * Names of files in the app's private files directory: records, the saved level, and the auid.
	 */
	private static final String RECORD_FILE = "record", LEVEL_FILE = "level", APP_FILE = "app";

	/**
	 * Written by save and read by load, in the order of their fields.
	 */
	public static class Record {
		/**
		 * Raised by endLevel and capped at 15, the last level.
		 */
		public static int curUnlockedLevel;
		/** The best scores of each of the 16 levels, best first. */
		public static int[][] score = new int[16][3];
		/**
		 * Eight flags, saved one boolean each.
		 */
		public static boolean[] weaponLocked = new boolean[8];
	}

	/**
	 * Makes loading status 42 restore the saved level instead of starting a new one.
	 */
	public boolean isLoadLevel;
	public UIGameMenu ui_gamemenu;
	UIStatus curUI;
	/**
	 * One cached screen per status number, 0 to 42; statuses 40 and 42 share one logo screen.
	 */
	private final UIStatus[] screens = new UIStatus[43];
	private SpriteBatch batch;
	/**
	 * A copy of the batch's projection taken at creation, restored each frame because drawLevel
	 * switches the batch to the camera's matrix.
	 */
	private Matrix4 uiMatrix;

	@Override
	public void create() {
		instance = this;
		batch = new SpriteBatch();
		uiMatrix = batch.getProjectionMatrix().cpy();
		fontEdition = new BitmapFont();
		uiScaleX = Gdx.graphics.getWidth() / (float) SCREEN_W;
		uiScaleY = Gdx.graphics.getHeight() / (float) SCREEN_H;
		// All touches go through GameGesture, which sends them on to the current screen's buttons
		// and the level.
		Gdx.input.setInputProcessor(new GameGesture());
		String country = java.util.Locale.getDefault().getCountry();
		// The device's country picks Chinese for CN, Japanese for JP and English for anything
		// else.
		UIText.init(country.equals("CN") ? UIText.LANG_CN : country.equals("JP") ? UIText.LANG_JP : UIText.LANG_EN);
		// Status 40 is the first loading screen, which leads to the main menu after 30 frames.
		setGameStatus(40);
	}

	/** Makes the screen of status n the current one; 42 loads what the next screen needs first. */
	public void setGameStatus(int n) {
		Log.i("dog", "status " + n);
		// Statuses 15, 16 and 42 (unless it leads to options) need the three tables; if they fail
		// to load, the status stays as it was and the current screen is only reset.
		if ((n == 15 || n == 16 || n == 42 && !isGoToOption) && !loadTables()) {
			if (curUI != null)
				curUI.reset();
			return;
		}
		// Keeps the status being left so screens can go back to it.
		if (n != game_status)
			last_game_status = game_status;
		game_status = n;
		switch (n) {
		case 18:
			// Toasts must be shown on Android's UI thread, not the render thread, so the message
			// is posted there.
			DogMain.instance.runOnUiThread(new Runnable() {
				public void run() {
					android.widget.Toast.makeText(DogMain.instance, com.elvora.dog2c.R.string.noenergy, android.widget.Toast.LENGTH_SHORT).show();
				}
			});
			// Status 18 never stays: it lands back on the level with its menu, without a music
			// change.
			game_status = 2;
			curUI = ui_gamemenu;
			return;
		// Status 19 keeps the current screen object, but render draws no screen while it holds.
		case 19:
			return;
		case 40:
		case 42:
			// Restarts the 30-frame loading count.
			loadStep = 0;
			break;
		}
		// Level, in-game options, result and guide play game music; loading screens leave the
		// music as it is; every other status plays menu music, restarted only when it changes.
		int music = n == 2 || n == 5 || n == 13 || n == 17 ? Res.MUSIC_GAME : n == 40 || n == 42 ? -1 : Res.MUSIC_MENU;
		if (music >= 0 && Res.curPlayMusic != music) {
			Res.stopMusic();
			Res.playMusic(music);
		}
		curUI = getScreen(n);
	}

	/**
	 * Returns the cached screen after resetting it, or builds and caches a new one; statuses with
	 * no screen give null, so nothing is drawn.
	 */
	private UIStatus getScreen(int n) {
		UIStatus ui = screens[n];
		if (ui != null) {
			ui.reset();
			return ui;
		}
		switch (n) {
		case 0: ui = new UIMainmenu(); break;
		case 1: ui = new UISelectLevel1(); break;
		// The level's menu lives in ui_gamemenu rather than the cache, so it is returned without a
		// reset.
		case 2: ui = ui_gamemenu == null ? ui_gamemenu = new UIGameMenu() : ui_gamemenu; return ui;
		case 3: ui = new UIOption(); break;
		case 4: ui = new UICREDITS(); break;
		case 5: ui = new UIGameOption(); break;
		case 9: ui = new UIHelp(); break;
		case 13: ui = new UIGameResult(); break;
		case 14: ui = new UIHelpTuto(); break;
		case 15: ui = new UIHelpWeapons(); break;
		case 16: ui = new UIHelpEnemies(); break;
		case 17: ui = new UIGuide(); break;
		case 20: ui = new UIRankingListShow(); break;
		case 40:
		case 42: ui = new UILogo(); screens[40] = screens[42] = ui; return ui;
		default: return null;
		}
		screens[n] = ui;
		return ui;
	}

	/** One step of the loading screen a frame; at its end the game goes on to the next screen. */
	private void loading() {
		// The first 29 frames only count up; the 30th frame does the work.
		if (++loadStep < 30)
			return;
		if (game_status == 40) {
			setGameStatus(0);
		} else if (isGoToOption) {
			isGoToOption = false;
			setGameStatus(3);
		} else if (isLoadLevel) {
			isLoadLevel = false;
			// A missing or short saved level is logged and the player goes back to the main menu.
			try {
				loadLevel();
				setGameStatus(2);
			} catch (IOException e) {
				Log.e("dog", "no saved level", e);
				setGameStatus(0);
			}
		} else {
			// The guide, status 17, comes first on level 0 until goToNewCourse is saved as true.
			startLevel();
			setGameStatus(getLevel() == 0 && !goToNewCourse ? 17 : 2);
		}
	}

	@Override
	public void render() {
		delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// loading can change the status, so the level may already update and draw in the same
		// frame.
		if (game_status == 40 || game_status == 42)
			loading();
		if (game_status == 2)
			updateLevel();
		// The level stays drawn behind the in-game options, result and guide screens, but only
		// status 2 advances it.
		if (stage != null && (game_status == 2 || game_status == 5 || game_status == 13 || game_status == 17))
			drawLevel();
		batch.setProjectionMatrix(uiMatrix);
		batch.begin();
		// Screens draw last, over the level, in screen coordinates.
		if (curUI != null && game_status != 19)
			curUI.draw(batch);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		Res.stopMusic();
	}

	@Override
	public void resume() {
		// No music while the first loading screen shows; otherwise game music on the level and
		// menu music elsewhere.
		if (game_status != 40)
			Res.playMusic(game_status == 2 ? Res.MUSIC_GAME : Res.MUSIC_MENU);
	}

	@Override
	public void dispose() {
		// Records are written on every exit, so power and the unlocked level survive.
		save();
		Res.disposeAll();
	}

	/** Loads the three hidden tables the way Config offers them; false, and logged, while one is missing. */
	private static boolean loadTables() {
		Config.readTowerConfig("xml/Tower.xml", 0);
		Config.readEnemyConfig("xml/enemy.xml", 0);
		Config.readLevelConfig("xml/level.xml", 0);
		if (Config.towerinfo != null && Config.enemyInfo != null && Config.levelInfo != null)
			return true;
		Log.e("dog", "the tower, enemy and level tables are missing: no level can start");
		return false;
	}

	private static Config.LevelInfo levelInfo() {
		// Level n reads entry n + 2 of the level table, e.g. level 0 reads entry 2.
		return Config.levelInfo[getLevel() + 2];
	}

	/**
	 * Starts the current level: its map (layers ground, fly, build: 0 free; points: 1.. the start
	 * points, 9 the end), the stage's groups and the counters.
	 */
	public static void startLevel() {
		// Built here too, because a level can start without the menu screen having been shown.
		if (instance.ui_gamemenu == null)
			instance.ui_gamemenu = new UIGameMenu();
		// Requires curLevel and subLevel set first: they pick map/level<n>.tmx.
		map = TiledLoader.createMap(Gdx.files.internal("map/level" + getLevel() + ".tmx"));
		groundMap = new int[map.height][map.width];
		flyMap = new int[map.height][map.width];
		buildMap = new int[map.height][map.width];
		ArrayList<int[]> starts = new ArrayList<int[]>();
		for (TiledLayer layer : map.layers)
			for (int r = 0; r < map.height; r++)
				for (int c = 0; c < map.width; c++) {
					// Tiled rows count from the top, so the grid row r reads tile row height-1-r;
					// with height 8, r = 0 reads row 7.
					int v = layer.tiles[map.height - 1 - r][c];
					// Layers are matched by name; any other layer is read as the points layer.
					if (layer.name.equals("ground"))
						groundMap[r][c] = v == 0 ? 0 : -1;
					else if (layer.name.equals("fly"))
						flyMap[r][c] = v == 0 ? 0 : -1;
					else if (layer.name.equals("build"))
						buildMap[r][c] = v == 0 ? 0 : -1;
					else if (v == 9) {
						endCol = c;
						endRow = r;
					} else if (v > 0) {
						// Grows the list with null entries so start point v can be set at v-1,
						// whatever order the tiles come in.
						while (starts.size() < v)
							starts.add(null);
						starts.set(v - 1, new int[] { c, r });
					}
				}
		startPoints = starts.toArray(new int[starts.size()][]);
		// The stage and its groups are built only once, so later levels reuse them.
		if (stage == null) {
			stage = new Stage(SCREEN_W, SCREEN_H, false);
			cam = (OrthographicCamera) stage.getCamera();
			towers = new Group("towers");
			enemys = new Group("enemys");
			arrows = new Group("arrows");
			bullets = new Group("bullets");
			powers = new Group("powers");
			specialAttacks = new Group("specialAttacks");
			menus = new Group("menus");
			for (Group g : new Group[] { towers, arrows, enemys, bullets, specialAttacks, powers, menus })
				stage.addActor(g);
		}
		// Clears actors left from the last level, including arrows and menus.
		for (Group g : new Group[] { towers, arrows, enemys, bullets, specialAttacks, powers, menus })
			g.clear();
		cam.position.set(SCREEN_W / 2, SCREEN_H / 2, 0);
		Tower.initTowerMap();
		Config.LevelInfo info = levelInfo();
		curLife = info.life;
		gold = START_GOLD;
		// Resets the counters of a fresh level; loadLevel overwrites them afterwards from the
		// saved file.
		score = destoryed = used_gold = wave = 0;
		waveTimer = powerTimer = levelTime = 0;
		isSpeed = isSuspend = isContinue = isBuildingTower = false;
		// The course runs only when the guide that follows closes on its first showing.
		isNewCourse = isCreateEnemy = createTowerNoE = false;
		isRefresh = isCourse = isClick = true;
		courseStep = nextCourseStep = TowerUptade = 0;
		curSelectedTower = null;
		systemTime = timeCount = System.currentTimeMillis();
		// Starts wave 1 at once, so wave is 1 as soon as the level begins.
		nextWave();
	}

	/** Begins the next wave: its counters restart and arrows show the path from its start points. */
	private static void nextWave() {
		Config.LevelInfo info = levelInfo();
		// Wave numbers past the table wrap around, e.g. with 5 waves the sixth wave uses entry 0
		// again.
		Config.LevelInfo.Wave w = info.wavesInfo[wave % info.waveNumber];
		wave++;
		waveTimer = 0;
		for (int k = 0; k < w.enemyTypeNumber; k++) {
			// Clears the wave's sent counts so a wave entry reused by wrapping sends its enemies
			// again.
			w.createdNumber[k] = 0;
			int[] p = startPoints[w.startIndex[k]];
			// One path arrow per enemy group, walking from its start point to the end over the
			// ground grid.
			arrows.addActor(Enemy.getEnemy("arrow", 64, 64, p[0], p[1], endCol, endRow, groundMap, Enemy.ARROW));
		}
		Res.playSound(Res.SOUND_NEW_WAVE);
	}

	private static Config.LevelInfo.Wave currentWave() {
		// Same index as nextWave used; needs wave to be at least 1.
		return levelInfo().wavesInfo[(wave - 1) % levelInfo().waveNumber];
	}

	/**
	 * Sends the current wave: after its wait time (seconds), group k sends one enemy every
	 * pause[k] milliseconds from its start point; the next wave begins once all are sent.
	 */
	private static void updateWaves(float dt) {
		Config.LevelInfo info = levelInfo();
		Config.LevelInfo.Wave w = currentWave();
		waveTimer += dt;
		// Milliseconds since the wave's wait ended; negative while still waiting.
		float sending = (waveTimer - w.waitTime) * 1000;
		boolean allSent = true;
		for (int k = 0; k < w.enemyTypeNumber; k++) {
			// Enemy i of group k goes out once sending reaches i * pause[k]: with wait 2 s and
			// pause 500, three enemies go at 2.0, 2.5 and 3.0 s; a long frame can send several at
			// once.
			while (w.createdNumber[k] < w.enemyNumber[k] && sending >= w.createdNumber[k] * w.pause[k]) {
				int[] p = startPoints[w.startIndex[k]];
				enemys.addActor(Enemy.getEnemy("enemy", 64, 64, p[0], p[1], endCol, endRow, groundMap, w.enemyType[k]));
				w.createdNumber[k]++;
			}
			// A group with nothing left to send counts as done, so a wave with no groups is done
			// at once.
			allSent &= w.createdNumber[k] >= w.enemyNumber[k];
		}
		// Once every enemy is sent, the next wave begins at once, its wait counting from then;
		// after the last wave the level is won only when no enemies remain, which never happens
		// here while isContinue is set.
		if (allSent && (wave < info.waveNumber || isContinue))
			nextWave();
		else if (allSent && enemys.getActors().isEmpty())
			endLevel(true);
	}

	/** One frame of the level: time, waves, power, the stage, and the end. */
	private void updateLevel() {
		if (isSuspend)
			return;
		// Wave timing and power use dt, which isSpeed doubles; the stage below acts on the real
		// frame time.
		float dt = isSpeed ? delta * 2 : delta;
		systemTime = System.currentTimeMillis();
		levelTime += dt;
		powerTimer += dt;
		if (powerTimer >= POWER_UP_TIME) {
			powerTimer = 0;
			if (power < POWER_MAX_VALUE)
				power++;
		}
		if (isNewCourse && isRefresh) {
			// A course step asked for its flags to take effect; the second build of the upgrade
			// step (gold left at exactly 2) ends that step.
			isRefresh = false;
			// Gold of exactly 2 means the course's second build happened, as the START_GOLD note
			// shows.
			if (TowerUptade == 1 && gold == 2) {
				TowerUptade = 0;
				courseStep++;
			}
		}
		// Outside the course waves always run; during it they run only once a step asks for
		// enemies and no tower is forced first.
		if (!isNewCourse || (isCreateEnemy && !createTowerNoE))
			updateWaves(dt);
		stage.act(delta);
		for (Group g : new Group[] { enemys, arrows })
			for (Actor a : new ArrayList<Actor>(g.getActors()))
				if (((Enemy) a).enemy_status == Enemy.EN_ST_DEAD)
					g.removeActor(a);
		for (Actor a : towers.getActors()) {
			Tower t = (Tower) a;
			// A tower without a target takes the first enemy in group order that can be attacked,
			// matches its air or ground reach, and is in range.
			if (t.attackTarget == null)
				for (Actor e : enemys.getActors())
					if (!((Enemy) e).cannotAttack() && (((Enemy) e).flyable ? t.canShootFlys() : t.canShootGround()) && t.inRange((Enemy) e)) {
						t.setAttackTarget((Enemy) e);
						break;
					}
		}
		// Missile mode ends by itself when the special time is over.
		if (isTouchMissile && !SpecialAttack.isSpecialTime)
			isTouchMissile = false;
	}

	private void drawLevel() {
		cam.update();
		stage.draw();
		// Towers and the preview draw in world coordinates with the camera's matrix; render
		// switches back to uiMatrix afterwards.
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		if (curBuildingTower != null)
			curBuildingTower.drawFrame(batch);
		for (Actor a : towers.getActors())
			((Tower) a).drawByImmediateMode(batch);
		batch.end();
		// Bullets and special attacks draw with GL directly, outside the batch, so they come after
		// batch.end.
		for (Actor a : bullets.getActors())
			((Bullet) a).drawByImmediateMode();
		for (Actor a : specialAttacks.getActors())
			((SpecialAttack) a).drawByImmediateMode();
	}

	/** Life 0 fails the level; the last wave cleared wins it, unlocks the next and keeps the score. */
	private static void endLevel(boolean win) {
		if (win) {
			int level = getLevel();
			// Unlocks the next level but never beyond 15 and never lowers it.
			Record.curUnlockedLevel = Math.max(Record.curUnlockedLevel, Math.min(level + 1, 15));
			int[] best = Record.score[level];
			int s = getScore();
			// Slides the score down the sorted list: best {500, 300, 100} with 400 gives {500,
			// 400, 300}, since the displaced 300 moves on and pushes out 100; a tie with an entry
			// stays below it.
			for (int i = 0; i < best.length; i++)
				if (s > best[i]) {
					int t = best[i];
					best[i] = s;
					s = t;
				}
			save();
		}
		// A finished level, won or lost, can no longer be continued.
		file(LEVEL_FILE).delete();
		// Status 13 always gives a UIGameResult screen from getScreen, so the cast holds.
		instance.setGameStatus(13);
		((UIGameResult) instance.curUI).setSubStatus(win ? UIGameResult.SUB_STATUS_WIN : UIGameResult.SUB_STATUS_FAILED);
	}

	public static void reduceLife(int d) {
		curLife -= d;
		// The level fails only while it is being played; in other statuses life can drop below
		// zero with no effect.
		if (curLife <= 0 && game_status == 2) {
			curLife = 0;
			endLevel(false);
		}
	}

	public static void getReward(Enemy e) {
		gold += e.reward;
		// A kill adds its reward to gold and ten times it to the score, e.g. reward 5 gives 5 gold
		// and 50 points.
		score += e.reward * 10;
	}

	/** The score of the kills so far. */
	public static int getDestoryedScore() {
		return score;
	}

	/** The level's score: the kills, and a hundred for each life left. */
	public static int getScore() {
		// E.g. 1200 from kills with 5 lives left gives 1700.
		return score + curLife * 100;
	}

	public static int getWave() {
		return wave;
	}

	public static int getAllWave() {
		return levelInfo().waveNumber;
	}

	/** Builds a bought tower of the type on a free cell: gold pays, or power for types 5 to 7. */
	public static void buildATowerAt(int type, int col, int row) {
		// Off-map cells, occupied cells and, during the course, cells the course closes are
		// ignored silently.
		if (row < 0 || col < 0 || row >= buildMap.length || col >= buildMap[0].length || buildMap[row][col] != 0
				|| (isNewCourse && isCourse && courseBuildMap != null && courseBuildMap[row][col] != 0))
			return;
		// Each type has three entries in the tower table, and the price comes from the first one,
		// e.g. type 2 reads entry 6.
		int price = Config.towerinfo[type * 3].buy[0];
		if (type >= Tower.TOWER_TYPE_F) {
			if (power < price) {
				// Too little power shows the no-energy message through status 18; too little gold
				// does nothing.
				instance.setGameStatus(18);
				return;
			}
			power -= price;
		} else {
			if (gold < price)
				return;
			gold -= price;
			used_gold += price;
		}
		// The plain tower records its own price so selling can be worked out from it.
		buildATowerAt(type, Tower.TOWER_COMBO_NONE, col, row, price);
	}

	/** Puts a tower on the map; a merged tower keeps the sum of what its parts cost. */
	public static void buildATowerAt(int type, int combo, int col, int row, int buy) {
		// Pays nothing and checks nothing; callers must have charged and checked the cell first.
		Tower t = new Tower("tower", map.tileWidth, map.tileHeight, col, row, type, combo);
		t.buy = buy;
		towers.addActor(t);
		Tower.addTowerToMap(t);
		Res.playSound(Res.SOUND_SELECT_TOWER);
		// Runs after the tower is in the map, so the merge check can see it.
		Tower.comboTower();
	}

	private static void select(Tower t) {
		curSelectedTower = t;
		// Old buttons go away whenever the selection changes, including to none.
		menus.clear();
		if (t == null)
			return;
		UIGameMenu hud = instance.ui_gamemenu;
		upgradeBtn = MButton.getButton(MButton.TYPE_UPGRADE, hud.getRegion("upgrade_", 1), hud.getRegion("upgrade_", 2), null, null);
		sellBtn = MButton.getButton(MButton.TYPE_SELL, hud.getRegion("sell_", 1), hud.getRegion("sell_", 2), null, null);
		// Upgrade sits to the right of the tower and sell to its left, both with their bottom at
		// the tower's middle height.
		upgradeBtn.x = t.x + t.getWidth();
		upgradeBtn.y = sellBtn.y = t.y + t.getHeight() / 2;
		sellBtn.x = t.x - sellBtn.width;
		((MButton) upgradeBtn).setEnable(t.canLevelUp() && gold >= t.upgrade);
		menus.addActor(upgradeBtn);
		menus.addActor(sellBtn);
	}

	/** A tap on the map: a missile, a power, the selected tower's buttons, or a tower. */
	private void tapLevel(float wx, float wy) {
		// In missile mode a tap only aims: the first attackable enemy under it gets a missile
		// starting at the view's top edge above the tap; a miss keeps the mode on.
		if (isTouchMissile) {
			for (Actor a : enemys.getActors())
				if (!((Enemy) a).cannotAttack() && ((Enemy) a).isCol(wx, wy)) {
					addBulletToStage(new Bullet("missile", Bullet.TYPE_MISSILE, wx, cam.position.y + cam.viewportHeight / 2, 999, (Enemy) a, null));
					return;
				}
			return;
		}
		// Uses a copy in case a touched power leaves the group; the first power that takes the tap
		// ends it.
		for (Actor a : new ArrayList<Actor>(powers.getActors()))
			if (((Power) a).touchDown(wx, wy, 0))
				return;
		Tower t = curSelectedTower;
		if (t != null && hits(upgradeBtn, wx, wy)) {
			t.levelUp();
			Res.playSound(Res.SOUND_UPGRADE_TOWER);
			select(null);
			return;
		}
		if (t != null && hits(sellBtn, wx, wy)) {
			gold += t.getSell();
			Tower.removeTowerFromMap(t);
			int[] size = t.getTowerSize();
			// Frees every cell the tower covered, counted from its corner up and right: a 128x128
			// tower on 64-pixel tiles frees 2 by 2 cells.
			for (int r = 0; r < size[1] / map.tileHeight; r++)
				for (int c = 0; c < size[0] / map.tileWidth; c++)
					buildMap[t.row + r][t.col + c] = 0;
			t.setStatus(Tower.ST_TOW_UNBUILDING);
			Res.playSound(Res.SOUND_SELL_TOWER);
			select(null);
			return;
		}
		int col = (int) (wx / map.tileWidth), row = (int) (wy / map.tileHeight);
		boolean onMap = row >= 0 && col >= 0 && row < Tower.towerMap.length && col < Tower.towerMap[0].length;
		// With isClick off, or a tap off the map, the selection is cleared instead.
		select(isClick && onMap ? Tower.towerMap[row][col] : null);
	}

	private static boolean hits(Actor a, float x, float y) {
		// Strict bounds, so a tap on the edge itself misses.
		return x > a.x && y > a.y && x < a.x + a.width && y < a.y + a.height;
	}

	/** Restarts the current level from its beginning. */
	public void resartLevel() {
		// Goes straight to play, without the loading screen or the guide.
		startLevel();
		setGameStatus(2);
	}

	/** More waves of the level after a win, with the towers, gold and life kept. */
	public void continueLevel(int level) {
		// Makes updateWaves keep cycling the level's waves instead of ending the level.
		isContinue = true;
		nextWave();
	}

	/** Sets the level's time, in seconds. */
	public void setTS(int ts) {
		levelTime = ts;
	}

	/** The next of the 16 levels, false after the last. */
	public static boolean nextLevel() {
		int next = getLevel() + 1;
		// Level 15 is the last; past it curLevel and subLevel stay as they were.
		if (next > 15)
			return false;
		// E.g. from level 7 (1, 3), next 8 gives curLevel 2 and subLevel 0.
		curLevel = next / 4;
		subLevel = next % 4;
		return true;
	}

	/** Writes the level to continue later: where it stands, its towers and its enemies. */
	public void saveLevel() {
		try {
			DataOutputStream out = new DataOutputStream(DogMain.instance.openFileOutput(LEVEL_FILE, 0));
			out.writeInt(curLevel);
			out.writeInt(subLevel);
			out.writeInt(wave);
			out.writeInt(gold);
			out.writeInt(curLife);
			out.writeInt(score);
			out.writeInt(destoryed);
			out.writeInt(used_gold);
			out.writeFloat(levelTime);
			out.writeFloat(waveTimer);
			// Writes every entry of the array, while loadLevel reads back enemyTypeNumber entries,
			// so the two counts must agree.
			for (int n : currentWave().createdNumber)
				out.writeInt(n);
			// Arrows, bullets and powers are not written; only towers and enemies come back.
			for (Group g : new Group[] { towers, enemys }) {
				out.writeInt(g.getActors().size());
				for (Actor a : g.getActors())
					((AnimationActor) a).saveStatusToStream(out);
			}
			out.close();
		} catch (IOException e) {
			Log.e("dog", "saveLevel failed", e);
		}
	}

	/** Brings back the saved level, which is then used up. */
	private void loadLevel() throws IOException {
		DataInputStream in = new DataInputStream(DogMain.instance.openFileInput(LEVEL_FILE));
		// The level must be read first, since startLevel loads its map from it.
		curLevel = in.readInt();
		subLevel = in.readInt();
		startLevel();
		// startLevel began a fresh wave with its own path arrows; they are dropped and the
		// counters below replace its values.
		arrows.clear();
		wave = in.readInt();
		gold = in.readInt();
		curLife = in.readInt();
		score = in.readInt();
		destoryed = in.readInt();
		used_gold = in.readInt();
		levelTime = in.readFloat();
		waveTimer = in.readFloat();
		Config.LevelInfo.Wave w = currentWave();
		for (int k = 0; k < w.enemyTypeNumber; k++)
			w.createdNumber[k] = in.readInt();
		for (int n = in.readInt(); n > 0; n--) {
			Tower t = new Tower();
			t.readStatusFromStream(in);
			towers.addActor(t);
			Tower.addTowerToMap(t);
		}
		for (int n = in.readInt(); n > 0; n--) {
			// Made with placeholder position and type; the saved status read next sets its real
			// state.
			Enemy e = Enemy.getEnemy("enemy", 64, 64, 0, 0, endCol, endRow, groundMap, 0);
			e.readStatusFromStream(in);
			enemys.addActor(e);
		}
		in.close();
		// Deleted only after a full read, so a saved level can be continued only once.
		file(LEVEL_FILE).delete();
	}

	public static boolean isSPAvailable(int type) {
		return power >= SpecialAttack.getConsumePower(type);
	}

	public static void usePower(int type) {
		power -= SpecialAttack.getConsumePower(type);
	}

	public static void addBulletToStage(Bullet b) {
		bullets.addActor(b);
	}

	public static float distanceOf(Vector2 a, Vector2 b) {
		return a.dst(b);
	}

	/** The angle in degrees from (x1, y1) towards (x2, y2), counter-clockwise from the x axis. */
	public static float angleOf(float x1, float y1, float x2, float y2) {
		// Ranges over -180 to 180, e.g. from (0, 0) to (0, 1) it gives 90.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}

	/** Whether the segment from a to b touches the quadrilateral rect. */
	public static boolean isCollision(Vector2[] rect, Vector2 a, Vector2 b) {
		// Expects rect to hold four corners in order around the shape.
		if (inside(rect, a) || inside(rect, b))
			return true;
		for (int i = 0; i < 4; i++)
			if (crosses(a, b, rect[i], rect[(i + 1) % 4]))
				return true;
		return false;
	}

	private static boolean inside(Vector2[] rect, Vector2 p) {
		boolean in = false;
		// Even-odd ray test: each edge from corner j to corner i that a horizontal ray to the
		// right of p crosses flips the result; j starts at 3 so the last edge closes the shape.
		for (int i = 0, j = 3; i < 4; j = i++)
			if ((rect[i].y > p.y) != (rect[j].y > p.y)
					&& p.x < (rect[j].x - rect[i].x) * (p.y - rect[i].y) / (rect[j].y - rect[i].y) + rect[i].x)
				in = !in;
		return in;
	}

	private static float cross(Vector2 o, Vector2 a, Vector2 b) {
		// Positive when b lies counter-clockwise of a as seen from o, negative when clockwise,
		// zero when the three points are on one line.
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}

	private static boolean crosses(Vector2 a, Vector2 b, Vector2 c, Vector2 d) {
		// Each segment's ends must lie on opposite sides of, or on, the other's line; the zero
		// case makes touching count as crossing.
		return cross(a, b, c) * cross(a, b, d) <= 0 && cross(c, d, a) * cross(c, d, b) <= 0;
	}

	/** Draws a line of the width and colour in immediate mode. */
	public static void drawLine(GL10 gl, float width, Vector2 a, Vector2 b, float r, float g, float bl, float alpha) {
		gl.glLineWidth(width);
		gl.glColor4f(r, g, bl, alpha);
		FloatBuffer points = FloatBuffer.wrap(new float[] { a.x, a.y, b.x, b.y });
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, points);
		gl.glDrawArrays(GL10.GL_LINES, 0, 2);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/** Whether the actor is within the camera's view. */
	public static boolean isInScreen(Actor a) {
		// The bottom test adds 64, so an actor up to 64 units below the view still counts as on
		// screen.
		return a.x + a.width > cam.position.x - cam.viewportWidth / 2 && a.x < cam.position.x + cam.viewportWidth / 2
				&& a.y + a.height + 64 > cam.position.y - cam.viewportHeight / 2 && a.y < cam.position.y + cam.viewportHeight / 2;
	}

	public static int getLevel() {
		// E.g. curLevel 2 and subLevel 1 give level 9.
		return curLevel * 4 + subLevel;
	}

	/** A saved level exists to continue. */
	public boolean hadRecord() {
		return file(LEVEL_FILE).exists();
	}

	private static File file(String name) {
		return new File(DogMain.instance.getFilesDir(), name);
	}

	/** Writes the records: power, the unlocked level, the scores, the weapons and the course flag. */
	public static void save() {
		try {
			DataOutputStream out = new DataOutputStream(DogMain.instance.openFileOutput(RECORD_FILE, 0));
			// The record layout is power, unlocked level, 16 x 3 score ints, 8 booleans, then the
			// course flag; load and loadPower read it in this order.
			out.writeInt(power);
			out.writeInt(Record.curUnlockedLevel);
			for (int[] s : Record.score)
				for (int v : s)
					out.writeInt(v);
			for (boolean b : Record.weaponLocked)
				out.writeBoolean(b);
			out.writeBoolean(goToNewCourse);
			out.close();
		} catch (IOException e) {
			Log.e("dog", "save failed", e);
		}
	}

	public static void saveNewCourse() {
		save();
	}

	private static DataInputStream openRecord() throws IOException {
		return new DataInputStream(DogMain.instance.openFileInput(RECORD_FILE));
	}

	public static void loadPower() {
		try {
			DataInputStream in = openRecord();
			power = in.readInt();
			in.close();
		} catch (IOException e) {
			Log.e("dog", "load failed", e);
		}
	}

	public static void load() {
		try {
			DataInputStream in = openRecord();
			// Power is read past here; loadPower is the only reader that keeps it.
			in.readInt();
			Record.curUnlockedLevel = in.readInt();
			for (int[] s : Record.score)
				for (int i = 0; i < s.length; i++)
					s[i] = in.readInt();
			for (int i = 0; i < Record.weaponLocked.length; i++)
				Record.weaponLocked[i] = in.readBoolean();
			goToNewCourse = in.readBoolean();
			in.close();
			// If the record file is missing, the exception above skips this too and everything
			// keeps its defaults.
			if (!file(APP_FILE).exists())
				return;
			in = new DataInputStream(DogMain.instance.openFileInput(APP_FILE));
			DogMain.appsPodGame.setAuid(in.readUTF());
			in.close();
		} catch (IOException e) {
			Log.e("dog", "load failed", e);
		}
	}

	/** Keeps the auid that the server or the offline fallback gave this install. */
	public static void saveApp(String auid) {
		try {
			DataOutputStream out = new DataOutputStream(DogMain.instance.openFileOutput(APP_FILE, 0));
			out.writeUTF(auid);
			out.close();
		} catch (IOException e) {
			Log.e("dog", "saveApp failed", e);
		}
	}

	/** Hands screen touches to the buttons of the current screen. */
	class GameGesture extends MGesture {

		private Vector<UIButton> buttons() {
			// Builds a fresh list each call from the screen's normal and special buttons, either
			// of which may be null.
			Vector<UIButton> all = new Vector<UIButton>();
			if (curUI != null && curUI.getBtns() != null)
				all.addAll(curUI.getBtns());
			if (curUI != null && curUI.getSpecialBtns() != null)
				all.addAll(curUI.getSpecialBtns());
			return all;
		}

		/** The point of the level under the screen point. */
		private Vector2 world(int x, int y) {
			// Divides by the UI scale, flips y because screen y grows downward, then offsets to
			// the view's bottom-left: on a 1600x960 screen with the camera at (400, 240) and an
			// 800x480 view, a touch at (400, 960) gives (200, 0).
			return new Vector2(x / uiScaleX + cam.position.x - cam.viewportWidth / 2,
					(Gdx.graphics.getHeight() - y) / uiScaleY + cam.position.y - cam.viewportHeight / 2);
		}

		@Override
		public boolean onTouchDown(int x, int y, int pointer, int button) {
			boolean hit = false;
			for (UIButton b : buttons())
				hit |= b.touchDown(x, y, pointer);
			// A laser stroke starts only where no button was pressed.
			if (game_status == 2 && isTouchLaser && !hit)
				laserPoints.add(world(x, y));
			return hit;
		}

		@Override
		public boolean onTouchUp(int x, int y, int pointer, int button) {
			UIStatus ui = curUI;
			boolean hit = false;
			for (UIButton b : buttons()) {
				hit |= b.touchUp(x, y, pointer);
				// Stops once a button has changed the screen, so buttons of the old screen get no
				// more events.
				if (ui != curUI)
					break;
			}
			// Lifting the finger fires the laser along the collected stroke and ends laser mode.
			if (game_status == 2 && isTouchLaser && !laserPoints.isEmpty()) {
				isTouchLaser = false;
				specialAttacks.addActor(new SpecialAttack(SpecialAttack.TYPE_MR_BIG_LASER, laserPoints));
				return true;
			}
			return hit;
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			for (UIButton b : buttons())
				b.touchDragged(x, y, pointer);
			if (game_status == 2 && isBuildingTower) {
				Vector2 p = world(x, y);
				// Snaps the preview to the grid: world x 150 on 64-pixel tiles gives 128.
				curBuildingTower.x = (int) (p.x / map.tileWidth) * map.tileWidth;
				curBuildingTower.y = (int) (p.y / map.tileHeight) * map.tileHeight;
				return true;
			}
			if (game_status == 2 && isTouchLaser) {
				laserPoints.add(world(x, y));
				return true;
			}
			return super.touchDragged(x, y, pointer);
		}

		@Override
		public void onTap(int x, int y, int pointer, int button) {
			if (game_status == 2) {
				Vector2 p = world(x, y);
				tapLevel(p.x, p.y);
			}
		}

		/** A drag moves the level strip, or the camera over the map. */
		@Override
		public void onMoved(int offx, int offy, int newX, int newY) {
			if (game_status == 1)
				((UISelectLevel1) curUI).moveLevelBtns(offx, offy);
			if (game_status == 2) {
				float w = map.width * map.tileWidth, h = map.height * map.tileHeight;
				// Keeps the view inside the map: a map 1280 wide with an 800-wide view keeps x
				// between 400 and 880; a drag right moves the camera left, and offy is added
				// because screen y grows downward.
				cam.position.x = Math.max(cam.viewportWidth / 2, Math.min(w - cam.viewportWidth / 2, cam.position.x - offx / uiScaleX));
				cam.position.y = Math.max(cam.viewportHeight / 2, Math.min(h - cam.viewportHeight / 2, cam.position.y + offy / uiScaleY));
			}
		}

		@Override
		public void onScaled(boolean scaleBig) {
		}
	}

	/**
	 * Holds one gift's fields; type and popup can be set but have no getters here.
	 */
	public static class Gift {
		private String gid, pid, title, message;
		private double num;
		private int type, popup;

		public String getGid() { return gid; }
		public void setGid(String gid) { this.gid = gid; }
		public String getPid() { return pid; }
		public void setPid(String pid) { this.pid = pid; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getMessage() { return message; }
		public void setMessage(String message) { this.message = message; }
		public double getNum() { return num; }
		public void setNum(double num) { this.num = num; }
		public void setType(int type) { this.type = type; }
		public void setPopup(int popup) { this.popup = popup; }
	}

	/**
	 * Holds one news item's fields, each with a getter and a setter.
	 */
	public static class NewsInfo {
		private String nid, title, content, url;
		private int newsPopup;

		public String getNid() { return nid; }
		public void setNid(String nid) { this.nid = nid; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getContent() { return content; }
		public void setContent(String content) { this.content = content; }
		public String getUrl() { return url; }
		public void setUrl(String url) { this.url = url; }
		public int getNewsPopup() { return newsPopup; }
		public void setNewsPopup(int newsPopup) { this.newsPopup = newsPopup; }
	}

	/**
	 * Holds a resource's fields, which can only be set here.
	 */
	public static class Resource {
		private String res_id, title, url, version;

		public void setRes_id(String res_id) { this.res_id = res_id; }
		public void setTitle(String title) { this.title = title; }
		public void setUrl(String url) { this.url = url; }
		public void setVersion(String version) { this.version = version; }
	}

	/**
	 * Holds one prop's fields; only title, description and price can be read back here.
	 */
	public static class PropInfo {
		private String title, desc, pid, pic, spec;
		private int status, level, num, type;
		private double price;

		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public String getDesc() { return desc; }
		public void setDesc(String desc) { this.desc = desc; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public void setStatus(int status) { this.status = status; }
		public void setLevel(int level) { this.level = level; }
		public void setNum(int num) { this.num = num; }
		public void setPid(String pid) { this.pid = pid; }
		public void setPic(String pic) { this.pic = pic; }
		public void setType(int type) { this.type = type; }
		public void setSpec(String spec) { this.spec = spec; }
	}
}
