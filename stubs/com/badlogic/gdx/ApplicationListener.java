// Stand-in for the libGDX 0.9 engine API: ApplicationListener, the game driven by the backend.
package com.badlogic.gdx;

public interface ApplicationListener {
	public void create();

	public void resize(int width, int height);

	public void render();

	public void pause();

	public void resume();

	public void dispose();
}
