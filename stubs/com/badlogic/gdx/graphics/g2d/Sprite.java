// Stand-in for the libGDX 0.9 engine API: Sprite, a TextureRegion with its own size.
package com.badlogic.gdx.graphics.g2d;

public class Sprite extends TextureRegion {
	private float width, height;

	public Sprite(TextureRegion region) {
		super(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
