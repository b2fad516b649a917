/*
 * A collectable energy sprite whose width and height fields hold its drawing position. Touching
 * near it sets a static move flag. Each draw then slides it along a line toward the camera view's
 * left edge and, on arrival, adds one to Game.power and clears Game.powers. Its skin, flag and
 * timers are static, so all instances share them.
 */
package com.elvora.game;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Power extends AnimationActor {

	public static Skin explodSkin;
	private int flyNum=0;
	private int time=0;
	private static float powerTimer = 0 ;
	
	private static boolean move=false;
	private static int timeRemember=1;
	 
	private float targetX=0,targetY=0;
	public Power(String name,float width,float height) {
		super(name);
		this.width=width;
		this.height=height;
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		// The hit area is the open square within 36 units of (width, height); once move is set,
		// any touch returns true.
		if(x>0 && y>0 && x > width-36 && y > height-36 && x<width+36 && y<height+36)
		{
			if(!move)
				move=true;
		}
		
		return move;
	}

	@Override
	protected boolean touchUp(float x, float y, int pointer) {
		return false;
	}

	@Override
	protected boolean touchDragged(float x, float y, int pointer) {
		return false;
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	@Override
	public void update() {

	}

	@Override
	public float getCenterX() {
		return 0;
	}

	@Override
	public float getCenterY() {
		return 0;
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public void setCenterX(float centerX) {

	}

	@Override
	public void setCenterY(float centerY) {

	}

	@Override
	public void saveStatusToStream(DataOutputStream dos) {

	}

	@Override
	public void readStatusFromStream(DataInputStream dis) {

	}

	@Override
	protected void draw(SpriteBatch spriteBatch, float parentAlpha) {
		
		if(explodSkin == null){
			explodSkin = new Skin("enemy/energy");
		}
		
		powerTimer += Game.delta;
		//替代update(float dealta);
		if(powerTimer > 1)
		{
			powerTimer = 0;
			timeRemember++;
			// timeRemember counts seconds; after 500 without a collection, every power is cleared.
			if(timeRemember>=500 && !move)
			{
				Game.powers.clear();
				timeRemember=1;
			}
		}
		 
		if(move){
		targetX=Game.cam.position.x-Game.cam.viewportWidth/2;
		// The target sits SCREEN_H minus 45 above the bottom of the camera view.
		targetY=Game.SCREEN_H-45+Game.cam.position.y-Game.cam.viewportHeight/2;
		Log.i("mytest", "GW = "+targetX + "GH = "+targetY+"wodth = "+width+"heigt = "+height);
			// slope points toward the target. Stepping width by 8 and recomputing height keeps
			// the sprite on that line.
			float slope = (width-targetX)/(targetY-height);
			// Example: width 200, height 100 and target (0, 400) give slope 0.667, so the next
			// step is width 192, height 112.
			if(width>targetX)
			{
				width-=8;
				height=targetY-(width-targetX)/slope;
			}
			else
			{
				Game.power++;
				move = false;
				Game.powers.clear();
			}
		}
		
		time++;
		// Frame 0 shows for 30 draws, frame 1 for 30 and frame 2 for one, then both counters
		// reset.
		if(flyNum<2)
		{
			if(time==30 || time==60 || time==90)
			flyNum++ ;
		}
		else{
			flyNum=0;
			time=0;
		}
		explodSkin.drawBody(spriteBatch, 1,0,flyNum,width,height,-1,-1,0,0);
	}
}
