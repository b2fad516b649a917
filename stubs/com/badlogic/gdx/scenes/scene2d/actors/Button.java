// Stand-in for the libGDX 0.9 engine API: Button, an Actor showing one region when up and another while pressed.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Button extends Actor {
	public TextureRegion unpressedRegion, pressedRegion;
	public boolean pressed;

	/** The button takes the size of the unpressed region. */
	public Button(String name, TextureRegion unpressedRegion, TextureRegion pressedRegion) {
		super(name);
		this.unpressedRegion = unpressedRegion;
		this.pressedRegion = pressedRegion;
		width = unpressedRegion.getRegionWidth();
		height = unpressedRegion.getRegionHeight();
	}

	protected void draw(SpriteBatch batch, float parentAlpha) {
		batch.draw(pressed ? pressedRegion : unpressedRegion, x, y, width, height);
	}
}
