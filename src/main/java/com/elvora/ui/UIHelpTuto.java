/*
 * Shows a three-page tutorial: a full-screen tap area cycles through the page images, and a back
 * button returns to the previous game status. The page image is stretched between the top and
 * bottom banners, and a counter at the bottom shows the current page and the total. helpIndex is
 * the only page state. The page count 3 appears in clickEvent, helpImages and the counter, so all
 * three must change together.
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
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UIHelpTuto extends UIStatus {
	private TextureAtlas regions, hregions;
	private AtlasSprite bg;
	private AtlasSprite main_down;
	private AtlasSprite main_banner_down;
	private AtlasSprite main_banner_up;
	private AtlasSprite[] main_box_button_;
	
	private TextureRegion alpha_black;
	
	private AtlasSprite[] helpImages;
	
	private Vector<UIButton> mainmenuBtns;
	
	private float timer;
	private int helpIndex = 0;
	
	public UIHelpTuto() {
		super(14);
		regions = Res.getTextureAtlas(3);
		bg = new AtlasSprite(regions.findRegion("main_bg"));
		main_down = new AtlasSprite(regions.findRegion("main_down"));
		main_banner_down = new AtlasSprite(regions.findRegion("main_banner_down"));
		main_banner_up = new AtlasSprite(regions.findRegion("main_banner_up"));
		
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

        hregions = Res.getTextureAtlas(0);
        // findRegion with index -1 picks the region packed without an index, and with 2 the one
        // whose index is 2; the array order is the page order.
        helpImages = new AtlasSprite[] {
        	new AtlasSprite(hregions.findRegion("help_tou_hud")),
        	new AtlasSprite(hregions.findRegion("help_tou_weapon", -1)),
        	new AtlasSprite(hregions.findRegion("help_tou_weapon", 2))
        	};
        
        setBtns();
	}
	
	private void setBtns() {
       mainmenuBtns = new Vector<UIButton>();
       // Invisible tap area with an empty two-slot sprite array, placed above the back button row
       // and sized to fill the rest of the screen.
       UIButton btn = new UIButton("tuto", new AtlasSprite[2], 0, main_box_button_[0].getRegionHeight()) {
			@Override
			public void clickEvent() {
				// Cycles through 0, 1 and 2, returning to 0 on the third tap.
				helpIndex++;
				if (helpIndex == 3) {
					helpIndex = 0;
				}
			}
		};
		btn.width = Game.SCREEN_W;
		btn.height = Game.SCREEN_H - main_box_button_[0].getRegionHeight();
		mainmenuBtns.add(btn);

		btn = new UIButton("back", main_box_button_, 0, 0) {
			@Override
			public void clickEvent() {
				Game.instance.setGameStatus(Game.last_game_status);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		};
		// The back button must stay at index 1, because setBtnsXY reads it by position.
		mainmenuBtns.add(btn);
	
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
	 * Only the back button is pinned to the bottom-left corner; the tap area keeps the bounds set
	 * in setBtns.
	 */
	private void setBtnsXY() {
		UIButton btn = mainmenuBtns.get(1);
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
        batch.draw(main_banner_down, 0, 0, Game.SCREEN_W, main_banner_down.getRegionHeight());
        // Dims everything drawn so far; the top banner, the buttons and the page are drawn after
        // it and stay at full brightness.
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
        
        // The page height is the screen height minus both banner heights.
        batch.draw(helpImages[helpIndex], 0, main_banner_down.getRegionHeight(),
        		Game.SCREEN_W, Game.SCREEN_H - main_banner_up.getRegionHeight() - main_banner_down.getRegionHeight());
        
        UIText.drawText(batch, "htutorials", Game.SCREEN_W / 2 - 90, Game.SCREEN_H - 45);
        // The counter shows the current page, the -1 glyph, then 3; for example, on the second
        // page helpIndex 1 prints 2.
        UIText.drawImageNumber(batch, Game.SCREEN_W / 2 - 40, 4, helpIndex + 1, UIText.FONT_BIG);
        UIText.drawImageNumber(batch, Game.SCREEN_W / 2, 4, -1, UIText.FONT_BIG);
        UIText.drawImageNumber(batch, Game.SCREEN_W / 2 + 40, 4, 3, UIText.FONT_BIG);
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
