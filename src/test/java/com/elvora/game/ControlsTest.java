/*
 * Drives a level through Launcher touches and HeldLevel's tables to check the specials and the
 * power counter, pause and resume, save-and-exit with continue from the main menu, and the course
 * that guides the first build. Levels are started by HeldLevel.start and time passes by idling the
 * main looper, so after each step the game state is read directly from Game's static fields.
 */
package com.elvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.dog2c.Launcher;
import com.elvora.dog2c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Specials and power, pause and controls, save and continue, the course (jobs 12, 13, 15, 16). */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	/**
	 * Level n uses table entry n + 2, because holdTables fills entries 2 to 17. The first wave's
	 * wait is raised to 1000 so no enemy interferes, and the unlocked level is set after start,
	 * because start resets it to 0.
	 */
	static void quietLevel(int level) {
		HeldLevel.start(level);
		Config.levelInfo[level + 2].wavesInfo[0].waitTime = 1000;
		Game.Record.curUnlockedLevel = 15;
		HeldLevel.seconds(0.1f);
	}

	@Test
	public void specialsCostPowerAndAreRefusedWithoutIt() {
		quietLevel(1);
		// Three power enables special0 but not special3; after the drag the power falls from 3 to
		// 0 and one special attack is on the stage.
		Game.power = 3;
		HeldLevel.seconds(0.1f);
		assertTrue(Screens.button("special0").enable);
		assertFalse(Screens.button("special3").enable);
		Screens.tap("special0");
		assertTrue(Game.instance.isTouchLaser);
		Launcher.drag(300, 200, 500, 300, false);
		assertEquals(0, Game.power);
		assertEquals(1, Game.specialAttacks.getActors().size());
		Launcher.frames(2, false);
		// With no power left, tapping build04 is refused with the noenergy toast and play stays in
		// status 2.
		Screens.tap("build04");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.noenergy), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Game.game_status);
	}

	@Test
	public void powerRegainsUpToItsMaximum() {
		quietLevel(1);
		// One below the held maximum of 12: one regain period of 5 s reaches 12, and a second
		// period must not go past it.
		Game.power = Game.POWER_MAX_VALUE - 1;
		HeldLevel.seconds(Game.POWER_UP_TIME + 0.1f);
		assertEquals(Game.POWER_MAX_VALUE, Game.power);
		HeldLevel.seconds(Game.POWER_UP_TIME + 0.1f);
		assertEquals(Game.POWER_MAX_VALUE, Game.power);
	}

	@Test
	public void pauseRestartsAndSuspendStopsEnemies() {
		HeldLevel.start(1);
		// Speed 64 makes the first enemy move visibly within 1.5 s, so comparing its x shows
		// whether time runs while suspended.
		Config.enemyInfo[0].speed = 64;
		HeldLevel.seconds(1.5f);
		Actor e = Game.enemys.getActors().get(0);
		Screens.tap("suspend");
		float x = e.x;
		HeldLevel.seconds(1);
		assertEquals(x, e.x, 0);
		Screens.tap("suspend1");
		HeldLevel.seconds(0.5f);
		assertTrue(e.x > x);
		// gm_back opens the pause menu in status 5, and gameoption1 restarts the level: the
		// enemies are cleared and life is back to the table's 3.
		Screens.tap("gm_back");
		assertEquals(5, Game.game_status);
		Screens.tap("gameoption1");
		assertEquals(2, Game.game_status);
		assertEquals(0, Game.enemys.getActors().size());
		assertEquals(3, Game.curLife);
	}

	@Test
	public void pauseMenuTappedWhileSlidingInPlaysOnlyItsCloseSound() {
		quietLevel(1);
		UIButton back = Screens.button("gm_back");
		// Converts the button's centre from UI units to screen pixels; y is flipped because touch
		// y counts down from the top while the UI's y counts up.
		Launcher.tap((back.x + back.width / 2) * Game.uiScaleX, Gdx.graphics.getHeight() - (back.y + back.height / 2) * Game.uiScaleY, false);
		Launcher.frames(24, false);
		assertEquals(5, Game.game_status);
		int[] plays = Screens.countPlays(11, 2);
		UIButton resume = Screens.button("gameoption0");
		// low in the button, as it slides down between the finger's down and up
		Launcher.tap((resume.x + resume.width / 2) * Game.uiScaleX, Gdx.graphics.getHeight() - (resume.y + 2) * Game.uiScaleY, false);
		Launcher.frames(40, false);
		// The first count stays 0 and the second reaches 1, so the tap on the sliding menu gives
		// only the close sound and play resumes.
		assertEquals(0, plays[0]);
		assertEquals(1, plays[1]);
		assertEquals(2, Game.game_status);
	}

	@Test
	public void saveAndExitThenContinue() {
		quietLevel(5);
		Game.buildATowerAt(0, 2, 7);
		Game.buildATowerAt(1, 7, 9);
		int gold = Game.gold;
		// Type 0 costs 10 and type 1 costs 20 in the held tables, so 30 has been spent and 8 is
		// left.
		assertEquals(8, gold);
		Game.curLife = 2;
		Screens.tap("gm_back");
		Screens.tap("gameoption3");
		assertEquals(0, Game.game_status);
		assertTrue(Game.instance.hadRecord());
		// Clearing level, sub-level and gold shows that mainmenu0 restores them from the saved
		// record rather than keeping them.
		Game.curLevel = Game.subLevel = Game.gold = 0;
		Screens.tap("mainmenu0");
		assertEquals(2, Game.game_status);
		assertEquals(5, Game.getLevel());
		assertEquals(gold, Game.gold);
		assertEquals(2, Game.curLife);
		assertEquals(1, Game.getWave());
		assertEquals(2, Game.towers.getActors().size());
		// towerMap is indexed [y][x], so the type-1 tower built at (7, 9) is found at [9][7].
		assertEquals(1, Tower.towerMap[9][7].type);
		// Continuing uses up the record, so hadRecord is false afterwards.
		assertFalse(Game.instance.hadRecord());
	}

	@Test
	public void courseBuildsOnlyOnItsCellThenGoesOn() {
		HeldLevel.start(0);
		Config.towerinfo[0].buy[0] = 18;
		Game.instance.setGameStatus(0);
		Game.goToNewCourse = false;
		// Loading with goToNewCourse false leads to the guide screen, status 17, after 40 frames.
		Game.instance.setGameStatus(42);
		Launcher.frames(40, false);
		assertEquals(17, Game.game_status);
		Screens.tap("guide_close");
		assertEquals(2, Game.game_status);
		assertTrue(Game.isNewCourse);
		Screens.tap("next");
		assertEquals(1, Game.courseStep);
		// (8, 9) is not the course's cell, so nothing is built there; (9, 9) is, and it is charged
		// the raised price of 18.
		Game.buildATowerAt(0, 8, 9);
		assertEquals(0, Game.towers.getActors().size());
		Game.buildATowerAt(0, 9, 9);
		assertEquals(20, Game.gold);
		Launcher.frames(2, false);
		assertEquals(1, Game.towers.getActors().size());
		assertEquals(2, Game.courseStep);
		Game.goToNewCourse = false;
		// A new start with loadBoolean set must turn goToNewCourse back on.
		Game.loadBoolean = true;
		Launcher.start();
		assertTrue(Game.goToNewCourse);
	}

	@Test
	public void aDroppedPowerStaysSecondsThenFliesToTheCounter() {
		quietLevel(1);
		// A regain period of 1000 keeps the timer from adding power, so the only rise from 3 to 4
		// comes from the tapped drop.
		Game.POWER_UP_TIME = 1000;
		Game.power = 3;
		Game.powers.addActor(new Power("power", 300, 300));
		HeldLevel.seconds(10);
		assertEquals(1, Game.powers.getActors().size());
		HeldLevel.tapWorld(300, 300);
		HeldLevel.seconds(3);
		assertEquals(0, Game.powers.getActors().size());
		assertEquals(4, Game.power);
	}
}
