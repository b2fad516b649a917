// Stand-in for the libGDX 0.9 engine API: BitmapFont (plain: draws nothing).
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont {
	public void draw(SpriteBatch batch, CharSequence text, float x, float y) {
	}
}
