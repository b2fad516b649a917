/*
 * Runs a four-button pause menu that slides down from above the screen, then slides back up after
 * a choice and acts on it. Each frame draw calls startUpdate, which animates the entry while
 * isStart is set, and endUpdate, which animates the exit while isEnd is set. Both share one timer
 * and move menuY, from which setBtnsXY places the buttons. When the exit ends, the chosen index
 * leads to resume, restart, help or save-and-exit.
 */
package com.elvora.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;
import com.elvora.game.service.HStatistics;

import java.util.List;
import java.util.Vector;

public class UIGameOption extends UIStatus {
	private Vector<UIButton> mainmenuBtns;
	/**
	 * Index of the pressed button, parsed from the digit after the gameoption prefix and read by
	 * endUpdate once the slide-out ends.
	 */
	private int choiceType;
	/**
	 * Seconds spent in the current entry or exit phase; zero marks a phase's first frame.
	 */
	private float timer;
	private boolean isStart = true, isEnd;
	/**
	 * Lower-left corner of the top box, with the bottom box hanging below menuY; it starts above
	 * the screen at SCREEN_H plus the bottom box height.
	 */
	private float menuX, menuY;
	/**
	 * The hidden and shown positions, SCREEN_H + downHeight and SCREEN_H - upHeight, are exactly
	 * upHeight + downHeight apart. Moving at twice this per second for about 0.5 s covers that
	 * gap, and the end snap corrects frame-time error.
	 */
	private float menuMovement;
	private TextureAtlas regions = Res.getTextureAtlas(3);
	private TextureAtlas.AtlasSprite main_box_up = new TextureAtlas.AtlasSprite(
			this.regions.findRegion("main_box_up"));

	private TextureAtlas.AtlasSprite main_box_down = new TextureAtlas.AtlasSprite(
			this.regions.findRegion("main_box_down"));

	private TextureAtlas.AtlasSprite[] buttonSprites;

	public UIGameOption() {
		super(5);

		List<TextureAtlas.AtlasRegion> buttonRegions = this.regions
				.findRegions("main_box_button_");
		this.buttonSprites = new TextureAtlas.AtlasSprite[buttonRegions
				.size()];
		for (int i = 0; i < buttonRegions.size(); i++) {
			this.buttonSprites[i] = new TextureAtlas.AtlasSprite(
					buttonRegions.get(i));
		}

		this.setBtns();
	}

