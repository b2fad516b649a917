/*
 * Loads the game's tower, enemy and level tables from XML into static arrays that other code reads
 * directly. Each public reader opens its file from external storage (type 0) or internal storage,
 * decrypts it with DESPlus into a string, parses that with libGDX Xml, and fills one array entry
 * per root child. The public readers load once: a non-null array makes later calls return, and a
 * failed parse sets the array back to null. When the stream cannot be opened, each public reader
 * calls itself once more with its bundled internal file. The private FileHandle readers parse a
 * handle directly, with no decryption step, no load-once check and no reset on failure.
 */
package com.elvora.game;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Xml;
import com.elvora.game.service.DESPlus;

import java.io.IOException;
import java.io.InputStream;

/**
 * 游戏配置文件读取工具类
 *
 */
public class Config {
	/**
	 * 防御塔基本属性数据结构
	 *
	 */
	static public class TowerInfo{
		public String fname;			//防御塔图片名称
		/**
		 * Each per-level array holds three entries, indices 0 to 2, filled from the first three
		 * comma-separated values of the matching XML element.
		 */
		public int[] power_ground = new int[3];	//每级威力（对地）
		public int[] power_air = new int[3];	//每级威力（对空）
		public float[] speed = new float[3];			//每级攻速
		/**
		 * w and h come from the tower's "w" and "h" elements, three comma-separated values each,
		 * like the other per-level arrays.
		 */
		public int[] w=new int[3];
		public int[] h=new int[3];
		public int[] range = new int[3];		//每级射程
		public int[] buy = new int[3];			//每级建造耗费
		public int[] upgrade = new int[3];		//每级升级耗费
		public int[] freeze = new int[3];		//冰冻塔光环威力
		public int[] freezetime = new int[3];   //冰冻塔光环时间
		public int[] explod = new int[3];		//炸塔范围
		/**
		 * Holds x,y pairs from weapon/guide_point elements in order: point j lands at indices 2j
		 * and 2j+1, so up to 18 points fit. Slots past the last point read stay zero, and a tower
		 * without a weapon element keeps all 36 at zero.
		 */
		public int[] shootPosition=new int[36];
	}
	
	/**
	 * 敌人基本属性数据结构
	 *
	 */
	static public class EnemyInfo{
		public int speed;		//基本速度
		public int life;		//基本生命
		public int money;		//奖励金钱
		/**
		 * Set true for any nonzero integer in the gothrough element; for example, "2" gives true
		 * and "0" gives false.
		 */
		public boolean goThrough;//可穿越
		public int armor;		//盔甲类型
		public String fname;	//文件名
		public int frameWidth;	//行走图片帧宽
		public int frameHeight;	//行走图片帧高
	}
	
	/**
	 * 关卡波次数据结构
	 *
	 */
	static public class LevelInfo{
		public int life;//生命值
		/**
		 * Set from the highest-numbered towerN attribute present on the level element, whatever
		 * its value, and 1 when none is present.
		 */
		public int towerType;//可建造塔类型数
		public int waveNumber;//波次总数
		public Wave[] wavesInfo;//各波次详细信息
		/**
		 * Its arrays are parallel: index k describes the k-th enemy element of the wave, and each
		 * has length enemyTypeNumber.
		 */
		static public class Wave{
			/**
			 * Read from the wave element's own "time" attribute, which is separate from the
			 * per-enemy "time" stored in pause.
			 */
			public int waitTime;//等待时间
			public int enemyTypeNumber;
			public int[] enemyType;
			public int[] enemyNumber;
			/**
			 * Allocated alongside the other arrays and left at zero by the parsers.
			 */
			public int[] createdNumber;
			public int[] startIndex;
			public int[] pause;
		}
	}
	
	/**
	 * Shared tables, null until a reader fills them and again after a failed public load.
	 */
	public static TowerInfo[] towerinfo;
	public static EnemyInfo[] enemyInfo;
	public static LevelInfo[] levelInfo;
	
