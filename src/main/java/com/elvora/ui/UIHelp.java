/*
 * Shows the help menu: a box of four buttons slides down from above the screen, waits for a
 * choice, then slides back up and switches the game status. On each frame, draw first advances the
 * slide-in (startUpdate) and the slide-out (endUpdate). Both move menuY and call setBtnsXY so the
 * buttons follow the box, and draw then paints the background, the box and the labelled buttons.
 * The shared timer drives both slides and must be zero when either one begins. reset re-arms the
 * slide-in for the next visit.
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

public class UIHelp extends UIStatus {
	private Vector<UIButton> mainmenuBtns;
	private float menuX;
	private float menuY;
	/**
	 * Distance between the hidden start (SCREEN_H plus box_down height) and the resting spot
	 * (SCREEN_H minus box_up height), so each slide covers exactly this many pixels.
	 */
	private float menuMovement;
	/**
	 * isStart marks the slide-in as running and isEnd the slide-out; a click clears isStart so a
	 * pending slide-in stops when the slide-out begins.
	 */
	private boolean isStart =  true, isEnd;
	
	private TextureAtlas regions = Res.getTextureAtlas(3);
	private AtlasSprite bg = new AtlasSprite(regions.findRegion("main_bg"));
	private AtlasSprite main_down = new AtlasSprite(regions.findRegion("main_down"));
	private AtlasSprite main_box_up = new AtlasSprite(regions.findRegion("main_box_up"));
	private AtlasSprite main_box_down = new AtlasSprite(regions.findRegion("main_box_down"));
	private AtlasSprite[] main_box_button_;
	
	private float timer;
	/**
	 * Number parsed from the clicked button's name, 0 to 3; endUpdate reads it only once the
	 * slide-out completes.
	 */
	private int choiceType;
	
	public UIHelp() {
		super(9);
        List<AtlasRegion> tmp = regions.findRegions("main_box_button_");
        main_box_button_ = new AtlasSprite[tmp.size()];
        for (int i=0; i<tmp.size(); i++) {
        	main_box_button_[i] = new AtlasSprite(tmp.get(i));
        }
 
        setBtns();
	}
	
	private void setBtns() {
        mainmenuBtns = new Vector<UIButton>();
        int number = 4;
        // Right-aligns the box with a 100-pixel margin; menuY starts above the top edge so the box
        // stays hidden until the slide-in.
        menuX = Game.SCREEN_W - main_box_up.getRegionWidth() - 100;
        menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
        menuMovement = main_box_down.getRegionHeight() + main_box_up.getRegionHeight();
        for (int i=0; i<number; i++) {
        	// The names help0 to help3 carry the choice index, and both clickEvent and draw parse
        	// it back out of the name, so renaming breaks both.
        	UIButton btn = new UIButton("help"+i, main_box_button_, 0, 0) {
				@Override
				public void clickEvent() {
					choiceType = Integer.parseInt(name.replace("help", ""));
					// Only starts the slide-out. The status change waits until endUpdate finishes
					// it. A slide-in still running ends here, and the zero timer makes endUpdate
					// play the slide-out sound on the next frame.
					isEnd = true;
					isStart = false;
					timer = 0;
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			};

			mainmenuBtns.add(btn);
        }
        
        setBtnsXY();
	}
	
	public Vector<UIButton> getBtns() {
		return mainmenuBtns;
	}
	
	/**
	 * Puts the box back above the screen and restarts the slide-in; isEnd and choiceType are left
	 * unchanged.
	 */
	public void reset() {
		timer = 0;
		menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
		isStart = true;
		setBtnsXY();
	}
	
	public void setStart(boolean start) {
		isStart = start;
	}
	
	private void setBtnsXY() {
        // Stacks the buttons top-down 60 pixels apart relative to the box and centres each on
        // box_up. With four buttons, help0 gets offset 4*60+18 = 258 and help3 gets 78.
        for (int i=0, c=0; i<mainmenuBtns.size(); i++, c++) {
            UIButton btn = mainmenuBtns.get(i);
            btn.x = menuX + main_box_up.getRegionWidth()/2 - main_box_button_[0].getWidth()/2;
            btn.y = menuY + - main_box_down.getRegionHeight() - main_box_button_[0].getHeight()/2
                            + (mainmenuBtns.size() - c) * 60 + 18;
        }
	}
	
	public void draw(SpriteBatch batch) {
		startUpdate();
		endUpdate();
        // Spins the background about its centre at double scale; UIMainmenu.rotation is static, so
        // the spin carries over to other screens that use it, advancing 2 degrees per second.
        batch.draw(bg, Game.SCREEN_W / 2 - bg.getRegionWidth() / 2,
        		Game.SCREEN_H / 2 - bg.getRegionHeight() / 2,
        		bg.getRegionWidth() / 2,
        		bg.getRegionHeight() / 2,
        		bg.getRegionWidth(),
        		bg.getRegionHeight(),
        		2, 2, UIMainmenu.rotation);
        UIMainmenu.rotation += Gdx.graphics.getDeltaTime() * 2;
        
        batch.draw(main_down, 0, 0);
        
        
        batch.draw(main_box_up, menuX, menuY);
        // Centres box_down horizontally under box_up and hangs it below menuY.
        batch.draw(main_box_down, menuX - (main_box_down.getRegionWidth() - main_box_up.getRegionWidth()) / 2
        		, menuY - main_box_down.getRegionHeight());
        
        
        if (mainmenuBtns != null) {
            for (int i=0; i<mainmenuBtns.size(); i++) {
            	UIButton btn = mainmenuBtns.get(i);
            	btn.draw(batch, 1);

            	// The label key comes from the number in the button name, not from the button's
            	// list position.
            	int helpType = Integer.parseInt(btn.name.replace("help", ""));
            	switch (helpType) {
            	case 0:
            		UIText.drawText(batch, "htutorials", btn.x, btn.y +5);
            		break;
            	case 1:
            		UIText.drawText(batch, "hweapons", btn.x, btn.y +5);
            		break;
            	case 2:
            		UIText.drawText(batch, "henemies", btn.x, btn.y +5);
            		break;
            	case 3:
            		UIText.drawText(batch, "oback", btn.x, btn.y +5);
            		break;
            	}
            }
        }
	}
	
	private void startUpdate() {
		if (isStart) {
			// Since timer starts at 0, the first frame of the slide only plays the sound and
			// movement begins on the next frame.
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_DOWN);
			} else  {
				// Moving at 2*menuMovement per second for about 0.5 s covers menuMovement; for
				// example, menuMovement 200 gives 400 px/s. The snap below removes drift from
				// uneven frame times.
				menuY -= Gdx.graphics.getDeltaTime() * 2 * menuMovement;
				if (timer > 0.511f) {
					timer = 0;
					isStart = false;
					
					menuY = Game.SCREEN_H - main_box_up.getRegionHeight();
				}
				
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
		}
	}
	
	private void endUpdate() {
		if (isEnd) {
			// Relies on timer being 0 here, which the button click ensures.
			if (timer < 0.001f) {
				Res.playSound(Res.SOUND_MENU_UP);
			} else  {
				menuY += Gdx.graphics.getDeltaTime() * 2 * menuMovement;
				if (timer > 0.511f) {
					timer = 0;
					isEnd = false;
					
					menuY = Game.SCREEN_H + main_box_down.getRegionHeight();
					
					// Choices 0 to 2 go to statuses 14, 15 and 16; 14 and 16 are the numbers
					// UIHelpTuto and UIHelpEnemies pass to their super constructors.
					switch (choiceType) {
					case 0:
						Game.instance.setGameStatus(14);
						break;
					case 1:
						Game.instance.setGameStatus(15);
						break;
					case 2:
						Game.instance.setGameStatus(16);
						break;
					case 3:
						
						// Back returns to status 5 when Game.gameGoToHelp is set and clears the
						// flag, so the next visit falls back to status 3.
						if (Game.gameGoToHelp) {
							Game.instance.setGameStatus(5);
							Game.gameGoToHelp = false;
						} else {
							Game.instance.setGameStatus(3);
						}
						break;
					}
				}
				
				setBtnsXY();
			}
			timer += Gdx.graphics.getDeltaTime();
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
		
	}
}
