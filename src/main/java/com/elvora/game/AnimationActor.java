package com.elvora.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.animation.MSpriteData;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 游戏中动画元素基类
 * 具有流化系统存储功能
 *
 */
abstract public class AnimationActor extends Actor implements Updatable{
	//每帧时间间隔
    public static final int FRAME_DURATION = 100;
    
    public int actionIndex;
    public int frameIndex;
	//全帧动画资源
    public TextureRegion[][] frames;
    public Texture image;
    public boolean isAlive = true;
    public boolean isLeft;
    public boolean isFly=false;
    public abstract float getCenterX();

    public abstract float getCenterY();

    public abstract void setCenterX(float centerX);

    public abstract void setCenterY(float centerY);

    public abstract float getWidth();

    public abstract float getHeight();

	/**
	 * 构造函数
	 * @param name
	 */
	public AnimationActor(String name){
		super(name);
		// Only this constructor registers the UpdateAction and starts the frame timer.
		action(new UpdateAction());
		animationTime=System.currentTimeMillis();
	}


    public AnimationActor(String name,MSpriteData msData ) {
        super(name);

    }


    int flyHeight=64;
    //动画时间刻度
    public double animationTime;
	/**
	 * 绘制一帧动画
	 *
	 * @attention 怪物或别的游戏元素只有在显示区域内的时候才会绘制
	 * @param batch 用来绘制当前帧画面的画布
	 */
	public void drawFrame(SpriteBatch batch) {
		if(Game.isInScreen(this)){
			TextureRegion r = frames[actionIndex][frameIndex];
            // Centres the region on the actor box. With x 100, width 64 and a region 32 wide, x1
            // is 100 + 32 - 16 = 116.
            float x1 = x + width / 2 - frames[actionIndex][frameIndex].getRegionWidth() / 2;
            float y1 = y + height / 2 - frames[actionIndex][frameIndex].getRegionHeight() / 2;
            batch.draw(r, x1, y1+(isFly?flyHeight:0));
		}
	}

	/**
	 * 修改当前播放动作
	 *
	 * @param index 动作标志
	 * @note 对于各种游戏单元，他们的当前动作数目应该是有限的，因此我们可以使用一个索
	 *       引值来唯一规定当前的动作
	 */
	public void setAction(int index){
		// frameIndex goes back to 0 when the new action has no frame at frameIndex.
		actionIndex = index;
		if(frames!=null && index<frames.length && frameIndex>=frames[index].length) frameIndex = 0;
	}

	/**
	 * 判断当前帧中的游戏元素是否可以更新
	 *
	 * @return 可以更新 true
	 *		   不可更新 false
	 * @note 动画更新的节奏应该是有序的,而非当前帧更新完毕立刻更新下一帧，否则会导致动画效果
	 *       过快或不可预知
	 */
	private boolean canUpdate() {
        // Times are in milliseconds from System.currentTimeMillis. At a FRAME_DURATION of 100,
        // frames advance at most ten times a second, however often nextFrame is called.
        return System.currentTimeMillis() - animationTime >= FRAME_DURATION;
    }

	/**
	 * 更新动画时间刻度
	 * @note 时间刻度用来控制当前动画帧的更新节奏
	 */
	private void updateAnimationTime() {
		animationTime = System.currentTimeMillis();
	}

	/**
	 * 更新到下一帧
	 */
	public void nextFrame() {
		if (canUpdate()) {
			if(frames!=null){
				++frameIndex;
				//如果帧播放已经结束,那么调回初始帧进行循环播放
				if (frameIndex == frames[actionIndex].length) {
					frameIndex = 0;
				}
			}
			// The timer restarts from now rather than stepping forward by FRAME_DURATION, so a
			// late call never plays extra frames to catch up. It restarts even when frames is
			// null.
			updateAnimationTime();
		}
	}

	/**
	 * 初始化函数
	 */
	public void init(){}

	/**
	 * 某个坐标是否在当前元素范围内
	 *
	 * @param mx x坐标
	 * @param my y坐标
	 * @return 在当前范围内 true
	 *		   不在当前范围内 false
	 */
	public boolean isCol(float mx,float my){
		// Edges count as inside, and the flyHeight draw offset is not applied here.
		if(mx<x||my<y||mx>x+width||my>y+height)
			return false;
		return true;
	}

    /**
     * 从流中读取该游戏元素的需要存储的基本信息
     * @param dis 要读入数据的文件流
     */
    public abstract void readStatusFromStream(DataInputStream dis);

    /**
     * 将该游戏元素的需要存储的基本信息写入流中
     * @param dos 用来存储数据的文件流
     */
    public abstract void saveStatusToStream(DataOutputStream dos);
		
}
