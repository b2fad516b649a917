/*
 * A Button that paints an icon and a price over its pressed or unpressed background. When
 * disabled, it paints only a disable icon and possibly the price. The static factories build it,
 * naming it "upbutton" plus its type and storing the icons; setRegions can swap the icons later.
 * The type picks where the price comes from: sell and upgrade read Game.curSelectedTower, positive
 * values read tower config, and any other value shows no number.
 */
package com.elvora.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.elvora.ui.UIText;

public class MButton extends Button {
	
	private TextureRegion iconUp;
	private TextureRegion iconDown;
	private TextureRegion iconDisable;
	
	public static final int TYPE_SELL = -1;
	public static final int TYPE_UPGRADE = -2;
	public int type;
	
	private boolean enable = true;
	
	public MButton(String name, TextureRegion unpressedRegion,
			TextureRegion pressedRegion) {
		super(name, unpressedRegion, pressedRegion);
	}
	
	/**
	 * Leaves iconDisable null, so a disabled button made here falls back to iconDown.
	 */
	public static Button getButton(int type, TextureRegion up,
			TextureRegion down, TextureRegion iconUp, TextureRegion iconDown){
		MButton bt = new MButton("upbutton" + type, up, down);
		bt.iconUp = iconUp;
		bt.iconDown = iconDown;
		bt.type = type;
		return bt;
	}
	
	public static Button getButton(int type, TextureRegion up,
			TextureRegion down, TextureRegion iconUp, TextureRegion iconDown,
			TextureRegion disable){
		MButton bt = new MButton("upbutton" + type, up, down);
		bt.iconUp = iconUp;
		bt.iconDown = iconDown;
		bt.type = type;
		bt.iconDisable = disable;
		return bt;
	}
	
	@Override
	protected void draw(SpriteBatch spriteBatch, float parentAlpha) {
		if(enable){
			super.draw(spriteBatch, parentAlpha);
			drawIcon(spriteBatch, parentAlpha);
			drawPriceOrLock(spriteBatch, parentAlpha);
		}else{
			// When disabled, the background and drawIcon are skipped. The disable icon is used
			// first, then the down icon; with neither, only the price can appear.
			// Game.curSelectedTower must be non-null here whatever the type.
			if(iconDisable != null)
				spriteBatch.draw(iconDisable, x, y);
			else if(iconDown != null)
				spriteBatch.draw(iconDown, x, y);
			if(Game.curSelectedTower.canLevelUp())
				drawPriceOrLock(spriteBatch, parentAlpha);
		}
	}
	
	private void drawIcon(SpriteBatch spriteBatch, float parentAlpha) {
		// Both icons are needed; if either is null, no icon is drawn.
		if(iconUp != null && iconDown != null)
			spriteBatch.draw(pressed ? iconDown : iconUp, x, y);
	}
	
	private void drawPriceOrLock(SpriteBatch spriteBatch, float parentAlpha) {
		int price;
		switch(type){
		case TYPE_SELL:
			price = Game.curSelectedTower.getSell();
			UIText.drawImageNumber(spriteBatch, x + 32, y + 6, price, 0);
			break;
		case TYPE_UPGRADE:
			price = Game.curSelectedTower.upgrade;
			UIText.drawImageNumber(spriteBatch, x + 32, y + 6, price, 0);
			break;
		default:
			// Type 2 reads towerinfo[6].buy[0]; type 0 or a locked weapon shows no price.
			if(type > 0 && !Game.Record.weaponLocked[type]){
				price = Config.towerinfo[type * 3].buy[0];
				UIText.drawImageNumber(spriteBatch, x + 32, y + 6, price, 0);
			}
			break;
		}
	}
	
	public void setEnable(boolean enable){
		this.enable = enable;
	}
	
	public void setRegions(TextureRegion iconUp, TextureRegion iconDown,
			TextureRegion iconDisable){
		this.iconUp = iconUp;
		this.iconDown = iconDown;
		this.iconDisable = iconDisable;
	}
}
