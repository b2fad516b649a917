/*
 * A level-select screen that lays 16 level cards in a horizontal strip spaced half a screen apart
 * and scrolls them by the single offset targetX. The offset changes when the player drags
 * (moveLevelBtns) or taps an off-centre card. draw recomputes every card button's position from
 * targetX on each call and finds the card sitting in the centre. It then writes the choice into
 * static Game fields (glideNum, curLevel, subLevel, startOk), which the start button reads when
 * tapped. Buttons are addressed by fixed indices in mainmenuBtns, so the order they are added in
 * the constructor must be kept.
 */
package com.elvora.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;
import com.elvora.game.service.HStatistics;

import java.util.List;
import java.util.Vector;

public class UISelectLevel1 extends UIStatus {
	
	/**
	 * Fixed order that other methods index directly: 0 back, 1 start, 2 inactive start look, 3
	 * select overlay on the centred card, 4 to 19 one card button per level.
	 */
	private Vector<UIButton> mainmenuBtns;
	
	private UIButton clickGame0;
	private UIButton clickGame1;
	private UIButton clickGame2;
	private UIButton clickGame3;
	private UIButton clickGame4;
	private UIButton clickGame5;
	private UIButton clickGame6;
	private UIButton clickGame7;
	private UIButton clickGame8;
	private UIButton clickGame9;
	private UIButton clickGame10;
	private UIButton clickGame11;
	private UIButton clickGame12;
	private UIButton clickGame13;
	private UIButton clickGame14;
	private UIButton clickGame15;
	
	/**
	 * Frame (1 to 4) of the marker animation on the progress bar; advanced by time, which counts
	 * draw calls.
	 */
	private int flyNum = 1;
	private int time = 0;
	
	/**
	 * Horizontal scroll offset, kept between 0 (level 1 centred) and SCREEN_W * -15 / 2 (level 16
	 * centred); centring level N takes -(SCREEN_W / 2) * N.
	 */
	private float targetX = 0;
	
	private AtlasSprite[] levels = new AtlasSprite[16];
	
	/**
	 * 从图集里面获取当前界面需要的图片对象
	 * 
	 */
	
	private TextureAtlas regions2;
	
	/**
	 * Field initializers like these run after super(1) but before the constructor body, so levle1
	 * already exists when the body stores it in levels[0].
	 */
	private TextureAtlas regions1 = Res.getTextureAtlas(3);
	private AtlasSprite bg = new AtlasSprite(regions1.findRegion("main_bg"));
	private AtlasSprite main_down = new AtlasSprite(regions1.findRegion("main_down"));
	
	private TextureAtlas regions = Res.getTextureAtlas(4);
	private AtlasSprite map_title = new AtlasSprite(regions.findRegion("map_title_"+ UIText.LANG));
	private AtlasSprite levle1 = new AtlasSprite(regions.findRegion("level1_info_"));
	private AtlasSprite levle2;
	private AtlasSprite levle3;
	private AtlasSprite levle4;
	private AtlasSprite levle5;
	private AtlasSprite levle6;
	private AtlasSprite levle7;
	private AtlasSprite levle8;
	private AtlasSprite levle9;
	private AtlasSprite levle10;
	private AtlasSprite levle11;
	private AtlasSprite levle12;
	private AtlasSprite levle13;
	private AtlasSprite levle14;
	private AtlasSprite levle15;
	private AtlasSprite levle16;
	
	/**
	 * Overlay drawn at 60% alpha over any card whose index is above Game.Record.curUnlockedLevel.
	 */
	private AtlasSprite locked;
	
	private AtlasSprite sc_bg;
	private AtlasSprite sc_fly_1;
	private AtlasSprite sc_fly_2;
	private AtlasSprite sc_fly_3;
	private AtlasSprite sc_fly_4;
	
	
	
	/** 主界面顶部装饰条 */
	private AtlasSprite main_banner_up;
	
	
	/** 界面按钮效果 */
	private AtlasSprite[] map_button_ = new AtlasSprite[2];
	
	private AtlasSprite[] map_bar_ = new AtlasSprite[2];
	
	/** 返回按钮图片 */
	private AtlasSprite[] map_button_back_ = new AtlasSprite[2];
	
	private AtlasSprite map_start;

