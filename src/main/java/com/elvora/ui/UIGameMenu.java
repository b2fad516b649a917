/*
 * Builds and draws the in-game HUD: a bottom bar of tower build buttons, a right-hand column of
 * special-attack buttons, a top row of counters, speed, pause and menu controls, and a scripted
 * tutorial for the first level. The constructor creates every button once, in a fixed order. draw
 * relies on the resulting positions in buildBtns and specialBtns, where each tower or special
 * button is paired with an imageless placeholder eight or four slots later that switches to game
 * status 18 instead. Each draw call recomputes which buttons are enabled from Game's static state:
 * gold, power, the unlock string, the record level and the tutorial step. When clicks are allowed,
 * update then refreshes special-attack availability, and drawSpecialTimeEffect overlays the
 * special-attack timer. The hide and show methods slide whole button groups from background
 * threads.
 */
package com.elvora.ui;

import android.app.AlertDialog;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Bullet;
import com.elvora.game.Config;
import com.elvora.game.Enemy;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.SimpleAnimation;
import com.elvora.game.SpecialAttack;
import com.elvora.game.Tower;
import com.elvora.game.UIButton;
import com.elvora.game.service.HStatistics;

import java.util.ArrayList;
import java.util.Vector;

public class UIGameMenu extends UIStatus {

	public static int curBuildingType;

	/**
	 * Five top-bar icons, indexed like the switch in draw: 0 power, 1 score, 2 gold, 3 wave, 4
	 * life.
	 */
	private TextureAtlas.AtlasSprite[] number_item_ = new TextureAtlas.AtlasSprite[5];

	// 基础攻击按钮
	private TextureAtlas.AtlasSprite[][] buildRegions = new TextureAtlas.AtlasSprite[8][3];// 基础攻击按钮背景
	
	// 特殊攻击按钮
	private TextureAtlas.AtlasSprite[][] specialRegions = new TextureAtlas.AtlasSprite[4][3];// 特殊攻击按钮背景
	
	/**
	 * Two frames for the bottom bar's toggle tab; the _V pair below is used by the right-hand
	 * column's toggle.
	 */
	private TextureAtlas.AtlasSprite[] showOrHideRegions = new TextureAtlas.AtlasSprite[2];
	private TextureAtlas.AtlasSprite[] showOrHideRegions_V = new TextureAtlas.AtlasSprite[2];

	/**
	 * Fixed layout that draw depends on: 0-7 tower buttons, 8-15 their placeholders, 16 menu, 17
	 * bar toggle, 18/19 speed on/off, 20/21 pause/resume, and 22 the tutorial next button, which
	 * must stay last.
	 */
	private Vector<UIButton> buildBtns = new Vector<UIButton>();

	/**
	 * Layout that update addresses by index: 0-3 special attacks, 4-7 their placeholders, 8 the
	 * column toggle.
	 */
	private Vector<UIButton> specialBtns = new Vector<UIButton>();

	/**
	 * True while the group sits at its shown position; it is flipped only at the end of a slide
	 * animation.
	 */
	protected boolean isShowBuildBtn = true;
	protected boolean isShowSpecialBtn = true;
	/**
	 * Guards so that a second toggle tap during a running slide is ignored instead of adding more
	 * movement.
	 */
	private boolean isChangingSpecialBtn;
	private boolean isChangingBuildBtn;

	private UIButton nextButton;
	/**
	 * Index 0-3 of the last special attack fired, set by the special buttons' click handler and
	 * read by drawSpecialTimeEffect to pick the banner text.
	 */
	private int specialType ;
	private TextureAtlas regions1;
	private TextureAtlas regions2;
	private TextureAtlas.AtlasRegion next;
	private TextureAtlas regions;
	private AlertDialog goToShopDialog;
	
