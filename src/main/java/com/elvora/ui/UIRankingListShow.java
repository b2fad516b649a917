/*
 * Screen status 20 whose only action is in its constructor, which posts a message with what set to
 * 5 to the Android handler held by DogMain. draw, reset and release do nothing, and the other
 * overrides return null or mainmenuBtns, which this class never fills.
 */
package com.elvora.ui;

import android.os.Message;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.elvora.dog2c.DogMain;
import com.elvora.game.UIButton;

import java.util.Vector;

public class UIRankingListShow extends UIStatus {
	
	private View view;
	private TextureAtlas regions;
	private AtlasSprite bg;
	private AtlasSprite main_banner_up;
	private AtlasSprite main_up;
	public AtlasSprite backtext;
	private AtlasSprite[] main_box_button_;
	private AtlasSprite rank_testview;
	private Vector<UIButton> mainmenuBtns;

	
	public UIRankingListShow() {
		super(20);
		// ask the Android side to show the leaderboard
		Message msg = DogMain.instance.mHandler.obtainMessage();
		// The handler tells requests apart by what, and 5 is the value this screen sends.
		msg.what = 5;
		DogMain.instance.mHandler.sendMessage(msg);
	}

	@Override
	public Vector<UIButton> getBtns() {
		return mainmenuBtns;
	}

	@Override
	public Vector<UIButton> getSpecialBtns() {
		return null;
	}

	@Override
	public void reset() {
	
	}
	@Override
	public void draw(SpriteBatch batch) {
	}

	@Override
	public TextureAtlas getRegions() {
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
