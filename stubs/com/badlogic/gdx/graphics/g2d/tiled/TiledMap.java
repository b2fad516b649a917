// Stand-in for the libGDX 0.9 engine API: TiledMap, a map read from a .tmx file (size in tiles, tile size, layers).
package com.badlogic.gdx.graphics.g2d.tiled;

import java.util.ArrayList;

public class TiledMap {
	public int width, height, tileWidth, tileHeight;
	public final ArrayList<TiledLayer> layers = new ArrayList<TiledLayer>();
}