	/**
	 * Only static members are used, so no instance is created.
	 */
	private Config(){}
	
	/**
	 * 读取关卡配置文件
	 */
	public static void readLevelConfig(String filePath, int type){

        // Loads once: a non-null levelInfo returns at once. The array is assigned before parsing;
        // a failure partway sets it back to null, so later calls load again.
        if(levelInfo != null)
            return;

	    // Stays null until read() succeeds; the finally block uses that to choose between closing
	    // the stream and falling back to the bundled file.
	    InputStream inputStream = null;
        try{
            Log.i("mytest", filePath);
            // Only 0 selects external storage; any other value, such as 2, reads from internal
            // storage.
            if(type == 0) {//外存
                inputStream = Gdx.files.external(filePath).read();
            }else{//内存
                inputStream = Gdx.files.internal(filePath).read();
            }

            // The whole stream is decrypted into one string before parsing, so a decryption
            // failure aborts the load before any table is built.
            String fileStr = DESPlus.decryptFile("YOUR_DES_KEY",inputStream);

            Xml.Element root = new Xml().parse(fileStr);
            // Sized to all root children, including the two settings children at 0 and 1, so
            // levelInfo[0] and levelInfo[1] stay null and the first level element lands at index
            // 2.
            levelInfo = new LevelInfo[root.getChildCount()];
            for(int i = 0; i < levelInfo.length; ++i){
                // A non-integer text in either settings child throws NumberFormatException and
                // fails the whole load.
                if(i==0) {
                    //能量恢复时间
                    Xml.Element lvInfo = root.getChild(i);
                    Game.POWER_UP_TIME = Integer.parseInt(lvInfo.getText());
                }
                if(i==1) {
                    //能量最大值
                    Xml.Element lvInfo = root.getChild(i);
                    Game.POWER_MAX_VALUE = Integer.parseInt(lvInfo.getText());
                }
                if(i >= 2){
                    levelInfo[i] = new LevelInfo();
                    Xml.Element lvInfo = root.getChild(i);
                    levelInfo[i].life = Integer.parseInt(lvInfo.getAttribute("life"));
                    // Counts the wave children under the waves element; an absent waves element
                    // throws NullPointerException, which the catch below turns into a null table.
                    levelInfo[i].waveNumber = lvInfo.getChildByName("waves").getChildrenByName("wave").size ;
                    levelInfo[i].wavesInfo = new LevelInfo.Wave[levelInfo[i].waveNumber];

                    // Checked from highest to lowest: a level with tower2 and tower3 attributes
                    // gets towerType 3.
                    if(lvInfo.getAttribute("tower4") != null){
                        levelInfo[i].towerType = 4;
                    }else if(lvInfo.getAttribute("tower3") != null){
                        levelInfo[i].towerType = 3;
                    }else if(lvInfo.getAttribute("tower2") != null){
                        levelInfo[i].towerType = 2;
                    }else{
                        levelInfo[i].towerType = 1;
                    }

                    for(int j = 0; j < levelInfo[i].waveNumber; ++j){
                        levelInfo[i].wavesInfo[j] = new LevelInfo.Wave();
                        // The list is fetched again for each wave; position j in it matches
                        // wavesInfo[j].
                        Xml.Element waveInfo = lvInfo.getChildByName("waves").getChildrenByName("wave").get(j);
                        int typeNumber = waveInfo.getChildrenByName("enemy").size;
                        levelInfo[i].wavesInfo[j].waitTime = Integer.parseInt(waveInfo.getAttribute("time"));
                        levelInfo[i].wavesInfo[j].enemyTypeNumber = typeNumber;
                        levelInfo[i].wavesInfo[j].enemyType = new int[typeNumber];
                        levelInfo[i].wavesInfo[j].enemyNumber = new int[typeNumber];
                        levelInfo[i].wavesInfo[j].createdNumber = new int[typeNumber];
                        levelInfo[i].wavesInfo[j].startIndex = new int[typeNumber];
                        levelInfo[i].wavesInfo[j].pause = new int[typeNumber];
                        // Each enemy element must carry type, number, start and time attributes;
                        // an absent one passes null to parseInt, which throws
                        // NumberFormatException and fails the load.
                        for(int k = 0; k < typeNumber; ++k){
                            levelInfo[i].wavesInfo[j].enemyType[k] = Integer.parseInt(
                                    waveInfo.getChildrenByName("enemy").get(k).getAttribute("type")
                            );
                            levelInfo[i].wavesInfo[j].enemyNumber[k] = Integer.parseInt(
                                    (waveInfo.getChildrenByName("enemy").get(k).getAttribute("number"))
                            );
                            levelInfo[i].wavesInfo[j].startIndex[k] = Integer.parseInt(
                                    (waveInfo.getChildrenByName("enemy").get(k).getAttribute("start"))
                            );
                            levelInfo[i].wavesInfo[j].pause[k] = Integer.parseInt(
                                    (waveInfo.getChildrenByName("enemy").get(k).getAttribute("time"))
                            );

                        }
                    }
                }
            }
        }catch(Exception e){
            // Dropping the partly filled array lets the load-once check pass on a later call, so
            // that call parses the file again from the start.
            levelInfo = null;
            e.printStackTrace();
            Log.i("mytest", e.getMessage());
            System.out.println("loading level config failed!!!");
        }
        finally {
            // Only a stream that was actually opened is closed here; a close failure is printed
            // and ignored.
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(type != 1 || !"xml/level.xml".equals(filePath)){
                // Reached only when no stream was opened. The call retries once with the bundled level
                // file from internal storage; a missing bundled file ends there. An error after the stream opened does not retry.
                readLevelConfig("xml/level.xml",1);
            }
        }
    }
	
