// Stand-in for the libGDX 0.9 engine API: Actor, a named element of the scene graph with position, size and actions.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public abstract class Actor {
	public final String name;
	public float x, y, width, height;
	public Group parent;
	private final List<Action> actions = new ArrayList<Action>();
	private boolean toRemove;

	public Actor(String name) {
		this.name = name;
	}

	/** Runs the actions, dropping the ones that are done. */
	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone()) {
				action.finish();
				actions.remove(i--);
			}
		}
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	protected void draw(SpriteBatch batch, float parentAlpha) {
	}

	protected boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	protected boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	protected boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	/** This actor if the point (in the actor's own coordinates) lies on it, else null. */
	public Actor hit(float x, float y) {
		return x >= 0 && y >= 0 && x < width && y < height ? this : null;
	}

	/** A marked actor is taken out of its group after the group's next act(). */
	public void markToRemove(boolean remove) {
		toRemove = remove;
	}

	public boolean isMarkedToRemove() {
		return toRemove;
	}
}
