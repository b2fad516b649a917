/*
 * Runs the options screen. A box of five buttons slides down from above the top edge. Each click
 * toggles music or sound, or slides the box back up, and the game status changes once that
 * slide-up ends. draw drives each frame: it calls startUpdate and endUpdate, which share one timer
 * and menuY, and setBtnsXY recomputes the button positions from menuY. The constructor must load
 * the sprites before setBtns, since the positions read their sizes, and reset rearms the slide-in.
 */
package com.elvora.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UIOption extends UIStatus {
	
	private TextureAtlas regions;
	public UIOption() {
		super(3);
		regions = Res.getTextureAtlas(3);
		bg = new AtlasSprite(regions.findRegion("main_bg"));
		main_down = new AtlasSprite(regions.findRegion("main_down"));
		main_box_up = new AtlasSprite(regions.findRegion("main_box_up"));
		main_box_down = new AtlasSprite(regions.findRegion("main_box_down"));

		// findRegions returns every indexed region with this name, ordered by index, so the button
		// frames keep their atlas order.
		List<AtlasRegion> tmp = regions.findRegions("main_box_button_");
		main_box_button_ = new AtlasSprite[tmp.size()];
		for (int i = 0; i < tmp.size(); i++) {
			main_box_button_[i] = new AtlasSprite(tmp.get(i));
		}
		setBtns();
	}
	private void setBtns() {
		mainmenuBtns = new Vector<UIButton>();
		int number = 5;
		// The box sits 100 pixels from the right edge, and menuY starts at SCREEN_H plus the lower
		// box height, so both box parts begin above the visible area.
		menuX = Game.SCREEN_W - main_box_up.getRegionWidth() - 100;
		menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
		// One slide covers the two box heights: moving 2 * menuMovement per second for about 0.5 s
		// takes menuY from SCREEN_H + down height to SCREEN_H - up height.
		menuMovement = main_box_down.getRegionHeight()
				+ main_box_up.getRegionHeight();
		for (int i = 0; i < number; i++) {
			mainmenuBtns.add(new UIButton("gameoption" + i, main_box_button_, 0,
					1) {

				@Override
				public void clickEvent() {
					// The index comes back from the button's name, so names must stay gameoption0
					// to gameoption4, and choiceType is kept for endUpdate to dispatch on after
					// the slide-out.
					choiceType = Integer.parseInt(name.replace("gameoption", ""));
					if(choiceType == 0){
						Res.g_musicsOn = !Res.g_musicsOn;
						if (Res.g_musicsOn) {
							Res.playMusic(Res.curPlayMusic);
						} else {
							Res.stopMusic();
						}
					}else if(choiceType == 1){
						Res.g_soundsOn = !Res.g_soundsOn;
					}else{
						// A zero timer makes endUpdate's first frame play the closing sound before
						// any movement; a slide-in still running ends here.
						isEnd = true;
						isStart = false;
						timer = 0;
					}
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			});
		}
		setBtnsXY();
	}
	private AtlasSprite bg;
	private AtlasSprite main_down;
	private AtlasSprite main_box_up;
	private AtlasSprite main_box_down;
	private AtlasSprite[] main_box_button_;

	private Vector<UIButton> mainmenuBtns;
	private float menuX;
	private float menuY;
	private float menuMovement;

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
		timer = 0;
		menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
		isStart = true;
		setBtnsXY();
	}

	private boolean isStart = true;
	private boolean isEnd;
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
	private int choiceType;

	private void setBtnsXY() {
		int index = 0;
		for (int i = 0; i < mainmenuBtns.size(); i++) {
			UIButton btn = mainmenuBtns.get(i);
			// Centres each button horizontally on the upper box.
			btn.x = menuX
					+ main_box_up.getRegionWidth()
					/ 2
					- (main_box_button_[0].getWidth() * 1 / 2f);
			// Stacks the buttons 50 pixels apart going down: with five buttons, index 0 sits 268
			// above menuY - down height - half a button height, and index 4 sits 68 above it.
			btn.y = menuY - main_box_down.getRegionHeight()
					- main_box_button_[0].getHeight() / 2
					+ (mainmenuBtns.size() - (index++)) * 50 + 18;
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Both updates run before drawing so this frame shows the new menuY, and only one moves
		// the box, since a click clears isStart when it sets isEnd.
		startUpdate();
		endUpdate();
		batch.draw(bg,
				Game.SCREEN_W / 2 - bg.getRegionWidth()
						/ 2,
				Game.SCREEN_H / 2 - bg.getRegionHeight()
						/ 2, bg.getRegionWidth() / 2,
				bg.getRegionHeight() / 2, bg.getRegionWidth(), bg.getRegionHeight(), 2f,
				2f, UIMainmenu.rotation);
		// rotation is a static of UIMainmenu, so the background angle carries over between both
		// screens.
		UIMainmenu.rotation+=Gdx.graphics.getDeltaTime()*2f;
		batch.draw(main_down,0,0);
		batch.draw(main_box_up, menuX, menuY);
		// Centres the lower box under the upper one by shifting it left by half their width
		// difference.
		batch.draw(
				main_box_down,
				menuX
						- ((main_box_down.getRegionWidth() - main_box_up
								.getRegionWidth()) / 2 * 1),
				menuY - main_box_down.getRegionHeight());

		if (mainmenuBtns != null) {
			for (int i = 0; i < mainmenuBtns.size(); i++) {
				UIButton btn = mainmenuBtns.get(i);
				btn.draw(batch, 1f);
				// Labels use the same name index as clickEvent, and indexes 0 and 1 show the
				// current on or off state.
				int type = Integer.parseInt(btn.name.replace("gameoption", ""));
				switch(type){
				case 0:UIText.drawText(batch, Res.g_musicsOn?"omusicon":"omusicoff", btn.x,btn.y+5);break;
				case 1:UIText.drawText(batch, Res.g_soundsOn?"osfxon":"osfxoff", btn.x,btn.y+5);break;
				case 2:UIText.drawText(batch, "ohelp", btn.x,btn.y+5);break;
				case 3:UIText.drawText(batch, "oabout", btn.x,btn.y+5);break;
				case 4:UIText.drawText(batch, "oback", btn.x,btn.y+5);break;
				}
			}

		}
	}

	private float timer;

	private void startUpdate() {
		if (isStart) {
			// On the first frame the timer is still zero, so only the sound plays, and movement
			// starts on the next frame.
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_DOWN);
			} else {
				menuY -= Gdx.graphics.getDeltaTime() * 2 * menuMovement;
				if (timer > 0.511f) {
					timer = 0;
					isStart = false;
					// Snapping to the final position removes drift from uneven frame times.
					menuY = Game.SCREEN_H - main_box_up.getRegionHeight();
				}
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
		}
	}
	private void endUpdate() {
		if (isEnd) {
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_UP);
			} else {
				menuY += Gdx.graphics.getDeltaTime() * 2 * menuMovement;
				if (timer > 0.511f) {
					timer = 0;
					isEnd = false;
					menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
					// The status change waits until the box is fully off screen, and choices 0 and
					// 1 never set isEnd, so they never get here.
					switch (choiceType) {
					case 2:
						Game.instance.setGameStatus(9);
						break;
					case 3:
						Game.instance.setGameStatus(4);
						break;
					case 4:
						Game.isGoToOption = false;
						Game.instance.setGameStatus(0);
						break;
					
					}
				}
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
		}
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
