/*
 * Plays levels with HeldLevel's tables and skins to check enemy walking and lives, tower building,
 * upgrading, selling and merging, paying kills, winning and failing with their result screens, and
 * refusing to load without tables. It also checks the map's frame timing, the A* path search and
 * skin release on their own. Game state is read from Game's static fields after the main looper is
 * idled, and touches go through Launcher as they would on the game view.
 */
package com.elvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.astar.AstarPath;
import com.elvora.ui.UIGameResult;

import com.elvora.dog2c.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Level play with the tables and skins that the tests hold (jobs 10, 11 and 14). */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	@Test
	public void enemyWalksItsPathAndCostsALifeAtTheEnd() {
		HeldLevel.start(1);
		assertEquals(2, Game.game_status);
		assertEquals(1, Game.getWave());
		assertEquals(1, Game.arrows.getActors().size());
		int life = Game.curLife;
		boolean walked = false;
		// Steps 16 ms at a time, for at most 400 steps, until a life is lost. At each step every
		// enemy must stand on a groundMap cell of 0, with its position divided by the 64-pixel
		// cell size and rounded.
		for (int i = 0; i < 400 && Game.curLife == life; i++) {
			HeldLevel.seconds(0.016f);
			for (Actor a : Game.enemys.getActors()) {
				walked = true;
				assertEquals(0, Game.groundMap[Math.round(a.y / 64)][Math.round(a.x / 64)]);
			}
		}
		assertTrue(walked);
		assertEquals(life - 1, Game.curLife);
	}

	@Test
	public void towersCostGoldOnFreeCellsOnlyUpgradeSellAndMerge() {
		HeldLevel.start(1);
		// Level 1 uses table entry 3, and raising its first wave's wait keeps enemies away during
		// the build checks.
		Config.levelInfo[3].wavesInfo[0].waitTime = 1000;
		int gold = Game.gold;
		UIButton bar = Screens.button("build0");
		Game.cam.position.set(400, 500, 0);
		// Drags the type-0 bar button onto the map; 480 minus y turns the button's upward y into a
		// downward touch y.
		Launcher.drag(bar.x + bar.width / 2, 480 - bar.y - bar.height / 2, 160, 196, false);
		assertEquals(gold - 10, Game.gold);
		// A second tower on the cell the drag filled at (2, 8) and one at (5, 9) are both refused,
		// so gold is still down by only 10.
		Game.buildATowerAt(1, 2, 8);
		Game.buildATowerAt(0, 5, 9);
		assertEquals(gold - 10, Game.gold);
		assertEquals(1, Game.towers.getActors().size());
		Tower t = Tower.towerMap[8][2];
		HeldLevel.seconds(2);
		HeldLevel.tapWorld(t.getCenterX(), t.getCenterY());
		assertSame(t, Game.curSelectedTower);
		// The first menu entry upgrades the tower to level 2 for 10 more gold; the second entry
		// sells it, giving back 10 and freeing buildMap and towerMap.
		HeldLevel.tapWorld(Game.menus.getActors().get(0).x + 5, Game.menus.getActors().get(0).y + 5);
		assertEquals(gold - 10 - 10, Game.gold);
		assertEquals(2, t.level);
		HeldLevel.seconds(2);
		HeldLevel.tapWorld(t.getCenterX(), t.getCenterY());
		HeldLevel.tapWorld(Game.menus.getActors().get(1).x + 5, Game.menus.getActors().get(1).y + 5);
		assertEquals(gold - 10, Game.gold);
		assertEquals(0, Game.buildMap[8][2]);
		assertNull(Tower.towerMap[8][2]);
		Game.buildATowerAt(0, 2, 8);
		Game.buildATowerAt(0, 3, 8);
		// Two type-0 towers side by side merge into one horizontal combo that fills both cells,
		// with a buy of 20, the two prices of 10 together.
		HeldLevel.seconds(5);
		assertEquals(Tower.TOWER_COMBO_1_H, Tower.towerMap[8][2].tower_combo);
		assertSame(Tower.towerMap[8][2], Tower.towerMap[8][3]);
		assertEquals(20, Tower.towerMap[8][2].buy);
		assertEquals(1, Game.towers.getActors().size());
	}

	@Test
	public void killsPayAndTheLastWaveClearedWins() {
		HeldLevel.start(1);
		// At speed 32 the enemies stay in range of the three towers long enough to die, so all
		// three enemies of the two waves (2 plus 1) are killed.
		Config.enemyInfo[0].speed = Config.enemyInfo[1].speed = 32;
		Game.buildATowerAt(0, 1, 8);
		Game.buildATowerAt(0, 1, 10);
		Game.buildATowerAt(0, 2, 10);
		int gold = Game.gold;
		for (int i = 0; i < 40 && Game.game_status == 2; i++)
			HeldLevel.seconds(0.5f);
		assertEquals(13, Game.game_status);
		assertEquals(3, Game.destoryed);
		// Three kills at 5 each give the 15 gold; the win unlocks level 2 and stores the score in
		// Record.score[1][0].
		assertEquals(gold + 15, Game.gold);
		assertEquals(2, Game.Record.curUnlockedLevel);
		assertEquals(Game.getScore(), Game.Record.score[1][0]);
		assertTrue(Game.getScore() >= 150);
		Screens.tap("continu");
		assertEquals(2, Game.game_status);
		assertTrue(Game.isContinue);
		// continu plays on past the last wave, so the wave counter reads 3, beyond the table's two
		// waves.
		assertEquals(3, Game.getWave());
	}

	@Test
	public void lifeZeroFailsAndRetryRestarts() {
		HeldLevel.start(1);
		// Removing all lives ends the level on the result screen, status 13, without unlocking
		// anything.
		Game.reduceLife(Game.curLife);
		assertEquals(13, Game.game_status);
		assertEquals(0, Game.Record.curUnlockedLevel);
		Screens.tap("retry");
		assertEquals(2, Game.game_status);
		assertEquals(3, Game.curLife);
		assertEquals(1, Game.getWave());
		Game.subLevel = 3;
		// nextLevel from sub-level 3 goes to level 4 (curLevel * 4 + subLevel); at curLevel 3 and
		// sub-level 3, the sixteenth level, it returns false.
		assertTrue(Game.nextLevel());
		assertEquals(4, Game.getLevel());
		Game.curLevel = Game.subLevel = 3;
		assertFalse(Game.nextLevel());
	}

	@Test
	public void nextLevelWorksAgainAfterTheLastLevelWasWon() {
		HeldLevel.start(1);
		Game.curLevel = Game.subLevel = 3;
		Game.instance.setGameStatus(13);
		((UIGameResult) Game.instance.curUI).setSubStatus(UIGameResult.SUB_STATUS_WIN);
		Launcher.frames(2, false);
		// At the last level the win screen disables nextLevel; after going back, a win at level 1
		// must enable it again and lead to level 2.
		assertFalse(Screens.button("nextLevel").enable);
		Screens.tap("backMenu");
		assertEquals(0, Game.game_status);
		Game.curLevel = 0;
		Game.subLevel = 1;
		Game.instance.setGameStatus(13);
		((UIGameResult) Game.instance.curUI).setSubStatus(UIGameResult.SUB_STATUS_WIN);
		Launcher.frames(2, false);
		Screens.tap("nextLevel");
		assertEquals(2, Game.game_status);
		assertEquals(2, Game.getLevel());
	}

	@Test
	public void withoutTablesNoLevelStarts() {
		HeldLevel.start(1);
		Game.instance.setGameStatus(0);
		Config.towerinfo = null;
		Config.enemyInfo = null;
		Config.levelInfo = null;
		// With the three tables null, neither the loading status 42 nor status 15 is entered, and
		// the main menu stays.
		Game.instance.setGameStatus(42);
		assertEquals(0, Game.game_status);
		Game.instance.setGameStatus(15);
		assertEquals(0, Game.game_status);
	}

	@Test
	public void framesAdvanceEveryTenthOfASecondAndFitANewAction() {
		ShadowSystemClock.advanceBy(Duration.ofDays(20000)); // a phone's clock: about 1.7e12 ms since 1970
		Map m = new Map();
		m.frames = new TextureRegion[][] { new TextureRegion[4], new TextureRegion[2] };
		// Each 0.12 s step is longer than the tenth of a second per frame, so nextFrame advances
		// once per call; setAction(1) restarts the count, so one step later the index is 1.
		for (int i = 1; i <= 3; i++) {
			HeldLevel.seconds(0.12f);
			m.nextFrame();
			assertEquals(i, m.frameIndex);
		}
		m.setAction(1);
		HeldLevel.seconds(0.12f);
		m.nextFrame();
		assertEquals(1, m.frameIndex);
	}

	@Test
	public void pathSearchTakesTheShortestRouteOnEveryCall() {
		// The grid is 3 rows by 6 columns, with cells read as [y][x] and -1 blocking.
		Game.buildMap = new int[3][6];
		int[][] map = { { 0, 0, 0, -1, -1, 0 }, { 0, -1, 0, -1, 0, 0 }, { 0, 0, 0, 0, 0, 0 } };
		AstarPath search = AstarPath.getInstance(null, map, false);
		// The sizes equal the number of steps: 6 around the wall with four directions and 4 to (2,
		// 1), while (3, 0) is blocked and has no path; with eight directions the diagonal shortcut
		// makes it 2.
		assertEquals(6, search.getPath(0, 1, 4, 1).size());
		assertNull(search.getPath(0, 1, 3, 0));
		assertEquals(4, search.getPath(0, 1, 2, 1).size());
		search.setDirNum(AstarPath.DIR_8);
		assertEquals(2, search.getPath(0, 1, 2, 1).size());
	}

	@Test
	public void upgradedTowerTakesItsLevelsStatsAndTheBonusHelps() {
		HeldLevel.start(1);
		Config.levelInfo[3].wavesInfo[0].waitTime = 1000;
		// A weaponUp of 20 at build time gives 20% more ground power (5 to 6) and a 20% shorter
		// cooldown (300 to 240), and the tower keeps these after weaponUp is cleared.
		Game.weaponUp = 20;
		Game.buildATowerAt(0, 2, 8);
		Game.weaponUp = 0;
		Tower t = Tower.towerMap[8][2];
		assertEquals(6, t.power_ground);
		assertEquals(240, t.shoot_cd);
		HeldLevel.seconds(2);
		// Level 2 of type 0 is table entry 1, whose first ground power is 10 and whose upgrade is
		// 20.
		t.levelUp();
		assertEquals(2, t.level);
		assertEquals(10, t.power_ground);
		assertEquals(20, t.upgrade);
	}

	@Test
	public void skinsReleasedOrReloadedAreBuiltAgainAndTheBossHasItsOwn() {
		HeldLevel.start(1);
		Config.levelInfo[3].wavesInfo[0].waitTime = 1000;
		Enemy.reloadAllSkin();
		// Runs twice, so on the second pass the tower, enemy and bullet are built after their
		// skins were released and the level was started again.
		for (int i = 0; i < 2; i++) {
			Game.buildATowerAt(0, 2, 8);
			Enemy e = Enemy.getEnemy("enemy", 64, 64, 0, 9, 19, 3, Game.groundMap, 0);
			Game.enemys.addActor(e);
			Game.addBulletToStage(new Bullet("bullet", Bullet.TYPE_BIG_LASER, 300, 300, 5, new Vector2(300, 300), null));
			HeldLevel.seconds(0.1f);
			e.hp = 0;
			HeldLevel.seconds(1);
			assertEquals(1, Game.destoryed);
			Enemy.releaseAllSkin();
			Bullet.releaseAllSkin();
			Tower.releaseAllSkin();
			Game.startLevel();
		}
		// Lengthens the enemy table to 9 entries so the boss index has an entry, copied from type
		// 1; the boss must still get a skin object of its own.
		Config.enemyInfo = java.util.Arrays.copyOf(Config.enemyInfo, 9);
		Config.enemyInfo[Enemy.ENEMY_TYPE_BOSS] = Config.enemyInfo[1];
		Game.enemys.addActor(Enemy.getEnemy("enemy", 64, 64, 0, 9, 19, 3, Game.groundMap, Enemy.ENEMY_TYPE_BOSS));
		HeldLevel.seconds(0.1f);
		assertNotSame(Enemy.enemySkin[0], Enemy.enemySkin[Enemy.ENEMY_TYPE_BOSS]);
	}
}
