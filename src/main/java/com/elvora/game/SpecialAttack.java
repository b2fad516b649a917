/*
 * Runs one of four special attacks as a stage actor: a laser that walks a traced path spawning
 * bullets, a missile type that does nothing, an earthquake charged by shaking the device, and a
 * voice attack charged by microphone loudness. Each constructor stores the type and calls init,
 * which sets up the sensor or recorder, calls Game.usePower and, for every type but the laser,
 * opens the shared three-second special-time window; update then drives the attack frame by frame.
 * The static max field is shared by all instances and carries the charge measured on sensor or
 * recorder threads into the damage formulas. Camera shake is an offset from the camera position
 * saved in init, undone by resetScreen.
 */
package com.elvora.game;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.dog2c.DogMain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.Vector;

public class SpecialAttack extends AnimationActor implements SensorEventListener{
	
	private float camOrigionalX;
	private float camOrigionalY;
	public static boolean isSpecialTime = false;
	public static float timer = 0;
	private static final float ATTACK_DURATION = 3;
	public static final int TYPE_MR_BIG_LASER = 1;
	public static final int TYPE_MISSILES = 2;
	public static final int TYPE_EARTHQUAKE = 3;
	public static final int TYPE_VOICE_ATTACK = 4;

	private static final int VOICEATTACK_TIME = 10;
	private static final float MAX_EARTHQUEAK_POWER = 4000;
	private static float earthquakeTimer = 0;
	
	/**
	 * Charge level shared across instances: summed accelerometer magnitude for the earthquake,
	 * peak sample amplitude for the voice attack; written from sensor and recorder threads and
	 * read in update.
	 */
	private static float max = 0;
	private static final float MAX_VOICEATTACK_POWER = 32760;
	private short[] buf;
	private int size;
	private AudioRecord recorder;
	/**
	 * Volatile because the recorder thread polls it while the timer thread clears it.
	 */
	private volatile boolean isRecording = false;
	
	private float laserTimer;
	private int laserPointsIndex;
	private static final int LASERATTACK_TIME = 10;
	private Vector<Vector2> laserPoints = new Vector<Vector2>();
	
	private int laserShootIndex;
	private float voiceTimer;
	private static float earthquakeAttachTimer;
	private static final int EARTHQUAKE_TIME = 10;
	private static int earthquakeAttachIndex;
	public static boolean isShakingScreen = false;
	private int type;

	public SpecialAttack(int type) {
		super("special");
		this.type = type;
		// Clears the shared charge so a new attack does not start from the previous one's level;
		// the laser constructor leaves it alone.
		max = 0;
		init();
	}
	public SpecialAttack(int type,Vector<Vector2> lp) {
		super("special");
		this.type = type;
		int size = lp.size();
		// Keeps all points when there are fewer than ten, otherwise every size/10-th one; e.g. 25
		// points give a step of 2 and keep indices 0,2..24, thirteen points, so the count can
		// exceed ten.
		if(size<LASERATTACK_TIME){
			for(int i=0;i<lp.size();i++){
				laserPoints.add(lp.get(i));
			}
		}else{
			int every = size/LASERATTACK_TIME;
			for(int i=0;i<size;i+=every){
				laserPoints.add(lp.get(i));
			}
		}
		// Empties the caller's vector once its points are copied.
		lp.removeAllElements();
		
		init();
	}

