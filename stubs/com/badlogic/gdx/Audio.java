// Stand-in for the libGDX 0.9 engine API: Audio, makes Sound and Music objects (plain: they play nothing).
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Audio {
	public Sound newSound(FileHandle file) {
		return new Sound();
	}

	public Music newMusic(FileHandle file) {
		return new Music();
	}
}
