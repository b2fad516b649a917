// Stand-in for the libGDX 0.9 engine API: Sound (plain: plays nothing, reads no file).
package com.badlogic.gdx.audio;

public class Sound {
	public void play() {
	}

	public void stop() {
	}

	public void dispose() {
	}
}
