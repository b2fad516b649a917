/*
 * Keeps a static cache of libGDX assets: textures, sounds, looping music, particle effects and UI
 * texture atlases. Each kind has an array of internal file paths and a parallel array of loaded
 * objects, both addressed by the int constants declared beside them. Getters load an entry from
 * the internal files on first request and return the cached object afterwards. Dispose and release
 * methods free the loaded objects and empty their slots, so the next request loads again. Sound
 * and music playback are gated by the two public static switches, and all state is static, so the
 * singleton instance holds no data of its own.
 */
package com.elvora.game;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Vector;

/**
 * 资源管理类, 用于读取各种资源文件
 *
 */
public final class Res {
	//数据成员
	private static Res instance = null;
	
	/**游戏声音的开关**/
	public static boolean g_soundsOn = true;
	
	/**游戏音乐的开关**/
	public static boolean g_musicsOn = true;
	
	/**
	 * 获取单例实例.
	 * @return Res对象
	 */
	public static Res getInstance(){
		// Creates the instance on the first call and returns the same one afterwards; since every
		// field is static, any caller can use the static members directly instead.
		if(Res.instance == null)
			Res.instance = new Res();
		return Res.instance;
	}
	
	/** 图片列表**/
	public static final int IMG_INDEX_ZIDAN		= 0;
	/**
	 * Each IMG_ constant must equal the position of its path in images_url, because getImage reads
	 * images_url[index] directly; a new image needs both a path appended and a constant with the
	 * next number.
	 */
	public static final int IMG_INDEX_BLOOD		= 1;
	public static final int IMG_INDEX_DIREN1    = 2;
    public static final int IMG_INDEX_DIREN2    = 3;
	public static final int IMG_INDEX_FIRE    	= 4;
	public static final int IMG_INDEX_BLAST 	= 5;
	public static final int IMG_NULL			= 6;
	public static final int IMG_INDEX_DIREN3    = 7;
	public static final int IMG_INDEX_DAODANHUO	= 8;
	public static final int IMG_INDEX_DAODAN	= 9;
	public static final int IMG_INDEX_LOGO		= 10;
	public static final int IMG_INDEX_SPLASH	= 11;
	public static final int IMG_INDEX_MENU	    = 12;
	public static final int IMG_INDEX_BG2		= 13;
	public static final int IMG_INDEX_LEVEL1	= 14;
	public static final int IMG_INDEX_LEVEL2	= 15;
	public static final int IMG_INDEX_BT_PLAY	= 16;
	public static final int IMG_INDEX_BT_SEL	= 17;
	public static final int IMG_INDEX_TOWER		= 18;
	public static final int IMG_INDEX_TOWER2	= 19;
	public static final int IMG_INDEX_TOWER4	= 20;
	public static final int IMG_INDEX_BT_SEL_LV	= 21;
	public static final int IMG_INDEX_BG3	    = 22;
	public static final int IMG_INDEX_BG4		= 23;
	public static final int IMG_INDEX_TOWER3	= 24;
	public static final int IMG_INDEX_DIREN4	= 25;
	public static final int IMG_INDEX_NUMBER	= 26;
	public static final int IMG_INDEX_FONT		= 27;
	public static final int IMG_INDEX_BG5		= 28;
	public static final int IMG_INDEX_HELP1	    = 29;
	public static final int IMG_INDEX_HELP2	    = 30;
	public static final int IMG_INDEX_HELP3	    = 31;
	public static final int IMG_INDEX_HELPTXT	= 32;
	public static final int IMG_INDEX_SHOUZHI	= 33;
	public static final int IMG_INDEX_QUAN		= 34;
	public static final int IMG_INDEX_RANK_BG   =35;
	public static final int IMG_INDEX_TALKER    = 36;
	public static final int IMG_INDEX_TALK_CN   = 37;
	public static final int IMG_INDEX_HEAD   = 38;
	public static final int IMG_INDEX_TALK_EN   = 39;
	public static final int IMG_INDEX_TALK_JP   = 40;
	public static final int IMG_INDEX_STAR   = 41;
	public static final int IMG_INDEX_LV1_BG   = 42;
	public static final int IMG_INDEX_TEXTFILE1   = 43;
	public static final int IMG_INDEX_CREDITS_TXT = 44;
	public static final int IMG_INDEX_MBUTTON = 45;
	
