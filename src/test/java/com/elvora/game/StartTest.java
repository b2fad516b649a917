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
		assertEquals(40, Game.game_status);
		Launcher.frames(120, false);
		assertEquals(0, Game.game_status);
		assertTrue(Game.instance.curUI instanceof UIMainmenu);
		// start, options, shop, rank and quick play on the screen; continue only with a saved level
		for (int i = 1; i <= 5; i++)
			assertTrue("mainmenu" + i, Screens.button("mainmenu" + i).x >= 0);
		assertTrue(Screens.button("mainmenu0").x < 0);
	}
}
