// Stand-in for the libGDX 0.9 engine API: Group, an Actor holding child actors that it acts and draws in order.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Group extends Actor {
	private final List<Actor> children = new ArrayList<Actor>();

	public Group(String name) {
		super(name);
	}

	public List<Actor> getActors() {
		return children;
	}

	public void addActor(Actor actor) {
		if (actor.parent != null)
			actor.parent.removeActor(actor);
		children.add(actor);
		actor.parent = this;
	}

	public void removeActor(Actor actor) {
		if (children.remove(actor))
			actor.parent = null;
	}

	public void clear() {
		for (Actor actor : children)
			actor.parent = null;
		children.clear();
	}

	/** Acts every child, then takes out the children marked to be removed. */
	public void act(float delta) {
		super.act(delta);
		Actor[] list = children.toArray(new Actor[children.size()]);
		for (Actor actor : list)
			actor.act(delta);
		for (Actor actor : list)
			if (actor.isMarkedToRemove()) {
				actor.markToRemove(false);
				removeActor(actor);
			}
	}

	protected void draw(SpriteBatch batch, float parentAlpha) {
		for (Actor actor : children.toArray(new Actor[children.size()]))
			actor.draw(batch, parentAlpha);
	}
}
