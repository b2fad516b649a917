package com.elvora.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.elvora.dog2c.Launcher;

import java.util.ArrayList;
import java.util.List;

/** Finds the current screen's buttons and taps them through the game view, as a finger would. */
class Screens {

	static UIButton button(String name) {
		List<UIButton> all = new ArrayList<UIButton>();
		if (Game.instance.curUI.getBtns() != null)
			all.addAll(Game.instance.curUI.getBtns());
		if (Game.instance.curUI.getSpecialBtns() != null)
			all.addAll(Game.instance.curUI.getSpecialBtns());
		for (UIButton b : all)
			if (b.name.equals(name))
				return b;
		throw new AssertionError("no button " + name + " at status " + Game.game_status);
	}

	/** Taps the button's centre, then lets the screen's slide run out. */
	static void tap(String name) {
		UIButton b = button(name);
		Launcher.tap((b.x + b.width / 2) * Game.uiScaleX, Gdx.graphics.getHeight() - (b.y + b.height / 2) * Game.uiScaleY, false);
		Launcher.frames(90, false);
	}

	/** Turns sounds on and counts, from now, the plays of sounds first to first+n-1. */
	static int[] countPlays(int first, int n) {
		Res.g_soundsOn = true;
		final int[] plays = new int[n];
		for (int i = 0; i < n; i++) {
			final int k = i;
			Res.sounds[first + i] = new Sound() {
				@Override
				public void play() {
					plays[k]++;
				}
			};
		}
		return plays;
	}
}
