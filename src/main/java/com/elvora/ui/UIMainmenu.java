/*
 * Runs the main menu: a box of six buttons slides down from above the screen, and a click slides
 * it back up before the choice is acted on. draw calls startUpdate and endUpdate every frame.
 * Those two move menuY by frame time, with timer, isStart and isEnd tracking the slide state, and
 * setBtnsXY re-anchors the buttons to menuY. When the exit slide ends, endUpdate switches on
 * choiceType to change the game status, post a message to the Android handler, or both, and
 * records a view path through HStatistics.
 */
package com.elvora.ui;

import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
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

public class UIMainmenu extends UIStatus {

	/**
	 * Background angle in degrees, advanced by 2 per second by whichever screen draws it.
	 */
	public static float rotation;

	private Vector<UIButton> mainmenuBtns;
	// 时间轴
	private float timer;

	/**
	 * Combined height of the two box parts, which is the full slide distance. Both slides move 2 ×
	 * menuMovement per second, so each lasts about half a second.
	 */
	private float menuMovement;// 菜单按钮移动位置
	private float menuX;// 按钮区域屏幕X坐标
	private float menuY;// 按钮区域屏幕Y坐标	
	
	private boolean isEnd;
	private boolean isStart = true;

	private TextureAtlas regions;
	private AtlasSprite 
	bg, 
	main_down, 
	main_box_up, 
	main_box_down, 
	main_gamename;
	private AtlasSprite[] main_box_button_;
	private AtlasSprite[] main_box_shop_button_;
	
	// 点击按钮时的显示内容
	private int choiceType;

	public UIMainmenu() {
		super(0);
		// 加载游戏（总）菜单图像
		regions = Res.getTextureAtlas(3);
		bg = new AtlasSprite(regions.findRegion("main_bg"));
		main_down = new AtlasSprite(regions.findRegion("main_down"));
		main_box_up = new AtlasSprite(regions.findRegion("main_box_up"));
		main_box_down = new AtlasSprite(regions.findRegion("main_box_down"));
		main_gamename = new AtlasSprite(regions.findRegion("main_gamename"));

		// 游戏主菜单按钮图像
		List<AtlasRegion> tmp = regions.findRegions("main_box_button_");
		main_box_button_ = new AtlasSprite[tmp.size()];
		for(int i = 0; i < tmp.size(); i++){
			main_box_button_[i] = new AtlasSprite(tmp.get(i));
		}
		// 商店按钮流光溢彩效果
		main_box_shop_button_ = new AtlasSprite[2];
		for(int i = 0; i < main_box_shop_button_.length; i++){
			main_box_shop_button_[i] = new AtlasSprite(regions.findRegion("main_box_shop_button_", i + 1));
		}
		setBtns();

	}