	public static final int IMG_INDEX_TITLE_EN = 46;
	public static final int IMG_INDEX_STORY_EN = 47;
	public static final int IMG_INDEX_STORY_CN = 48;
	public static final int IMG_INDEX_STORY_JP = 49;
	public static final int IMG_INDEX_DIREN5 = 50;
	public static final int IMG_INDEX_DIREN6 = 51;
	public static final int IMG_INDEX_DIREN7 = 52;
	public static final int IMG_INDEX_DIREN8 = 53;
	public static final int IMG_INDEX_DIREN9 = 54;
	public static final int IMG_INDEX_TITLE_CN = 55;
	public static final int IMG_INDEX_TITLE_JP = 56;
	public static final int IMG_INDEX_BIG_LOGO = 57;
	public static final int IMG_INDEX_COMING_SOON = 58;
	public static final int IMG_INDEX_SHADOW = 59;
	public static final int IMG_INDEX_MBUTTON2 = 60;
	public static final int IMG_INDEX_VICTORY = 61;
	public static final int IMG_INDEX_GAMERESULT_BG = 62;
	public static final int IMG_INDEX_GAMERESULT_TXT = 63;
	public static final int IMG_INDEX_LOAD_ICON = 64;
	public static final int IMG_INDEX_TOWER5 = 65;
	public static final int IMG_INDEX_ARROW = 66;
	public static final int IMG_INDEX_END = 67;
	public static final int IMG_INDEX_ICON_2 = 68;
	public static final int IMG_BUILDMENU_BG = 69;
	public static final int IMG_INDEX_BT_SEL_LV_2 = 70;
	public static final int IMG_INDEX_BT_SEL_LV_3 = 71;
	public static final int IMG_INDEX_TOWER_BOTTOM = 72;
	public static final int IMG_INDEX_TOWER_BOTTOM_H = 73;
	public static final int IMG_INDEX_TOWER_BOTTOM_V = 74;
	public static final int IMG_INDEX_TOWER_BOTTOM_2 = 75;
	public static final int IMG_INDEX_TOWER_GUN_01 = 76;
	public static final int IMG_INDEX_TOWER_GUN_02 = 77;
	public static final int IMG_INDEX_TOWER_GUN_03 = 78;
	public static final int IMG_INDEX_BULLET_GUN = 79;
	public static final int IMG_INDEX_TOWER_LASER_01 = 80;
	public static final int IMG_INDEX_TOWER_LASER_02 = 81;
	public static final int IMG_INDEX_TOWER_LASER_03 = 82;
	public static final int IMG_INDEX_EFFECT_LASER_BALL = 83;
	public static final int IMG_INDEX_EFFECT_GUN_FIRE = 84;
	public static final int IMG_INDEX_EFFECT_BLAST = 85;
	public static final int IMG_INDEX_UI_NEW = 86;
	public static final int IMG_INDEX_BULLET_VOICE = 87;	
	public static final int IMG_INDEX_STAR2   = 88;
	public static final int IMG_INDEX_STAR3   = 89;
	public static final int IMG_INDEX_STAR4   = 90;
	public static final int IMG_INDEX_LODING   = 91;
	public static final int IMG_INDEX_LODING_1   = 92;
	

