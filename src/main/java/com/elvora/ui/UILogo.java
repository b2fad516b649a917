/*
 * Draws the logo and, below it, a loading bar whose filled part grows with Game.loadStep. Any
 * image region that is still null is fetched from Res inside draw.
 */
package com.elvora.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.Vector;

public class UILogo extends UIStatus {

	private int srcX = 0;
	private TextureRegion logo, loding, loding1;

	public UILogo() {
		super(40);
		logo = new TextureRegion(Res.getImage(Res.IMG_INDEX_BIG_LOGO));
	}

	@Override
	public void draw(SpriteBatch batch) {
		if(logo == null){
			logo = new TextureRegion(Res.getImage(Res.IMG_INDEX_BIG_LOGO));
		}
		float w = 512;
		float h = 128;
		batch.draw(logo, Game.SCREEN_W / 2 - w / 2, Game.SCREEN_H * 2 / 3 - h / 2, w, h);		
		if(loding == null){
			loding = new TextureRegion(Res.getImage(Res.IMG_INDEX_LODING));
		}
		batch.draw(loding, Game.SCREEN_W / 2 - w / 2, Game.SCREEN_H / 4 - h / 2, w, h);				
		if(loding1 == null){
			loding1 = new TextureRegion(Res.getImage(Res.IMG_INDEX_LODING_1));
		}
		if(Game.loadStep >= 1){
			// The fill is stretched over the empty bar to loadStep/30 of its 512-pixel width. For
			// example, loadStep 15 gives 256 pixels and 30 fills the bar; below 1, no fill is
			// drawn.
			batch.draw(loding1, Game.SCREEN_W / 2 - w / 2, Game.SCREEN_H / 4 - h / 2, Game.loadStep * w / 30, h);
		}
	}

	@Override
	public Vector<UIButton> getBtns() {
		return null;
	}


	@Override
	public void reset() {

	}

	@Override
	public TextureAtlas getRegions() {
		return null;
	}

	@Override
	public Vector<UIButton> getSpecialBtns() {
		return null;
	}

	@Override
	public AtlasSprite getRegion(String name, int index) {
		return null;
	}

	@Override
	public AtlasSprite getRegion(String name) {
		return null;
	}

	@Override
	public void release() {
		
	}

}
