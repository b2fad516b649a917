/*
 * Shows the weapon help screen: a 4-by-2 grid of tower buttons, and for the selected tower an
 * animated sprite, its name and description texts, and five ability bars. Clicking a tower button
 * sets towerType and points valueBarWidth at that tower's row of towerVlaues. Each frame, draw
 * moves drawBarWidth toward those targets and calls nextFrame to step the sprite animation. The
 * constructor must have ui_gamemenu and the tower skins ready before setBtns and draw use them.
 * The back button returns to Game.last_game_status.
 */
package com.elvora.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elvora.game.Config;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.Tower;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UIHelpWeapons extends UIStatus {

	/**
	 * One row per tower, with five values in the order of the bar labels in draw. Each value is a
	 * bar width in pixels, measured against the 100-pixel background bar.
	 */
	private static final float[][] towerVlaues = {
		// 不要随意改，与帮助中的武器介绍中的能力图是对应的。
		{30, 30, 80, 45, 10}, 
		{60, 50, 35, 75, 5}, 
		{15, 15, 20, 50, 75}, 
		{45, 0, 30, 90, 60}, 
		{40, 0, 99, 25, 15}, 
		{0, 95, 45, 88, 20}, 
		{0, 55, 45, 50, 80}, 
		{60, 0, 14, 3, 43}, 
	};
	private Vector<UIButton> mainmenuBtns;
	// 时间轴
	private float timer;
	/**
	 * 塔动画的帧序号
	 */
	private int frameIndex;
	private int towerType;
	private TextureAtlas regions;
	private AtlasSprite[][] buildRegions = new AtlasSprite[8][3];
	/**
	 * valueBarWidth is each bar's target width and is replaced by a reference to the chosen
	 * towerVlaues row. drawBarWidth is the width drawn now, and draw moves it toward the target.
	 */
	private float[] valueBarWidth = new float[5];
	private float[] drawBarWidth = new float[5];
	

	private int buildBtnX = 50;
	private int buildBtnY = Game.SCREEN_H;

	
	private int[] price = { 10, 30, 35, 50, 40 };

	private AtlasSprite bg;
	private AtlasSprite main_down;
	private AtlasSprite main_banner_up;
	private TextureRegion alpha_black;
	private AtlasSprite[] main_box_button_;
	private TextureAtlas hregions;
	private AtlasSprite help_power_bar;
	private AtlasSprite help_action_box;
	private AtlasSprite help_power_bar_bg;
	public UIHelpWeapons() {
		super(15);	
		// 加载游戏（总）菜单图像
		regions = Res.getTextureAtlas(3);
		bg = new AtlasSprite(regions.findRegion("main_bg"));
		main_down = new AtlasSprite(regions.findRegion("main_down"));
		main_banner_up = new AtlasSprite(regions.findRegion("main_banner_up"));

		// 加载使界面变暗黑的图像
		Pixmap pixmap = new Pixmap(64, 64, Format.RGBA4444);
		// A small half-transparent black texture that draw stretches over the whole screen to dim
		// it. The Pixmap can be disposed once the Texture is built, and the Texture is freed in
		// release.
		pixmap.setColor(0, 0, 0, 0.5f);
		pixmap.fill();
		alpha_black = new TextureRegion(new Texture(pixmap));// 在界面上开一层暗黑图
		pixmap.dispose();
		// 游戏主菜单按钮图像
		List<AtlasRegion> tmp = regions.findRegions("main_box_button_");
		main_box_button_ = new AtlasSprite[tmp.size()];
		for(int i = 0; i < tmp.size(); i++){
			main_box_button_[i] = new AtlasSprite(tmp.get(i));
		}
		
		// setBtns reads the tower button images through ui_gamemenu.getRegion, so the game menu is
		// created here if it does not exist yet.
		if(Game.instance.ui_gamemenu == null){
			Game.instance.ui_gamemenu = new UIGameMenu();
		}
		Tower.reloadAllSkin();
		hregions = Res.getTextureAtlas(0);
		help_power_bar = new AtlasSprite(hregions.findRegion("help_power_bar"));
		help_action_box = new AtlasSprite(hregions.findRegion("help_animation_box"));
		help_power_bar_bg = new AtlasSprite(hregions.findRegion("help_power_bar_bg"));
		setBtns();

	}

	private void setBtns() {
		mainmenuBtns = new Vector<UIButton>();
		// 返回按钮
		mainmenuBtns.add(new UIButton("back", main_box_button_, 0, 0) {
			@Override
			public void clickEvent() {
				Game.instance.setGameStatus(Game.last_game_status);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		});

		buildBtnX = 50;
		buildBtnY = Game.SCREEN_H / 2 + 80;
		// 塔选择按钮，一共8个
		for(int i = 0; i < buildRegions.length; i++){
			for(int j = 0; j < buildRegions[i].length; j++){
				buildRegions[i][j] = Game.instance.ui_gamemenu.getRegion("wuqi0" + (i + 1) + "_", j + 1);
			}
			// Buttons fill 4 columns and 2 rows, spaced by the first tower's button size plus 20.
			// For example, i = 5 lands in column 1, row 1: x = 50 + (w + 20) and y = buildBtnY -
			// (h + 20).
			UIButton btn = new UIButton("build" + i, new AtlasSprite[]{buildRegions[i][0], buildRegions[i][1]}, buildRegions[i][2], buildBtnX + (i % 4) * (buildRegions[0][0].getRegionWidth() + 20), buildBtnY - (i / 4) * (buildRegions[0][0].getRegionHeight() + 20)) {
				@Override
				public void clickEvent() {
					// Only one tower button stays pressed: every button whose name starts with the
					// build prefix is released first, and the back button is left alone.
					for(int i=0; i < mainmenuBtns.size(); i++){
						UIButton btn = mainmenuBtns.get(i);
						if(btn.name.startsWith("bui")){
							btn.pressed = false;
						}
					}
					// The index comes from this button's own name, so "build5" gives 5.
					// valueBarWidth then references that row, and the animation restarts at frame
					// 0.
					UIHelpWeapons.this.towerType = Integer.parseInt(name.replace("build", ""));
					valueBarWidth = towerVlaues[UIHelpWeapons.this.towerType];
					UIHelpWeapons.this.frameIndex = 0;
					this.pressed = true;
				}
			};
			btn.canPopup = false;
			// Clicking the first button during setup preselects tower 0, so the first draw already
			// has a sprite and bar targets.
			if (i == 0) {
				btn.clickEvent();
			}
			mainmenuBtns.add(btn);
		}
		setBtnsXY();
	}

	@Override
	public Vector<UIButton> getBtns() {
		return mainmenuBtns;
	}

	@Override
	public void reset() {
		setBtnsXY();
	}

	public void setStart(boolean b) {}

	private void setBtnsXY() {
		UIButton btn = mainmenuBtns.get(0);
		btn.x = 0;
		btn.y = 0;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// The background is drawn at double scale, rotated about its centre by the angle shared
		// with UIMainmenu. That angle grows by 2 degrees per second, so the spin carries on across
		// both screens.
		batch.draw(bg, Game.SCREEN_W / 2 - bg.getRegionWidth() / 2, 
				Game.SCREEN_H / 2 - bg.getRegionHeight() / 2, 
				bg.getRegionWidth() / 2, bg.getRegionHeight() / 2, 
				bg.getRegionWidth(), bg.getRegionHeight(), 
				2, 2, UIMainmenu.rotation);

		UIMainmenu.rotation += Gdx.graphics.getDeltaTime() * 2;

		batch.draw(main_down, 0, 0);
		batch.draw(alpha_black, 0, 0, Game.SCREEN_W, Game.SCREEN_H);
		batch.draw(main_banner_up, 0, Game.SCREEN_H - main_banner_up.getRegionHeight(), Game.SCREEN_W, main_banner_up.getRegionHeight());
		
		// 画按钮
		if (mainmenuBtns != null) {
			for (int i = 0; i < mainmenuBtns.size(); i++) {
				UIButton btn = mainmenuBtns.get(i);
				btn.draw(batch, 1);
				// List indices 1 to 5 are the first five tower buttons. Each one shows the first
				// buy value of every third Config.towerinfo entry, drawn two thirds of the way
				// across the button.
				if(i > 0 && i < 6){
					UIText.drawImageNumber(batch, btn.x + buildRegions[0][0].getRegionWidth() * 2 / 3, btn.y + 4, Config.towerinfo[(i - 1) * 3].buy[0],UIText.FONT_SMALL);
				}
				if (btn.name.startsWith("back")) {
					UIText.drawText(batch, "hback", btn.x, btn.y);
				}
			}
		}
		batch.draw(help_action_box, Game.SCREEN_W * 3 / 4 - 192 - 16, Game.SCREEN_H - 200 - help_action_box.getRegionHeight() / 2);
		UIText.drawText(batch, "hwtower" + (towerType + 1) + "name", Game.SCREEN_W * 3 / 4 - 192 - 16, Game.SCREEN_H - 200 + 67 + 16);
		UIText.drawText(batch, "hwtower" + (towerType + 1) + "info", Game.SCREEN_W * 3 / 4 - 192 - 16, Game.SCREEN_H - 200 - 32 + 67 - 210);
		// The shared base is drawn under every tower except index 7. The selected tower's current
		// frame is drawn on top, and both are 64x64 and centred in the box.
		if(towerType != 7){
			Tower.towerBottom.drawBody(batch, 1, 3, 9, Game.SCREEN_W * 3 / 4 - 192 - 16 + help_action_box.getRegionWidth() / 2 - 32, Game.SCREEN_H - 200 - 32, -1, -1, 64, 64);
		}
		Tower.allSkin[towerType].drawBody(batch, 1, 0, frameIndex, Game.SCREEN_W * 3 / 4 - 192 - 16 + help_action_box.getRegionWidth() / 2 - 32, Game.SCREEN_H - 200 - 32, -1, -1, 64, 64);
		
		nextFrame(12);
		for(int i=0; i < drawBarWidth.length; i++){
			String str = null;
			switch(i){
			case 0:
				str = "hwairattack";
				break;
			case 1:
				str = "hwlandattack";
				break;
			case 2:
				str = "hwrange";
				break;
			case 3:
				str = "hwspeed";
				break;
			case 4:
				str = "hwsp";
				break;
			default:
				break;
			}
			UIText.drawText(batch, str, Game.SCREEN_W * 3 / 4 - 192 + 140, Game.SCREEN_H - 200 - 32 + 67 - i * 25 - 5);
			batch.draw(help_power_bar_bg, Game.SCREEN_W * 3 / 4 - 64 + 140, Game.SCREEN_H - 200 - 32 + 67 - i * 25, 100, 8);
			batch.draw(help_power_bar, Game.SCREEN_W * 3 / 4 - 64 + 140, Game.SCREEN_H - 200 - 32 + 67 - i * 25, drawBarWidth[i], 8);
			// Each bar moves toward its target by at most 100 pixels per second and snaps to it
			// once within one step. At 60 fps a step is about 1.67, so rising from 0 to 80 takes
			// about 0.8 s.
			float offset = 100 * Gdx.graphics.getDeltaTime();
			if(drawBarWidth[i] < valueBarWidth[i] - offset){
				drawBarWidth[i] += offset;
			}else if(drawBarWidth[i] > valueBarWidth[i] + offset){
				drawBarWidth[i] -= offset;
			}else{
				drawBarWidth[i] = valueBarWidth[i];
			}
		}
		UIText.drawText(batch, "hweapons", Game.SCREEN_W / 2 - 90, Game.SCREEN_H - 45);
	}


	private void nextFrame(int fps) {
		// The timer resets to zero instead of subtracting 1/fps, so leftover time is dropped. The
		// frame wraps to 0 when the skin reports no next frame.
		timer += Gdx.graphics.getDeltaTime();
		if (timer > (1f / fps)) {
			timer = 0;
			if(Tower.allSkin[towerType].hasNextFrame(frameIndex)){
				frameIndex++;
			}else{
				frameIndex = 0;	
			}
		}
	}

	@Override
	public Vector<UIButton> getSpecialBtns() {
		return null;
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
		hregions.dispose();
		alpha_black.getTexture().dispose();
	}
}
