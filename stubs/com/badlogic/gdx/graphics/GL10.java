// Stand-in for the libGDX 0.9 engine API: GL10 (plain: the calls draw nothing).
package com.badlogic.gdx.graphics;

import java.nio.Buffer;

/**
 * Every call here is empty and draws nothing, unlike libGDX, where they go to OpenGL ES.
 */
public class GL10 {
	public static final int GL_LINES = 0x0001;
	public static final int GL_SRC_ALPHA = 0x0302;
	public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	public static final int GL_BLEND = 0x0BE2;
	public static final int GL_FLOAT = 0x1406;
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;
	public static final int GL_VERTEX_ARRAY = 0x8074;

	public void glClear(int mask) {
	}

	public void glEnable(int cap) {
	}

	public void glDisable(int cap) {
	}

	public void glBlendFunc(int sfactor, int dfactor) {
	}

	public void glLineWidth(float width) {
	}

	public void glColor4f(float red, float green, float blue, float alpha) {
	}

	public void glEnableClientState(int array) {
	}

	public void glDisableClientState(int array) {
	}

	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
	}

	public void glDrawArrays(int mode, int first, int count) {
	}
}
