/*
 * Callback interface that UpdateAction invokes repeatedly on its target actor.
 */
package com.elvora.game;

public interface Updatable {
	public void update();
}