	public UIGameMenu() {
		super(2);

		// Atlas 3 supplies the tutorial next image, and atlas 1 (regions) supplies every other HUD
		// sprite; regions is also the atlas that release disposes.
		regions1 = Res.getTextureAtlas(3);
		regions2 = Res.getTextureAtlas(9);
		next = regions1.findRegion("main_bg");
		regions = Res.getTextureAtlas(1);

		// These calls go through the getRegion overrides below, which read from regions, so
		// regions must be assigned first.
		towerRange = getRegion("range");
		update_btn = getRegion("upgrade_ok_",1);
		
		item_box = new TextureAtlas.AtlasSprite(regions.findRegion("item_box"));//底部条格子
		special_box = new TextureAtlas.AtlasSprite(regions.findRegion("special_box"));//右方特殊武器格子
		
		number_box_ = new TextureAtlas.AtlasSprite(regions.findRegion("number_box_",1)); //数字框
		
		number_item_[0] = new TextureAtlas.AtlasSprite(regions.findRegion("shop_item_01_ico"));
		number_item_[1] = new TextureAtlas.AtlasSprite(regions.findRegion("score_",1));//分数
		number_item_[2] = new TextureAtlas.AtlasSprite(regions.findRegion("money_",1)); //钱
		number_item_[3] = new TextureAtlas.AtlasSprite(regions.findRegion("wave_",1)); //波数
		number_item_[4] = new TextureAtlas.AtlasSprite(regions.findRegion("life_",1)); //生命
		
		showOrHideRegions[0] = new TextureAtlas.AtlasSprite(regions.findRegion("item_box_button_", 1));
		showOrHideRegions[1] = new TextureAtlas.AtlasSprite(regions.findRegion("item_box_button_", 2));
		showOrHideRegions_V[0] = new TextureAtlas.AtlasSprite(regions.findRegion("item_box_button_", 3));
		showOrHideRegions_V[1] = new TextureAtlas.AtlasSprite(regions.findRegion("item_box_button_", 4));
		// The arrays declared at the bottom of the class are created by their field initializers
		// before this constructor body runs, so these slots already exist here.
		special_power_box[0] = new TextureAtlas.AtlasSprite(regions.findRegion("special_power_box", 1));
		special_power_box[1] = new TextureAtlas.AtlasSprite(regions.findRegion("special_power_box", -1));
		special_power_[0] = new TextureAtlas.AtlasSprite(regions.findRegion("special_power_", 1));
		special_power_[1] = new TextureAtlas.AtlasSprite(regions.findRegion("special_power_", 2));
		special_screen = new TextureAtlas.AtlasSprite(regions.findRegion("special_screen"));
		
		// Three frames: [0] is the bar background, and [1] and [2] are the alternating fill used
		// by drawSpecialTimeEffect.
		for (int i = 0; i < special_time_bar_.length; i++)
		{
			special_time_bar_[i] = new TextureAtlas.AtlasSprite(regions.findRegion("special_time_bar_", i+1));
		}
		
		// Origin of the bottom bar; the slide methods move buildBtnY together with the buttons so
		// the bar image follows them.
		buildBtnX = 80;
		buildBtnY = 0;

		// 定义基础攻击相关按钮
		for (int j = 0; j < buildRegions.length; j++) {
			for (int i = 0; i < buildRegions[j].length; i++) {
				// Each tower row holds up to three frames, "wuqi0<type>_" with index 1 to 3.
				// Frames 1 and 2 become the button's two-state array and frame 3 its extra sprite;
				// a frame missing from the atlas leaves null in its slot.
				TextureAtlas.AtlasRegion reg = regions.findRegion("wuqi0" + (j + 1)+"_", i+1);
				if (reg != null)
					buildRegions[j][i] = new TextureAtlas.AtlasSprite(reg);
			}

			// The tower type is kept in the name and parsed back on touch. x steps by one frame
			// width plus 5 pixels: with a 60-pixel frame, button 2 sits at 80+25+65*2 = 235.
			final UIButton btn = new UIButton("build" + j,
					new TextureAtlas.AtlasSprite[] { buildRegions[j][0],
							buildRegions[j][1] }, buildRegions[j][2],
					buildBtnX + 25 +(buildRegions[0][0].getRegionWidth() + 5) * j, buildBtnY + 4){

				@Override
				public void clickEvent() {
				}

				@Override
				protected boolean touchDown(float x, float y, int pointer) {
					if (super.touchDown(x, y, pointer)) {
						int type = Integer.parseInt(this.name.replace("build", ""));
						Game.curBuildingTower = new SimpleAnimation("tempTower", Res.getImage(Res.IMG_INDEX_TOWER_BOTTOM) ,
								64, 64, 1, 1);
						// Converts the button's screen position to world coordinates by adding the
						// camera's lower-left corner; y is raised by one tile height.
						float tmpx = this.x + Game.cam.position.x
								- Game.cam.viewportWidth / 2;
						float tmpy = this.y + Game.cam.position.y
								- Game.cam.viewportHeight / 2
								+ Game.map.tileHeight;

						// Snaps the translucent ghost tower to the 64-pixel grid, so a world x of
						// 200 becomes 200 - 8 = 192.
						Game.curBuildingTower.x = tmpx - (tmpx % 64);
						Game.curBuildingTower.y = tmpy - (tmpy % 64);
						Game.curBuildingTower.setAlpha(0.6f);
						Game.curBuildingTower.setContinuous(true);

						Game.curBuildingType = type;
						Game.isBuildingTower = true;
						return true;
					}
				
					return false;
				}
				@Override
				protected boolean touchUp(float x, float y, int pointer) {
					boolean touched = super.touchUp(x, y, pointer);
					// The tower is placed on release. The ghost's centre (x+32) divided by the
					// tile size gives the cell: x 192 with 64-pixel tiles gives column 224/64 = 3.
					// Both the ghost and the flag are then cleared.
					if(Game.isBuildingTower) {
						Game.buildATowerAt(Game.curBuildingType,
								((int) (Game.curBuildingTower.x+32) / Game.map.tileWidth),
								((int) (Game.curBuildingTower.y+32) / Game.map.tileHeight) );
						Game.isBuildingTower = false;
						Game.curBuildingTower = null; // 摧毁当前建造的炮塔
					}
					return touched;
				}
			};
			buildBtns.add(btn);
		}
		// These placeholders share the tower buttons' positions but have no images. draw enables
		// placeholder i+8 when power-priced tower i (5-7) can't be afforded, so a tap there
		// switches to game status 18.
		for (int i = 0; i < 8; i++) {
			final UIButton btn = new UIButton("build" + i + "8", 
					new TextureAtlas.AtlasSprite[2], null,
					buildBtnX + 25 +(buildRegions[0][0].getRegionWidth() + 5) * i, buildBtnY + 4){
				@Override
				public void clickEvent() {
					Game.instance.setGameStatus(18);
				}
			};
			buildBtns.add(btn);
		}

		// 定义特殊攻击相关按钮
		buildBtnX1 = Game.SCREEN_W - special_box.getRegionWidth() ;
		buildBtnY1 = (Game.SCREEN_H)/2 - special_box.getRegionHeight()/2 ;

		// The column hugs the right screen edge and is centred vertically; its buttons stack
		// downward by frame height plus 10 pixels.
		for (int j = 0; j < specialRegions.length; j++) {
			for (int i = 0; i < specialRegions[j].length; i++) { 
				specialRegions[j][i] = new TextureAtlas.AtlasSprite(regions.findRegion(
							"wuqi5"+(j+1) + "_", i+1));
			}

			final UIButton btn = new UIButton("special" + j,
					new TextureAtlas.AtlasSprite[] { specialRegions[j][0],
							specialRegions[j][1] }, specialRegions[j][2],
					buildBtnX1 + 13,
					buildBtnY1 + 16 + (specialRegions[j][0].getRegionHeight()+10)*j)// 特殊攻击按钮
					{

				@Override
				public void clickEvent() {
					// Taps are ignored while a special attack's timed phase runs, so only one can
					// be active at a time.
					if(!SpecialAttack.isSpecialTime){
					int type = Integer.parseInt(this.name.replace("special", ""));
					UIGameMenu.this.specialType = type;
					// Types 0 and 1 set Game flags. Type 0 also starts the shared special timer,
					// and type 1 constructs SpecialAttack(2) without adding it to a group. Types 2
					// and 3 add SpecialAttack(4) and SpecialAttack(3) to Game.specialAttacks. Each
					// type records a statistics page view when DogMain.instance exists.
					switch (type) {
					case 0:
						Game.instance.isTouchLaser = true;
						SpecialAttack.startTimer();
						if(DogMain.instance!=null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/gp/weapon/02", false);
						}
						break;
					case 1:
						Game.instance.isTouchMissile = true;
						new SpecialAttack(2);
						if(DogMain.instance!=null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/gp/weapon/01", false);
						}
						break;
					case 2:
						Game.specialAttacks.addActor(new SpecialAttack(4));
						if(DogMain.instance!=null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/gp/weapon/03", false);
						}
						break;
					case 3:
						Game.specialAttacks.addActor(new SpecialAttack(3));
						if(DogMain.instance!=null){
							HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/gp/weapon/04", false);
						}
						break;
					}
					}
				}
			};
			specialBtns.add(btn);
		}
		// Same placeholder scheme as the towers: specialBtns[i+4] lies over special i, and update
		// enables it when that attack is unlocked but not currently available.
		for (int i = 0; i < specialRegions.length; i++) {
			final UIButton btn = new UIButton("build" + i + "4", 
					new TextureAtlas.AtlasSprite[2], null,
					buildBtnX1 + 13,
					buildBtnY1 + 16 + (specialRegions[i][0].getRegionHeight()+10)*i){
				@Override
				public void clickEvent() {
					Game.instance.setGameStatus(18);
				}
			};
			specialBtns.add(btn);
		}

		// Menu button at the origin; it switches to game status 5 and plays the pause sound.
		UIButton gm_back = new UIButton("gm_back", new TextureRegion[] {
				regions.findRegion("system_", 1),
				regions.findRegion("system_", 2), }, 0, 0) {
			@Override
			public void clickEvent() {

				Game.instance.setGameStatus(5);
				
				Res.playSound(Res.SOUND_BUTTON_PAUSE);
				if(DogMain.instance!=null){
					HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/gp/pause",false );
				}
			}
		};
		buildBtns.add(gm_back);

		// 添加显示隐藏按钮
		UIButton show_or_hide_1 = new UIButton("show_or_hide_1", showOrHideRegions,
				buildBtnX + item_box.getRegionWidth() / 2 - showOrHideRegions[0].getRegionWidth() / 2, buildBtnY + item_box.getRegionHeight() - showOrHideRegions[0].getRegionHeight()) {
			@Override
			public void clickEvent() {
				if (UIGameMenu.this.isShowBuildBtn)
					UIGameMenu.this.hideBuildBtns();
				else
					UIGameMenu.this.showBuildBtns();
			}
		};
		// The tab is centred on the bar's top edge, and because it sits in buildBtns it slides
		// along with the bar it toggles.
		buildBtns.add(show_or_hide_1);
	 
		Log.i("mytest", "buildBtns.size()0"+buildBtns.size());
		
		// Speed and pause are each a pair of buttons at one position. draw shows and enables only
		// the member that matches Game.isSpeed or Game.isSuspend, so each tap flips the setting to
		// the other state.
		UIButton speedBtn = new UIButton("speed",
				                    regions.findRegion("speedup_", 1), 0, 63){//加速
			@Override
			public void clickEvent() {
				Game.isSpeed = true;
			}
		};
		buildBtns.add(speedBtn);
		
		UIButton speedBtn1 = new UIButton("speed1",
			                      regions.findRegion("speedup_", 2), 0, 63){
					@Override
					public void clickEvent() {
						Game.isSpeed = false;
					}
				};
		buildBtns.add(speedBtn1);
				Log.i("mytest", "buildBtns.size()1"+buildBtns.size());
				
		
		UIButton suspendBtn = new UIButton("suspend",
				regions.findRegion("pause_", 1), 0, 126){//暂停
			@Override
			public void clickEvent() {
				Game.isSuspend = true;
			}
		};
		buildBtns.add(suspendBtn);
		
		UIButton suspendBtn1 = new UIButton("suspend1",
         regions.findRegion("pause_", 2), 0, 126){//继续
			@Override
			public void clickEvent() {
				// Resets every moving actor's moveTimer and the game clocks to now, so times
				// measured from these stamps start again at the moment of resuming.
				Game.isSuspend = false;
				
				for (Actor entity : Game.enemys.getActors()) {
					((Enemy) entity).moveTimer = System.currentTimeMillis();
				}
				for (Actor entity : Game.arrows.getActors()) {
					((Enemy) entity).moveTimer = System.currentTimeMillis();
				}
				for (Actor entity : Game.bullets.getActors()) {
					((Bullet) entity).moveTimer = System.currentTimeMillis();
				}
				Game.systemTime = Game.timeCount =System.currentTimeMillis();
				Log.i("mytest", "Game.isSuspend"+Game.isSuspend);
			}
		};
		buildBtns.add(suspendBtn1);
		Log.i("mytest", "buildBtns.size()2"+buildBtns.size());

		// Tutorial next control. Each click increments Game.nextCourseStep, and a step advances
		// only when that counter equals courseStep+1. Because draw pins nextCourseStep to the
		// current step in steps 2, 3 and 5, one click is enough there. Example: at step 2 draw
		// sets it to 2, the click makes it 3, case 2 matches, enemies start and courseStep becomes
		// 3.
		nextButton = new UIButton("next", next, 0,0) {
			@Override
			public void clickEvent() {
				Log.i("mytest", "Game.nextCourseStep1="+Game.nextCourseStep);
				Game.nextCourseStep++;
				Log.i("mytest", "Game.nextCourseStep2="+Game.nextCourseStep);
				// Every case restarts the blink counter timeRead. Step 7 does only that, because
				// draw advances that step once a second tower exists; no case handles step 4.
				switch (Game.courseStep) {
				case 0:
					UIGameMenu.this.timeRead = 0;
					if(Game.nextCourseStep==1)
						Game.courseStep++;
					break;
				case 1:
					UIGameMenu.this.timeRead = 0;
					if(Game.nextCourseStep==2)
					Game.courseStep++;
					break;
				case 2:
					UIGameMenu.this.timeRead = 0;
					if(Game.nextCourseStep==3){
						Game.isRefresh = true;
						UIGameMenu.this.nextButton.enable = false;
						Game.isCreateEnemy = true;
						Game.createTowerNoE = false;
						Game.courseStep++;
					}
					break;
				case 3:
					UIGameMenu.this.timeRead = 0;
					if(Game.nextCourseStep==4){
						Game.isRefresh = true;
						UIGameMenu.this.nextButton.enable = false;
						Game.createTowerNoE = true;
						Game.isCourse = true;
						Game.TowerUptade = 1;
						Game.courseStep++;
					}
					break;
				case 5:
					UIGameMenu.this.timeRead = 0;
					if(Game.nextCourseStep==6){
						Game.courseStep++;
						UIGameMenu.this.nextButton.enable = false;
					}
					break;
				case 6:
					UIGameMenu.this.timeRead = 0;
					// 检测是否点击下一步，是则进入下一步
					if(Game.nextCourseStep==7){
					Game.courseStep++;
					}
					break;
				case 7:
					UIGameMenu.this.timeRead = 0;
					break;
				case 8:
					UIGameMenu.this.timeRead = 0;
					// 最终检测是否点击下一步，是的话结束引导关卡
					if(Game.nextCourseStep==9){
						Game.isRefresh = true;
						Game.isNewCourse = false;
						Game.createTowerNoE = false;
						Game.isCreateEnemy = true;
						Game.isClick = true;
						UIGameMenu.this.nextButton.enable = false;
						Game.courseStep++;
					}
					break;
				}
			}
		};
		Log.i("mytest", "buildBtns.size1="+buildBtns.size());
		// Must be the last element: draw's loops stop at size()-1, and the tutorial fetches it as
		// the last element.
		buildBtns.add(nextButton);
		// The full-screen next button takes taps only while the course enables it.
		nextButton.enable = false;
		Log.i("mytest", "buildBtns.size2="+buildBtns.size());
		// Tab on the column's left edge, centred vertically; it is part of specialBtns, so it
		// slides with the column.
		UIButton show_or_hide_2 = new UIButton("show_or_hide_2", showOrHideRegions_V,
				buildBtnX1,	buildBtnY1 + special_box.getRegionHeight()/2 - showOrHideRegions_V[0].getRegionHeight()/2) {
			@Override
			public void clickEvent() {
				if (UIGameMenu.this.isShowSpecialBtn)
					UIGameMenu.this.hideSpecialBtns();
				else
					UIGameMenu.this.showSpecialBtns();
			}
		};
		specialBtns.add(show_or_hide_2);
	}



