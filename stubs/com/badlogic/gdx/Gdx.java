// Stand-in for the libGDX 0.9 engine API: Gdx, the static access to the running backend's parts.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static Audio audio;
	public static GL10 gl;
}
