// Stand-in for the libGDX 0.9 engine API: Music (plain: plays nothing, reads no file).
package com.badlogic.gdx.audio;

public class Music {
	public void play() {
	}

	public void pause() {
	}

	public void setLooping(boolean looping) {
	}

	public void dispose() {
	}
}