	/**
	 * A background thread clears isSpecialTime after ATTACK_DURATION seconds, while updateTimer
	 * counts game time in the meantime.
	 */
	public static void startTimer(){
		isSpecialTime = true;
		timer = 0;
		new Thread(){
			public void run(){
				try {
					Thread.sleep((long)(ATTACK_DURATION*1000));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isSpecialTime = false;
			}
		}.start();
	}
	public static void updateTimer(){
		if(isSpecialTime){
			timer += Game.delta;
		}
	}
	
	@Override
	public void init() {
		switch(type){
		case TYPE_MR_BIG_LASER:
			// Places the actor beyond the top-right edge of the current camera view.
			x = Game.cam.position.x+Game.cam.viewportWidth/2 +Game.SCREEN_W/2;
			y = Game.cam.position.y+Game.cam.viewportHeight/2 + Game.SCREEN_H;
			laserPointsIndex = 0;
			break;
		case TYPE_MISSILES:
			break;
		case TYPE_EARTHQUAKE:
			// Accelerometer events begin charging max from here; onSensorChanged unregisters once
			// the charge phase ends.
			DogMain.manager.registerListener(this, DogMain.acceleromoterSensor, SensorManager.SENSOR_DELAY_UI);
			earthquakeTimer = 0;
			earthquakeAttachTimer = 0;
			earthquakeAttachIndex = 0;
			break;
		case TYPE_VOICE_ATTACK:
			initRecorder();
			startRecorder();
			Res.getImage(Res.IMG_INDEX_BULLET_VOICE);
			VoiceEffect.reset();
			break;
		}
		Game.usePower(type);
		// Saved before any shake so shakeScreen offsets from, and resetScreen returns to, this
		// position.
		camOrigionalX = Game.cam.position.x;
		camOrigionalY = Game.cam.position.y;
		// The laser ends when its points run out, so it does not use the timed window.
		if(type != TYPE_MR_BIG_LASER)
			startTimer();
	}

	@Override
	public void update() {
		switch(type){
		case TYPE_MR_BIG_LASER:
			laserTimer+=Game.delta;
			// One bullet per 0.1 s at the next sampled point; after the last point the actor
			// removes itself, so 13 points last about 1.3 s.
			if(laserTimer >= 0.1f){
				laserTimer = 0;
				if(laserPointsIndex<laserPoints.size()){
					Bullet b = new Bullet("",Bullet.TYPE_BIG_LASER,laserPoints.get(laserPointsIndex).x,laserPoints.get(laserPointsIndex).y,999999,
							new Vector2(laserPoints.get(laserPointsIndex).x,laserPoints.get(laserPointsIndex).y),null);
					Game.addBulletToStage(b);
					laserPointsIndex++;
				}else{
					markToRemove(true);
				}
				
			}
			break;
		case TYPE_MISSILES:
			break;
		case TYPE_EARTHQUAKE:
			earthquakeTimer += Game.delta;
			// Earthquake phases: 0–3 s charge from the sensor, 3–5 s shake and hit, then at 5 s
			// remove the actor and restore the camera.
			if(earthquakeTimer >= ATTACK_DURATION+2){
				markToRemove(true);
				resetScreen();
				return;
			}else if(earthquakeTimer >= ATTACK_DURATION){
				// Shake grows with charge: max 1200 gives offsets of up to ±2 on each axis.
				shakeScreen(MathUtils.random(-max/600,max/600),MathUtils.random(-max/600, max/600));
				earthquakeAttachTimer += Game.delta;
				// At most EARTHQUAKE_TIME hits, one per 0.2 s tick, so all ten fit inside the
				// two-second window.
				if(earthquakeAttachTimer>0.2f){
					if(earthquakeAttachIndex<EARTHQUAKE_TIME){
						if(earthquakeAttachIndex==0)
							Res.playSound(Res.SOUND_EARTHQUAKE);
						earthquakeAttachTimer = 0;
						List<Actor> enemys = Game.enemys.getActors();
						for(int i=0;i<enemys.size();i++){
							Enemy tmp = (Enemy) enemys.get(i);
							// Only ground enemies are hit; each hit's rate is (max/10)/4000, e.g.
							// max 4000 gives 0.1 per hit and 1.0 over ten hits.
							if(tmp != null && !tmp.flyable)
								tmp.underAttackRate(earthquakeDamageRate(max/EARTHQUAKE_TIME),i);
						}
						earthquakeAttachIndex++;
					}
				}
			}
			break;
		case TYPE_VOICE_ATTACK:
			// Nothing fires until the three-second timer thread clears isRecording, by which point
			// max holds the peak loudness.
			if(!isRecording){
				voiceTimer += Game.delta;
				if(voiceTimer >= 0.2f){
					if(VoiceEffect.count()<VOICEATTACK_TIME){
						if(VoiceEffect.count()==0)
							Res.playSound(Res.SOUND_VOICEATTACK);
						VoiceEffect.addAVoiceEffect();
						voiceTimer = 0;
						// After the tenth effect a thread waits one second, longer than an
						// effect's 0.5 s life, so the last effects deal damage before removal.
						if(VoiceEffect.count() >= VOICEATTACK_TIME)
						new Thread(){
							
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								markToRemove(true);
								resetScreen();
							}
						}.start();
					}
				}
				// Shake scales with loudness: a full peak of 32760 gives offsets up to about
				// ±6.55.
				shakeScreen(MathUtils.random(-max/5000,max/5000),MathUtils.random(-max/5000, max/5000));
			}
			// Effects update every frame, including during recording when the list is empty.
			VoiceEffect.updateAll(Game.delta);
			break;
		}
	}
	
