/*
 * Checks the launch sequence and that records survive a restart. Start shows the loading status 40
 * and then the main menu at status 0, with the continue button placed off screen. Between the two
 * starts Game's static fields are set, saved through dispose and zeroed, so the values seen after
 * the second start can only come from what was saved.
 */
package com.elvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvora.dog2c.Launcher;
import com.elvora.ui.UIMainmenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsLoadingThenMainMenu() {
		Launcher.start();
		// The status is 40 right after start, before any frame has run.
		assertEquals(40, Game.game_status);
		Launcher.frames(120, false);
		assertEquals(0, Game.game_status);
		assertTrue(Game.instance.curUI instanceof UIMainmenu);
		// start, options, shop, rank and quick play on the screen; continue only with a saved level
		for (int i = 1; i <= 5; i++)
			assertTrue("mainmenu" + i, Screens.button("mainmenu" + i).x >= 0);
		// A negative x puts mainmenu0 off screen.
		assertTrue(Screens.button("mainmenu0").x < 0);
	}

	@Test
	public void firstRunGetsTenPowerAndARestartLoadsTheRecords() {
		// loadBoolean makes start load the records. With power at 0, a first run ends with 10.
		Game.power = 0;
		Game.loadBoolean = true;
		Launcher.start();
		assertEquals(10, Game.power);
		Game.power = 7;
		Game.Record.curUnlockedLevel = 5;
		Game.Record.score[5][0] = 1234;
		Game.instance.dispose(); // the quit path
		// These fields are zeroed before the restart, so 7, 5 and 1234 must come back from what
		// dispose saved.
		Game.power = 0;
		Game.Record.curUnlockedLevel = 0;
		Game.Record.score[5][0] = 0;
		Game.loadBoolean = true;
		Launcher.start();
		assertEquals(7, Game.power);
		assertEquals(5, Game.Record.curUnlockedLevel);
		assertEquals(1234, Game.Record.score[5][0]);
	}
}
