package com.elvora.dog2c;

import static org.junit.Assert.assertEquals;

import com.elvora.game.Game;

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
	}
}