	private void setBtns() {
		this.mainmenuBtns = new Vector<UIButton>();
		final int MAX_BTNS = 4;
		this.menuX = Game.SCREEN_W / 2 - this.main_box_up.getRegionWidth() / 2;
		this.menuY = Game.SCREEN_H + this.main_box_down.getRegionHeight();
        this.menuMovement=this.main_box_down.getRegionHeight()+this.main_box_up.getRegionHeight();
		for (int i = 0; i < MAX_BTNS; i++) {
			// The buttons are named gameoption0 to gameoption3, and that digit later serves as
			// both the choice and the label index.
			this.mainmenuBtns.add(new UIButton("gameoption" + i,
					this.buttonSprites, 0, 0) {
				@Override
				public void clickEvent() {
					UIGameOption.this.choiceType = Integer.parseInt(this.name
							.replace("gameoption", ""));
					UIGameOption.this.isEnd = true;
					// Zeroing the timer makes endUpdate play the close sound on the next frame.
					// A slide-in still running ends here, so it does not share the timer.
					UIGameOption.this.isStart = false;
					UIGameOption.this.timer = 0;
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			});
		}
		this.setBtnsXY();
	}

	@Override
	public Vector<UIButton> getBtns() {
		return this.mainmenuBtns;
	}

	@Override
	public void reset() {
		this.timer = 0;
		// Parks the menu above the screen and re-enables the slide-in; isEnd and choiceType are
		// left unchanged.
		this.menuY = Game.SCREEN_H + this.main_box_down.getRegionHeight();
		this.isStart = true;
		this.setBtnsXY();
	}

	/**
	 * 设置按钮开始进入
	 * @param start
	 */
	public void setStart(boolean start) {
		this.isStart = start;
	}

	private void setBtnsXY() {
		UIButton btn;
		int cur = 0;
		// Buttons are stacked top-down from menuY 60 units apart: with four buttons the offsets
		// are 258, 198, 138 and 78, so gameoption0 is highest. cur always equals i.
		for (int i = 0; i < this.mainmenuBtns.size(); i++) {
			btn = this.mainmenuBtns.get(i);
			btn.x = this.menuX + this.main_box_up.getRegionWidth() / 2
					- this.buttonSprites[0].getWidth() / 2;
			btn.y = this.menuY + -this.main_box_down.getRegionHeight()
					- this.buttonSprites[0].getHeight() / 2
					+ (this.mainmenuBtns.size() - cur++) * 60+18;//18为间距
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		startUpdate();
		endUpdate();

		batch.draw(this.main_box_up, this.menuX, this.menuY);
		// The bottom box is centred under the top box even when their widths differ, and it sits
		// entirely below menuY.
		batch.draw(this.main_box_down, this.menuX
				- (this.main_box_down.getRegionWidth() - this.main_box_up
						.getRegionWidth()) / 2, this.menuY
				- this.main_box_down.getRegionHeight());

		if (this.mainmenuBtns != null) {
			for (int i = 0; i < this.mainmenuBtns.size(); i++) {
				UIButton btn = this.mainmenuBtns.get(i);
				btn.draw(batch, 1f);

				// The label is chosen from the button's name, not from its position in the vector.
				int type = Integer.parseInt(btn.name.replace("gameoption", ""));
				switch (type) {
				case 0:
					UIText.drawText(batch, "iresume", btn.x,
							btn.y + 5);
					break;

				case 1:
					UIText.drawText(batch, "irestart", btn.x,
							btn.y + 5);
					break;
				case 2:
					UIText.drawText(batch, "ihelp", btn.x,
							btn.y + 5);
					break;
				case 3:
					UIText.drawText(batch, "iexit", btn.x,
							btn.y + 5);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 菜单动画
	 */
	private void startUpdate() {
		if (this.isStart) {// 刚开始，有音效与缓冲
			// True only on a phase's first frame, since timer is zero there, so the menu does not
			// move on that frame.
			if (this.timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_DOWN);
				Res.stopMusic();
			} else {
				this.menuY -= Gdx.graphics.getDeltaTime()*2 * this.menuMovement;
				if (this.timer > 0.501f) {// 动画结束，参数重设
					this.timer = 0;
					this.isStart = false;
					this.menuY = Game.SCREEN_H - this.main_box_up.getRegionHeight();
				}
				this.setBtnsXY();
			}
			this.timer += Gdx.graphics.getDeltaTime();
		}
	}

	private void endUpdate() {
		if (this.isEnd) {// 收起菜单，有音效与缓冲
			if (this.timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_UP);
				// Restarts Res.curPlayMusic, mirroring the stopMusic call made by the slide-in.
				Res.playMusic(Res.curPlayMusic);
			} else {
				this.menuY = this.menuY + Gdx.graphics.getDeltaTime()*2 * this.menuMovement;

				if (this.timer > 0.501f) {
					this.timer = 0;
					this.isEnd = false;
					this.menuY = Game.SCREEN_H + this.main_box_down.getRegionHeight();
					switch (this.choiceType) {
					case 0:
						Game.instance.setGameStatus(2);
						// Statistics are logged only when DogMain.instance exists; the game flow
						// above runs either way.
						if (DogMain.instance != null) {
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName(
									"/gp/pause/resume", false);
						}
						break;
					case 1:
						// Clears Game.isContinue before resartLevel runs.
						Game.isContinue = false;
						Game.instance.resartLevel();
						Game.instance.setGameStatus(2);
						if (DogMain.instance != null) {
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName(
									"/gp/pause/restart", false);
						}
						break;
					case 2:
						Game.instance.setGameStatus(9);
						Game.gameGoToHelp = true;
						if (DogMain.instance != null) {
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName(
									"/gp/pause/help", false);
						}
						break;
					case 3:
						Game.instance.setGameStatus(0);
						Game.instance.saveLevel();
						if (DogMain.instance != null) {
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName(
									"/gp/pause/exit", false);
						}
						break;
					}
				}

				this.setBtnsXY();
			}
			this.timer += Gdx.graphics.getDeltaTime();
		}
	}

	/**
	 * Has no special buttons; callers receive null rather than an empty vector.
	 */
	@Override
	public Vector<UIButton> getSpecialBtns() {
		return null;
	}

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

}