	/**
	 * Order is significant: entry i is the file loaded for index i, and the 93 entries line up
	 * with the constants 0 to 92, so inserting a path anywhere but the end shifts every later
	 * constant.
	 */
	public static final String[] images_url={
		"bullet/zidan4.png",		//0
		"blood.png",				//1
		"enemy/diren1.png",		//2
		"enemy/diren2.png",		//3
		"huofapengz.png",			//4
		"baozha.png",				//5
		"ui/tubiao.png",				//6
		"enemy/diren3.png",		//7
		"daodanhy.png",
		"daodan.png",				//9
		"ui/logo.png",				//10
		"ui/splash.png",			//11
		"ui/menuBg.png",			
		"ui/bk2.png",
		"ui/level1.png",
		"ui/level2.png",
		"ui/play.png",
		"ui/bk.png",
		"tower/t.png",				//18
		"tower/t2.png",
		"tower/t4.png",
		"ui/sellv.png",				//21
		"ui/bk3.png",				//22
		"ui/bk4.png",	
		"tower/t3.png",			//24
		"enemy/diren4.png",		//25
		"ui/number.png",			//26
		"ui/ziti2.png",			//27
		"ui/bk5.png",				//28
		"ui/help1.png",			//29
		"ui/help2.png",			//30
		"ui/help3.png",            //31
		"ui/wenzi.png",			//32
		"ui/shouzhi.png",			//33
		"ui/quan.png",				//34
		"ui/rankbg.png",			//35
		"ui/dhk.png",				//36
		"ui/cn.png",				//37
		"ui/head.png",				//38
		"ui/en.png",				//39
		"ui/jp.png",				//40
		"star.png",				//41
		"Level/lv1.png",			//42
		"ui/textfile1.png",		//43
		"credits.png",				//44
		"ui/anniu.png",			//45
		"title.png",
		"Level/storyen.png",
		"Level/storycn.png",
		"Level/storyjp.png",
		"enemy/diren5.png",
		"enemy/diren6.png",
		"enemy/diren7.png",
		"enemy/diren8.png",
		"enemy/diren9.png",
		"titlecn.png",					//55
		"titlejp.png",
		"logo.png",
		"ui/coming.png",
		"shadow.png",
		"ui/niu.png",  				//60 mbutton2
		"victory.png",
		"ui/bk6.png",
		"ui/grt.png",
		"ui/loadicon.png",
		"tower/t5.png",		//65
		"enemy/jiantou.png", 	//66
		"enemy/end.png",      //67
		"ui/tubiao2.png",
		"ui/mp.png",
		"ui/sellv2.png",
		"ui/sellv3.png",    //71
		"tower/dizuo64.png",
		"tower/dizuoshuiping.png",
		"tower/dizuochuizhi.png",
		"tower/dizuo128.png",
		"tower/jiqiangpao_01.png",
		"tower/jiqiangpao_02.png",
		"tower/jiqiangpao_03.png",
		"bullet/jiqiangzidan.png",
		"tower/jiguangpao_01.png",
		"tower/jiguangpao_02.png",
		"tower/jiguangpao_03.png",
		"bullet/laserball.png",
		"bullet/shooteffect1.png",
		"enemy/baozha.png",
		"ui/uij_01.png",
		"bullet/voice.png",
		"star2.png",
		"star3.png",
		"star4.png",
		"loading_bar.png",
		"loading_cube.png"
	};
	/**
	 * Sized from images_url so every constant has a slot; a null slot means not loaded yet, or
	 * disposed.
	 */
	public static Texture[] images = new Texture[images_url.length];
	/**
	 * 获取图片资源.
	 * @param index 对应图片序号,若存在返回,否则创建新的
	 */
	public static Texture getImage( int index ){
		// A failed load is caught and logged with its path, and the slot stays null, so the method
		// returns null and a later call tries the load again; callers must be ready for a null
		// texture.
		try{
			if( images[index] == null ){
				images[index] = new Texture( Gdx.files.internal(images_url[index]) );
			}
		}catch( Throwable e ){
			System.out.println( "dog loading images " + images_url[index] + " error!!" );
			e.printStackTrace();
		}
		return images[index];
	}
	
	/**
	 * 释放图片资源.
	 * @param index 对应的图片序号.
	 */
	public static void disposeImage( int index ){
		// Disposing frees the texture and nulling the slot makes the next getImage load the file
		// again; an index that was never loaded is left as it is.
		if( images[index] != null ){
			images[index].dispose();
			images[index] = null;
		}
	}
	
