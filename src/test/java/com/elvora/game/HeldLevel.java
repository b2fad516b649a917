package com.elvora.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.elvora.dog2c.Launcher;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The tables and skins that the hidden configuration would give, held by the tests, and a level
 * started through the game's own screens with them.
 */
public class HeldLevel {

	static final File SKINS = new File("src/test/resources/skins");

	/** Reads the tests' skins first, then the app's assets. */
	static class HeldFiles extends Files {
		final AssetManager assets;

		HeldFiles(AssetManager assets) {
			super(assets);
			this.assets = assets;
		}

		@Override
		public FileHandle internal(final String path) {
			File f = new File(SKINS, path);
			if (f.isFile())
				return new FileHandle(path, null, f);
			return new FileHandle(path, assets, null) {
				@Override
				public FileHandle child(String name) {
					return internal(path.replaceAll("/+$", "") + "/" + name);
				}
			};
		}
	}

	static int[] three(int a, int b, int c) {
		return new int[] { a, b, c };
	}

	/** Towers: type t at level l costs 10 * (t + 1) * l; enemies: type e has 10 life and pays 5. */
	static void holdTables() {
		Config.towerinfo = new Config.TowerInfo[24];
		for (int i = 0; i < 24; i++) {
			Config.TowerInfo t = Config.towerinfo[i] = new Config.TowerInfo();
			int type = i / 3, level = i % 3 + 1;
			t.fname = "t" + type;
			t.power_ground = three(5 * level, 8 * level, 12 * level);
			t.power_air = three(type == 1 ? 0 : 5 * level, 8 * level, 12 * level);
			t.speed = new float[] { 300, 250, 200 };
			t.w = three(64, 128, 128);
			t.h = three(64, 64, 128);
			t.range = three(160, 192, 224);
			t.buy = three(10 * (type + 1), 20 * (type + 1), 40 * (type + 1));
			t.upgrade = three(10 * (type + 1) * level, 20 * (type + 1) * level, 40 * (type + 1) * level);
			t.explod = three(64, 64, 64);
		}
		Config.enemyInfo = new Config.EnemyInfo[8];
		for (int i = 0; i < 8; i++) {
			Config.EnemyInfo e = Config.enemyInfo[i] = new Config.EnemyInfo();
			e.speed = 640;
			e.life = 10;
			e.money = 5;
			e.goThrough = i >= 6;
			e.fname = "e" + i;
			e.frameWidth = e.frameHeight = 64;
		}
		Config.levelInfo = new Config.LevelInfo[18];
		for (int l = 2; l < 18; l++) {
			Config.LevelInfo info = Config.levelInfo[l] = new Config.LevelInfo();
			info.life = 3;
			info.towerType = 4;
			info.waveNumber = 2;
			info.wavesInfo = new Config.LevelInfo.Wave[] { wave(1, 0, 2), wave(1, 1, 1) };
		}
		Game.POWER_UP_TIME = 5;
		Game.POWER_MAX_VALUE = 12;
	}

	static Config.LevelInfo.Wave wave(int wait, int type, int number) {
		Config.LevelInfo.Wave w = new Config.LevelInfo.Wave();
		w.waitTime = wait;
		w.enemyTypeNumber = 1;
		w.enemyType = new int[] { type };
		w.enemyNumber = new int[] { number };
		w.createdNumber = new int[1];
		w.startIndex = new int[1];
		w.pause = new int[] { 500 };
		return w;
	}

	/** Starts the program to its main menu, then the level through the loading screen (42). */
	static void start(int level) {
		Launcher.start();
		Launcher.frames(200, false);
		Gdx.files = new HeldFiles(RuntimeEnvironment.getApplication().getAssets());
		holdTables();
		Game.Record.curUnlockedLevel = 0;
		Game.Record.score = new int[16][3];
		Game.curLevel = level / 4;
		Game.subLevel = level % 4;
		Game.goToNewCourse = true;
		Game.instance.setGameStatus(42);
		Launcher.frames(40, false);
	}

	static void seconds(float s) {
		for (int i = 0; i < s * 1000 / 16; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** A tap at a point of the level, through the game view. */
	static void tapWorld(float wx, float wy) {
		Game.cam.position.set(wx, wy, 0);
		float x = (wx - Game.cam.position.x + Game.cam.viewportWidth / 2) * Game.uiScaleX;
		float y = Gdx.graphics.getHeight() - (wy - Game.cam.position.y + Game.cam.viewportHeight / 2) * Game.uiScaleY;
		Launcher.tap(x, y, false);
	}
}
