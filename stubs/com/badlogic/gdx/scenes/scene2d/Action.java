// Stand-in for the libGDX 0.9 engine API: Action, a piece of behaviour an Actor runs each act() until it is done.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
	public abstract void setTarget(Actor actor);

	public abstract Actor getTarget();

	public abstract void act(float delta);

	public abstract boolean isDone();

	public void finish() {
	}

	public abstract Action copy();
}
