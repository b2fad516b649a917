package com.elvora.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.elvora.game.UIButton;

import java.util.Vector;

/**
 * A screen of the game: Game draws the screen of the current status and hands touches to its
 * buttons.
 */
public abstract class UIStatus {

	public final int status;

	public UIStatus(int status) {
		this.status = status;
	}

	public abstract void draw(SpriteBatch batch);

	public abstract Vector<UIButton> getBtns();

	public abstract Vector<UIButton> getSpecialBtns();

	public abstract void reset();

	public abstract TextureAtlas getRegions();

	public abstract AtlasSprite getRegion(String name);

	public abstract AtlasSprite getRegion(String name, int index);

	public abstract void release();
}
