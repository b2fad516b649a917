// Stand-in for the libGDX 0.9 engine API: Pixmap, an image in memory (plain: keeps its size, holds no pixels).
package com.badlogic.gdx.graphics;

public class Pixmap {
	public enum Format {
		RGBA4444, RGBA8888
	}

	private final int width, height;

	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void fill() {
	}

	public void dispose() {
	}
}