	/**
	 * Offsets are applied to the saved origin, not added up, so repeated shakes never drift the
	 * camera.
	 */
	private void shakeScreen(float x,float y){
		Game.cam.position.x = camOrigionalX+x;
		Game.cam.position.y = camOrigionalY+y;
		isShakingScreen = true;
	}
	
	private void resetScreen(){
		Game.cam.position.x = camOrigionalX;
		Game.cam.position.y = camOrigionalY;
		isShakingScreen = false;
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
	public void setCenterX(float x) {
		
	}

	@Override
	public void setCenterY(float y) {
	
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		switch(type){
		case TYPE_MR_BIG_LASER:
			break;
		case TYPE_MISSILES:
			break;
		case TYPE_EARTHQUAKE:
			break;
		case TYPE_VOICE_ATTACK:
			VoiceEffect.drawAll(batch);
			break;
		}
	}
	
	public void drawByImmediateMode(){
		switch(type){
		case TYPE_MR_BIG_LASER:
			break;
		case TYPE_MISSILES:
			break;
		case TYPE_EARTHQUAKE:
			break;
		case TYPE_VOICE_ATTACK:
				break;
		}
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
	
	/**
	 * Keeps the peak; fed by the recorder thread.
	 */
	private void setMaxValue(float value){
		if(max < value)
			max=value;
	}
	/**
	 * Accumulates; fed by accelerometer events.
	 */
	private void addMaxValue(float value){
		max +=value;
	}
	/**
	 * Splits full voice damage across VOICEATTACK_TIME effects: max 32760 gives 0.1 per effect,
	 * 1.0 in total.
	 */
	private static float voiceDamageRate(){
		return max/MAX_VOICEATTACK_POWER/VOICEATTACK_TIME;
	}
	/**
	 * Scales one earthquake hit against a full charge of 4000.
	 */
	private static float earthquakeDamageRate(float value){
		return value/MAX_EARTHQUEAK_POWER;
	}
	
	/**
	 * Expanding rings for the voice attack, kept in one static list that reset replaces at the
	 * start of each voice attack; each ring grows for DURATION seconds, then damages flyable
	 * enemies once and stops drawing.
	 */
	static class VoiceEffect{
		private static Vector<VoiceEffect> voiceeffects = new Vector<SpecialAttack.VoiceEffect>();
		Texture image;
		private float scaleX;
		private float scaleY;
		private static float DURATION = 0.5f;
		private float duration;
		private boolean isAlive = true;
		public static void reset(){
			voiceeffects = new Vector<SpecialAttack.VoiceEffect>();
		}
		public static void addAVoiceEffect(){
			VoiceEffect v =new VoiceEffect();
			v.image = Res.getImage(Res.IMG_INDEX_BULLET_VOICE);
			voiceeffects.add(v);
		}
		public static void updateAll(float delta){
			for(int i=0;i<voiceeffects.size();i++){
				VoiceEffect e = voiceeffects.get(i);
				e.update(delta);
			}
		}
		public static void drawAll(SpriteBatch batch){
			for(int i=0;i<voiceeffects.size();i++){
				VoiceEffect e = voiceeffects.get(i);
				e.draw(batch);
			}
		}
		public static int count(){
			return voiceeffects.size();
		}
		private void update(float delta){
			if(isAlive){
				duration += delta;
				scaleX += 10*delta;
				scaleY += 14*delta;
				// Damage lands once, on the frame the lifetime elapses; isAlive then blocks
				// further updates and drawing.
				if(duration>=DURATION){
					List<Actor> enemys = Game.enemys.getActors();
					for(int i=0;i<enemys.size();i++){
						Enemy tmp = (Enemy) enemys.get(i);
						if(tmp.flyable)
							tmp.underAttackRate(voiceDamageRate(),0);
					}
					isAlive = false;
				}
			}
		}
		public void draw(SpriteBatch b){
			if(isAlive)
			b.draw(image, Game.cam.position.x+Game.SCREEN_W/2-image.getWidth()/2, Game.cam.position.y-Game.SCREEN_H/2-image.getHeight()/2, image.getWidth()/2, image.getHeight()/2, image.getWidth(), image.getHeight(), scaleX, scaleY, 0, 0, 0, image.getWidth(), image.getHeight(), false, false);
		}
	}
	
	/**
	 * If the recorder cannot be created or initialized, max is set to full power and the recorder
	 * is left null, so the attack still fires at maximum strength. In both cases isRecording is
	 * true until the 3 s timer thread clears it.
	 */
	private void initRecorder(){
		try{
			size = AudioRecord.getMinBufferSize(44100,
	                AudioFormat.CHANNEL_IN_STEREO,
	                AudioFormat.ENCODING_PCM_16BIT);
			recorder = new AudioRecord(AudioSource.MIC,44100,
	                AudioFormat.CHANNEL_IN_STEREO,AudioFormat.ENCODING_PCM_16BIT,size);
			// Raising here sends an uninitialized recorder down the same full-power fallback as a
			// construction failure.
			if(recorder.getState() != AudioRecord.STATE_INITIALIZED)
				throw new IllegalStateException("recorder not initialized");
			buf = new short[size];
			isRecording = true;
			max = 0;
		}
		catch(Exception e){
			max = SpecialAttack.MAX_VOICEATTACK_POWER;
			Log.i("mytest", max+"::::::::::max");
			isRecording = true;
			recorder = null;
		}
	}
	private void startRecorder(){
        System.out.println("start record");
        if(recorder != null){
        recorder.startRecording();
        // Reads blocks until the timer clears isRecording, keeping the loudest sample, then
        // releases the recorder on this same thread.
        new Thread(){
			public void run() {
				while(isRecording){
					recorder.read(buf, 0, size);
					setMaxValue(maxValue(buf));
				}
				recorder.release();
			};
		}.start();}
        // Runs even without a recorder, so the fallback path also waits three seconds before the
        // attack fires.
        new Thread(){
        	public void run() {
        		try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		isRecording = false;
        	};
		}.start();
    }

private int maxValue(short[] buf){
	int temp=0;
	for(short b:buf){
		// The sample is promoted to int first, so -32768 becomes 32768 without overflow.
		int abs = Math.abs(b);
		if(abs>temp)
			temp = abs;
	}
	return temp;
}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Raw x and y acceleration moves the camera directly while charging.
		shakeScreen(event.values[0], event.values[1]);
		// Only readings of at least 2 on either axis add charge: x 3, y -1 adds 4.
		if(Math.abs(event.values[0])>=2 || Math.abs(event.values[1])>=2){
			float temp = Math.abs(event.values[0]);
			temp += Math.abs(event.values[1]);
			addMaxValue(temp);
		}
		// Stops listening on the first event after three seconds, fixing the charge for the hit
		// phase.
		if(earthquakeTimer >= ATTACK_DURATION)
			DogMain.manager.unregisterListener(this);
	}
	@Override
	public void saveStatusToStream(DataOutputStream dos) {
		
	}
	@Override
	public void readStatusFromStream(DataInputStream is) {
	}
	
	/**
	 * Power cost per attack type; unknown types cost 0.
	 */
	public static int getConsumePower(int type){
		switch(type){
		case SpecialAttack.TYPE_MISSILES:
			return 2;
		case SpecialAttack.TYPE_MR_BIG_LASER:
			return 3;
		case SpecialAttack.TYPE_EARTHQUAKE:
			return 4;
		case SpecialAttack.TYPE_VOICE_ATTACK:
			return 4;
		}
		return 0;
	}
}
