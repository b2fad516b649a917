/*
 * Shows the end-of-level result panel: a background, four stat rows (score, gold, wave, lives),
 * today's rank or a spinning load icon while it is pending, and a row of buttons that depends on
 * subStatus. The constructor builds sprites from texture atlases and fills two button lists; btns
 * serves the win case and specialBtns the failed case, and getBtns and getSpecialBtns return only
 * the list that matches subStatus. On the first draw after construction or reset, draw creates a
 * CommitScore, registers this object as its listener and commits the score once. backRank then
 * stores the returned rank, which replaces the spinner with the number.
 */
package com.elvora.ui;

import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;
import com.elvora.game.service.AppsPodGame;
import com.elvora.highscore.CommitScore;
import com.elvora.highscore.CommitScoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UIGameResult extends UIStatus  implements CommitScoreListener {

	
	 /**
	  * Win-screen buttons in this order: backMenu, buyItem, continu, nextLevel. Index 3 is
	  * nextLevel, which the last-level case disables and reset enables again.
	  */
	 private Vector<UIButton> btns;
	 /**
	  * Failed-screen buttons in this order: backMenu, buyItem, retry.
	  */
	 private Vector<UIButton> specialBtns;
	    private TextureAtlas regions;
	    private TextureAtlas.AtlasSprite result_bg;
	    /**
	     * Frames from atlas 4's "difficult_" regions, shared by every button; the width of the
	     * first frame sets the button spacing.
	     */
	    private TextureAtlas.AtlasSprite[] main_box_button_;
	    /**
	     * SUB_STATUS_FAILED or SUB_STATUS_WIN; picks the button list and is also the status value
	     * that draw commits unless continueGame is set.
	     */
	    public int subStatus;
	    public static final int SUB_STATUS_FAILED = 0;

	    /**
	     * -1 means no rank has arrived yet, so draw shows the spinner; backRank overwrites it.
	     */
	    private int rank  = -1; 
	    /**
	     * -1 means the score has not been committed since construction or reset; draw sets it to
	     * 0.
	     */
	    private int getRank = -1; 
	    /**
	     * Spinner angle in degrees, lowered by 30 on each frame while the rank is pending.
	     */
	    private float ratation = 0;
	    public static final int SUB_STATUS_WIN = 1;
	    /**
	     * Label sprites for the four stat rows, in the same order as the rows in draw.
	     */
	    private TextureAtlas.AtlasSprite[] number_item_ = new TextureAtlas.AtlasSprite[4];
	    private TextureAtlas.AtlasRegion UNLOCK01;
	    private TextureAtlas.AtlasRegion UNLOCK02;
	    private TextureAtlas.AtlasRegion UNLOCK03;
	    
	    private CommitScore commitScore ;
	    /**
	     * Level time truncated to whole units for the score commit.
	     */
	    private int tm ;
	    private TextureAtlas.AtlasSprite loadicon;
	    /**
	     * Level code string sent with the score; chosen from the level index in draw.
	     */
	    private  String Level;
	    
	    public UIGameResult(){
	    	super(13);
	    	Log.i("mytest", "pppppppppppppppp");
	   
	    	getRank = -1;
	    	rank = -1;
	    	List<TextureAtlas.AtlasRegion> tmp = Res.getTextureAtlas(4).findRegions("difficult_");
	        main_box_button_ = new TextureAtlas.AtlasSprite[tmp.size()];
	    	  for (int i = 0; i < tmp.size(); i++) {
	      			main_box_button_[i] = new TextureAtlas.AtlasSprite(tmp.get(i));
	      		}
	    	
	    	 result_bg = new TextureAtlas.AtlasSprite(Res.getTextureAtlas(1).findRegion("result_bg"));
	         UNLOCK01 = Res.getTextureAtlas(2).findRegion(UIText.LANG+"/result_word_unlock");
	         UNLOCK02 = Res.getTextureAtlas(2).findRegion(UIText.LANG+"/result_word_newmap");
	         UNLOCK03 = Res.getTextureAtlas(2).findRegion(UIText.LANG+"/result_word_newtower");
	         
	         number_item_[0] = Game.instance.ui_gamemenu.getRegion("score_", 1);
	         number_item_[1] = Game.instance.ui_gamemenu.getRegion("money_", 1);
	         number_item_[2] = Game.instance.ui_gamemenu.getRegion("wave_", 1);
	         number_item_[3] = Game.instance.ui_gamemenu.getRegion("life_", 1);
	     
	         // Must run after main_box_button_ is filled, because setBtns reads the width of its
	         // first frame.
	         setBtns();
	    }
	   
	    /**
	     * Buttons sit in columns at x = SCREEN_W/8 + 30 + k*(w + 10), where w is the frame width.
	     * With SCREEN_W 800 and w 100, columns 0 to 3 fall at 130, 240, 350 and 460. retry and
	     * continu share column 1, but each is in a different list.
	     */
	    private void setBtns() {
	    	 btns = new Vector();
	         specialBtns = new Vector();
	         
	         
	         // Clears continueGame and switches the game to status 0.
	         UIButton backMenu =new UIButton("backMenu", this.main_box_button_, Game.SCREEN_W/8 + 30, Game.SCREEN_H/8+20)
	         {
	        	 
	        	 public void clickEvent(){
	        		 Game.continueGame = false;
	        		 Game.instance.setGameStatus(0);
	        	 }
	         };
	         btns.add(backMenu);
	         specialBtns.add(backMenu);
	         
	         // Sits in column 2; posts message 7 to DogMain's handler before switching the game to
	         // status 19.
	         UIButton  buyItem =  new UIButton("buyItem", this.main_box_button_, Game.SCREEN_W/8 + 30+(main_box_button_[0].getRegionWidth()+10)*2, Game.SCREEN_H/8+20)
	         {
	        	 
	        	 public void clickEvent(){
	        		 Game.continueGame = false;
	        		 Message msg = DogMain.instance.mHandler.obtainMessage();
	        	     msg.what = 7;
	        	     DogMain.instance.mHandler.sendMessage(msg);
	        		 Game.instance.setGameStatus(19);
	        		 Res.playSound(Res.SOUND_BUTTON_CLICK);
	        	 }
	         };
	         btns.add(buyItem);
	         specialBtns.add(buyItem);
	         
	         UIButton  retry =  new UIButton("retry", this.main_box_button_, Game.SCREEN_W/8 + 30+(main_box_button_[0].getRegionWidth()+10), Game.SCREEN_H/8+20)
	         {
	        	 
	        	 public void clickEvent(){
	        		 Game.continueGame = false;
	        		 Game.instance.resartLevel();
	        	 }
	         };
	         // retry exists only in specialBtns, so it appears only on the failed screen.
	         specialBtns.add(retry);
	         
	         // Sets continueGame, which makes the next score commit send status 2 in place of
	         // subStatus.
	         UIButton  continu =  new UIButton("continu", this.main_box_button_, Game.SCREEN_W/8 + 30+(main_box_button_[0].getRegionWidth()+10), Game.SCREEN_H/8+20)
	         {
	        	 
	        	 public void clickEvent(){	        	
	        		 Game.instance.continueLevel(Game.getLevel());
	        		 Game.instance.setTS(0);
	        		 Game.instance.setGameStatus(2);
	        		 Game.continueGame = true;
	        		 Game.isContinue = true;
	        	 }
	         };
	         btns.add(continu);
	         
	         // Column 3. If Game.nextLevel() returns true, the game switches to status 42;
	         // otherwise it returns to status 0.
	         UIButton  nextLevel =  new UIButton("nextLevel", this.main_box_button_, Game.SCREEN_W/8 + 30+(main_box_button_[0].getRegionWidth()+10)*3, Game.SCREEN_H/8+20)
	         {
	        	 
	        	 public void clickEvent(){
	        		 Game.continueGame = false;
	        	    Game.isContinue = false;
	        		 if(Game.nextLevel()){
	        			
	        			 Game.instance.setGameStatus(42);
	        		 }
	        		 else
	        		 {
	        			
	        			    Game.instance.setGameStatus(0);
	        	
	        		 }
	        	 }
	         };
	         btns.add(nextLevel);
	        

	    }
	    /**
	     * Returns null whenever subStatus is not SUB_STATUS_WIN.
	     */
	    public Vector<UIButton> getBtns() {
			if(subStatus == SUB_STATUS_WIN){
				return btns;
			}
			return null;
		}

	    public void setSubStatus(int subStatus) {
			this.subStatus = subStatus;
		}
		/**
		 * Draw order: background at the inner three quarters of the screen, stat rows, rank, the
		 * buttons for subStatus, and then the one-time score commit.
		 */
		public void draw(SpriteBatch spriteBatch) {
		        spriteBatch.draw(result_bg, Game.SCREEN_W/8, Game.SCREEN_H/8, Game.SCREEN_W*3/4, Game.SCREEN_H*3/4);
		 
			  for (int i = 0; i < 4; i++) {
				  // Row i is at SCREEN_H/3 + (h + 2)*i, where h is the first label's height. With
				  // h 30, the rows sit at offsets 0, 32, 64 and 96. Each number is drawn 20 px
				  // right of the label and 5 px below the row's y.
				  spriteBatch.draw(number_item_[i], Game.SCREEN_W/6, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*i);
				  switch(i)
				  {
					case 0:	
						UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+20
								, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*i+5, Game.getScore(),UIText.FONT_BIG);
						break;
					case 1:	
						UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+20
								, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*i+5, Game.gold,UIText.FONT_BIG);
						break;
					case 2:	
						UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+20
								, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*i+5, Game.getWave(),UIText.FONT_BIG);
						break;
					case 3:	
						UIText.drawImageNumber(spriteBatch, Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+20
								, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*i+5, Game.curLife,UIText.FONT_BIG);
						break;
					default:
						break;
					  
				  }}
				  // The rank heading goes 70 px below the first stat row, and the spinner or rank
				  // goes 200 px further right than the stat numbers.
				  UIText.drawText(spriteBatch, "rwrankontoday", Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+20
						  , Game.SCREEN_H/3-70);
				  // Spin the loading icon until the rank has been returned
				  if(-1 == rank){ratation -= 30;
					    // The icon rotates about its centre (origin at half its width and height)
					    // at scale 1, using the whole image as the source rectangle.
					    spriteBatch.draw(Res.getImage(Res.IMG_INDEX_LOAD_ICON), Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+230
								, Game.SCREEN_H/3-35, Res.getImage(Res.IMG_INDEX_LOAD_ICON).getWidth()/2,Res.getImage(Res.IMG_INDEX_LOAD_ICON).getHeight()/2, 
								Res.getImage(Res.IMG_INDEX_LOAD_ICON).getWidth(),Res.getImage(Res.IMG_INDEX_LOAD_ICON).getHeight(),1,1,ratation,0,0,Res.getImage(Res.IMG_INDEX_LOAD_ICON).getWidth()
								, Res.getImage(Res.IMG_INDEX_LOAD_ICON).getHeight(), false, false);
					
				  }else{ 
					  UIText.drawImageNumber(spriteBatch,Game.SCREEN_W/6+(number_item_[0].getRegionWidth())+230
							  , Game.SCREEN_H/3-30,rank ,UIText.FONT_BIG);}
			
			switch (subStatus) {
			case SUB_STATUS_FAILED:
				// Each button's caption is picked by its name prefix and drawn at the button's x
				// and y.
				for (int i = 0; i < specialBtns.size(); i++) {
					UIButton btn =  specialBtns.get(i);	
					btn.draw(spriteBatch, 1);
					 if(btn.name.startsWith("backMenu"))
						 UIText.drawText(spriteBatch, "rbmainmenu", btn.x, btn.y);
					 if(btn.name.startsWith("ret"))
						 UIText.drawText(spriteBatch, "rbretry", btn.x, btn.y);
					 if(btn.name.startsWith("buy"))
						 UIText.drawText(spriteBatch, "rbbuyitem", btn.x, btn.y);
				}
				 UIText.drawText(spriteBatch, "rtfailed", Game.SCREEN_W/2-480-10, Game.SCREEN_H/2-320-80);
				break;
			case SUB_STATUS_WIN:
				// Level 15 limits the loop to the first three buttons, so nextLevel (index 3) is
				// not drawn.
				int shownCount =btns.size();
				// The last level has no next level button
				if(Game.getLevel()==15)
					 shownCount=3;
				for (int i = 0; i < shownCount; i++) {
					UIButton btn =  btns.get(i);	
					btn.draw(spriteBatch,1);
					if(btn.name.startsWith("backMenu"))
						 UIText.drawText(spriteBatch, "rbmainmenu", btn.x, btn.y);
					 if(btn.name.startsWith("conti"))
						 UIText.drawText(spriteBatch, "rbcontinue", btn.x, btn.y);
					 if(btn.name.startsWith("buy"))
						 UIText.drawText(spriteBatch, "rbbuyitem", btn.x, btn.y);
					 if(btn.name.startsWith("next"))
						 UIText.drawText(spriteBatch, "rbnextlevel", btn.x, btn.y);
					   // On level 15, nextLevel is also disabled; reset enables it again.
					   if(shownCount == 3)
					   {
					     UIButton btn1 =  btns.get(3);	
						   btn1.enable = false;
						   
					   }
				}

				UIText.drawText(spriteBatch, "rtcomplete", Game.SCREEN_W/2-480-10, Game.SCREEN_H/2-320-80);
				// UNLOCK01 is drawn on every win, at the height of stat row 3.
				spriteBatch.draw(UNLOCK01, Game.SCREEN_W*2/3, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*3);
				// UNLOCK02 is drawn when the finished level is one below curUnlockedLevel. For
				// example, finishing level 4 with curUnlockedLevel 5 shows it; level 15 never
				// does.
				if((Game.getLevel()==Game.Record.curUnlockedLevel-1)&&(Game.getLevel()!=15))
				  {
					  Log.i("mytest", "Game.getLevel()="+Game.getLevel()+"Record.curUnlockedLevel="+Game.Record.curUnlockedLevel);
					  spriteBatch.draw(UNLOCK02, Game.SCREEN_W*2/3, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*2);
				}
				// UNLOCK03 appears only when curUnlockedLevel is one above the finished level, and
				// only for levels 0, 1, 2, 4, 6, 8, 10, 11, 12 and 14.
				if((Game.Record.curUnlockedLevel==1&&Game.getLevel()==0)||
						(Game.Record.curUnlockedLevel==2&&Game.getLevel()==1)||
						(Game.Record.curUnlockedLevel==3&&Game.getLevel()==2)||
						(Game.Record.curUnlockedLevel==5&&Game.getLevel()==4)||
						(Game.Record.curUnlockedLevel==7&&Game.getLevel()==6)||
						(Game.Record.curUnlockedLevel==9&&Game.getLevel()==8)||
						(Game.Record.curUnlockedLevel==11&&Game.getLevel()==10)||
			    		(Game.Record.curUnlockedLevel==12&&Game.getLevel()==11)||
			    		(Game.Record.curUnlockedLevel==13&&Game.getLevel()==12)||
			    		(Game.Record.curUnlockedLevel==15&&Game.getLevel()==14))	
				{
		    		spriteBatch.draw(UNLOCK03, Game.SCREEN_W*2/3, Game.SCREEN_H/3+((number_item_[0].getRegionHeight())+2)*1);   		 
	        	}
			
			break;

			}
			 Log.i("mytest", "getRank=="+getRank);
			 // Submit the score once per result screen
			 if(getRank == -1 ){
				 Log.i("mytest", "acsawsdfsdfafadf");
			 // A new CommitScore is made for each commit, with this object as listener, so its
			 // backRank delivers the rank to this screen.
			 commitScore = new CommitScore(DogMain.appsPodGame);
			 commitScore.addCommitScoreListener(this);
		   
			tm = (int) Game.levelTime;
			// Level indexes 0 to 15 each map to one code string; any other index leaves Level as
			// it was.
			int GameLevel = Game.getLevel();
			if(GameLevel== 0)
					Level = "DOG2_011";
			else if(1== GameLevel)
					Level = "DOG2_012";
			else if(2== GameLevel)
					Level = "DOG2_013";
			else if(3== GameLevel)
					Level = "DOG2_014";
			else if(4== GameLevel)
					Level = "DOG2_021";
			else if(5== GameLevel)
					Level = "DOG2_022";
			else if(6== GameLevel)
					Level = "DOG2_023";
			else if(7== GameLevel)
					Level = "DOG2_024";
			else if(8== GameLevel)
					Level = "DOG2_031";
			else if(9== GameLevel)
					Level = "DOG2_032";
			else if(10== GameLevel)
					Level = "DOG2_033";
			else if(11== GameLevel)
					Level = "DOG2_034";
			else if(12== GameLevel)
					Level = "DOG2_041";
			else if(13== GameLevel)
					Level = "DOG2_042";
			else if(14== GameLevel)
					Level = "DOG2_043";
			else if(15== GameLevel)
					Level = "DOG2_044";
			Log.i("mytest", "subStatus="+subStatus);
			// When continueGame is set, status 2 is committed in place of subStatus.
			if(Game.continueGame){
			commitScore.commit(Game.getScore(),Level, 2, tm,Game.power,Game.curLife,Game.gold);}
		    else
		          commitScore.commit(Game.getScore(),Level, subStatus, tm,Game.power,Game.curLife,Game.gold);}
		
			// Runs on every frame, so the commit above happens only once until reset sets getRank
			// back to -1.
			getRank = 0;
		}
		public Vector<UIButton> getSpecialBtns() {
			// Returns null whenever subStatus is not SUB_STATUS_FAILED.
			if(subStatus == SUB_STATUS_FAILED){
				return specialBtns;
			}
			return null;
		}
		/**
		 * Call this before showing the screen again, so the score is resent, the rank spinner
		 * comes back and the next level button works again after the last level disabled it.
		 */
		public void reset() {
			  getRank = -1;
		    	rank = -1;
		    	btns.get(3).enable = true;
		}
		/**
		 * Returns null here, and both getRegion overloads below do the same.
		 */
		public TextureAtlas getRegions() {
			return null;
		}
		public TextureAtlas.AtlasSprite getRegion(String name, int index) {
			return null;
		}
		public TextureAtlas.AtlasSprite getRegion(String name) {
			return null;
		}
		public void release() {
			
		}
		@Override
		public void backRank(int rank, String msg, int num) {
			Log.i("mytest", "test"+rank);
			// Only rank is kept; msg and num are ignored. The next draw shows the number in place
			// of the spinner.
			this.rank=rank;
		}
		/**
		 * The other listener callbacks are left empty; this screen uses only backRank.
		 */
		@Override
		public void backUserInfo(AppsPodGame appsPodGame,
				Game.NewsInfo newsInfo, Game.Gift gift,
				ArrayList<Game.Resource> resources) {
			
		}
		@Override
		public void backShopInfo(ArrayList<Game.PropInfo> propInfos) {
			
		}
		@Override
		public void backBound(String bound) {
			
		}
		@Override
		public void backTakeGift(String msg, int code) {
			
		}
		
		}