	// 显示隐藏按钮
	protected void hideSpecialBtns() {// 隐藏按钮
		// Slides the special column right by 72 pixels in ten 30 ms steps of 7.2, and marks it
		// hidden only after the last step.
		if (!isChangingSpecialBtn) {
			isChangingSpecialBtn = true;
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						buildBtnX1 += 7.2f;
						for (UIButton bt : specialBtns) {
							bt.x += 7.2f;
						}
					}
					isShowSpecialBtn = false;
					isChangingSpecialBtn = false;
				}
			}.start();

		}
	}

	/**
	 * Reverse of hideSpecialBtns: ten steps of -7.2 bring the column back 72 pixels.
	 */
	protected void showSpecialBtns() {// 显示按钮
		if (!isChangingSpecialBtn) {
			isChangingSpecialBtn = true;
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						buildBtnX1 -= 7.2f;
						for (UIButton bt : specialBtns) {
							bt.x -= 7.2f;
						}
					}
					isShowSpecialBtn = true;
					isChangingSpecialBtn = false;
				}
			}.start();
		}
	}

	/**
	 * Raises the whole bottom group 68 pixels in ten 30 ms steps of 6.8. The group includes the
	 * speed, pause, menu and next buttons, since they are also in buildBtns.
	 */
	protected void showBuildBtns() {// 显示按钮
		if (!isChangingBuildBtn) {
			isChangingBuildBtn = true;
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						buildBtnY += 6.8f;
						for (UIButton bt : buildBtns) {
							bt.y += 6.8f;
						}
					}
					
					
					isShowBuildBtn = true;
					isChangingBuildBtn = false;
				}
			}.start();

		}
	}

	/**
	 * Mirror of showBuildBtns: it lowers the group by 68 pixels, and the flag flips only after the
	 * last step.
	 */
	protected void hideBuildBtns() {// 隐藏按钮
		if (!isChangingBuildBtn) {
			isChangingBuildBtn = true;
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 10; i++) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						buildBtnY -= 6.8f;
						for (UIButton bt : buildBtns) {
							bt.y -= 6.8f;
						}
					}
					isShowBuildBtn = false;
					isChangingBuildBtn = false;
				}
			}.start();
		}
	}

	/**
	 * Returns the live vector, so any change made by a caller shifts the indices that draw relies
	 * on.
	 */
	@Override
	public Vector<UIButton> getBtns() {
		return buildBtns;
	}

	@Override
	public Vector<UIButton> getSpecialBtns() {
		return specialBtns;
	}

	@Override
	public void draw(SpriteBatch batch) {

		// The bar and column backgrounds follow the slide offsets.
		batch.draw(item_box, buildBtnX, buildBtnY);// 按钮底部状态栏
		batch.draw(special_box, buildBtnX1, buildBtnY1);

		// Top row of five slots. Slot i's icon sits at (SCREEN_W-30)/5*i + 10*i; on an 800-wide
		// screen slot 2 is at 154*2+20 = 328. Its box is 6 pixels to the right, and its number is
		// drawn right of the icon.
		for (int i = 0; i < 5; i++) {
			batch.draw(number_box_,(Game.SCREEN_W-30)/5*i + 10*i + 6, Game.SCREEN_H-number_box_.getRegionHeight()-4);//最上方数字框
			batch.draw(number_item_[i],(Game.SCREEN_W-30)/5*i + 10*i, Game.SCREEN_H-number_item_[i].getRegionHeight());//最上方数字
			switch(i){
			case 0:
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth(), Game.SCREEN_H-number_box_.getRegionHeight(), Game.power, UIText.FONT_BIG);
				break;
			case 1:
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth(), Game.SCREEN_H-number_box_.getRegionHeight(), Game.getDestoryedScore(), UIText.FONT_BIG);
				break;
			case 2:
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth(), Game.SCREEN_H-number_box_.getRegionHeight(), Game.gold, UIText.FONT_BIG);
				break;
			case 3:
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth(), Game.SCREEN_H-number_box_.getRegionHeight(), Game.getWave(), UIText.FONT_BIG);
				// When Game.isContinue is false, the wave slot shows the current wave, a separator
				// text and the total wave count 43 pixels further right.
				if(!Game.isContinue){
				UIText.drawText(batch,"b/", (Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth()+17, Game.SCREEN_H-number_box_.getRegionHeight()-5);
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth()+43, Game.SCREEN_H-number_box_.getRegionHeight(), Game.getAllWave(), UIText.FONT_BIG);
				}
				break;
			case 4:
				UIText.drawImageNumber(batch,(Game.SCREEN_W-30)/5*i + 10*i + 6+number_item_[i].getRegionWidth(), Game.SCREEN_H-number_box_.getRegionHeight(), Game.curLife, UIText.FONT_BIG);
				break;
			}
		}

		UIButton btn;
		// Stops before the last element, the tutorial next button. Indices 18-21 are left to the
		// speed and pause block below, which draws only one of each pair.
		for (int i = 0; i < buildBtns.size() - 1; i++) {
			btn = buildBtns.get(i);
			if(i<=17||i>=22){
			btn.draw(batch,1f);
			}
			 
			// This check runs on every pass of the loop. When clicks are off, the speed and pause
			// buttons are disabled and not drawn.
			if(!Game.isClick){
				buildBtns.get(18).enable = false;
				buildBtns.get(19).enable = false;
				buildBtns.get(20).enable = false;
				buildBtns.get(21).enable = false;
			}else{
				if(Game.isSpeed){
					buildBtns.get(19).enable = true;
					buildBtns.get(19).draw(batch, 1f);
					buildBtns.get(18).enable =false;
				}else{
					buildBtns.get(18).enable = true;
					buildBtns.get(18).draw(batch, 1f);
					buildBtns.get(19).enable =false;
				}
				if(Game.isSuspend){
					buildBtns.get(21).enable = true;
					buildBtns.get(21).draw(batch, 1f);
					buildBtns.get(20).enable =false;
				}else{
					buildBtns.get(20).enable = true;
					buildBtns.get(20).draw(batch, 1f);
					buildBtns.get(21).enable =false;
				}
			}
				if (Game.isClick) { 
					// While clicks are allowed, the menu and bar toggle (16 and 17) are always
					// enabled.
					if(i==17||i==16) btn.enable = true;
				// Any value other than "unlock" is read as '#'-separated entries, each taking the
				// second comma-separated field as a number: "x,3#y,10" gives lockedNum [3, 10].
				// Numbers below 9 refer to tower buttons offset by one, so 3 enables button 2.
				if (!"unlock".equals(Game.unlock)){
					//解析字符串，得到解锁塔编号
					Game.lockedNum = new ArrayList<Integer>();
					String[] entries = Game.unlock.split("#");
					for(int k=0;k<entries.length;k++ ){
						String[] fields = entries[k].split(",");
						Game.lockedNum.add(Integer.parseInt(fields[1]));
					}
					
					//点亮解锁的塔
					if(i<9) buildBtns.get(i).enable = false;
					for(int k=0;k< Game.lockedNum.size();k++){
						if( Game.lockedNum.get(k)<9)
						if(i == Game.lockedNum.get(k)-1){
							buildBtns.get(i).enable = true;
							break;
						}
					}
					
					
					// Only the first five towers display a price.
					if(i<5){
						if(buildBtns.get(i).enable) UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}
					
					// Affordability check: Config.towerinfo[i*3].buy[0] is compared with gold for
					// towers 0-4 and with power for towers 5-7. An unaffordable tower is disabled.
					// For towers 5-7 its placeholder i+8 is enabled instead, so a tap leads to
					// status 18, while for 0-4 the placeholder stays off. Example: a cost of 15
					// with 10 gold disables the button.
					if(i<8&&btn.enable){
						if(Config.towerinfo[i*3].buy[0]>(i<5?Game.gold:Game.power)) {//若钱不够，将按钮置灰
							btn.enable = false;
							if(i>=5 && i<8){
								UIButton buttonNoE = buildBtns.get(i+8);
								buttonNoE.enable = true;
							}else{
								UIButton buttonNoE = buildBtns.get(i+8);
								buttonNoE.enable = false;
							}
						}else{
							btn.enable = true;
							UIButton buttonNoE = buildBtns.get(i+8);
							buttonNoE.enable = false;
						}
					}
				}else{	
						// With the value "unlock", towers unlock by Game.Record.curUnlockedLevel:
						// tower 1 at level 1, 3 at 3, 2 at 5, 4 at 9, 5 at 12 and 6 at 15. Locked
						// towers are disabled and marked with "towerLocked", and towers 5 and 6
						// also lose their placeholders 13 and 14.
						if(i<8){ 
							if (Game.Record.curUnlockedLevel<1){
								buildBtns.get(1).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(1).x,buildBtns.get(1).y);
							}
							if (Game.Record.curUnlockedLevel<3){
								buildBtns.get(3).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(3).x,buildBtns.get(3).y);
							}
							if (Game.Record.curUnlockedLevel<5){
								buildBtns.get(2).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(2).x,buildBtns.get(2).y);
							}
							if (Game.Record.curUnlockedLevel<9){
								buildBtns.get(4).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(4).x,buildBtns.get(4).y);
							}
							if (Game.Record.curUnlockedLevel<12){
								buildBtns.get(5).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(5).x,buildBtns.get(5).y);
								buildBtns.get(13).enable = false;
							}
							if (Game.Record.curUnlockedLevel<15){
								buildBtns.get(6).enable = false;
								UIText.drawText(batch,"towerLocked",buildBtns.get(6).x,buildBtns.get(6).y);
								buildBtns.get(14).enable = false;
							}
							if (!btn.name.startsWith("build"))
								continue;
						}
					// Prices are drawn only for towers unlocked at the current level, following
					// the thresholds above; at level 4, towers 0, 1 and 3 show a price but tower 2
					// does not.
					if (Game.Record.curUnlockedLevel<1){
						if(i<1) {
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
						}
					}else if (Game.Record.curUnlockedLevel<3){
						if(i<2) 
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}else if (Game.Record.curUnlockedLevel<5){
						if(i<4&&i!=2)
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}else if (Game.Record.curUnlockedLevel<9){
						if(i<4)
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}else if (Game.Record.curUnlockedLevel<12){
						if(i<5)
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}else{
						if(i<5)
							if(i<8)
								UIText.drawImageNumber(batch,btn.x+buildRegions[0][0].getRegionWidth()*2/3, btn.y + 4,Config.towerinfo[i*3].buy[0],UIText.FONT_SMALL);//显示数字
					}
					// Same affordability rule as in the parsed-unlock branch.
					if(i<8){
					if(Config.towerinfo[i*3].buy[0]>(i<5?Game.gold:Game.power)){
						btn.enable = false;
						
						if(i>=5 && i<8){
							UIButton buttonNoE = buildBtns.get(i+8);
							buttonNoE.enable = true;
						}else{
							UIButton buttonNoE = buildBtns.get(i+8);
							buttonNoE.enable = false;
						}
					}else{
						btn.enable = true;
						UIButton buttonNoE = buildBtns.get(i+8);
						buttonNoE.enable = false;
					}
				}
			}
		}
		}

		// Scripted tutorial, active on level 0 sublevel 0 until Game.isRefresh is set. Each frame
		// it turns off normal clicking, rebuilds courseBuildMap at buildMap's size and takes btn
		// as the next button for the step code below.
		if(Game.curLevel==0&&Game.subLevel==0&&!Game.isRefresh){
			Game.isClick = false;
			Game.courseBuildMap = new int[Game.buildMap.length][Game.buildMap[0].length];
			   btn = buildBtns.get(buildBtns.size() - 1);
			
			// 新手引导
			  if(Game.courseStep == 0){
					// Step 0 shows the intro text. timeRead cycles 0-79 and course_15 appears on
					// frames 41-79, which makes it blink; only the next button is enabled.
					isDraw = true;
					UIText.drawText(batch,"course_1",Game.SCREEN_W/2-245,Game.SCREEN_H/5);
					
					 
					timeRead++;
					if(timeRead<80&&timeRead>40){
						UIText.drawText(batch,"course_15",Game.SCREEN_W/2-217,Game.SCREEN_H/5);
					}
					if(timeRead>=80)
					{
						timeRead=0;
					}
					
					
					
					 for(int i = 0;i<buildBtns.size() - 1;i++)
						  {
							  buildBtns.get(i).enable = false;
						  }
					btn.enable = true;
					 
				}else if (Game.courseStep == 1){
					// Step 1: next is off, and the player must build on the one open cell [9][9],
					// where 0 marks open and -2 marks every other cell. flash_1 is drawn at world
					// point (576, 576), shifted into screen space, on frames 21-39 of each 40.
					btn.enable = false;
					timeRead++;
					 if(timeRead<40&&timeRead>20)
				   {
						 UIText.drawText(batch,"flash_1",576-Game.cam.position.x+Game.cam.viewportWidth/2,576-Game.cam.position.y+Game.cam.viewportHeight/2);
				    }
					if(timeRead>=40)
					{
						timeRead=0;
					}
					 for (int i = 0; i < Game.courseBuildMap.length; i++) {
							for (int j = 0; j < Game.courseBuildMap[i].length; j++) {
								if(i == 9&&j == 9)
									Game.courseBuildMap[i][j] = 0;
								else
									Game.courseBuildMap[i][j] = -2;
							}
						}

					 // The hand moves one pixel diagonally per frame from (101, -130) until x
					 // reaches 330, which takes 229 frames, and then restarts.
					 if(Handx<330)
					     {
							 Handx+=1;
							 Handy+=1;
						 }
					else
					    {
						 Handx=101;
						 Handy=-130;
					    }
                      UIText.drawText(batch,"course_hand",Handx,Handy);
					 UIText.drawText(batch,"course_2",Game.SCREEN_W/2-245,Game.SCREEN_H/3);
					 // Only tower 0 is enabled, and only while gold is not exactly 20. Reaching
					 // exactly 20 gold ends the step, advances to step 2 and sets the refresh,
					 // course and createTowerNoE flags.
					 for(int i = 0;i<buildBtns.size() - 1;i++)
					   {
						   UIButton btnCurrent = buildBtns.get(i);
						   if(i == 0){
							   if(Game.gold == 20){
								   btnCurrent.enable = false;
							   }else{
								   btnCurrent.enable = true;
							   }
						   }else
							   btnCurrent.enable = false;
					   }
					 if(Game.gold==20)
					{
						Game.courseStep++;
						Game.createTowerNoE = true;
						Game.isRefresh = true;
						Game.isCourse=true;
					}
					 
				}else if(Game.courseStep == 2){
					// Step 2: only next is enabled. The first actor in Game.towers is selected and
					// its range ring is drawn around its centre.
					btn.enable = true;
					for(int i = 0;i<buildBtns.size() - 1;i++)
					  {
						  buildBtns.get(i).enable = false;
					  }
					Game.isCourse=false;

					Game.curSelectedTower = (Tower) Game.towers.getActors().get(0);// 等于当前选中的塔
					// The ring texture is scaled to the range's diameter: a range of 96 with a
					// 128-pixel region gives 192/128 = 1.5.
					float scale = Game.curSelectedTower.getRange() * 2f / towerRange.getRegionWidth();
					
					batch.draw(towerRange,
							Game.curSelectedTower.x
									- Game.cam.position.x
									+ Game.cam.viewportWidth
									/ 2 - towerRange.getRegionWidth() / 2
									+ Game.curSelectedTower.getTowerSize()[0] / 2,
									Game.curSelectedTower.y
									- Game.cam.position.y
									+ Game.cam.viewportHeight / 2 - towerRange.getRegionHeight() / 2
									+ Game.curSelectedTower.getTowerSize()[1] / 2,
							towerRange.getRegionWidth() / 2, towerRange.getRegionHeight() / 2,
							towerRange.getRegionWidth(), towerRange.getRegionHeight(),
							scale, scale, towerRangeRotation);
					
					// The rotation is decreased twice in this step, here and further below, so the
					// ring turns at 72 degrees per second.
					towerRangeRotation -= 36f * Game.delta;
					Log.i("mytest",Game.curSelectedTower.x+"+"+Game.curSelectedTower.x);
					UIText.drawText(batch,"course_4",Game.SCREEN_W/2-217,Game.SCREEN_H/5+80);
					
					timeRead++;
					if(timeRead<80&&timeRead>40){
						UIText.drawText(batch,"course_15",Game.SCREEN_W/2-217,Game.SCREEN_H/5);
					}
					if(timeRead>=80)
					{
						timeRead=0;
					}
	                towerRangeRotation -= 36f * Game.delta;
	                // Pinning nextCourseStep to 2 lets the next click reach 3, which the next
	                // button's case 2 requires.
	                Game.nextCourseStep = 2;
					}else if(Game.courseStep == 3){
						// Step 3 draws the same ring plus the upgrade icon left of the tower,
						// offset by the icon's width plus 8 pixels, and pins nextCourseStep to 3.
						btn.enable = true;
						for(int i = 0;i<buildBtns.size() - 1;i++)
						  {
							  buildBtns.get(i).enable = false;
						  }
						Game.curSelectedTower = (Tower) Game.towers.getActors().get(0);// 等于当前选中的塔
						
						float scale = Game.curSelectedTower.getRange() * 2f / towerRange.getRegionWidth();
						
						batch.draw(towerRange,
								Game.curSelectedTower.x
										- Game.cam.position.x
										+ Game.cam.viewportWidth
										/ 2 - towerRange.getRegionWidth() / 2
										+ Game.curSelectedTower.getTowerSize()[0] / 2,
										Game.curSelectedTower.y
										- Game.cam.position.y
										+ Game.cam.viewportHeight / 2 - towerRange.getRegionHeight() / 2
										+ Game.curSelectedTower.getTowerSize()[1] / 2,
								towerRange.getRegionWidth() / 2, towerRange.getRegionHeight() / 2,
								towerRange.getRegionWidth(), towerRange.getRegionHeight(),
								scale, scale, towerRangeRotation);
						
						towerRangeRotation -= 36f * Game.delta;
						batch.draw(
								update_btn,// 炮塔升级装入
								Game.curSelectedTower.x - Game.cam.position.x+Game.cam.viewportWidth/2 - update_btn.getRegionWidth()-8,
								Game.curSelectedTower.y - Game.cam.position.y+Game.cam.viewportHeight/2);
						
				        UIText.drawText(batch,"course_7",Game.SCREEN_W/2-217,Game.SCREEN_H/5);

	                  Game.nextCourseStep = 3;
					}
					else if(Game.courseStep == 4){
						// Step 4 asks for another build on the single open cell [9][8], with
						// flash_1 at world point (512, 576). Tower 0 stays enabled until gold is
						// exactly 2, at which point the tutorial flags are set again.
						btn.enable = false;
					     timeRead++;
					     if(timeRead<40&&timeRead>20)
					   {
							 UIText.drawText(batch,"flash_1",512-Game.cam.position.x+Game.cam.viewportWidth/2,576-Game.cam.position.y+Game.cam.viewportHeight/2);
					    }
						if(timeRead>=40)
						{
							timeRead=0;
						}
						UIText.drawText(batch,"course_8",Game.SCREEN_W/2-245,Game.SCREEN_H/4);
						 for (int i = 0; i < Game.courseBuildMap.length; i++) {
								for (int j = 0; j < Game.courseBuildMap[i].length; j++) {
									if(i == 9&&j == 8)
										Game.courseBuildMap[i][j] = 0;
									else
										Game.courseBuildMap[i][j] = -2;
								}
							}
						for(int i = 0;i<buildBtns.size() - 1;i++)
						   {
							   UIButton btnCurrent = buildBtns.get(i);
							   if(i == 0){
								   if(Game.gold == 2){
									   btnCurrent.enable = false;
								   }else{
									   btnCurrent.enable = true;
								   }
							   }else
								   btnCurrent.enable = false;
						   }
						 if(Game.gold==2)
						{
							Game.createTowerNoE = true;
							Game.isRefresh = true;
							Game.isCourse=true;
						}
					}else if(Game.courseStep == 5){
						// Step 5: next is enabled with a blinking hint, and nextCourseStep is
						// pinned to 5 so that a click advances to 6.
						for(int i = 0;i<buildBtns.size() - 1;i++)
						  {
							  buildBtns.get(i).enable = false;
						  }
						btn.enable = true;
						UIText.drawText(batch,"course_9",Game.SCREEN_W/2-217,Game.SCREEN_H/5+80);
					     timeRead++;
						if(timeRead<80&&timeRead>40){
							UIText.drawText(batch,"course_15",Game.SCREEN_W/2-217,Game.SCREEN_H/5);
						}
						if(timeRead>=80)
						{
							timeRead=0;
						}
		                Game.nextCourseStep = 5;
					}else if(Game.courseStep == 6){
					 for(int i = 0;i<buildBtns.size() - 1;i++)
					  {
						  buildBtns.get(i).enable = false;
					  }
					 UIText.drawText(batch,"course_10",Game.SCREEN_W/2-245,Game.SCREEN_H/5);

					 // The arrow bobs upward by timeRead1, which cycles through 0-19 pixels.
					 if(timeRead1<20){
						 timeRead1++;
					 }
					 if(timeRead1>=20){
						 timeRead1 = 0;
					 }
					 UIText.drawText(batch,"course_arrow",20,Game.SCREEN_H-108-timeRead1);
					 // After 120 frames, and only on the first pass (powerUp goes from 0 to 1),
					 // the step grants one power and enables only tower 7 and next. It also sets
					 // nextCourseStep to 6, so one click reaches 7 and case 6 advances.
					 if(powerUp == 0){
						 if(timeRead>=120){
							 for(int i = 0;i<buildBtns.size() - 1;i++)
							  {
								  UIButton btnCurrent = buildBtns.get(i);
								   if(i == 7)
									   btnCurrent.enable = true;
								   else
									   btnCurrent.enable = false;
							  }
							  Game.power++;
							  powerUp = 1;
							  btn.enable = true;
							  Game.nextCourseStep = 6;
						 }else{
							 timeRead++;
						 }
					 }
					 if(powerUp == 1)
					    {
						 timeRead++;
						 if(timeRead<80&&timeRead>40){
							UIText.drawText(batch,"course_15",Game.SCREEN_W/2-217,Game.SCREEN_H/5);
						   }
						  if(timeRead>=80)
							{
								timeRead=0;
							}
					    }
				}else if(Game.courseStep == 7){
					 // Step 7: only tower 7 is usable, only cell [9][10] is open, and flash_1 is
					 // drawn at world point (640, 576).
					 for(int i = 0;i<buildBtns.size() - 1;i++)
					  {
						  UIButton btnCurrent = buildBtns.get(i);
						   if(i == 7)
							   btnCurrent.enable = true;
						   else
							   btnCurrent.enable = false;
					  }
					 btn.enable = false;					
					 timeRead++;
					 if(timeRead<40&&timeRead>20)
				   {
						 UIText.drawText(batch,"flash_1",640-Game.cam.position.x+Game.cam.viewportWidth/2,576-Game.cam.position.y+Game.cam.viewportHeight/2);
				    }
					if(timeRead>=40)
					{
						timeRead=0;
					}
					for (int i = 0; i < Game.courseBuildMap.length; i++) {
							for (int j = 0; j < Game.courseBuildMap[i].length; j++) {
								if(i == 9&&j == 10)
									Game.courseBuildMap[i][j] = 0;
								else
									Game.courseBuildMap[i][j] = -2;
							}}
					UIText.drawText(batch,"course_12",Game.SCREEN_W/2-217,Game.SCREEN_H/4);
					
					// A second tower on the map ends this step: enemies start, nextCourseStep is
					// set to 8, the step advances and every button except next is disabled.
					if(Game.towers.getActors().size() >= 2){
						Game.powerUpOk = true;
						Game.isRefresh = true;
						Game.createTowerNoE = false;
						Game.isCreateEnemy = true;
						Game.nextCourseStep = 8;
						Game.courseStep++;
						for(int i = 0;i<buildBtns.size() - 1;i++)
							  {
								  UIButton btnCurrent = buildBtns.get(i);
								   btnCurrent.enable = false;
							  }
					}
				} else if(Game.courseStep == 8){
					 // Step 8: next is enabled. powerUp moving from 1 to 2 makes the bonus of 10
					 // power and 30 gold a one-time grant, and the following click (8 to 9) lets
					 // case 8 end the tutorial.
					 btn.enable = true;
					UIText.drawText(batch,"course_14",Game.SCREEN_W/2-245,Game.SCREEN_H/5);
					
					timeRead++;
					 if(timeRead<80&&timeRead>40)
				   {
						 UIText.drawText(batch,"course_16",Game.SCREEN_W/2-217,Game.SCREEN_H/5);
				    }
					if(timeRead>=80)
					{
						timeRead=0;
					}
					if(powerUp == 1){
						Game.power +=10;
						Game.gold += 30;
						powerUp = 2;
						Game.nextCourseStep = 8;
										}
				}			
		}
		
		
		// All special-column buttons, including placeholders and the toggle, are drawn every
		// frame; their enabled state comes from update or is forced off below.
		for (int i = 0; i < specialBtns.size(); i++) {
			specialBtns.get(i).draw(batch,1f);// 特殊攻击按钮
		}
		// update, and with it SpecialAttack.updateTimer, runs only while clicks are allowed;
		// during the tutorial every special button stays disabled.
		if(Game.isClick){
			update(batch);
		}else{
			for (int i = 0; i < specialBtns.size(); i++){
				specialBtns.get(i).enable = false;	
			}
		}
		
		// Drawn last so the overlay covers the rest of the HUD.
		drawSpecialTimeEffect(batch);
	}
	private TextureAtlas.AtlasSprite update_btn;
	private TextureAtlas.AtlasSprite item_box;
	private TextureAtlas.AtlasSprite special_box;
	private TextureAtlas.AtlasSprite number_box_;
	private TextureAtlas.AtlasSprite special_screen;
	
	 private float towerRangeRotation;
	 private float buildBtnX;
	 private float buildBtnY;
	 private float buildBtnX1;
	 private float buildBtnY1;
	 private TextureAtlas.AtlasSprite towerRange;
	 private boolean isDraw = true;
	 /**
	  * Tutorial bonus stage: 0 before the step-6 power grant, 1 after it, 2 after the step-8
	  * grant.
	  */
	 private int powerUp = 0;
	 /**
	  * Frame counter for the tutorial's blink cycles, shared by all steps and reset by every
	  * next-button click.
	  */
	 private int timeRead = 0;
	 private int timeRead1 = 0;
	 private float Handx = 101;
	 private float Handy = -130;
	 /**
	  * Overlay opacity cycled by drawSpecialTimeEffect.
	  */
	 private float alpha = 0.8f;
	 private int specialTimeIndex = 0;
	 private TextureAtlas.AtlasSprite[] special_power_box = new TextureAtlas.AtlasSprite[2];
	 private TextureAtlas.AtlasSprite[] special_power_ = new TextureAtlas.AtlasSprite[2];
	 private TextureAtlas.AtlasSprite[] special_time_bar_ = new TextureAtlas.AtlasSprite[3];
	
	/**
	 * First disables every special button. It then enables the unlocked ones, either from numbers
	 * 9-12 in the parsed unlock string (specials 0-3) or from record level thresholds 2, 7, 11 and
	 * 13.
	 */
	private void update(SpriteBatch render) {

		for (int i = 0; i < specialBtns.size(); i++) { 
			 // 首先将所有按钮都关闭 
			specialBtns.get(i).enable = false;
		}
		
		// Same parsing as in draw: "x,9#y,11" enables specials 0 and 2; locked specials under the
		// "unlock" value get the "towerLocked" text.
		if (!"unlock".equals( Game.unlock)){
		//解析字符串，得到解锁塔编号
		Game.lockedNum = new ArrayList<Integer>();
		String[] entries = Game.unlock.split("#");
		for(int i=0;i<entries.length;i++ ){
			String[] fields = entries[i].split(",");
			Game.lockedNum.add(Integer.parseInt(fields[1]));
		}
		
		for(int i = 0;i < Game.lockedNum.size();i++){
			if(Game.lockedNum.get(i)==9)
				specialBtns.get(0).enable =true; 
			else if(Game.lockedNum.get(i)==10)
				specialBtns.get(1).enable =true;
			else if(Game.lockedNum.get(i)==11)
				specialBtns.get(2).enable =true;
			else if(Game.lockedNum.get(i)==12)
				specialBtns.get(3).enable =true;
		}
		}else {
			
			if (Game.Record.curUnlockedLevel >= 2)
				specialBtns.get(0).enable =true;//特殊 技能1
			else
				UIText.drawText(render,"towerLocked",specialBtns.get(0).x,specialBtns.get(0).y);//特殊 技能1
			if (Game.Record.curUnlockedLevel >= 7)
				specialBtns.get(1).enable =true;//特殊 技能2
			else
				UIText.drawText(render,"towerLocked",specialBtns.get(1).x,specialBtns.get(1).y);//特殊 技能2
			if (Game.Record.curUnlockedLevel >= 11)
				specialBtns.get(2).enable =true;//特殊 技能3
			else
				UIText.drawText(render,"towerLocked",specialBtns.get(2).x,specialBtns.get(2).y);//特殊 技能3
			if (Game.Record.curUnlockedLevel >= 13)
				specialBtns.get(3).enable =true;//特殊 技能4
			else
				UIText.drawText(render,"towerLocked",specialBtns.get(3).x,specialBtns.get(3).y);//特殊 技能4
		}
		
		// An unlocked special stays enabled only if Game.isSPAvailable reports its code (1, 2, 4
		// and 3 for specials 0-3). Otherwise its placeholder four slots later is enabled so taps
		// go to status 18. Locked specials leave both buttons off.
		if(specialBtns.get(0).enable)//激光可用
			{specialBtns.get(0).enable = Game.isSPAvailable(1);
			specialBtns.get(4).enable = !Game.isSPAvailable(1); }
		if(specialBtns.get(1).enable)
			{specialBtns.get(1).enable = Game.isSPAvailable(2);
			specialBtns.get(5).enable = !Game.isSPAvailable(2); }
		if(specialBtns.get(2).enable)
			{specialBtns.get(2).enable = Game.isSPAvailable(4);
			specialBtns.get(6).enable = !Game.isSPAvailable(4); }
		if(specialBtns.get(3).enable)
			{specialBtns.get(3).enable = Game.isSPAvailable(3);
			specialBtns.get(7).enable = !Game.isSPAvailable(3); }
		
		// The special-attack timer advances once per frame from here.
		SpecialAttack.updateTimer();
	}

	/**
	 * Returns null when the atlas has no region with that name and index, unlike the
	 * single-argument version, which wraps the lookup directly.
	 */
	@Override
	public TextureAtlas.AtlasSprite getRegion(String name, int i) {
		TextureAtlas.AtlasRegion reg = regions.findRegion(name, i);
		if (reg != null)
			return new TextureAtlas.AtlasSprite(reg);
		else
			return null;
	}

	@Override
	public TextureAtlas.AtlasSprite getRegion(String name) {
		return new TextureAtlas.AtlasSprite(regions.findRegion(name));
	}

	@Override
	public void reset() {
	}

	/**
	 * Always returns null; this class reaches its atlases through its own fields.
	 */
	@Override
	public TextureAtlas getRegions() {
		return null;
	}

	/**
	 * Disposing the atlas held in regions also frees its textures, so the sprites built from it
	 * must not be drawn afterwards.
	 */
	@Override
	public void release() {
		regions.dispose();
	}

    
	/**
	 * Switch the banner text between frame suffixes 1 and 2 every half second.
	 */
	private float fontTimer = 0;
	private int fontIndex = 1;
	
	private void drawSpecialTimeEffect(SpriteBatch render)
	{
		//渐变遮罩代替普通半透明遮罩
		if (SpecialAttack.isSpecialTime)
		{
			// Tints the full-screen special_screen image. Its alpha falls by 0.8 per second and
			// wraps back to 0.8 below zero, so the fade repeats about once a second; the colour is
			// then reset so later draws are unaffected.
			render.setColor(1f, 1f, 1f, alpha);
			render.draw(special_screen,0,0,Game.SCREEN_W,Game.SCREEN_H);
			render.setColor(1f, 1f, 1f, 1f);
			alpha -= Game.delta * 0.8f;
			if (alpha < 0)
				alpha = 0.8f;
			// Bar background first. The fill alternates between frames 1 and 2 on each call, and
			// its width shrinks as SpecialAttack.timer grows: timer 0 gives the full width, 1.5
			// half and 3 none.
			render.draw(special_time_bar_[0],Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2,Game.SCREEN_H / 3);
			render.draw(special_time_bar_[(specialTimeIndex++) % 2 == 0 ? 1 : 2],
					Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2 + 1,
					Game.SCREEN_H / 3 + 1,
					special_time_bar_[1].getRegionWidth() * (3f - SpecialAttack.timer) / 3f,
					special_time_bar_[1].getRegionHeight()
			);
			
			fontTimer += Game.delta;
			if (fontTimer > 0.5f)
			{
				fontIndex ++;
				if (fontIndex == 3)
					fontIndex = 1;
				fontTimer = 0;
			}
			
			
			// Picks the banner for the attack stored in specialType, with fontIndex appended to
			// the name, as in "pmissile2".
			switch (specialType)
			{
			case 0:
				UIText.drawText(render,"pthunder"+fontIndex,Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2,Game.SCREEN_H / 3 - 4);
				break;
			case 1:
				UIText.drawText(render,"pmissile"+fontIndex,Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2,Game.SCREEN_H / 3 - 4);
				break;
			case 2:
				UIText.drawText(render,"pwave"+fontIndex,Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2,Game.SCREEN_H / 3 - 4);
				break;
			case 3:
				UIText.drawText(render,"pshake"+fontIndex,Game.SCREEN_W / 2 - special_time_bar_[0].getRegionWidth() / 2,Game.SCREEN_H / 3 - 4);
				break;
			}
		}
	}
	/**
	 * Draws nothing; the tutorial is drawn inside draw.
	 */
	public void drawNewCourse(SpriteBatch batch){
		
	}
}
