// Stand-in for the libGDX 0.9 engine API: TiledLayer, one layer of a TiledMap; tiles[row][column], row 0 at the top.
package com.badlogic.gdx.graphics.g2d.tiled;

public class TiledLayer {
	public final String name;
	public final int width, height;
	public final int[][] tiles;

	public TiledLayer(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
		tiles = new int[height][width];
	}
}
