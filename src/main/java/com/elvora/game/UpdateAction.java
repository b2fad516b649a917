/*
 * Endless action that calls update() on an Updatable target about once per frame interval, derived
 * from the current frame rate; non-Updatable targets are ignored.
 */
package com.elvora.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class UpdateAction extends Action {
 
	private Updatable	updater;
	private float		taken	= 0;
 
	@Override
	public void setTarget (Actor actor) {
		taken = 0;
		if (actor instanceof Updatable)
			updater = (Updatable)actor;
	}
 
	@Override
	public Actor getTarget () {
		return null;
	}
 
	@Override
	public void act (float delta) {
		taken += delta;
		// At 60 FPS the interval is about 0.0167 s; a reported 0 FPS makes it infinite, so no
		// update fires.
		float interval = 1.0f / Gdx.graphics.getFramesPerSecond();
		if (taken > interval) {
			updater.update();
			taken = 0;
		}
	}
 
	@Override
	public boolean isDone () {
		return false;
	}
 
	@Override
	public Action copy () {
		return null;
	}
}
