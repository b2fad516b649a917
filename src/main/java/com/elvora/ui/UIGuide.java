/*
 * Shows a seven-page guide: draw prints the text for the current page, the three buttons, and a
 * current/total page indicator. guideStatus holds the page from 1 to 7, and the next and back
 * buttons step it with wrap-around. The close button switches the game to status 2. If
 * Game.goToNewCourse is false, it first sets isNewCourse, isRefresh and goToNewCourse and calls
 * Game.saveNewCourse, so later clicks only change the status.
 */
package com.elvora.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;

import java.util.List;
import java.util.Vector;

public class UIGuide extends UIStatus {
	 private Vector<UIButton> guidBtns;
	 private TextureAtlas.AtlasSprite[] backSprites;
	 private TextureAtlas.AtlasSprite[] nextSprites;
	 private TextureAtlas.AtlasRegion guide_close;
	 private TextureAtlas.AtlasSprite result_bg;
	 private TextureAtlas regions;
	 /**
	  * Current page, 1 to 7, starting at 1; reset does not change it, so reopening the guide keeps
	  * the last page.
	  */
	 private int guideStatus = 1;
	
	public UIGuide(){
	super(17);
	
	 List<TextureAtlas.AtlasRegion> backRegions = Res.getTextureAtlas(1).findRegions("guide_back_");
	 List<TextureAtlas.AtlasRegion> nextRegions = Res.getTextureAtlas(1).findRegions("guide_next_");
	 result_bg  = new TextureAtlas.AtlasSprite(Res.getTextureAtlas(1).findRegion("result_bg"));
	 guide_close =  Res.getTextureAtlas(1).findRegion("guide_close");
	 // Arrays are sized to the number of matching atlas regions, and each region becomes one
	 // button frame.
	 backSprites = new TextureAtlas.AtlasSprite[backRegions.size()];
	 nextSprites = new TextureAtlas.AtlasSprite[nextRegions.size()];
		
	for (int i = 0; i < backRegions.size(); i++) 
			backSprites[i] = new TextureAtlas.AtlasSprite(backRegions.get(i));
	for (int i = 0; i < nextRegions.size(); i++) 
			nextSprites[i] = new TextureAtlas.AtlasSprite(nextRegions.get(i));

	 // Runs after the sprite arrays are filled, because the buttons take them as frames.
	 setBtns();
	}
	
	 private void setBtns(){
		 guidBtns = new Vector();
		 
		 // Moves from page 7 to page 1, and otherwise up one page.
		 guidBtns.add(new UIButton("guide_next",nextSprites,0.0F,0.0F) {
			public void clickEvent() {
				// Pages wrap around from the last back to the first
				if(guideStatus<7){				
					guideStatus++;					
				}else if(guideStatus==7){					
					guideStatus=1;
				}
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		});
		 // Moves from page 1 to page 7, and otherwise down one page.
		 guidBtns.add(new UIButton("guide_back",backSprites,0.0F,0.0F) {
				public void clickEvent() {
					if(guideStatus>1){				
						guideStatus--;					
					}else if(guideStatus==1){					
						guideStatus=7;
					}
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			});
		
		 guidBtns.add(new UIButton("guide_close",guide_close,0.0F,0.0F) {
				public void clickEvent() {
					Log.i("mytest", "Game.goToNewCourse="+Game.goToNewCourse);
					
					// Because the block sets goToNewCourse to true, it runs only while the flag is
					// still false.
					if(Game.goToNewCourse==false||"".equals(Game.goToNewCourse)){
						 
							Game.isNewCourse=true;
							Game.isRefresh=false;
							Game.goToNewCourse=true;
							Game.saveNewCourse();				
					
					}
				Game.instance.setGameStatus(2);		
				Res.playSound(Res.SOUND_BUTTON_CLICK);				
				}
			});
		
		 // Buttons are created at 0,0 and get their positions here.
		 setBtnsXY();
	 }
	 
	 /**
	  * With an 800x480 screen, next lands at (580, 65), back at (105, 65) and close at (105, 340).
	  */
	 private void setBtnsXY(){
		 UIButton btn = guidBtns.get(0);
		 btn.x = Game.SCREEN_W*3/4-20;
		 btn.y = Game.SCREEN_H*3/24+5;
		 
		 UIButton btn1 = guidBtns.get(1);
		 btn1.x = Game.SCREEN_W*3/24+5;
		 btn1.y = Game.SCREEN_H*3/24+5;
		 
		 UIButton btn2 = guidBtns.get(2);
		 btn2.x = Game.SCREEN_W*3/24+5;
		 btn2.y = Game.SCREEN_H*3/4-20;
	 }
	@Override
	public void draw(SpriteBatch spriteBatch) {
		 // Each page draws its own text key at the same spot; a value outside 1 to 7 draws no page
		 // text.
		 switch(guideStatus){
		 case 1:
			 UIText.drawText(spriteBatch, "guide_01", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);        
			 break;
		 case 2:
			 UIText.drawText(spriteBatch, "guide_02", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);       
			 break;
		 case 3:
			 UIText.drawText(spriteBatch, "guide_03", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);        
			 break;
		 case 4:
			 UIText.drawText(spriteBatch, "guide_04", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);       
			 break;
		 case 5:
			 UIText.drawText(spriteBatch, "guide_05", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);        
			 break;
		 case 6:
			 UIText.drawText(spriteBatch, "guide_06", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);       
			 break;
		 case 7:
			 UIText.drawText(spriteBatch, "guide_07", Game.SCREEN_W*3/24, Game.SCREEN_H*3/24);
			 break;
		 }
		
		 if (guidBtns != null)
		            for (int i = 0; i < guidBtns.size(); ++i) 
		            	guidBtns.get(i).draw(spriteBatch, 1.0f);
		 
		  // Page indicator: current / total
		  UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/2-30, Game.SCREEN_H*3/24+15 ,guideStatus, UIText.FONT_BIG);
		  // The separator is drawn between the page number and the fixed total of 7.
		  UIText.drawText(spriteBatch, "b/", Game.SCREEN_W/2-25, Game.SCREEN_H*3/24+10);
		  UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/2, Game.SCREEN_H*3/24+15 ,7, UIText.FONT_BIG);

	}

	@Override
	public Vector<UIButton> getBtns() {
	    // All three buttons are always returned, whatever the page.
	    return guidBtns;
	 }

	@Override
	public Vector<UIButton> getSpecialBtns() {
		// The guide has no second button list, so this is always null.
		return null;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public TextureAtlas getRegions() {
		return null;
	}

	@Override
	public TextureAtlas.AtlasSprite getRegion(String name, int index) {
		return null;
	}

	@Override
	public TextureAtlas.AtlasSprite getRegion(String name) {
		return null;
	}

	@Override
	public void release() {
		
	}


}
