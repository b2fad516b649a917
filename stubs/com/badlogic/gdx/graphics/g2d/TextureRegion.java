// Stand-in for the libGDX 0.9 engine API: TextureRegion, a rectangle of a Texture (pixel coordinates, y down).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
	Texture texture;
	int regionX, regionY, regionWidth, regionHeight;
	boolean flipX, flipY;

	TextureRegion() {
	}

	public TextureRegion(Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		setRegion(texture, x, y, width, height);
	}

	public TextureRegion(TextureRegion region) {
		setRegion(region);
	}

	void setRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
		regionX = x;
		regionY = y;
		regionWidth = width;
		regionHeight = height;
		flipX = flipY = false;
	}

	void setRegion(TextureRegion region) {
		setRegion(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight);
		flipX = region.flipX;
		flipY = region.flipY;
	}

	public Texture getTexture() {
		return texture;
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}

	public void flip(boolean x, boolean y) {
		flipX ^= x;
		flipY ^= y;
	}

	/** The texture cut into tiles, tiles[row][column], row 0 at the top; a partial last row or column is left out. */
	public static TextureRegion[][] split(Texture texture, int tileWidth, int tileHeight) {
		TextureRegion[][] tiles = new TextureRegion[texture.getHeight() / tileHeight][texture.getWidth() / tileWidth];
		for (int row = 0; row < tiles.length; row++)
			for (int col = 0; col < tiles[row].length; col++)
				tiles[row][col] = new TextureRegion(texture, col * tileWidth, row * tileHeight, tileWidth, tileHeight);
		return tiles;
	}
}
