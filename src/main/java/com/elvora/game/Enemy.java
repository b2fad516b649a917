/*
 * Models one enemy in a tile-based tower defence game as a small state machine driven by update()
 * and drawn by draw(): a new or reused enemy starts in EN_ST_BORN, asks AstarPath for a tile path,
 * walks it node by node, and ends either at the goal (costing the player a life) or in an
 * explosion when its hp runs out. Enemies that reach EN_ST_DEAD are put back into a static pool,
 * and getEnemy() re-initialises pooled ones through init() rather than allocating. Skins,
 * explosion skins, the aim marker and the blood bar texture are static and shared by every enemy.
 * Arrow-type instances reuse the same machinery but jump one tile every 200 ms and are drawn as
 * rotated arrow frames. The enemy's position, tiles, type, facing and hp can be written to a data
 * stream and read back, after which it re-plans from its saved tile.
 */
package com.elvora.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elvora.astar.AstarPath;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Enemy extends AnimationActor {
	/**
	 * States as update() drives them: BORN moves to FINDPATH, FINDPATH and RUSH plan a path and
	 * move to MOVE, and MOVE leads to ARRIVEEND or BLAST; each of those, and a failed path search,
	 * ends in DEAD.
	 */
	public static final int EN_ST_BORN = 0;
	public static final int EN_ST_MOVE = 1;
	public static final int EN_ST_FINDPATH = 2;
	public static final int EN_ST_DEAD = 3;
	public static final int EN_ST_ARRIVEEND = 4;
	public static final int EN_ST_BLAST = 5;
	public static final int EN_ST_RUSH = 6;
	public static final int EN_ST_RUSH_MOVE = 7;

	/**
	 * An enemy of this type is drawn from the arrow image and moves a whole tile at a time; it
	 * never reads Config.enemyInfo or a skin, and it never explodes.
	 */
	public static final int ARROW = 24;
	public static final int ENEMY_TYPE_A = 0;
	public static final int ENEMY_TYPE_B = 1;
	public static final int ENEMY_TYPE_C = 2;
	public static final int ENEMY_TYPE_D = 3;
	public static final int ENEMY_TYPE_E = 4;
	public static final int ENEMY_TYPE_F = 5;
	public static final int ENEMY_TYPE_G = 6;
	public static final int ENEMY_TYPE_H = 7;
	public static final int ENEMY_TYPE_BOSS = 8;

	/**
	 * ENEMY_TYPE_BOSS (8) lies beyond this count, so the skin slots hold one more, for the boss.
	 */
	public static final int ENEMY_TYPE_NUMBER = 8;

	/**
	 * Aim marker region, fetched from the game menu atlas the first time any enemy is initialised.
	 */
	private static TextureAtlas.AtlasSprite aim;

	private static Texture bloodImage;
	private static TextureRegion[] bloodFrames;

	public static Texture image;
	public static TextureRegion[][] frames;

	public static Skin enemySkin[] = new Skin[ENEMY_TYPE_NUMBER + 1];

	public static Skin explodSkin[] = new Skin[2];

	/**
	 * Seconds per explosion frame, so the blast animation runs at 40 frames per second.
	 */
	private static final float EXPLOD_VELOCITY = 1f / 40f;

	public static final int FRAME_INDEX_UP = 0;
	public static final int FRAME_INDEX_DOWN = 1;
	public static final int FRAME_INDEX_RIGHT = 2;
	public static final int FRAME_INDEX_LEFT = 3;

	/**
	 * Appended to the name given to the full constructor and incremented each time that
	 * constructor runs, so freshly built enemies get distinct names; pooled enemies keep their old
	 * name.
	 */
	public static int TestID = 0;

	public float hp = 0;
	public float maxHp = 0;
	public int armor = 0;
	public float moveSpeed = 1;
	/**
	 * Lives taken from the player when a non-arrow enemy reaches the goal.
	 */
	private int dLife = 1;

	/**
	 * For arrows, milliseconds accumulated toward the next 200 ms jump; for other enemies, the
	 * clock time of the previous movement step.
	 */
	public long moveTimer = 0;
	/**
	 * Seconds since the skin animation last advanced a frame.
	 */
	private float timer;

	private boolean isFrozen;
	/**
	 * Freeze length and elapsed freeze time are in milliseconds; frozenrate is the percentage of
	 * normal speed kept while frozen.
	 */
	int frozenDuration;
	int frozentime;
	int frozenrate;

	private boolean isUnderAttack;
	private ParticleEffect effect_small;
	private int effect_rnd_x;
	private int effect_rnd_y;

	/**
	 * Node of the tile being walked to; path holds the remaining nodes with the next one at the
	 * end of the vector.
	 */
	AstarPath.Node target;
	private Vector<AstarPath.Node> path;
	/**
	 * Distance carried past a tile centre in the last step, added to the next movement so
	 * overshoot is not lost.
	 */
	float moveOffset;
	public boolean flyable;
	public boolean isAim = false;
	AstarPath.Node lastTarget;
	/**
	 * Drawing opacity that rises from 0 to 1 over about one second after init, giving a fade-in.
	 */
	float alpha = 0;

	private int[][] mapdata;
	/**
	 * Tile coordinates: start is the last tile reached (or the spawn tile) and is the origin of
	 * every path search; target is the goal tile.
	 */
	private int startX, startY;
	private int targetX, targetY;

	private int arrowIndex;
	private int explodIndex;
	private float explodTimer;

	public int enemy_status;
	public int enemy_type = 0;
	public int reward = 0;

	/**
	 * Pixel position is the start tile times the map tile size, e.g. tile (3, 5) with 64-pixel
	 * tiles gives (192, 320).
	 */
	public Enemy(String name, int width, int height, int startX, int startY, int targetX, int targetY, int[][] mapdata, int type) {
		super(name + TestID++);
		isFly = true;
		this.width = width;
		this.height = height;
		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		x = startX * Game.map.tileWidth;
		y = startY * Game.map.tileHeight;
		this.enemy_type = type;
		init();
		setAction(FRAME_INDEX_RIGHT);
	}

	/**
	 * Builds a blank enemy and puts it straight into the pool; getEnemy() must initialise it
	 * before use.
	 */
	public Enemy(int[][] mapdata) {
		super("enemy");
		setMap(mapdata);
		enemyCaches.add(this);
	}

	/**
	 * Pool of enemies ready for reuse; setStatus(EN_ST_DEAD) and the pool constructor add to it,
	 * and getEnemy() takes from it.
	 */
	private static Vector<Enemy> enemyCaches = new Vector<Enemy>();

	/**
	 * Takes the oldest pooled enemy if any and applies the same setup as the full constructor;
	 * otherwise builds a new one. Either way the enemy returned is in EN_ST_BORN with full hp.
	 */
	public static Enemy getEnemy(String name, int width, int height, int startX, int startY, int targetX, int targetY, int[][] mapdata, int type) {
		Enemy enemy = null;
		if (enemyCaches.size() <= 0) {
			enemy = new Enemy(name, width, height, startX, startY, targetX, targetY, mapdata, type);
		} else {
			enemy = enemyCaches.remove(0);
			enemy.isFly = true;
			enemy.width = width;
			enemy.height = height;
			enemy.startX = startX;
			enemy.startY = startY;
			enemy.targetX = targetX;
			enemy.targetY = targetY;
			enemy.x = startX * Game.map.tileWidth;
			enemy.y = startY * Game.map.tileHeight;
			enemy.enemy_type = type;
			enemy.init();
			enemy.setAction(FRAME_INDEX_RIGHT);
		}
		return enemy;
	}

	@Override
	public void init() {
		super.init();
		resetIndices();

		if (explodSkin[0] == null) {
			explodSkin[0] = new Skin("enemy/enemy_exp");
			explodSkin[1] = new Skin("enemy/tank_exp");
		}

		if (aim == null) {
			aim = Game.instance.ui_gamemenu.getRegion("aim");
		}

		// Stats come from Config.enemyInfo indexed by type; speed is doubled while Game.isSpeed is
		// set.
		if (enemy_type != ARROW) {
			if (Game.isSpeed) {
				moveSpeed = Config.enemyInfo[enemy_type].speed * 2;
			} else {
				moveSpeed = Config.enemyInfo[enemy_type].speed;
			}
			float delta = 0.05f;
			// Life grows 5% per wave and is truncated to whole points, e.g. base life 100 at wave
			// 10 gives 100 * 1.5 = 150.
			maxHp = hp = (int) (Config.enemyInfo[enemy_type].life * (1 + Game.getWave() * delta));
			reward = Config.enemyInfo[enemy_type].money;
			flyable = Config.enemyInfo[enemy_type].goThrough;

			// Path searches use the flying map for enemies that go through obstacles, otherwise
			// the ground map.
			if (flyable)
				mapdata = Game.flyMap;
			else
				mapdata = Game.groundMap;

			width = Config.enemyInfo[enemy_type].frameWidth;
			height = Config.enemyInfo[enemy_type].frameHeight;

			// Each skin slot is loaded once and shared by every enemy of its type.
			if (enemySkin[enemy_type] == null)
				enemySkin[enemy_type] = new Skin(enemy_type, Config.enemyInfo[enemy_type].fname, flyable);
		} else {
			mapdata = Game.groundMap;
		}

		// Arrow frames and speed are set only while the shared arrow image is still unloaded;
		// later arrows keep them.
		if (enemy_type == ARROW && image == null) {
			image = Res.getImage(Res.IMG_INDEX_ARROW);
			if (Game.isSpeed) {
				moveSpeed = 4 * 64;
			} else {
				moveSpeed = 2 * 64;
			}
			frames = new TextureRegion[1][];
			frames[0] = TextureRegion.split(image, 64, 64)[0];
		}

		// The blood bar texture holds two 64x4 strips: row 0 is the bar background and row 1 the
		// hp fill.
		bloodImage = Res.getImage(Res.IMG_INDEX_BLOOD);
		bloodFrames = new TextureRegion[] { TextureRegion.split(bloodImage, 64, 4)[0][0],
				TextureRegion.split(bloodImage, 64, 4)[1][0] };

		effect_small = Res.getParticleEffect(Res.PARTICLE_INDEX_BLAST2);
	}

	/**
	 * Returns the enemy to its just-spawned state, alive and in EN_ST_BORN, so a pooled enemy
	 * carries nothing over from its last life.
	 */
	private void resetIndices() {
		enemy_status = EN_ST_BORN;
		isAlive = true;

		frameIndex = 0;

		isUnderAttack = false;
		isFrozen = false;
		alpha = 0;
		target = null;
		moveOffset = 0;
		moveTimer = 0;

		arrowIndex = 0;
		explodIndex = 0;
		explodTimer = 0;
		isAim = false;
	}

	public void setMap(int[][] mapdata) {
		this.mapdata = mapdata;
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		// An arrow is not drawn in its first frame because its direction is not known before a
		// path exists.
		switch (enemy_status) {
		case EN_ST_BORN:
			if (enemy_type != ARROW)
				drawFrame(batch);
			drawBlood(batch);
			break;
		case EN_ST_MOVE:
			drawFrame(batch);
			drawBlood(batch);
			break;
		case EN_ST_FINDPATH:
			drawFrame(batch);
			drawBlood(batch);
			break;
		case EN_ST_ARRIVEEND:
			drawFrame(batch);
			break;
		case EN_ST_BLAST:
			// Only the first enemy to explode while Game.powerUpOk is set drops a power-up;
			// clearing the flag stops later blasts from dropping another, and any earlier power-up
			// is removed.
			if (Game.powerUpOk) {
				Game.powerUpOk = false;
				Game.powers.clear();
				Power p = new Power("power", x, y);
				Game.powers.addActor(p);
			}
			if (flyable)
				explodSkin[0].drawBody(batch, 1f, 0, explodIndex, x, flyHeight + y, -1f, -1f, Game.map.tileWidth, Game.map.tileHeight);
			else {
				explodSkin[1].drawBody(batch, 1f, 0, explodIndex, x, y, -1f, -1f, Game.map.tileWidth, Game.map.tileHeight);
			}
			break;
		case EN_ST_DEAD:
			break;
		}

		if (isUnderAttack && isAlive) {
			drawUnderAttack(batch);
		}
	}

	@Override
	public void update() {
		// Adds the frame time in seconds, so alpha reaches 1 after about one second in total.
		if (alpha < 1)
			alpha += Game.delta;
		else
			alpha = 1;

		switch (enemy_status) {
		case EN_ST_BORN:
			setStatus(EN_ST_FINDPATH);
			break;
		case EN_ST_MOVE:
			if (enemy_type == ARROW) {
				// the arrow jumps one tile every 200 ms
				moveTimer += 1000 * Game.delta;

				// x and y are checked separately, so an arrow can move diagonally in one jump; the
				// vertical facing then overrides the horizontal one.
				if (moveTimer >= 200) {
					moveTimer = 0;
					if (x < target.getX() * Game.map.tileWidth) {
						x += Game.map.tileWidth;
						setAction(FRAME_INDEX_RIGHT);
					} else if (x > target.getX() * Game.map.tileWidth) {
						x -= Game.map.tileWidth;
						setAction(FRAME_INDEX_LEFT);
					}

					if (y < target.getY() * Game.map.tileHeight) {
						y += Game.map.tileHeight;
						setAction(FRAME_INDEX_UP);
					} else if (y > target.getY() * Game.map.tileHeight) {
						y -= Game.map.tileHeight;
						setAction(FRAME_INDEX_DOWN);
					}
				}

				// On reaching the target tile the enemy records it as its new start and takes the
				// next node; if that node can no longer be crossed, it re-plans from here.
				if (Math.round(x) == target.getX() * Game.map.tileWidth
						&& Math.round(y) == target.getY() * Game.map.tileHeight) {
					startX = target.getX();
					startY = target.getY();

					if (path.size() > 0) {
						target = path.remove(path.size() - 1);
						if (!target.canCross()) {
							setStatus(EN_ST_FINDPATH);
						}
					} else {
						setStatus(EN_ST_ARRIVEEND);
					}
				}
			} else {
				// Pixels per second times elapsed milliseconds / 1000: e.g. 16 ms at moveSpeed 64
				// gives a step of 1.024 pixels.
				long period = Game.systemTime - moveTimer;
				moveTimer = Game.systemTime;
				float step = period * moveSpeed / 1000;

				// e.g. frozenrate 50 halves the step.
				if (isFrozen)
					step = (step * frozenrate) / 100;

				float mx = 0;
				float my = 0;
				if (x < target.getX() * Game.map.tileWidth) {
					mx = step;
					setAction(FRAME_INDEX_RIGHT);
					// Overshoot is clamped back to the tile and kept: at x = 126 with target 128
					// and step 3, x becomes 128 and moveOffset 1, which is added to the next
					// movement, including the vertical one in this same tick.
					x += moveOffset + mx;
					if (x > target.getX() * Game.map.tileWidth) {
						moveOffset = x - target.getX() * Game.map.tileWidth;
						x = target.getX() * Game.map.tileWidth;
					} else
						moveOffset = 0;
				} else if (x > target.getX() * Game.map.tileWidth) {
					mx = -step;
					setAction(FRAME_INDEX_LEFT);
					x += moveOffset + mx;
					if (x < target.getX() * Game.map.tileWidth) {
						moveOffset = x - target.getX() * Game.map.tileWidth;
						x = target.getX() * Game.map.tileWidth;
					} else
						moveOffset = 0;
				}
				if (y < target.getY() * Game.map.tileHeight) {
					my = step;
					setAction(FRAME_INDEX_UP);
					y += moveOffset + my;
					if (y > target.getY() * Game.map.tileHeight) {
						moveOffset = y - target.getY() * Game.map.tileHeight;
						y = target.getY() * Game.map.tileHeight;
					} else
						moveOffset = 0;
				} else if (y > target.getY() * Game.map.tileHeight) {
					my = -step;
					setAction(FRAME_INDEX_DOWN);
					y += moveOffset + my;
					if (y < target.getY() * Game.map.tileHeight) {
						moveOffset = y - target.getY() * Game.map.tileHeight;
						y = target.getY() * Game.map.tileHeight;
					} else
						moveOffset = 0;
				}
				// Rounding absorbs float error, so arrival is detected even when x or y is not
				// exactly on the tile.
				if (Math.round(x) == target.getX() * Game.map.tileWidth && Math.round(y) == target.getY() * Game.map.tileHeight) {
					startX = target.getX();
					startY = target.getY();
					if (path.size() > 0) {
						target = path.remove(path.size() - 1);
						if (!target.canCross()) {
							setStatus(EN_ST_FINDPATH);
						}
					} else {
						setStatus(EN_ST_ARRIVEEND);
					}

				}

				// hp is only checked here, so damage taken in other states takes effect once the
				// enemy is moving again.
				if (hp <= 0) {
					setStatus(EN_ST_BLAST);
				}

			}
			break;
		case EN_ST_FINDPATH:
			// The path is ordered with the next step last, so removing from the end pops the next
			// tile; a null result means no route, and the enemy is retired without costing a life
			// or giving a reward.
			path = AstarPath.getInstance(null, mapdata, false).getPath(startX, startY, targetX, targetY);
			if (path == null) {
				setStatus(EN_ST_DEAD);
				return;
			}
			lastTarget = target;
			target = path.remove(path.size() - 1);
			setStatus(EN_ST_MOVE);
			break;
		case EN_ST_DEAD:
			break;
		case EN_ST_ARRIVEEND:
			setStatus(EN_ST_DEAD);
			break;
		case EN_ST_BLAST:
			updateBlastAnimationFrame();
			break;
		case EN_ST_RUSH:
			// Same as path finding but with the third getInstance argument set to true, and
			// without the null check.
			path = AstarPath.getInstance(null, mapdata, true).getPath(startX, startY, targetX, targetY);
			lastTarget = target;
			target = path.remove(path.size() - 1);
			setStatus(EN_ST_MOVE);
			break;
		}

		if (isUnderAttack && isAlive) {
			updateEffectAnimationFrame();
		}

		// The elapsed time grows only while still below the duration, so the freeze ends on the
		// first update after the duration is reached.
		if (isFrozen) {
			if (frozentime < frozenDuration)
				frozentime += 1000 * Game.delta;
			else
				isFrozen = false;
		}
	}

	/**
	 * Besides recording the state, each transition has one side effect: arrival costs lives, a
	 * blast counts the kill, pays the reward and marks the enemy not alive, death pools the enemy
	 * and returns its particle effect, and entering MOVE restarts the movement clock.
	 */
	protected void setStatus(int status) {
		enemy_status = status;
		switch (status) {
		case EN_ST_ARRIVEEND:
			if (enemy_type != ARROW)
				Game.reduceLife(dLife);
			break;
		case EN_ST_BLAST:
			Game.destoryed++;
			Game.getReward(this);
			Res.playSound(Res.SOUND_ENEMY_DOWN);
			isAlive = false;
			break;
		case EN_ST_DEAD:
			enemyCaches.add(this);
			Res.disposeParticleEffect(effect_small, Res.PARTICLE_INDEX_BLAST2);
			break;
		case EN_ST_MOVE:
			// The arrow counts its 200 ms from 0; other enemies keep the time of their last step.
			moveTimer = enemy_type == ARROW ? 0 : System.currentTimeMillis();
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

	@Override
	public void drawFrame(SpriteBatch batch) {
		if (isFrozen) {
			batch.setColor(0.2f, 0.2f, 1f, alpha);
		} else if (isUnderAttack)
			batch.setColor(1f, 0.2f, 0.2f, alpha);
		else
			batch.setColor(1f, 1f, 1f, alpha);


		if (enemy_type != ARROW) {
			enemySkin[enemy_type].drawShadow(batch, 1f, actionIndex, frameIndex, x, y, width, height, Game.map.tileWidth,
					Game.map.tileHeight);
			enemySkin[enemy_type].drawBody(batch, 1f, actionIndex, frameIndex, x, y + (flyable ? flyHeight : 0), width,
					height, Game.map.tileWidth, Game.map.tileHeight);
			// Advances the animation at 12 frames per second, wrapping to frame 0; while the game
			// is suspended the timer still resets but the frame stays.
			if (timer >= 1f / 12f) {
				timer = 0;
				if (!Game.isSuspend) {
					if (enemySkin[enemy_type].hasNextFrame(actionIndex, frameIndex))
						frameIndex++;
					else
						frameIndex = 0;
				}
			}
			timer += Game.delta;
		} else {
			// The arrow image faces right, so it is rotated 90 for up, 180 for left and 270 for
			// down about the centre of its 64x64 cell.
			float rotation = 0;
			if (actionIndex == FRAME_INDEX_DOWN)
				rotation = 270;
			else if (actionIndex == FRAME_INDEX_LEFT)
				rotation = 180;
			else if (actionIndex == FRAME_INDEX_UP)
				rotation = 90;

			// An out-of-range index set through setArrowIndex falls back to frame 0.
			if (arrowIndex > frames[0].length - 1 || arrowIndex < 0)
				arrowIndex = 0;
			batch.draw(frames[0][arrowIndex], x + 32f - (frames[0][arrowIndex].getRegionWidth() / 2), y
					+ 32f - (frames[0][arrowIndex].getRegionHeight() / 2),
					frames[0][arrowIndex].getRegionWidth() / 2, frames[0][arrowIndex].getRegionHeight() / 2, frames[0][arrowIndex]
							.getRegionWidth(), frames[0][arrowIndex].getRegionHeight(), 1f, 1f, rotation);
		}

		// Restores the batch colour so later sprites are not tinted.
		if (isUnderAttack || isFrozen)
			batch.setColor(1f, 1f, 1f, alpha);
		else
			batch.setColor(1f, 1f, 1f, 1f);

		// The marker is centred on the enemy's 64-pixel cell and its size gains 0 or 1 pixel at
		// random each frame, making it flicker.
		if (isAim) {
			batch.draw(aim, x + 32f - (aim.getRegionWidth() / 2), y + 32f
					- (aim.getRegionHeight() / 2) + (flyable ? flyHeight : 0), aim.getRegionWidth()
					+ MathUtils.random(0, 1), aim.getRegionHeight() + MathUtils.random(0, 1));
		}
	}

	public Enemy setArrowIndex(int index) {
		this.arrowIndex = index;
		return this;
	}

	/**
	 * Arrows and enemies that are exploding, dead or at the goal cannot be targeted.
	 */
	public boolean cannotAttack() {
		return enemy_type == ARROW || enemy_status == EN_ST_BLAST || enemy_status == EN_ST_DEAD
				|| enemy_status == EN_ST_ARRIVEEND;
	}

	public void drawUnderAttack(SpriteBatch batch) {
		// Draws the effect before moving it, so the new position applies from the next frame.
		effect_small.draw(batch, Game.delta);
		effect_small.setPosition(x + effect_rnd_x, y + effect_rnd_y);
	}

	/**
	 * Once the explosion skin has no frame after the current one, the enemy goes to EN_ST_DEAD and
	 * back into the pool.
	 */
	public void updateBlastAnimationFrame() {
		explodTimer += Game.delta;
		if (explodTimer >= EXPLOD_VELOCITY) {

			if (flyable) {
				if (!explodSkin[0].hasNextFrame(explodIndex))
					setStatus(EN_ST_DEAD);
				else
					explodIndex++;
			} else {
				if (!explodSkin[1].hasNextFrame(explodIndex))
					setStatus(EN_ST_DEAD);
				else
					explodIndex++;
			}
			explodTimer = 0;
		}
	}

	public void updateEffectAnimationFrame() {
		// The hit tint stays on until the particle effect finishes.
		isUnderAttack = !effect_small.isComplete();
	}

	public void drawBlood(SpriteBatch batch) {
		// A zero hp still draws an empty bar; only negative hp hides it.
		if (hp < 0 || enemy_type == ARROW)
			return;
		batch.draw(bloodFrames[0], x + 16f, y + (flyable ? flyHeight : 0) + 64, 32f, 2f);
		// Fill width is hp scaled to 32 pixels, e.g. hp 75 of maxHp 150 gives 16 pixels.
		batch.draw(bloodFrames[1], x + 16f, y + (flyable ? flyHeight : 0) + 64, (hp * 32)
				/ maxHp, 2f);
	}

	/**
	 * damage is a fraction of maximum hp and ignores armor, e.g. 0.1 with maxHp 150 removes 15.
	 */
	public void underAttackRate(float damage, int combo) {
		float underDamage = maxHp * damage;
		underAttack(underDamage, combo, true);
	}

	public void underAttack(float damage, int combo, boolean ignoreArmor) {
		if (effect_small == null)
			effect_small = Res.getParticleEffect(Res.PARTICLE_INDEX_BLAST2);
		// The hit effect is placed at a random point in the lower-left quarter of the frame,
		// raised 32 pixels when isFly is set.
		effect_rnd_x = (int) (Math.random() * width / 2.0);
		effect_rnd_y = (int) (Math.random() * height / 2.0);
		effect_rnd_y += isFly ? 32 : 0;
		effect_small.setPosition(x + effect_rnd_x, y + effect_rnd_y);
		// A running effect is not restarted, so quick repeat hits share one effect.
		if (effect_small.isComplete())
			effect_small.start();
		if (ignoreArmor)
			hp -= damage;
		else
			hp -= calculateDamage(damage);
		isUnderAttack = true;
	}

	/**
	 * Flat armor reduction, never below zero: 10 damage with armor 4 deals 6, with armor 12 deals
	 * 0.
	 */
	private float calculateDamage(float underDamage) {
		float res = underDamage - armor;
		return res > 0 ? res : 0;
	}

	/**
	 * A new freeze replaces any current one and restarts its timer.
	 */
	public void frozen(int time, int rate) {
		isFrozen = true;
		frozenDuration = time;
		frozentime = 0;
		frozenrate = rate;
	}

	public void beAim() {
		isAim = true;
	}

	/**
	 * Inclusive bounding-box test, shifted up by flyHeight for flying enemies so it matches where
	 * they are drawn.
	 */
	@Override
	public boolean isCol(float otherX, float otherY) {
		return !(otherX < x
				|| otherY < y + (flyable ? flyHeight : 0)
				|| otherX > x + width 
				|| otherY > y + (flyable ? flyHeight : 0) + height);
	}

	/**
	 * Shooting aims at the centre of the 64-pixel cell, raised by flyHeight for flyers, while
	 * getCenterY stays at ground level.
	 */
	public float getShootX() {
		return x + 32f;
	}

	public float getShootY() {
		return y + (flyable ? flyHeight : 0) + 32f;
	}

	@Override
	public float getCenterX() {
		return x + 32f;
	}

	@Override
	public float getCenterY() {
		return y + 32f;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	/**
	 * Centres on half the width, while getCenterX uses a fixed 32, so the two match only when
	 * width is 64.
	 */
	@Override
	public void setCenterX(float x) {
		this.x = x - getWidth() / 2;
	}

	@Override
	public void setCenterY(float y) {
		this.y = y - getHeight() / 2;
	}

	/**
	 * Fields are written in a fixed order that readStatusFromStream reads back in the same order.
	 */
	@Override
	public void saveStatusToStream(DataOutputStream dos) {
		try {
			dos.writeFloat(width);
			dos.writeFloat(height);
			dos.writeFloat(x);
			dos.writeFloat(y);
			// The tile last reached (or the spawn tile) is written as the start.
			dos.writeInt(startX);
			dos.writeInt(startY);
			dos.writeInt(targetX);
			dos.writeInt(targetY);
			dos.writeInt(enemy_type);
			dos.writeInt(actionIndex);
			dos.writeFloat(hp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void readStatusFromStream(DataInputStream dis) {
		try {
			width = dis.readFloat();
			height = dis.readFloat();
			x = dis.readFloat();
			y = dis.readFloat();
			startX = dis.readInt();
			startY = dis.readInt();
			targetX = dis.readInt();
			targetY = dis.readInt();
			enemy_type = dis.readInt();
			// init() recomputes hp from the current wave, so the saved hp is read afterwards and
			// overrides it; alpha 1 skips the fade-in, and EN_ST_BORN makes the next update
			// re-plan from the saved start tile.
			setAction(dis.readInt());
			init();
			alpha = 1;
			hp = dis.readFloat();
			setStatus(EN_ST_BORN);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the skin slots of types A to H, using the slot index as the enemy type, the
	 * explosion skins, and reloads the aim region and blood bar texture.
	 */
	public static void reloadAllSkin() {
		for (int i = 0; i < ENEMY_TYPE_NUMBER; i++) {
			if (enemySkin[i] != null)
				enemySkin[i].release();
			enemySkin[i] = null;
			enemySkin[i] = new Skin(i, Config.enemyInfo[i].fname, Config.enemyInfo[i].goThrough);
		}

		if (explodSkin[0] != null)
			explodSkin[0].release();
		if (explodSkin[1] != null)
			explodSkin[1].release();
		explodSkin[0] = new Skin("enemy/enemy_exp");
		explodSkin[1] = new Skin("enemy/tank_exp");

		aim = Game.instance.ui_gamemenu.getRegion("aim");

		if (bloodImage != null)
			bloodImage.dispose();
		bloodImage = Res.getImage(Res.IMG_INDEX_BLOOD);
		bloodFrames = new TextureRegion[] { TextureRegion.split(bloodImage, 64, 4)[0][0],
				TextureRegion.split(bloodImage, 64, 4)[1][0] };
	}

	/**
	 * Unlike reloadAllSkin, this clears all slots including the boss, so the next init of each
	 * type rebuilds its skin.
	 */
	public static void releaseAllSkin() {
		for (int i = 0; i < enemySkin.length; i++) {
			if (enemySkin[i] != null)
				enemySkin[i].release();
			enemySkin[i] = null;
		}

		if (explodSkin[0] != null)
			explodSkin[0].release();
		if (explodSkin[1] != null)
			explodSkin[1].release();
		explodSkin[0] = null;
		explodSkin[1] = null;

		if (bloodImage != null)
			bloodImage.dispose();
	}
}
