package com.elvora.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 容纳动画对象的Actor类.
 * @param name Actor的标签
 * @param tex Texture对象,帧数据来源
 * @param texWidth 帧的宽度
 * @param texHeight 帧的高度
 * @param frameCount 总帧数
 * @param columns 一行的精灵帧数
 */
public class SimpleAnimation extends AnimationActor {
	/**时间累积器**/
	private float animationTimer;

	/**循环播放标记**/
	private boolean isContinuous = false;

	/**是否播放完成或者绘制的标记**/
	private boolean isDraw = true;
	
	/**绘制的透明度**/
	private float alpha = 1;

	/**精灵动画单帧宽**/
	private int frameWidth;

	/**精灵动画单帧高**/
	private int frameHeight;

	/**最大帧数**/
	private int totalFrames;
	
	/**总列数**/
	private int totalColumns;
	
	/**最大帧播放间隔时间**/
	public static final float MAX_FPS_TIME = 1 / 100.0f;
	

	//构造函数
	public SimpleAnimation( String name, Texture tex, int texWidth,
			int texHeight, int frameCount, int columns ) {
		// columns is the number of frames per row. Frame i is taken from column i % columns, row
		// i / columns. For example, with 64x64 frames and columns = 4, frame 5 starts at x = 64, y = 64.
		super(name);
		//初始化帧实体的长宽
		frameWidth = texWidth;
		frameHeight = texHeight;
		
		totalFrames = frameCount;
		// All frames go into frames[0], one row, in reading order of the sheet.
		totalColumns = columns;
		
		/**初始化精灵帧数组**/
		frames = new TextureRegion[1][totalFrames];
		for( int i = 0 ; i < frames[0].length ; i++ ){
			//获取单独的精灵面
			frames[0][i] = new TextureRegion( tex, frameWidth * (i % totalColumns), 
					frameHeight * (i / totalColumns), frameWidth, frameHeight );					
		}
	}
	
	/**
	 * 指定动画是否循环播放.
	 * @param isContinuous 是否需要循环播放,取值true或者false.
	 */
	public void setContinuous( boolean isContinuous ){
		this.isContinuous = isContinuous;
	}
	
	/**
	 * 更新,此类中无操作.
	 */
	public void update(){}
	
	/**
	 * 绘制精灵/动画帧.
	 */
	protected void draw(SpriteBatch spriteBatch,float parentAlpha) {		
		//绘制当前帧
		if( alpha < 1 ){
			// The tint is restored to opaque white only when alpha < 1, so a tint set on the batch
			// beforehand is lost after a translucent draw.
			spriteBatch.setColor( 1, 1, 1, alpha );
		}
		spriteBatch.draw(frames[0][frameIndex], x, y);
		if( alpha < 1 ){
			spriteBatch.setColor( 1, 1, 1, 1 );
		}
	}
	
	//事件响应相关,重写父类
	protected boolean touchDown ( float x, float y, int pointer ) { return false; }
	protected boolean touchUp ( float x, float y, int pointer ) { return false; }
	protected boolean touchDragged ( float x, float y, int pointer ) { return false; }
	/**
	 * Returning null means this actor never receives touches.
	 */
	public Actor hit(float x, float y){ return null; } 
	
	/**
	 * 让精灵动画里显示下一帧.
	 * @param deltaTime 上一帧与这一帧的间隔时间
	 */
	public void nextFrame( float deltaTime ){
		//累积时间
		animationTimer += deltaTime;
		
		//累积时间需要
		if( animationTimer >= MAX_FPS_TIME ){
			//累积时间帧修复数
			frameIndex += animationTimer / MAX_FPS_TIME;
			//重置累积时间
			animationTimer = 0;
			//达到末尾时
			if( frameIndex >= totalFrames ){
				//保证帧不超出界
				frameIndex = 0;
				
				//若不是循环播放
				if( isContinuous == false ){
					//标记绘制的完成
					isDraw = false;
				}
			}
		}
		
	}
	
	/**
	 * 判断实体是否已完成绘制
	 * @return 标记是否可以被绘制的布尔值,true已经完成绘制,false未完成绘制
	 */
	public boolean isComplete(){
		// This is true once a non-looping animation has passed its last frame. A looping animation
		// never completes.
		return !isDraw;
	}
	
	/**
	 * 设置绘制的透明度(PNG支持).
	 * @param alpha 0--1
	 */
	public void setAlpha(float alpha){
		this.alpha = alpha;
	}
	
	//释放资源
	public void dispose(){
		// Only the regions are dropped; the Texture passed to the constructor belongs to the
		// caller and is not disposed here.
		frames = null;
	}

	public void saveStatusToStream(DataOutputStream os) {
	}
	public void readStatusFromStream(DataInputStream is) {
	}
	@Override
	public float getCenterX() {
		return 0;
	}
	@Override
	public void setCenterX(float centerX) {
	}
	@Override
	public float getCenterY() {
		return 0;
	}
	@Override
	public void setCenterY(float centerY) {
	}
	@Override
	public float getWidth() {
		return 0;
	}
	@Override
	public float getHeight() {
		return 0;
	}

	
}