	public UISelectLevel1() {
		super(1);
		levels[0] = levle1;
		levle2 = new AtlasSprite(regions.findRegion("level2_info_"));
		levels[1] = levle2;
		levle3 = new AtlasSprite(regions.findRegion("level3_info_"));
		levels[2] = levle3;
		levle4 = new AtlasSprite(regions.findRegion("level4_info_"));
		levels[3] = levle4;
		levle5 = new AtlasSprite(regions.findRegion("level5_info_"));
		levels[4] = levle5;
		levle6 = new AtlasSprite(regions.findRegion("level6_info_"));
		levels[5] = levle6;
		levle7 = new AtlasSprite(regions.findRegion("level7_info_"));
		levels[6] = levle7;
		levle8 = new AtlasSprite(regions.findRegion("level8_info_"));
		levels[7] = levle8;
		levle9 = new AtlasSprite(regions.findRegion("level9_info_"));
		levels[8] = levle9;
		levle10 = new AtlasSprite(regions.findRegion("level10_info_"));
		levels[9] = levle10;
		levle11 = new AtlasSprite(regions.findRegion("level11_info_"));
		levels[10] = levle11;
		levle12 = new AtlasSprite(regions.findRegion("level12_info_"));
		levels[11] = levle12;
		levle13 = new AtlasSprite(regions.findRegion("level13_info_"));
		levels[12] = levle13;
		levle14 = new AtlasSprite(regions.findRegion("level14_info_"));
		levels[13] = levle14;
		levle15 = new AtlasSprite(regions.findRegion("level15_info_"));
		levels[14] = levle15;
		levle16 = new AtlasSprite(regions.findRegion("level16_info_"));
		levels[15] = levle16;
		
		locked = new AtlasSprite(regions.findRegion("map_bar_"));
		
		sc_bg = new AtlasSprite(regions.findRegion("sc_bg"));
		sc_fly_1 = new AtlasSprite(regions.findRegion("sc_fly_",1));
		sc_fly_2 = new AtlasSprite(regions.findRegion("sc_fly_",2));
		sc_fly_3 = new AtlasSprite(regions.findRegion("sc_fly_",3));
		sc_fly_4 = new AtlasSprite(regions.findRegion("sc_fly_",4));
		
		AtlasRegion reg;
		int i;
		List<AtlasRegion> tmp = regions.findRegions("shop_back_");
		// Replaces the two-element initial array with one sized by the number of matching regions,
		// so the back button gets every frame found.
		map_button_back_ = new AtlasSprite[tmp.size()];
		for (i = 0; i < tmp.size(); i++)
			map_button_back_[i] = new AtlasSprite(tmp.get(i));
		
		/* 设置主界面顶部装饰条 */
		main_banner_up = new AtlasSprite(regions.findRegion("main_banner_up"));
		
		/* 加载界面按钮效果 */
		for (i = 0; i < map_button_.length; i++) {
			reg = regions.findRegion("map_button_", i + 1);
			map_button_[i] = new AtlasSprite(reg);
		}
		
		// Both entries use the same region, so the select overlay looks identical in either button
		// state.
		map_bar_[1] = new AtlasSprite(regions.findRegion("map_bar"));
		map_bar_[0] = new AtlasSprite(regions.findRegion("map_bar"));
		
		// The constructor position here is overwritten by setBtnsXY.
		UIButton btnBack = new UIButton("back", map_button_back_, 15, Game.SCREEN_H - map_button_back_[0].getRegionHeight()) {
			@Override
			public void clickEvent() {
				// Status 0 leaves this screen; the sound plays after the switch is requested.
				Game.instance.setGameStatus(0);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		};
		mainmenuBtns = new Vector<UIButton>();
		mainmenuBtns.add(btnBack);
		
		UIButton btnStart = new UIButton("start", regions.findRegion("map_button_", 2), Game.SCREEN_W - map_button_[0].getRegionWidth(), 0) {
			@Override
			public void clickEvent() {
				// Status 42 is the same target as the select overlay, but only this path clears
				// isLoadLevel and records a statistic.
				Game.instance.isLoadLevel = false;
				Game.instance.setGameStatus(42);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
				if (DogMain.instance != null) {
					// String concatenation, not addition: curLevel 1 and subLevel 2 give
					// "/mm/choose/023".
					HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/choose/0" + (Game.curLevel+1) + (Game.subLevel+1), false);
				}
			}
		};
		mainmenuBtns.add(btnStart);
		
		// Empty handler; this button is only drawn as the inactive start look and draw keeps it
		// disabled.
		UIButton btnStart1 = new UIButton("start1", regions.findRegion("map_button_", 1), Game.SCREEN_W - map_button_[0].getRegionWidth(), 0) {
			@Override
			public void clickEvent() {
			}
		};
		mainmenuBtns.add(btnStart1);
		
		// Its position is set by draw on every frame to cover the centred card, and draw enables
		// it only for an unlocked centred level.
		UIButton startGame = new UIButton("select", map_bar_, (levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				Log.i("mytest", "start");
				Game.instance.setGameStatus(42);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		};
		mainmenuBtns.add(startGame);
		
		// Only indices 0 and 1 exist yet, which is all setBtnsXY touches.
		setBtnsXY();
		
		clickGame0 = new UIButton("click0", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				// Each card button scrolls the strip so its own card is centred: with SCREEN_W
				// 800, card 3 below gives targetX -1200, cancelling its +1200 slot offset in draw.
				targetX = Game.SCREEN_W * 0 / 2;
			}
		};
		mainmenuBtns.add(clickGame0);
		clickGame1 = new UIButton("click1", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -1 / 2;
			}
		};
		mainmenuBtns.add(clickGame1);
		clickGame2 = new UIButton("click2", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -2 / 2;
			}
		};
		mainmenuBtns.add(clickGame2);
		clickGame3 = new UIButton("click3", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -3 / 2;
			}
		};
		mainmenuBtns.add(clickGame3);
		clickGame4 = new UIButton("click4", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -4 / 2;
			}
		};
		mainmenuBtns.add(clickGame4);
		clickGame5 = new UIButton("click5", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -5 / 2;
			}
		};
		mainmenuBtns.add(clickGame5);
		clickGame6 = new UIButton("click6", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -6 / 2;
			}
		};
		mainmenuBtns.add(clickGame6);
		clickGame7 = new UIButton("click7", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -7 / 2;
			}
		};
		mainmenuBtns.add(clickGame7);
		clickGame8 = new UIButton("click8", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -8 / 2;
			}
		};
		mainmenuBtns.add(clickGame8);
		clickGame9 = new UIButton("click9", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -9 / 2;
			}
		};
		mainmenuBtns.add(clickGame9);
		clickGame10 = new UIButton("click10", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -10 / 2;
			}
		};
		mainmenuBtns.add(clickGame10);
		clickGame11 = new UIButton("click11", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -11 / 2;
			}
		};
		mainmenuBtns.add(clickGame11);
		clickGame12 = new UIButton("click12", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -12 / 2;
			}
		};
		mainmenuBtns.add(clickGame12);
		clickGame13 = new UIButton("click13", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -13 / 2;
			}
		};
		mainmenuBtns.add(clickGame13);
		clickGame14 = new UIButton("click14", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -14 / 2;
			}
		};
		mainmenuBtns.add(clickGame14);
		clickGame15 = new UIButton("click15", levels[0],(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100) {
			@Override
			public void clickEvent() {
				targetX = Game.SCREEN_W * -15 / 2;
			}
		};
		mainmenuBtns.add(clickGame15);
		
		// Card buttons 4 to 19 are not placed here; draw sets their x and y on every call from
		// targetX.
		setBtnsXY();
	}

	/**
	 * 将当前画面的所有按钮放到其应该在的位置
	 * 
	 */
	private void setBtnsXY() {
		// The back button is placed using the height of map_button_ frame 2, not its own back
		// images.
		UIButton btn = mainmenuBtns.get(0);
		btn.x = 20;
		btn.y = Game.SCREEN_H - regions.findRegion("map_button_", 2).getRegionHeight() - 10;
		UIButton btn1 = mainmenuBtns.get(1);
		btn1.x = Game.SCREEN_W - map_button_[0].getRegionWidth();
		btn1.y = 0;
	}
	
	/**
	 * 横向拖动关卡列表，偏移量限制在第一关与最后一关之间；
	 * 拖动时暂时禁止开始游戏。
	 * 
	 * @param dx 横向拖动距离
	 * @param dy 纵向拖动距离（未使用）
	 */
	public void moveLevelBtns(float dx, float dy) {
		// dx is applied only while targetX is in range, then clamped, so an overshooting drag
		// stops exactly at the first or last card.
		if (targetX <= 0 && targetX >= Game.SCREEN_W * -15 / 2)
			targetX += dx;
		if (targetX > 0)
			targetX = 0;
		if (targetX < Game.SCREEN_W * -15 / 2) {
			targetX = Game.SCREEN_W * -15 / 2;
		}
		// Dragging always disables starting; draw sets startOk and index 3 back to true only when
		// an unlocked card is centred. If the strip rests between two cards, nothing in draw
		// re-enables them.
		Game.startOk =false;
		mainmenuBtns.get(3).enable = false;
		
	}	

	@Override
	public void draw(SpriteBatch sb) {
		// Drawn at scale 2 and rotated by the main menu's shared rotation value around its own
		// centre, so the backdrop turns with the main menu's.
		sb.draw(bg, Game.SCREEN_W / 2 - bg.getRegionWidth() / 2, Game.SCREEN_H / 2 - bg.getRegionHeight() / 2, bg.getRegionWidth() /2, bg.getRegionHeight() / 2, bg.getRegionWidth(), bg.getRegionHeight(), 2, 2, UIMainmenu.rotation);
		sb.draw(main_banner_up, 0, Game.SCREEN_H - main_banner_up.getRegionHeight(),
				Game.SCREEN_W, main_banner_up.getRegionHeight());
		sb.draw(map_title, Game.SCREEN_W/2-map_title.getRegionWidth()/2, Game.SCREEN_H - map_title.getRegionHeight() - 24);
		
		// SpriteBatch tint persists across draws, so every translucent draw in this method is
		// followed by a reset to opaque white.
		sb.setColor(1, 1, 1, 0.6f);
		// Progress bar is drawn at half its region height, with its top edge one card height below
		// screen centre.
		sb.draw(sc_bg, Game.SCREEN_W/2-sc_bg.getRegionWidth()/2, Game.SCREEN_H / 2 - levels[0].getRegionHeight(), sc_bg.getRegionWidth(), sc_bg.getRegionHeight()/2);
		sb.setColor(1, 1, 1, 1);
		
		for (int i = 0; i < levels.length; i++) {
			// Card i sits (SCREEN_W / 2) * i to the right of screen centre, shifted by targetX;
			// all 16 are positioned even when off screen.
			mainmenuBtns.get(4+i).x = Game.SCREEN_W / 2 - levels[i].getRegionWidth() / 2
					+ (Game.SCREEN_W / 2) * i + targetX;
			mainmenuBtns.get(4+i).y = Game.SCREEN_H / 2 - levels[i].getRegionHeight() / 2;
			// A card counts as centred when targetX lies within half of level 1's width of
			// -(SCREEN_W / 2) * i. With SCREEN_W 800, width 200 and i 2, the range is -900 <
			// targetX <= -700. At most one card matches, because the cards are spaced farther
			// apart than that window.
			if(-levels[0].getRegionWidth() /2 - (Game.SCREEN_W / 2) * i < targetX && targetX <= (levels[0].getRegionWidth() / 2)- (Game.SCREEN_W / 2) * i){//此关卡是否在屏幕中间
				// The centred card is drawn at 125% of level 1's size, with x and y offset by
				// 125/200 of that size so it stays centred.
				sb.draw(levels[i],
						Game.SCREEN_W / 2 - levels[0].getRegionWidth() * 125 / 200
						+ (Game.SCREEN_W / 2) * i + targetX,
						Game.SCREEN_H / 2 - levels[0].getRegionHeight() * 125 / 200,
						(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100);
				// The select overlay follows the enlarged card, and the card's own button is
				// disabled so a tap reaches the overlay instead of re-scrolling.
				mainmenuBtns.get(3).x = Game.SCREEN_W / 2 - levels[0].getRegionWidth() * 125 / 200
						+ (Game.SCREEN_W / 2) * i + targetX;
				mainmenuBtns.get(3).y = Game.SCREEN_H / 2 - levels[0].getRegionHeight() * 125 / 200;
				mainmenuBtns.get(3).draw(sb, 1);
				mainmenuBtns.get(4+i).enable=false;
				// Read later to place the animated marker on the progress bar.
				Game.glideNum = i;
				if(i > Game.Record.curUnlockedLevel){
					sb.setColor(1, 1, 1, 0.6f);
					sb.draw(locked,
							Game.SCREEN_W / 2 - levels[0].getRegionWidth() * 125 / 200
							+ (Game.SCREEN_W / 2) * i + targetX,
							Game.SCREEN_H / 2 - levels[0].getRegionHeight() * 125  / 200,
							(levels[0].getRegionWidth() * 125)/100, (levels[0].getRegionHeight() * 125)/100);
					sb.setColor(1, 1, 1, 1);
					mainmenuBtns.get(3).enable = false;
					Game.startOk = false;
				}else{
					// Maps the flat index to four groups of four: i 9 gives curLevel 2, subLevel
					// 1.
					if(i < 4){
						Game.curLevel = 0;
						Game.subLevel = i;
					}else if(i < 8){
						Game.curLevel = 1;
						Game.subLevel = i - 4;
					}else if(i < 12){
						Game.curLevel = 2;
						Game.subLevel = i - 8;
					}else if(i < 16){
						Game.curLevel = 3;
						Game.subLevel = i - 12;
					}
					Game.startOk = true;
					mainmenuBtns.get(3).enable = true;
				}
			}else{//其他关卡变透明
				// Off-centre cards stay tappable so a tap scrolls to them; they are drawn at
				// natural size and 50% alpha.
				mainmenuBtns.get(4+i).enable=true;
				sb.setColor(1, 1, 1, 0.5f);
				sb.draw(levels[i],
						Game.SCREEN_W / 2 - levels[i].getRegionWidth() / 2
						+ (Game.SCREEN_W / 2) * i + targetX,
						Game.SCREEN_H / 2 - levels[i].getRegionHeight() / 2);
				sb.setColor(1, 1, 1, 1);
				if(i > Game.Record.curUnlockedLevel){
					sb.setColor(1, 1, 1, 0.6f);
					sb.draw(locked,
							Game.SCREEN_W / 2 - levels[i].getRegionWidth() / 2
							+ (Game.SCREEN_W / 2) * i + targetX,
							Game.SCREEN_H / 2 - levels[i].getRegionHeight() / 2);
					sb.setColor(1, 1, 1, 1);
				}
			}
		}
			//进度条上 sc_fly_ 的帧动画，标记当前选中的关卡
			time ++;
			// time increases once per draw. flyNum steps to 2, 3 and 4 when time reaches 30, 60
			// and 90. On the next call, with flyNum at 4, it returns to 1 and time restarts at 0.
			if(flyNum  < 4){
				if(time == 30 || time == 60 || time == 90 || time == 120){
					flyNum ++;
				}
			}else{
				flyNum = 1;
				time = 0;
			}
			if(flyNum == 1){
				// The bar is split into 16 slots: with sc_bg width 640, glideNum 5 puts the marker
				// 200 pixels from the bar's left edge. Every frame takes its y from sc_fly_1's
				// height.
				sb.draw(sc_fly_1, Game.SCREEN_W/2-sc_bg.getRegionWidth()/2+Game.glideNum * sc_bg.getRegionWidth() / 16, Game.SCREEN_H / 2 - levels[0].getRegionHeight()  - sc_fly_1.getRegionHeight() / 2);
			}else if(flyNum == 2){
				sb.draw(sc_fly_2, Game.SCREEN_W/2-sc_bg.getRegionWidth()/2+Game.glideNum * sc_bg.getRegionWidth() / 16, Game.SCREEN_H / 2 - levels[0].getRegionHeight()  - sc_fly_1.getRegionHeight() / 2);
			}else if(flyNum == 3){
				sb.draw(sc_fly_3, Game.SCREEN_W/2-sc_bg.getRegionWidth()/2+Game.glideNum * sc_bg.getRegionWidth() / 16, Game.SCREEN_H / 2 - levels[0].getRegionHeight() - sc_fly_1.getRegionHeight() / 2);
			}else if(flyNum == 4){
				sb.draw(sc_fly_4, Game.SCREEN_W/2-sc_bg.getRegionWidth()/2+Game.glideNum * sc_bg.getRegionWidth() / 16, Game.SCREEN_H / 2 - levels[0].getRegionHeight()  - sc_fly_1.getRegionHeight() / 2);
			}
					
		
		
		// 最后绘制按钮
		if (mainmenuBtns != null) {
			// Buttons are drawn after the cards so they appear on top; back is always drawn.
			UIButton btn = mainmenuBtns.get(0);
			btn.draw(sb, 1);
			
			UIButton btnStart = mainmenuBtns.get(1);
			UIButton btnStart1 = mainmenuBtns.get(2);
			// Only one start look is drawn per frame; when startOk is false both start buttons are
			// disabled, so no tap starts a game.
			if (Game.startOk) {
				btnStart.draw(sb, 1);
				btnStart.enable = true;
				btnStart1.enable = false;
				UIText.drawText(sb, "sstart", btnStart.x, btnStart.y);
			}else {
				btnStart1.draw(sb, 1);
				btnStart.enable = false;
				btnStart1.enable = false;
				UIText.drawText(sb, "sstart", btnStart1.x, btnStart1.y);
			}
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public TextureAtlas getRegions() {
		return null;
	}

	@Override
	public Vector<UIButton> getBtns() {
		// Callers receive the live vector, so its fixed index order applies to them as well.
		return mainmenuBtns;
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