	private void setBtns() {
		mainmenuBtns = new Vector<UIButton>();
		// The last button (index 5, labelled quick play) uses the two shop button frames; the
		// others share the regular frames.
		int number = 6;
		
		menuX = Game.SCREEN_W - main_box_up.getRegionWidth() - 100;
		// The box starts just above the screen so that the entry slide brings it in.
		menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
		menuMovement = (main_box_down.getRegionHeight()
				+ main_box_up.getRegionHeight());
		for (int i = 0; i < number; i++) {
			mainmenuBtns.add(new UIButton("mainmenu" + i, i == number -1 ? main_box_shop_button_ : main_box_button_, 0, 0) {
				@Override
				public void clickEvent() {
					// The choice is the index in the button's own name. timer is cleared so that
					// endUpdate plays the sound on its next frame and then starts the slide.
					choiceType = Integer.parseInt(name.replace(
							"mainmenu", ""));
					isEnd = true;
					isStart = false;
					timer = 0;
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			});
		}
		setBtnsXY();
	}

	@Override
	public Vector<UIButton> getBtns() {
		return mainmenuBtns;
	}

	@Override
	public void reset() {
		timer = 0;
		menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
		isStart = true;
		setBtnsXY();
	}

	public void setStart(boolean b) {
		isStart = b;
	}

	private void setBtnsXY() {
		// Buttons 1 to 4 stack downward with offset (5 - i) * 50, so button 1 sits 200 and button
		// 4 sits 50 above the base. Buttons 0 and 5 share the top slot at 250, and only one is
		// placed there: continue when Game.instance has a record, quick play when it has none. The
		// other moves to (-500, -500), off screen. If Game.instance is null, both are placed in
		// the slot.
		for (int i = 0, size = mainmenuBtns.size(); i < size; i++) {
			UIButton btn = mainmenuBtns.get(i);
			if(btn.name.endsWith("0") || btn.name.endsWith("5")){
				if(btn.name.endsWith("0") && Game.instance != null && !Game.instance.hadRecord()){
					btn.y = -500;
					btn.x = -500;
					continue;
				}else{
					btn.x = menuX + main_box_up.getRegionWidth() / 2 - main_box_button_[0].getWidth() / 2;
					btn.y = menuY + -main_box_down.getRegionHeight() - main_box_button_[0].getHeight() / 2 + (mainmenuBtns.size() - 1) * 50 + 18;
				}
				if(btn.name.endsWith("5") && Game.instance != null && Game.instance.hadRecord()){
					btn.y = -500;
					btn.x = -500;					
					continue;
				}else{
					btn.x = menuX + main_box_up.getRegionWidth() / 2 - main_box_button_[0].getWidth() / 2;
					btn.y = menuY + -main_box_down.getRegionHeight() - main_box_button_[0].getHeight() / 2 + (mainmenuBtns.size() - 1) * 50 + 18;
				}
			}else{
				btn.x = menuX + main_box_up.getRegionWidth() / 2 - main_box_button_[0].getWidth() / 2;
				btn.y = menuY - main_box_down.getRegionHeight() - main_box_button_[0].getHeight() / 2 + (mainmenuBtns.size() - 1 - i) * 50 + 18;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Positions are updated before drawing, so the box and buttons use this frame's menuY.
		startUpdate();
		endUpdate();
		batch.draw(bg, Game.SCREEN_W / 2 - bg.getRegionWidth() / 2, 
				Game.SCREEN_H / 2 - bg.getRegionHeight() / 2, 
				bg.getRegionWidth() / 2, bg.getRegionHeight() / 2, 
				bg.getRegionWidth(), bg.getRegionHeight(), 
				2, 2, rotation);

		rotation += Gdx.graphics.getDeltaTime() * 2;

		batch.draw(main_down, 0, 0);
		batch.draw(main_box_up, menuX, menuY);
		batch.draw(main_box_down, menuX - (main_box_down.getRegionWidth() - main_box_up.getRegionWidth()) / 2, menuY - main_box_down.getRegionHeight());
		// 画按钮
		if (mainmenuBtns != null) {
			for (int i = 0; i < mainmenuBtns.size(); i++) {
				UIButton btn = mainmenuBtns.get(i);
				btn.draw(batch, 1);
				// Labels follow the index in each button's name, not its list position.
				int type = Integer.parseInt(btn.name.replace("mainmenu", ""));
				switch(type){
				case 0:
					UIText.drawText(batch, "mcontinue", btn.x, btn.y + 5);
					break;
				case 1:
					UIText.drawText(batch, "mstart", btn.x, btn.y + 5);
					break;
				case 2:
					UIText.drawText(batch, "moptions", btn.x, btn.y + 5);
					break;
				case 3:
					UIText.drawText(batch, "mshop", btn.x, btn.y + 5);
					break;
				case 4:
					UIText.drawText(batch, "mrank", btn.x, btn.y + 5);
					break;
				case 5:
					UIText.drawText(batch, "mquickplay", btn.x, btn.y + 5);
					break;
				}
			}
		}
		batch.draw(main_gamename, 0, Game.SCREEN_H - main_gamename.getRegionHeight());
	}


	// 出现时使用
	private void startUpdate() {

		// The first frame (timer still 0) only plays the sound. Later frames move the box down
		// until about 0.5 s have passed, then snap menuY so the box's top edge meets the screen
		// top, correcting for uneven frame times.
		if (isStart) {
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_DOWN);
			} else {
				menuY -= Gdx.graphics.getDeltaTime() * 2 * menuMovement;// 下移
				if (timer > 0.501f) {
					timer = 0;
					isStart = false;
					menuY = Game.SCREEN_H - main_box_up.getRegionHeight();// 停在屏幕顶部
				}
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
		}
	}

	// 结束时
	private void endUpdate() {
		// The message is obtained every frame, even when none is sent, so DogMain.instance must be
		// set whenever this menu is drawn.
		Message msg = DogMain.instance.mHandler.obtainMessage();
		if (isEnd) {
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_UP);
			} else {
				menuY += Gdx.graphics.getDeltaTime() * 2 * menuMovement;// 上移
				if (timer > 0.501f) {
					timer = 0;
					isEnd = false;
					menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
					switch (choiceType) {
					// 继续游戏
					case 0:
						Game.instance.setGameStatus(42);
						Game.instance.isLoadLevel = true;
						if(DogMain.instance != null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/continue", false);
						}
						break;
					case 1:
						Game.instance.setGameStatus(1);
						Game.instance.isLoadLevel =false;
						if(DogMain.instance != null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/start", false);
						}
						break;
					case 2:
						Game.isGoToOption = true;
						Game.instance.setGameStatus(42);
						if(DogMain.instance != null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/option", false);
						}
						break;
					case 3:
						// Shop and ranking are handed to the Android side through the handler with
						// codes 7 and 5. Ranking leaves the game status unchanged.
						msg.what = 7;
						DogMain.instance.mHandler.sendMessage(msg);
						   if(DogMain.instance != null){
								HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/shop", false);
							}
						Game.instance.setGameStatus(19);
						break;
					case 4:
						 msg.what = 5;  
						 DogMain.instance.mHandler.sendMessage(msg); 
						 Log.i("mytest", "GameStatus:111111111111111111111111");
						   if(DogMain.instance != null){
								HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/ranking", false);
							}
						break;
					case 5:
						// Quick play clears Game.curLevel and Game.subLevel before entering status
						// 42.
						Game.curLevel = 0;
						Game.subLevel = 0;
						Game.instance.setGameStatus(42);
						 if(DogMain.instance != null){
								HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/mm/quickplay", false);
							}
						break;
						
					}
				}
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
		}
	}

	protected FrameLayout.LayoutParams createLayoutParams() {
		// Builds full-size FrameLayout parameters centred in their parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		return layoutParams;
	}

	@Override
	public TextureAtlas getRegions() {
		return regions;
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
		// Disposes the menu atlas; sprites built from it cannot be drawn afterwards.
		regions.dispose();
	}
}
