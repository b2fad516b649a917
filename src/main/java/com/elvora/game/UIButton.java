package com.elvora.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** 用于做按钮的Actor 
 * 
 *
 */
public abstract class UIButton extends Actor {
	public boolean pressed;
	public abstract void clickEvent();						//this event is fired when click event ocur
	private TextureRegion[] regions;						//image foreground
	private TextureRegion    normal;						//image background
	private TextureRegion      down;						//background when pushed
	private TextureRegion   disable;						//background when the button is disabled
	public boolean   canPopup = true;						//indicate the image shoud pop back when the finger is up
	public boolean enable 	= true;							//when this button is disabled ,all onclick event will no fire.
	
	/**use the same image if just give one texture region*/
	public UIButton(String name,TextureRegion images, float x,float y) {
		super(name);
		this.x = x;
		this.y = y;
		regions = new TextureRegion[2];
		// A single region serves as the normal, pressed and disabled image.
		regions[1] = regions[0] = images;
		disable = images;
		setWH();
	}
	/**if place two texture region in,upper one indicate the normal image ,below one indicate the pushed one*/
	public UIButton(String name,TextureRegion[] images, float x,float y) {
		super(name);
		regions = images;
		disable = regions[0];
		this.x = x;
		this.y = y;
		setWH();
	}
	/**if place two texture region in,upper one indicate the normal image ,below one indicate the pushed one,and the disable one*/
	/**same thing as above,it's just for convenience*/
	public UIButton(String name,TextureRegion[] images,TextureRegion disableImg, float x,float y) {
		super(name);
		regions = images;
		disable = disableImg;
		this.x = x;
		this.y = y;
		setWH();
	}
	/**First parameter indicate the image foreground,place two texture region in,upper one indicate the normal image ,below one indicate the pushed one*/
	/**Second parameter indicate the image background*/
	public UIButton(String name,TextureRegion[] images,TextureRegion[] background,TextureRegion disableImg, float x,float y) {
	
		super(name);
		regions = images;
		down = background[1];
		normal = background[0];
		disable = disableImg;
		this.x = x;
		this.y = y;
		setWH();
	}
	public void changeImgRegions(TextureRegion[] images){
		this.regions = images;
	}
	public void changeBgRegions(TextureRegion[] bgs){
		normal = bgs[0];
		down = bgs[1];
	}
	public void changeDisableRegion(TextureRegion region){
		disable = region;
	}
	/**
	 * Size comes from the normal image, falls back to the pressed one, and is 64 by 64 if both are
	 * null.
	 */
	private void setWH(){
		if(regions[1]==null && regions[0]==null){
			height = 64;
			width = 64;
		}
		else if(regions[1]==null){
			width = Math.abs(regions[0].getRegionWidth());
			height = Math.abs(regions[0].getRegionHeight());
		}else if(regions[0]==null){
			width = Math.abs(regions[1].getRegionWidth());
			height = Math.abs(regions[1].getRegionHeight());
		}else{
			width = Math.abs(regions[0].getRegionWidth());
			height = Math.abs(regions[0].getRegionHeight());
		}
	}
	/**
	 * A disabled button draws only its disable image when one is set. Otherwise the foreground is
	 * centred in width and height over the optional background.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(!enable && disable != null){
			batch.draw(disable, x, y);
			return ;
		}
		if(pressed){
			if(down!= null)
			batch.draw(down, x, y);
			if(regions[1]!=null)
			batch.draw(regions[1], x+( width/2 -Math.abs((regions[1].getRegionWidth()/2))), y+(height/2 -Math.abs((regions[1].getRegionHeight()/2))));
		}else{
			if(normal!= null)
			batch.draw(normal, x, y);
			if(regions[0]!=null)
			batch.draw(regions[0], x+( width/2 - Math.abs((regions[0].getRegionWidth()/2))), y+(height/2 -Math.abs(regions[0].getRegionHeight()/2)));
		}
	}
	protected boolean touchDown(float x, float y, int pointer) {
		if(!enable)
			return false;
		// Flips y from a top-left screen origin and divides by the UI scale. On an 800-pixel-high
		// screen a touch at y=100 becomes 700 before scaling.
		y = Gdx.graphics.getHeight()-y;
		x = x/Game.uiScaleX;
		y = y/Game.uiScaleY;
		// With canPopup false, a pressed button stays pressed on later touches.
		if(pressed){
			if(canPopup)
				pressed = x>this.x && y > this.y && x< this.x+width && y <this.y + height;
		}else{
			pressed = x>this.x && y > this.y && x< this.x+width && y <this.y + height;
		}
		return pressed;
	}
	protected boolean touchUp(float x, float y, int pointer) {
		if(!enable)
			return false;
		if(!pressed)
			return false;
		y = Gdx.graphics.getHeight()-y;
		x = x/Game.uiScaleX;
		y = y/Game.uiScaleY;
		// The click fires only if the finger is released inside the bounds. Edges do not count.
		boolean isPressed = x>this.x && y > this.y && x< this.x+width && y <this.y + height;
		if(isPressed){
			clickEvent();
		}
		if(canPopup)
			pressed = false;
		return isPressed;
	}
	protected boolean touchDragged(float x, float y, int pointer) {
		return false;
	}
    /**
     * Uses local coordinates with strict bounds.
     */
    public Actor hit (float x, float y) {
    	return (x > 0 && y > 0 && x < width && y < height) ? this : null;
    }
	public void act(float delta) {
		super.act(delta);
	}
}