	/**
	 * 释放所有图片.
	 */
	public static void disposeAllImage(){
		// Empties every slot but keeps the same array, unlike disposeAll, which replaces it.
		for( int i = 0 ; i < images.length ; i++ ){
			disposeImage(i);
		}
	}
	
	/** **声音列表**/
	public static final int SOUND_ENEMY_DOWN	= 0;
	public static final int SOUND_TOWER_GUN		= 1;
	public static final int SOUND_TOWER_LASER	= 2;
	public static final int SOUND_TOWER_GUN_C = 3;
	public static final int SOUND_TOWER_GUN_D = 4;
	public static final int SOUND_TOWER_GUN_E = 5;
	public static final int SOUND_TOWER_GUN_F = 6;
	public static final int SOUND_TOWER_GUN_G = 7;	
	public static final int SOUND_EARTHQUAKE = 8;
	public static final int SOUND_VOICEATTACK = 9;
	public static final int SOUND_THUNDER = 10;
	public static final int SOUND_MENU_DOWN = 11;
	public static final int SOUND_MENU_UP = 12;
	public static final int SOUND_BUTTON_CLICK = 13;
	public static final int SOUND_BUTTON_PAUSE = 14;
	public static final int SOUND_FIRE_BALL_BLAST = 15;
	public static final int SOUND_SELECT_TOWER = 16;
	public static final int SOUND_SELL_TOWER  = 17;
	public static final int SOUND_UPGRADE_TOWER  = 18;
	public static final int SOUND_NEW_WAVE  = 19;
	
	/**
	 * The list mixes mp3 and wav files; the trailing comma after the last entry adds no element.
	 */
	public static final String[] sounds_url={//文件路径设定
			"sound/enemydie.mp3",//0:敌人死亡声音
			"sound/tower_gun1.mp3",//1:枪炮开炮
			"sound/tower_gun2.mp3",//2
			"sound/tower_gun3.mp3",//3
			"sound/tower_gun4.mp3",//4
			"sound/tower_gun5.mp3",//5
			"sound/tower_gun6.mp3",//6
			"sound/tower_gun7.mp3",//7
			"sound/shake.mp3",//8
			"sound/wave.mp3",
			"sound/tunder.mp3",
			"sound/box_popdown.wav",
			"sound/box_popup.wav",
			"sound/click.mp3",
			"sound/igm_call_open.mp3",
			"sound/tower_gun4_l.mp3",
			"sound/select_tower.mp3",
			"sound/sell_tower.mp3",
			"sound/upgrade_tower.mp3",
			"sound/new_wave.mp3",
	};
	/**
	 * Null slots are sounds that have not been loaded, or were released by disposeAll.
	 */
	public static Sound[] sounds=new Sound[sounds_url.length];
	
	/**
	 * 获取声音 内部使用.
	 */
	private static Sound getSound( int index ){
		// Loads on first use; on an Exception only the index is printed and null is returned, so
		// playSound skips that sound and retries the load next time.
		try{
			if( sounds[index] == null ){
				sounds[index] = Gdx.audio.newSound( Gdx.files.internal(sounds_url[index]));
			}
		}catch( Exception e){
			System.out.println("load sound " + index + " error!");
		}
		
		return sounds[index];
	}
	
	/**
	 * 播放声音.
	 * @param index 声音序号
	 */
	public static void playSound(int index){
		// When sounds are switched off the condition stops before getSound, so nothing is loaded;
		// the second getSound call returns the object cached by the first.
		if(g_soundsOn && getSound(index) != null){
			 getSound(index).play();
		}
	}
	
	/**
	 * 停止所有声音.
	 */
	public static void stopSound(){	
		// Only sounds already loaded are stopped; they stay in the cache.
		for( Sound aSound : sounds ){
			if( aSound != null ){
				aSound.stop();
			}
		}
	}	
	
	/**音乐列表*/
	public static final int MUSIC_GAME = 0;
	public static final int MUSIC_MENU = 1;

