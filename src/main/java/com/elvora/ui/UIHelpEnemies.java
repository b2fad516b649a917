/*
 * Shows an enemy catalogue: a grid of eight icon buttons, a back button, an animated preview of
 * the selected enemy and three stat bars. Clicking an icon sets enemyType and points valueBarWidth
 * at that enemy's row of enemyValues. Each draw call then plays the enemy's animation through
 * nextFrame and eases drawBarWidth toward valueBarWidth. The constructor must run setBtns after
 * loading hregions, because setBtns reads the icons from it and preselects enemy 0 so the bars
 * have targets before the first draw.
 */
package com.elvora.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elvora.game.Enemy;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UIHelpEnemies extends UIStatus {
	private TextureAtlas regions, hregions;
	private AtlasSprite bg;
	private AtlasSprite main_down;
	private AtlasSprite main_banner_up;
	private AtlasSprite[] main_box_button_;
	private AtlasSprite help_power_bar;
	private AtlasSprite help_power_bar_bg;
	private AtlasSprite help_action_box;
	
	/**
	 * Half-transparent black texture stretched over the whole screen to dim the background under
	 * the catalogue.
	 */
	private TextureRegion alpha_black;
	
	private Vector<UIButton> mainmenuBtns;
	
	private float timer;
	private int enemyType, actionIndex, frameIndex;

	/**
	 * Eight enemies with two icon images each; [i][0] and [i][1] come from the regions ending
	 * _01_icon and _02_icon.
	 */
	private AtlasSprite[][] enemyRegions = new AtlasSprite[8][2];
	/**
	 * Targets for the bars; after the first icon click this is a row of enemyValues itself.
	 */
	private float[] valueBarWidth = new float[3];
	/**
	 * Widths currently drawn, moved toward valueBarWidth a little on each frame.
	 */
	private float[] drawBarWidth = new float[3];
	private int buildBtnX = 50;
	private int buildBtnY = Game.SCREEN_H;

	/**
	 * One row per enemy type, indexed by enemyType. The columns are the hp, speed and armor bar
	 * widths in pixels against a 100-pixel bar background. The row count must match enemyRegions.
	 */
	private static final float[][] enemyValues = {
		{30, 20, 1},
		{40, 35, 10},
		{30, 70, 1},
		{60, 40, 40},
		{70, 35, 60},
		{45, 50, 40},
		{50, 55, 55},
		{60, 65, 65},
		};
	
	public UIHelpEnemies() {
		super(16);
		regions = Res.getTextureAtlas(3);
		bg = new AtlasSprite(regions.findRegion("main_bg"));
		main_down = new AtlasSprite(regions.findRegion("main_down"));
		main_banner_up = new AtlasSprite(regions.findRegion("main_banner_up"));
		
		// The texture holds its own copy of the pixels, so the pixmap can be disposed right after.
		Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA4444);
		pixmap.setColor(0, 0, 0, 0.5f);
		pixmap.fill();
		alpha_black = new TextureRegion(new Texture(pixmap));
		pixmap.dispose();
		
        List<AtlasRegion> tmp = regions.findRegions("main_box_button_");
        main_box_button_ = new AtlasSprite[tmp.size()];
        for (int i=0; i<tmp.size(); i++) {
        	main_box_button_[i] = new AtlasSprite(tmp.get(i));
        }
        
        if (Game.instance.ui_gamemenu == null) {
        	Game.instance.ui_gamemenu = new UIGameMenu();
        }

        Enemy.reloadAllSkin();
        
        hregions = Res.getTextureAtlas(0);
        help_power_bar = new AtlasSprite(hregions.findRegion("help_power_bar"));
        help_action_box = new AtlasSprite(hregions.findRegion("help_animation_box"));
        help_power_bar_bg = new AtlasSprite(hregions.findRegion("help_power_bar_bg"));
        
        setBtns();
	}
	
	private void setBtns() {
       mainmenuBtns = new Vector<UIButton>();
       
       UIButton btn = new UIButton("back", main_box_button_, 0, 0) {
			@Override
			public void clickEvent() {
				Game.instance.setGameStatus(Game.last_game_status);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		};
		mainmenuBtns.add(btn);
		
		buildBtnX = 50;
		buildBtnY = Game.SCREEN_H / 2 + 80;
		
		for (int i=0; i<enemyRegions.length; i++) {
			for (int j=0; j<enemyRegions[i].length; j++) {
				// Names are built as _0 followed by a single digit, so this pattern only holds for
				// up to nine enemies and two images each.
				enemyRegions[i][j] = new AtlasSprite(hregions.findRegion("help_enemies_0" + (i+1) + "_0" + (j+1) + "_icon"));
			}
			
			// Places the icons in a four-column grid starting at (50, SCREEN_H/2+80) and going
			// down; for example, i = 5 lands in column 1, row 1, one icon width plus 20 to the
			// right and one icon height plus 20 down.
			btn = new UIButton("build"+i, 
					new AtlasSprite[] {enemyRegions[i][0],
					enemyRegions[i][1]},
					enemyRegions[i][1],
					buildBtnX + i%4 * (enemyRegions[0][0].getRegionWidth() + 20),
					buildBtnY - i/4 * (enemyRegions[0][0].getRegionHeight() + 20)) {
				@Override
				public void clickEvent() {
					// Clears the pressed flag on every icon first, so only the clicked one stays
					// highlighted, radio style.
					for (int i=0; i<mainmenuBtns.size(); i++) {
						UIButton btn = mainmenuBtns.get(i);
						if (btn.name.startsWith("bui")) {
							btn.pressed = false;
						}
					}
					
					enemyType = Integer.parseInt(name.replace("build", ""));
					// Points at the table row itself, not a copy; writing into valueBarWidth would
					// change enemyValues.
					valueBarWidth = enemyValues[enemyType];
					// Restarts the frame at 0 because the new enemy's animation may have fewer
					// frames than the old index.
					frameIndex = 0;
					
					pressed = true;
				}
			};
			btn.canPopup = false;
			if (i == 0) {
				// Preselects enemy 0 while building; at this point only the back button is in the
				// list, and the prefix test skips it.
				btn.clickEvent();
			}
			
			mainmenuBtns.add(btn);
		}

       setBtnsXY();
	}
	
	public Vector<UIButton> getBtns() {
		return mainmenuBtns;
	}
	
	public void reset() {
		setBtnsXY();
	}
	
	public void setStart(boolean start) {
	}
	
	/**
	 * Only the back button, at index 0, is pinned to the origin; the icons keep the positions set
	 * in setBtns.
	 */
	private void setBtnsXY() {
		UIButton btn = mainmenuBtns.get(0);
		btn.x = 0;
		btn.y = 0;
	}
	
	public void draw(SpriteBatch batch) {
        batch.draw(bg, Game.SCREEN_W / 2 - bg.getRegionWidth() / 2,
        		Game.SCREEN_H / 2 - bg.getRegionHeight() / 2,
        		bg.getRegionWidth() / 2,
        		bg.getRegionHeight() / 2,
        		bg.getRegionWidth(),
        		bg.getRegionHeight(),
        		2, 2, UIMainmenu.rotation);
        UIMainmenu.rotation += Gdx.graphics.getDeltaTime() * 2;
        
        batch.draw(main_down, 0, 0);
        batch.draw(alpha_black, 0, 0, Game.SCREEN_W, Game.SCREEN_H);
        batch.draw(main_banner_up, 0, Game.SCREEN_H - main_banner_up.getRegionHeight(), Game.SCREEN_W, main_banner_up.getRegionHeight());
        
        if (mainmenuBtns != null) {
            for (int i=0; i<mainmenuBtns.size(); i++) {
            	UIButton btn = mainmenuBtns.get(i);
            	btn.draw(batch, 1);
            	if (btn.name.startsWith("back")) {
            		UIText.drawText(batch, "hback", btn.x, btn.y);
            	}
            }
        }
        
        batch.draw(help_action_box, Game.SCREEN_W * 3 / 4 - 192 - 16
        		, Game.SCREEN_H - 200 - help_action_box.getRegionHeight() / 2);
    	Enemy.enemySkin[enemyType].drawBody(batch, 1, actionIndex, frameIndex,
    			Game.SCREEN_W * 3 / 4 - 192 - 16 + help_action_box.getRegionWidth()/2 - 32
    			, Game.SCREEN_H - 200 - 32, -1, -1, 64, 64);
    	
    	// Advances the preview animation at 8 frames per second.
    	nextFrame(8);
    	
    	for (int i=0; i<drawBarWidth.length; i++) {
    		String typeName = null;
    		switch (i) {
    		case 0:
    			typeName = "hehp";
    			break;
    		case 1:
    			typeName = "hespeed";
    			break;
    		case 2:
    			typeName = "hearmor";
    			break;
    		}
    		
    		UIText.drawText(batch, typeName, Game.SCREEN_W * 3 / 4 - 192 + 140
    				, Game.SCREEN_H - 200 - 32 + 67 - i * 25 - 5);
        	batch.draw(help_power_bar_bg, Game.SCREEN_W * 3 / 4 - 64 + 140
        			, Game.SCREEN_H - 200 - 32 + 67 - i * 25, 100, 8);
        	batch.draw(help_power_bar, Game.SCREEN_W * 3 / 4 - 64 + 140
        			, Game.SCREEN_H - 200 - 32 + 67 - i * 25, drawBarWidth[i], 8);
        	// Bars move 100 pixels per second; at 60 fps a step is about 1.67, so going from 30 to
        	// 70 takes about 0.4 s. Snapping once within one step keeps the bar from jittering
        	// around its target.
        	float seg = 100 * Gdx.graphics.getDeltaTime();
        	if (drawBarWidth[i] < valueBarWidth[i] - seg) {
        		drawBarWidth[i] += seg;
        	} else if (drawBarWidth[i] > valueBarWidth[i] + seg) {
        		drawBarWidth[i] -= seg;
        	} else {
        		drawBarWidth[i] = valueBarWidth[i];
        	}
    	}
    	
        UIText.drawText(batch, "henemies", Game.SCREEN_W / 2 - 90, Game.SCREEN_H - 45);
	}
	
	private void nextFrame(int fps) {
		timer += Gdx.graphics.getDeltaTime();
		
		// The timer is reset to 0 rather than reduced, so leftover time is dropped and a slow
		// frame advances at most one animation frame. After the last frame, hasNextFrame sends the
		// index back to 0.
		if (timer > 1f / fps) {
			timer = 0;
			if (Enemy.enemySkin[enemyType].hasNextFrame(frameIndex)) {
				frameIndex++;
			} else {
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

	/**
	 * Frees the help atlas and the generated dimming texture.
	 */
	@Override
	public void release() {
        hregions.dispose();
        alpha_black.getTexture().dispose();
	}
}
