/*
 * Drives the game from launch through its screens outside a level by tapping named buttons, then
 * checks Game.game_status and the Res, Game and Config fields each tap should change. Most tests
 * begin with menu(), which launches and runs frames until the main menu (status 0) is up. The
 * steps in a test build on Game's static state, so the order of taps matters. The logo test
 * instead checks that the view shown during start-up is replaced by the game view.
 */
package com.elvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elvora.dog2c.DogMain;
import com.elvora.dog2c.Launcher;
import com.elvora.dog2c.R;
import com.elvora.ui.UISelectLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens outside a level and the logo video (jobs 2 to 5). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * This is the shared precondition. After 200 frames loading must be over, so a slow load fails
	 * here rather than at a later tap that cannot find its button.
	 */
	static DogMain menu() {
		DogMain a = Launcher.start();
		Launcher.frames(200, false);
		assertEquals(0, Game.game_status);
		return a;
	}

	@Test
	public void optionsToggleMusicAndSoundAndGoBack() {
		menu();
		Screens.tap("mainmenu2");
		assertEquals(3, Game.game_status);
		assertFalse(Game.isGoToOption);
		boolean music = Res.g_musicsOn, sound = Res.g_soundsOn;
		Screens.tap("gameoption0");
		Screens.tap("gameoption1");
		assertEquals(!music, Res.g_musicsOn);
		assertEquals(!sound, Res.g_soundsOn);
		// Turning music off leaves curPlayMusic at -1, and turning it on starts the menu track, so
		// the expected value depends on the flag read before the taps.
		assertEquals(music ? -1 : Res.MUSIC_MENU, Res.curPlayMusic);
		Screens.tap("gameoption3");
		assertEquals(4, Game.game_status);
		Screens.tap("back");
		assertEquals(3, Game.game_status);
		Screens.tap("gameoption4");
		assertEquals(0, Game.game_status);
	}

	@Test
	public void helpPagesReturnToHelpThenToOptionsOrThePauseMenu() {
		menu();
		// With enemyInfo cleared and no tables held, help2 leaves the status at 9. Once HeldLevel
		// supplies files over the app's assets and holds the tables, help1 opens 15 and help2
		// opens 16.
		Config.enemyInfo = null;
		Screens.tap("mainmenu2");
		Screens.tap("gameoption2");
		assertEquals(9, Game.game_status);
		Screens.tap("help0");
		assertEquals(14, Game.game_status);
		Screens.tap("back");
		assertEquals(9, Game.game_status);
		Screens.tap("help2");
		assertEquals(9, Game.game_status);
		Gdx.files = new HeldLevel.HeldFiles(RuntimeEnvironment.getApplication().getAssets());
		HeldLevel.holdTables();
		Screens.tap("help1");
		assertEquals(15, Game.game_status);
		Screens.tap("back");
		Screens.tap("help2");
		assertEquals(16, Game.game_status);
		Screens.tap("back");
		assertEquals(9, Game.game_status);
		Screens.tap("help3");
		assertEquals(3, Game.game_status);
		// With gameGoToHelp set, help3 leaves to status 5 instead of back to options (3).
		Game.gameGoToHelp = true;
		Screens.tap("gameoption2");
		Screens.tap("help3");
		assertEquals(5, Game.game_status);
	}

	@Test
	public void levelStripDragsAndLockedLevelsCannotStart() {
		menu();
		// Only level 0 is unlocked. Dragging the strip one place (glideNum 0 to 1) shows a locked
		// level, startOk turns false, and tapping start1 must keep the status at 1.
		Game.Record.curUnlockedLevel = 0;
		Screens.tap("mainmenu1");
		assertEquals(1, Game.game_status);
		assertEquals(0, Game.glideNum);
		assertTrue(Game.startOk);
		// A drag from x 600 to 200 at y 240 moves the strip one place, and two frames let it take
		// effect.
		Launcher.drag(600, 240, 200, 240, false);
		Launcher.frames(2, false);
		assertEquals(1, Game.glideNum);
		assertFalse(Game.startOk);
		Screens.tap("start1");
		assertEquals(1, Game.game_status);
		Screens.tap("back");
		assertEquals(0, Game.game_status);
	}

	@Test
	public void helpMenuPlaysItsSlideOutSound() {
		menu();
		Screens.tap("mainmenu2");
		Screens.tap("gameoption2");
		assertEquals(9, Game.game_status);
		// Sound 12 is swapped for a counter only after the help screen is reached, so only the
		// play caused by help3 counts. Exactly one play is expected.
		int[] plays = Screens.countPlays(12, 1);
		Screens.tap("help3");
		assertEquals(3, Game.game_status);
		assertEquals(1, plays[0]);
	}

	@Test
	public void levelStripMarksOnceAFrameAndASecondFingerDoesNotMoveIt() {
		menu();
		Screens.tap("mainmenu1");
		final int[] marks = new int[1];
		// Draws the select screen once into a batch that counts regions named sc_fly_. One draw
		// must give exactly one mark.
		Game.instance.curUI.draw(new SpriteBatch() {
			@Override
			public void draw(TextureRegion r, float x, float y) {
				if (r instanceof TextureAtlas.AtlasSprite && "sc_fly_".equals(((TextureAtlas.AtlasSprite) r).getAtlasRegion().name))
					marks[0]++;
			}
		});
		assertEquals(1, marks[0]);
		float x = Screens.button("click0").x;
		InputProcessor in = Gdx.input.getInputProcessor();
		// Pointer 0 goes down, and pointer 1 goes down and drags 20 px. The click0 button's x and
		// glideNum must stay unchanged.
		in.touchDown(700, 100, 0, 0);
		in.touchDown(300, 100, 1, 0);
		in.touchDragged(280, 100, 1);
		Launcher.frames(2, false);
		assertEquals(x, Screens.button("click0").x, 0);
		assertEquals(0, Game.glideNum);
	}

	@Test
	public void planetsSelectTheirFirstSubLevelAndTheFifthResets() {
		menu();
		Game.Record.curUnlockedLevel = 4;
		Game.curLevel = 0;
		Game.subLevel = 3;
		UISelectLevel select = new UISelectLevel();
		// Button 1 selects planet 1 and resets subLevel from 3 to 0. Clicking the fifth button and
		// then calling reset() leaves curLevel at 1 and special button 2 disabled.
		select.getBtns().get(1).clickEvent();
		assertEquals(1, Game.curLevel);
		assertEquals(0, Game.subLevel);
		select.getBtns().get(4).clickEvent();
		select.reset();
		assertEquals(1, Game.curLevel);
		assertFalse(select.getSpecialBtns().get(2).enable);
	}

	@Test
	public void logoVideoPlaysThenTheGameViewIsBack() {
		DogMain a = Launcher.start();
		ViewGroup content = a.findViewById(android.R.id.content);
		// Right after start, the content's first child holds the video SurfaceView. After 200
		// frames that child is the game view.
		assertTrue(content.getChildAt(0).findViewById(R.id.vedio) instanceof SurfaceView);
		Launcher.frames(200, false);
		assertEquals(Gdx.graphics.getView(), content.getChildAt(0));
	}

	@Test
	public void backIsConsumedAwayFromTheMainMenu() {
		DogMain a = menu();
		Screens.tap("mainmenu2");
		// Back on the options screen keeps status 3 and does not finish the activity.
		Launcher.back();
		assertEquals(3, Game.game_status);
		assertFalse(a.isFinishing());
	}
}