	/**音乐文件列表**/
	public static final String[] musics_url={
        "sound/game.mp3", 
        "sound/menu.mp3"       
	}; 
	/**
	 * Holds one Music per path in musics_url, indexed by MUSIC_GAME and MUSIC_MENU.
	 */
	public static Music[] musics=new Music[musics_url.length];
	
	/**
	 * 获取音乐 内部使用.
	 */
	private static Music getMusic( int index ){
		// Looping is set once, when the Music is created, so each track repeats whenever it is
		// played; load errors go to the Android log and leave the slot null.
		try{
			if( musics[index] == null ){
				musics[index] = Gdx.audio.newMusic( Gdx.files.internal(musics_url[index]) );
				musics[index].setLooping(true);
			}
		}catch( Exception e ){
			Log.e("dog","load music " + index + " error!");
		}
		return musics[index];
	}
	
	/**当前播放的音乐编号**/
	public static int curPlayMusic = -1;
	/**
	 * 播放音乐.
	 * @param index 音乐编号
	 */
	public static void playMusic(int index){
		// The index check turns the -1 that stopMusic leaves in curPlayMusic into a no-op, so
		// playMusic(curPlayMusic) after stopMusic plays nothing; other tracks already playing are
		// not stopped here.
		if(index >= 0 && g_musicsOn && getMusic(index) != null){
            // Updated only when playback is actually started, so with music switched off
            // curPlayMusic keeps its previous value.
            curPlayMusic = index;
			getMusic(index).play();
		}
	}
	
	/**
	 * 停止音乐播放.
	 */
	public static void stopMusic(){	
		// Uses pause rather than stop, so a later playMusic on the same index continues the
		// looping track from where it was paused.
		for( Music m : musics ){
			if( m != null ){
				m.pause();				
			}			
		}
		curPlayMusic = -1;
	}
	
	/**
	 * 释放所有图片,音频,音乐资源.
	 */
	public static void disposeAll(){
		// Texture slots are emptied by replacing the array, while sound, music and particle slots
		// are nulled in place; a nulled particle template is reloaded by getParticleEffect, which
		// also creates a fresh cache for that index.
		for( Texture t : images ){
			if( t != null )
				t.dispose();
		}
		images = new Texture[images_url.length];
		//sounds data
		for( int i = 0 ; i < sounds.length ; i++ ){
			if( sounds[i] != null )
				sounds[i].dispose();
			sounds[i] = null;
		}
		
		//musics data
		for( int i = 0 ; i < musics.length ; i++ ){
			if( musics[i] != null)
				musics[i].dispose();
			musics[i] = null;
		}
		
		//particles data
		for( int i = 0 ; i < particles.length ; i++ ){
			if( particles[i] != null )
				particles[i].dispose();
			particles[i] = null;
		}
	}
	
	/**粒子效果列表**/
	public static final int PARTICLE_INDEX_BLAST2 = 2;
	public static final int PARTICLE_INDEX_BLAST3 = 4;
	public static final int PARTICLE_INDEX_FIRE_TOWER_SHOOT_EFFECT = 0;
	public static final int PARTICLE_INDEX_FLING1 = 1;
	public static final int PARTICLE_INDEX_LASER = 3;
	public static final int PARTICLE_INDEX_BLAST4 = 8;
	public static final int PARTICLE_INDEX_SHOOT1 = 5;
	public static final int PARTICLE_INDEX_SHOOT2 = 6;
	public static final int PARTICLE_INDEX_FLING2 = 7;
	public static final int PARTICLE_INDEX_FROZEN = 9;
	public static final int PARTICLE_INDEX_FROZEN_BLAST = 10;
	
	/**粒子效果目录**/
	public static  String[] particles_url={
			"lz/firetowerattack.lz",
			"lz/fling.lz",
			"lz/blast_small.lz",
			"lz/laserball.lz",
			"lz/blast_small2.lz",
			"lz/shoot.lz",
			"lz/shoot2.lz",
			"lz/fling2.lz",
			"lz/blast2.lz",
			"lz/fling3.lz",
			"lz/blast3.lz"
			};

