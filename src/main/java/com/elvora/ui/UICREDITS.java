/*
 * Builds and draws the credits screen: a rotating background at double size, bottom and top
 * decorations, one back button, a credits text and a version label. The constructor copies the
 * button frames from atlas 1, then switches regions to atlas 3 for the backdrop sprites. Clicking
 * the button plays the click sound and sets game status 3.
 */
package com.elvora.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UICREDITS extends UIStatus {

	/**
	 * Holds atlas 1 only long enough to read the back-button frames; the constructor then points
	 * it at atlas 3.
	 */
	private TextureAtlas regions = Res.getTextureAtlas(1);
	private TextureAtlas.AtlasSprite[] buttonSprites;

	private Vector<UIButton> mainmenuBtns;
	private TextureAtlas.AtlasSprite bg,main_down,main_banner_up;
	public UICREDITS() {
		super(4);

		List<TextureAtlas.AtlasRegion> buttonRegions = this.regions
				.findRegions("guide_back_");
		this.buttonSprites = new TextureAtlas.AtlasSprite[buttonRegions
				.size()];
		for (int i = 0; i < buttonRegions.size(); i++) {
			this.buttonSprites[i] = new TextureAtlas.AtlasSprite(
					buttonRegions.get(i));
		}
		// Must come after the button frames are copied, since from here on regions no longer
		// refers to atlas 1.
		this.regions = Res.getTextureAtlas(3);
		this.bg = new TextureAtlas.AtlasSprite(
				this.regions.findRegion("main_bg"));
		this.main_down = new TextureAtlas.AtlasSprite(
				this.regions.findRegion("main_down"));
		this.main_banner_up = new TextureAtlas.AtlasSprite(
				this.regions.findRegion("main_banner_up"));
		
		this.setBtns();
	}


	private void setBtns() {
		this.mainmenuBtns = new Vector<UIButton>();

		final String[] str_btns = { "back" };

		for (int i = 0; i < str_btns.length; i++) {
			this.mainmenuBtns.add(new UIButton(str_btns[i],
					this.buttonSprites, 0, 0) {
				@Override
				public void clickEvent() {
					Game.instance.setGameStatus(3);
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			});
		}
		this.setBtnsXY();
	}

	private void setBtnsXY() {
		UIButton btn;

		btn = this.mainmenuBtns.get(0);
		btn.x = 20;
		// Sits 7 units below the top edge, e.g. with a 60-high button on a 480-high screen y is
		// 480 - 60 - 7 = 413.
		btn.y = Game.SCREEN_H - btn.height - 7;
	}




	/**
	 * The background is centred, scaled by 2 about its own centre and turned by the angle read
	 * from UIMainmenu.rotation.
	 */
	@Override
	public void draw(SpriteBatch batch) {
		//绘制背景
		batch.draw(this.bg, Game.SCREEN_W/2-this.bg.getRegionWidth()/2, Game.SCREEN_H/2-this.bg.getRegionHeight()/2, this.bg.getRegionWidth()/2, this.bg.getRegionHeight()/2, this.bg.getRegionWidth(), this.bg.getRegionHeight(),2,2, UIMainmenu.rotation);
		batch.draw(this.main_down, 0, 0);
		// The top banner is stretched to the full screen width but keeps its own height.
		batch.draw(this.main_banner_up, 0, Game.SCREEN_H - this.main_banner_up.getRegionHeight(),Game.SCREEN_W,this.main_banner_up.getRegionHeight());//上面渐变

		if (this.mainmenuBtns != null) {
			for (int i = 0; i < this.mainmenuBtns.size(); i++) {
				this.mainmenuBtns.get(i).draw(batch, 1f);
			}
		}
		UIText.drawText(batch, "rcredits",
				Game.SCREEN_W/8+90, 
				Game.SCREEN_H/8-50);
		Game.fontEdition.draw(batch, "version 1.4.1", Game.SCREEN_W / 2 - 30, 45f);//显示版本号
	}


	@Override
	public Vector<UIButton> getBtns() {
		return this.mainmenuBtns;
	}


	@Override
	public void reset() {
		
	}


	/**
	 * Returns null, not the atlas held in regions.
	 */
	@Override
	public TextureAtlas getRegions() {
		return null;
	}


	@Override
	public TextureAtlas.AtlasSprite getRegion(String regionname, int index) {
		return null;
	}


	@Override
	public TextureAtlas.AtlasSprite getRegion(String str) {
		return null;
	}


	@Override
	public void release() {
		
	}


	@Override
	public Vector<UIButton> getSpecialBtns() {
		return null;
	}

}