	/**
	 * 读取敌人配置文件
	 */
	public static void readEnemyConfig(String filePath, int type){

        // Loads once. A failed parse leaves the array null.
        if(enemyInfo != null)
            return;

		InputStream inputStream = null;
        try{
            // Same storage choice as the level reader: 0 for external, anything else internal.
            if(type == 0) {//外存
                inputStream = Gdx.files.external(filePath).read();
            }else{//内存
                inputStream = Gdx.files.internal(filePath).read();
            }
            // Decrypted to one string before parsing, as in the level reader.
            String fileStr = DESPlus.decryptFile("YOUR_DES_KEY",inputStream);

            Xml.Element root = new Xml().parse(fileStr);
            int enemyTypeTotal = root.getChildCount();
            // Unlike the level file, every root child is an enemy entry, so index i matches the
            // i-th child from 0.
            enemyInfo = new EnemyInfo[enemyTypeTotal];
            for(int i = 0; i < enemyTypeTotal; ++i){
                enemyInfo[i] = new EnemyInfo();
                Xml.Element enemy = root.getChild(i);
                // All eight child elements are required; an absent one throws NullPointerException
                // on getText(), which the catch turns into a null table.
                enemyInfo[i].speed = Integer.parseInt(enemy.getChildByName("speed").getText());
                enemyInfo[i].life = Integer.parseInt(enemy.getChildByName("life").getText());
                enemyInfo[i].money = Integer.parseInt(enemy.getChildByName("money").getText());
                enemyInfo[i].goThrough = (Integer.parseInt(enemy.getChildByName("gothrough").getText()) != 0);
                enemyInfo[i].armor = Integer.parseInt(enemy.getChildByName("armor").getText());
                enemyInfo[i].fname = enemy.getChildByName("fname").getText();
                enemyInfo[i].frameWidth = Integer.parseInt(enemy.getChildByName("w").getText());
                enemyInfo[i].frameHeight = Integer.parseInt(enemy.getChildByName("h").getText());
            }
        }catch(Exception e){
            // A null table makes the next call try the file again.
            enemyInfo = null;
            e.printStackTrace();
            System.out.println("loading enemy config failed!!!");
        }
        finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(type != 1 || !"xml/enemy.xml".equals(filePath)){
                readEnemyConfig("xml/enemy.xml",1);
            }
        }
	}
	
	/**
	 * 读取防御塔属性配置文件
	 */
	public static void readTowerConfig(String filePath, int type){

        // Loads once. A failed parse leaves the array null.
        if(towerinfo != null)
            return;

        InputStream inputStream = null;
        try{
            if(type == 0) {//外存
                inputStream = Gdx.files.external(filePath).read();
            }else{//内存
                inputStream = Gdx.files.internal(filePath).read();
            }
            // Decrypted to one string before parsing, as in the other public readers.
            String fileStr = DESPlus.decryptFile("YOUR_DES_KEY",inputStream);

            Xml.Element root = new Xml().parse(fileStr);
            int towerTypeTotal = root.getChildCount();
            // One entry per root child, in document order, with no settings children ahead of
            // them.
            towerinfo = new TowerInfo[towerTypeTotal];
            for(int i = 0; i < towerTypeTotal; ++i){
                Xml.Element tower = root.getChild(i);
                towerinfo[i] = new TowerInfo();
                towerinfo[i].fname = tower.getChildByName("fname").getText();
                // Each element must hold at least three comma-separated values; extra values are
                // ignored, and fewer throw ArrayIndexOutOfBoundsException, which the catch turns
                // into a null table. For example, "10,20,30" gives power_ground {10, 20, 30}.
                String[] power0 = tower.getChildByName("power0").getText().split(",");
                String[] power1 = tower.getChildByName("power1").getText().split(",");
                String[] speed = tower.getChildByName("speed").getText().split(",");
                String[] range = tower.getChildByName("range").getText().split(",");
                String[] buy = tower.getChildByName("buy").getText().split(",");
                String[] upgrade = tower.getChildByName("upgrade").getText().split(",");
                String[] explod = tower.getChildByName("explod").getText().split(",");
                String[] w = tower.getChildByName("w").getText().split(",");
                String[] h = tower.getChildByName("h").getText().split(",");
                for(int j = 0; j < 3; ++j){
                    towerinfo[i].power_ground[j] = Integer.parseInt(power0[j]);
                    towerinfo[i].power_air[j] = Integer.parseInt(power1[j]);
                    towerinfo[i].speed[j] = Float.parseFloat(speed[j]);
                    towerinfo[i].range[j] = Integer.parseInt(range[j]);
                    towerinfo[i].buy[j] = Integer.parseInt(buy[j]);
                    towerinfo[i].upgrade[j] = Integer.parseInt(upgrade[j]);
                    towerinfo[i].explod[j] = Integer.parseInt(explod[j]);
                    towerinfo[i].w[j] = Integer.parseInt(w[j]);
                    towerinfo[i].h[j] = Integer.parseInt(h[j]);
                }
                // The weapon element is optional; without it shootPosition keeps its zeros.
                if(tower.getChildByName("weapon") != null){
                    Array<Xml.Element> points = tower.getChildByName("weapon").getChildrenByName("guide_point");
                    int pos = 0;
                    for(int j = 0; j < points.size; ++j){
                        // For points (5,7) and (9,11), shootPosition starts 5, 7, 9, 11. More than
                        // 18 points overrun the 36 slots and throw ArrayIndexOutOfBoundsException,
                        // which fails the whole load.
                        towerinfo[i].shootPosition[pos++] = Integer.parseInt(points.get(j).getAttribute("x"));
                        towerinfo[i].shootPosition[pos++] = Integer.parseInt(points.get(j).getAttribute("y"));
                    }
                }
            }
        }catch(Exception e){
            // A null table makes the next call try the file again.
            towerinfo = null;
            e.printStackTrace();
            System.out.println("loading tower config failed!!!");
        }
        finally {
            if(inputStream != null){
                try {

                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(type != 1 || !"xml/Tower.xml".equals(filePath)){
                readTowerConfig("xml/Tower.xml",1);
            }
        }
	}

    /**
     * 读取关卡配置文件
     * @param configFile 关卡配置文件
     */
	private static void readLevelConfig(FileHandle configFile){
        // Unlike the public reader, this one has no load-once check, so each call replaces
        // levelInfo, and it parses the handle directly.
        try {
	        Xml.Element root = new Xml().parse(configFile);
	        levelInfo = new LevelInfo[root.getChildCount()];
	        // Here every root child is a level, so the first level lands at index 0 rather than 2,
	        // and no Game settings are read.
	        for(int i = 0; i < levelInfo.length; ++i){
                levelInfo[i] = new LevelInfo();
                Xml.Element lvInfo = root.getChild(i);
                levelInfo[i].life = Integer.parseInt(lvInfo.getAttribute("life"));
                levelInfo[i].waveNumber = lvInfo.getChildByName("waves").getChildrenByName("wave").size ;
                levelInfo[i].wavesInfo = new LevelInfo.Wave[levelInfo[i].waveNumber];

                if(lvInfo.getAttribute("tower4") != null){
                    levelInfo[i].towerType = 4;
                }else if(lvInfo.getAttribute("tower3") != null){
                    levelInfo[i].towerType = 3;
                }else if(lvInfo.getAttribute("tower2") != null){
                    levelInfo[i].towerType = 2;
                }else{
                    levelInfo[i].towerType = 1;
                }

                for(int j = 0; j < levelInfo[i].waveNumber; ++j){
                    levelInfo[i].wavesInfo[j] = new LevelInfo.Wave();
                    Xml.Element waveInfo = lvInfo.getChildByName("waves").getChildrenByName("wave").get(j);
                    int typeNumber = waveInfo.getChildrenByName("enemy").size;
                    levelInfo[i].wavesInfo[j].waitTime = Integer.parseInt(waveInfo.getAttribute("time"));
                    levelInfo[i].wavesInfo[j].enemyTypeNumber = typeNumber;
                    levelInfo[i].wavesInfo[j].enemyType = new int[typeNumber];
                    levelInfo[i].wavesInfo[j].enemyNumber = new int[typeNumber];
                    levelInfo[i].wavesInfo[j].createdNumber = new int[typeNumber];
                    levelInfo[i].wavesInfo[j].startIndex = new int[typeNumber];
                    levelInfo[i].wavesInfo[j].pause = new int[typeNumber];
                    for(int k = 0; k < typeNumber; ++k){
                        levelInfo[i].wavesInfo[j].enemyType[k] = Integer.parseInt(
                                waveInfo.getChildrenByName("enemy").get(k).getAttribute("type")
                        );
                        levelInfo[i].wavesInfo[j].enemyNumber[k] = Integer.parseInt(
                                (waveInfo.getChildrenByName("enemy").get(k).getAttribute("number"))
                        );
                        levelInfo[i].wavesInfo[j].startIndex[k] = Integer.parseInt(
                                (waveInfo.getChildrenByName("enemy").get(k).getAttribute("start"))
                        );
                        levelInfo[i].wavesInfo[j].pause[k] = Integer.parseInt(
                                (waveInfo.getChildrenByName("enemy").get(k).getAttribute("time"))
                        );

                    }
                }
	        }
        }catch(Exception e){
	        // No reset here: on a parse error levelInfo keeps the array built so far, with null
	        // entries past the failing level.
	        e.printStackTrace();
	        System.out.println("loading level config failed!!!");
        }
	}
	
	/**
	 * 读取敌人配置文件
	 * @param configFile 敌人配置文件
	 */
	private static void readEnemyConfig(FileHandle configFile){
		// Only IOException is caught, so NumberFormatException or NullPointerException from bad
		// content reach the caller, and enemyInfo keeps the partly filled array.
		try {
			Xml.Element root = new Xml().parse(configFile);
			int enemyTypeTotal = root.getChildCount();
			// Each call replaces enemyInfo, with no load-once check.
			enemyInfo = new EnemyInfo[enemyTypeTotal];
			for(int i = 0; i < enemyTypeTotal; ++i){
                enemyInfo[i] = new EnemyInfo();
				Xml.Element enemy = root.getChild(i);
				enemyInfo[i].speed = Integer.parseInt(enemy.getChildByName("speed").getText());
                enemyInfo[i].life = Integer.parseInt(enemy.getChildByName("life").getText());
                enemyInfo[i].money = Integer.parseInt(enemy.getChildByName("money").getText());
                enemyInfo[i].goThrough = (Integer.parseInt(enemy.getChildByName("gothrough").getText()) != 0);
                enemyInfo[i].armor = Integer.parseInt(enemy.getChildByName("armor").getText());
                enemyInfo[i].fname = enemy.getChildByName("fname").getText();
                enemyInfo[i].frameWidth = Integer.parseInt(enemy.getChildByName("w").getText());
                enemyInfo[i].frameHeight = Integer.parseInt(enemy.getChildByName("h").getText());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取防御塔属性配置文件
	 * @param configFile 防御塔属性配置文件
	 */
	private static void readTowerConfig(FileHandle configFile){
		// Only IOException is caught, so bad numbers, short comma lists or more than 18 guide
		// points reach the caller as exceptions, and towerinfo keeps the partly filled array.
		try {
            Xml.Element root = new Xml().parse(configFile);
			int towerTypeTotal = root.getChildCount();
			towerinfo = new TowerInfo[towerTypeTotal];
			for(int i = 0; i < towerTypeTotal; ++i){
				Xml.Element tower = root.getChild(i);
				towerinfo[i] = new TowerInfo();
				towerinfo[i].fname = tower.getChildByName("fname").getText();
                String[] power0 = tower.getChildByName("power0").getText().split(",");
                String[] power1 = tower.getChildByName("power1").getText().split(",");
                String[] speed = tower.getChildByName("speed").getText().split(",");
                String[] range = tower.getChildByName("range").getText().split(",");
                String[] buy = tower.getChildByName("buy").getText().split(",");
                String[] upgrade = tower.getChildByName("upgrade").getText().split(",");
                String[] explod = tower.getChildByName("explod").getText().split(",");
				String[] w = tower.getChildByName("w").getText().split(",");
				String[] h = tower.getChildByName("h").getText().split(",");
                // Reads exactly three values per list, as the public reader does.
                for(int j = 0; j < 3; ++j){
                    towerinfo[i].power_ground[j] = Integer.parseInt(power0[j]);
                    towerinfo[i].power_air[j] = Integer.parseInt(power1[j]);
                    towerinfo[i].speed[j] = Float.parseFloat(speed[j]);
                    towerinfo[i].range[j] = Integer.parseInt(range[j]);
                    towerinfo[i].buy[j] = Integer.parseInt(buy[j]);
                    towerinfo[i].upgrade[j] = Integer.parseInt(upgrade[j]);
                    towerinfo[i].explod[j] = Integer.parseInt(explod[j]);
					towerinfo[i].w[j] = Integer.parseInt(w[j]);
					towerinfo[i].h[j] = Integer.parseInt(h[j]);
                }
                if(tower.getChildByName("weapon") != null){
                    Array<Xml.Element> points = tower.getChildByName("weapon").getChildrenByName("guide_point");
					int pos = 0;
					for(int j = 0; j < points.size; ++j){
						// Same layout as the public reader: point j fills slots 2j and 2j+1.
						towerinfo[i].shootPosition[pos++] = Integer.parseInt(points.get(j).getAttribute("x"));
						towerinfo[i].shootPosition[pos++] = Integer.parseInt(points.get(j).getAttribute("y"));
					}
                }
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