	/**粒子效果数组**/
	public static ParticleEffect[] particles=new ParticleEffect[particles_url.length];
	/**缓存的粒子效果**/
	public static Vector<ParticleEffect>[] particlesCaches = new Vector[particles_url.length];
	
	/**
	 * The first request for an index loads a template effect, with its images taken from the "lz"
	 * directory, and creates an empty cache for it. Callers never get the template itself: they
	 * get an entry taken from the front of the cache, or a new copy built from the template when
	 * the cache is empty.
	 */
	public static ParticleEffect getParticleEffect( int index ){
		if( particles[index] == null ){
			particles[index] = new ParticleEffect();
			particles[index].load( Gdx.files.internal(particles_url[index]), Gdx.files.internal("lz") );
            particlesCaches[index] = new Vector<ParticleEffect>();
		}
        
        ParticleEffect pe = null;
        // The cache for an index is created in the same branch that loads its template, so it
        // exists whenever the template does; disposeAllParticleEffect replaces both arrays
        // together, which keeps them in step.
        if( particlesCaches[index].size() == 0 ){
            pe = new ParticleEffect(particles[index]);
        }else{
            pe = particlesCaches[index].remove(0);
        }
		return pe;
	}

	public static void disposeParticleEffect( ParticleEffect pe , int index ){
	}
	
	/**
	 * 释放所有粒子效果.
	 */
	public static void disposeAllParticleEffect(){
		// The loaded templates are disposed and both arrays are replaced, so the next request
		// reloads each template and starts an empty cache.
		for( int i = 0 ; i < particles.length ; i++ ){
			if( particles[i] != null )
				particles[i].dispose();
		}
		particles =new ParticleEffect[particles_url.length];
		particlesCaches = new Vector[particles_url.length];
	}

	//UI atlas
	private final static String[] uiTextureAtlasFiles = {
		"help.txt",
		"hud.txt",
		"languages.txt",
		"main.txt",
		"map.txt",
		"number.txt",
		"guide.txt",
		"guide_jp.txt",
		"rank.txt",
		"nt_en.txt"
	};
	/**
	 * Each TP_INDEX_ constant is the position of its file in uiTextureAtlasFiles, e.g.
	 * TP_INDEX_MAP = 4 selects "map.txt".
	 */
	public final static int TP_INDEX_HELP = 0;
	public final static int TP_INDEX_HUD = 1;
	public final static int TP_INDEX_LANG = 2;
	public final static int TP_INDEX_MAIN = 3;
	public final static int TP_INDEX_MAP = 4;
	public final static int TP_INDEX_NUMBER = 5;
	public final static int TP_INDEX_GUIDE = 6;
	public final static int TP_INDEX_GUIDE_JP = 7;
	public final static int TP_INDEX_RANKSHOW = 8;
	public final static int TP_INDEX_NT_EN = 9;
	private static TextureAtlas [] uiTextureAtlaies 
							= new TextureAtlas[uiTextureAtlasFiles.length];
	/**
	 * Paths are resolved under "ui/". There is no try block here, so unlike getImage a failed load
	 * throws to the caller instead of returning null.
	 */
	public static TextureAtlas getTextureAtlas( int index ){
		if( uiTextureAtlaies[index] == null ){
			uiTextureAtlaies[index] 
				= new TextureAtlas( Gdx.files.internal("ui/" + uiTextureAtlasFiles[index]) );
		}
		return uiTextureAtlaies[index];
	}
	
	/**
	 * 释放所有TextureAtlas
	 */
	public static void releaseTextureAtlaies(){
		// Each slot is nulled after disposal, so the next getTextureAtlas for that index loads the
		// atlas again.
		for( int i = 0; i < uiTextureAtlaies.length; i++ ){
			if( uiTextureAtlaies[i] != null ){
				uiTextureAtlaies[i].dispose();
			}
			uiTextureAtlaies[i] = null;
		}
	}

    public static final String[] anus_url={
        "anu/cn.anu",
        "anu/en.anu",
        "anu/jp.anu",
        "anu/tower1.anu",
	};

}
