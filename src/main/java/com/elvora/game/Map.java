/*
 * Draws a backdrop of drifting particles in layers over the map area; all particles in every layer
 * use the one static texture set by the latest layer. Calling draw paints every layer, with higher
 * indexes drawn larger, then calls update. That spawns particles at the right or top edge and
 * moves and culls the rest, so particles advance once per drawn frame. All bounds come from
 * Game.map's width and height times 64, so Game.map must be set before addLayer or the first
 * frame. Touch and hit return false or null, so the map takes no input.
 */
package com.elvora.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Map extends AnimationActor {

	static public class MapLayer {
		/**
		 * Static, so each new layer replaces the texture used by every layer.
		 */
		public static Texture img = null;
		//粒子的移动速度
		protected static float particle_move_speed = -25;
		private int layerIndex;//第几层
		Vector<MapParticle> particles = new Vector<MapParticle>();
		float x, y;

		private MapLayer(Texture img, float x, float y) {
			MapLayer.img = img;
			this.x = x;
			this.y = y;
		}

		private void draw(SpriteBatch batch, float scale) {
			for (MapParticle p : particles) {
				p.draw(batch, img, x, y, scale);
			}
		}
		
		/**创建一个粒子*/
		private void createParticle(float x, float y) {
			particles.addElement(new MapParticle(x, y));
		}
		
		private void move(float x, float y) {
			this.x += x;
			this.y += y;
		}
		
		private void update(){
			// 更新每个例子的坐标
			for (int i = 0; i < particles.size(); i++) {
				// 得到第i个粒子
				MapParticle mp = particles.elementAt(i);
				// Particles that leave the map are dropped, and i-- revisits the index that the
				// next element shifts into.
				if (!mp.isInStage())
					particles.remove(i--);
				else {
					// 移动当前的粒子
					mp.move( layerIndex, particle_move_speed);
				}
			}
		}
	}

	static public class MapParticle {
		float x, y;

		private MapParticle(float x, float y) {
			this.x = x;
			this.y = y;
		}

		private void draw(SpriteBatch batch, Texture img, float x, float y,
				float scale) {
			// Only particles inside the camera view are drawn, but all of them keep moving until
			// they leave the map.
			if (isInScreen()) {
				batch.draw(img, this.x, this.y,
						img.getWidth() * scale, img.getHeight() * scale, 0, 0,
						img.getWidth(), img.getHeight(), false, false);
			}
		}
		
		private boolean isInScreen() {

			if (x < Game.cam.position.x - Game.cam.viewportWidth / 2
					|| y < Game.cam.position.y - Game.cam.viewportHeight / 2
					|| x > Game.cam.position.x + Game.cam.viewportWidth / 2
					|| y > Game.cam.position.y + Game.cam.viewportHeight / 2)
				return false;
			else
				return true;
		}
		
		private boolean isInStage() {

			if (x < 0 || y < 0 || x > Game.map.width * 64
					|| y > Game.map.height * 64)
				return false;
			else
				return true;
		}

		private void move(int layerIndex, float speed) {
			// Net effect: x moves by delta*speed*(layer+1)*1.4 and y by delta*speed*(layer+1).
			// With speed -25, delta 0.016 and layer 0 that is -0.56 and -0.4 per frame, and layer
			// 2 moves three times as far.
			x += Game.delta * speed * (layerIndex + 1) 
					//第layerIndex层的变化系数14/20，第layerIndex层X方向的变化系数为2
					* 2 * 14 / 20;
			y += Game.delta * speed * (layerIndex + 1) 
					//第layerIndex层Y方向的变化系数为2，地图Y方向的变化系数为1/2
					* 2 / 2;
		}
	}

	

	private Vector<MapLayer> allLayers = new Vector<MapLayer>();

	private static final int INITIAL_PARTICLES_NUMBER = 18;
	private int createParticleCounter;
	//每隔多少帧出现一个新的粒子
	private static final int createParticlesRate = 61;
	//每层之间的比例偏差
	private final float PARTICLE_SCALE_OFFSET = 0.25f;
	private float mapX, mapY;

	public Map() {
		super("map");
		init();
	}
	
	public Map(Texture img){
		super("map");
		
	}
	
	public void changMapTo(Texture img)
	{
		
	}

	public void addLayer(Texture img) {
		MapLayer newLayer = new MapLayer(img, mapX, mapY);
		//标示是第几层
		newLayer.layerIndex = allLayers.size();
		allLayers.add(newLayer);

		for (int i = 0; i < INITIAL_PARTICLES_NUMBER; i++) {
			// x为0~地图总宽度的随机数,y为0~地图高度的随机数
			newLayer.createParticle(
					MathUtils.random(Game.map.width * 64), 
					MathUtils.random(Game.map.height * 64));
		}
	}

	public static void dispose() {

	}

	public void clear() {
		allLayers.clear();
	}

	@Override
	public void update() {

	}
	
	public void update(float delta) {
		for (int i = 0; i < allLayers.size(); i++) {
			MapLayer layer = allLayers.elementAt(i);

			// 增加新的例子
			if (createParticleCounter % createParticlesRate == 0) {
				if (createParticleCounter % 2 == 0) {
					// x = 右边
					layer.createParticle( 
							Game.map.width * 64,
							MathUtils.random(Game.map.height * 64));
				} else {
					// y = 地图边缘
					layer.createParticle(
							MathUtils.random(Game.map.width * 64),
							Game.map.height * 64);
				}
			}
			// 更新所有粒子
			layer.update();
		}
		// Counted once after the loop, so every layer spawns on the same frame.
		createParticleCounter++;
	}
	 
	public void setParticleMoveSpeed(float speed)
	{
		// Static, so it changes the speed for every layer of every map.
		MapLayer.particle_move_speed = speed;
	}
	 
	@Override
	protected void draw(SpriteBatch spriteBatch, float parentAlpha) {
		// Layer i is drawn at scale 0.25*(i+1), e.g. layer 2 at 0.75.
		for(int i = 0; i < allLayers.size(); i++)
		{
			MapLayer layer = allLayers.elementAt(i);
			layer.draw(spriteBatch, PARTICLE_SCALE_OFFSET * (i+1));
		}
		update(Game.delta);
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		return false;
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

}
