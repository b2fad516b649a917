/*
 * A grid-placed tower actor: update() runs a state machine through building, waiting, rotating,
 * attacking, level-up and unbuilding, draw paints the combo ground and tower body, and
 * drawByImmediateMode paints shot effects in a separate pass. Stats come from Config.towerinfo
 * rows indexed by type * 3 + level - 1, with a column picked by combo level. The static towerMap
 * and Game.buildMap record which tiles each tower covers, and comboTower scans towerMap to merge
 * matching neighbours into two-tile or 2x2 towers by unbuilding them and calling
 * Game.buildATowerAt with their summed buy. Skins are static, shared per type, and loaded lazily
 * or by reloadAllSkin. initTowerMap must run before addTowerToMap or comboTower.
 */
package com.elvora.game;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class Tower extends AnimationActor {
	/**
	 * Values of tower_status, driven by update() and changed only through setStatus.
	 */
	public static final int ST_TOW_WAIT = 0;
	public static final int ST_TOW_ATTACK = 1;
	public static final int ST_TOW_ROTATE = 2;
	public static final int ST_TOW_BUILDING = 3;
	public static final int ST_TOW_UNBUILDING = 4;
	public static final int ST_TOW_LEVEUP1 = 5;
	public static final int ST_TOW_LEVEUP2 = 6;
	/**
	 * Tower kinds; each one also picks its own row block in Config.towerinfo and its slot in the
	 * skin arrays.
	 */
	public static final int TOWER_TYPE_GUN = 0;
	public static final int TOWER_TYPE_LASER = 1;
	public static final int TOWER_TYPE_C = 2;
	public static final int TOWER_TYPE_D = 3;
	public static final int TOWER_TYPE_E = 4;
	public static final int TOWER_TYPE_F = 5;
	public static final int TOWER_TYPE_G = 6;
	public static final int TOWER_TYPE_H = 7;
	public static final int TOWER_TOTAL_TYPE = 8;

	/**
	 * Footprint shapes: one tile, two tiles side by side, two tiles stacked, or a 2x2 square.
	 */
	public static final int TOWER_COMBO_NONE = 0;
	public static final int TOWER_COMBO_1_H = 1;
	public static final int TOWER_COMBO_1_V = 2;
	public static final int TOWER_COMBO_2 = 3;

	/**
	 * Indices into allShootEffect, numbered the same as the tower types, so a type value is used
	 * directly as the shot-effect index.
	 */
	public static final int SHOOT_EFFECT_GUN = 0;
	public static final int SHOOT_EFFECT_LASER = 1;
	public static final int SHOOT_EFFECT_C = 2;
	public static final int SHOOT_EFFECT_D = 3;
	public static final int SHOOT_EFFECT_E = 4;
	public static final int SHOOT_EFFECT_F = 5;
	public static final int SHOOT_EFFECT_G = 6;
	public static final int SHOOT_EFFECT_H = 7;
	/**
	 * Base frame rate that the attack branches multiply to pace their animations.
	 */
	public static final int TOWER_FPS = 20;
	public static int maxLevel = 3;

	/**
	 * One skin per tower type, shared by every tower of that type and indexed by type.
	 */
	public static Skin[] allSkin = new Skin[TOWER_TOTAL_TYPE];
	private static Skin[] allShootEffect = new Skin[TOWER_TOTAL_TYPE];
	/**
	 * Only the GUN and C slots are filled by the static block, so allShootEffect is only ever
	 * built for those two types.
	 */
	private static Skin.TPFile[] allShootEffectTPFile = new Skin.TPFile[TOWER_TOTAL_TYPE];
	public static Skin towerBottom;
	public static Skin towerGround;

	public Enemy attackTarget;
	/**
	 * Cached footprint centre, set in setIndicesByType and read by setDirection to aim.
	 */
	private float center_x, center_y;
	/**
	 * Muzzle point where bullets and shot effects start. GUN and E recompute it every call; other
	 * types compute it only while both values are still zero.
	 */
	private float shootX, shootY;
	public int type;
	public int tower_status = ST_TOW_BUILDING;
	public int level = 1;
	public int tower_combo = TOWER_COMBO_NONE;
	/**
	 * Replaced by the Config value in setIndicesByType; getRange adds half the shorter footprint
	 * side to it.
	 */
	public int range = 192;
	public int power_ground, power_air;
	/**
	 * Cooldown in milliseconds between shots, compared against System.currentTimeMillis
	 * differences.
	 */
	public long shoot_cd = 1000;
	/**
	 * buy accumulates everything spent on this tower; upgrade is the price of the next level.
	 */
	public int buy, upgrade;
	public int explod;
	public int col, row;

	public long last_shoot_time, shoot_time;
	/**
	 * Facing frame that points at the target, on a ring of 34 facing frames.
	 */
	private int targetIndex;
	/**
	 * Each covered cell holds the same Tower reference, so a 2x2 tower appears in four cells.
	 */
	public static Tower[][] towerMap;
	private int bottomFrameIndex;
	private float bottomTimer;
	private float shootAngle;
	/**
	 * Body size in tenths (0 to 10), used to grow or shrink the body during build, unbuild and
	 * level-up.
	 */
	private int bodyScale = 0;
	private float bodyScaleTimer = 0;
	/**
	 * Starts above the 1.4 s threshold so the type E beam sound plays on its first attacking
	 * update.
	 */
	private float soundTimer = 1.5f;
	public int frozenDuration;
	public int frozenRate;
	/**
	 * Current shot-effect frame; -1 hides the effect until the next attack resets it.
	 */
	private int shootIndex;
	private float shootTimer;
	private Bullet bullet;
	private ParticleEffect effect_shoot;
	private int groundIndex = 0;
	private float groundTimer = 0;
	/**
	 * Height the type H body has risen above its tile while attacking.
	 */
	private float z;

	static {
		allShootEffectTPFile[SHOOT_EFFECT_GUN] = new Skin.TPFile("tower/tower1_fire", "frame", new String[]{""}, 0);
		allShootEffectTPFile[SHOOT_EFFECT_C] = new Skin.TPFile("tower/gongji03");
	}

	/**
	 * Leaves type, position and combo at their defaults and does not call init, so skins and stats
	 * load only when init runs later, as readStatusFromStream does.
	 */
	public Tower() {
		super("tower");
	}

	/**
	 * Pixel position is the grid cell times the tile size. The given width and height are replaced
	 * by Config values when init calls setIndicesByType.
	 */
	public Tower(String animName, int grid_width, int grid_height, int col, int row, int type) {
		super(animName);
		this.type = type;
		this.width = grid_width;
		this.height = grid_height;
		this.x = Game.map.tileWidth * col;
		this.y = Game.map.tileHeight * row;
		this.col = col;
		this.row = row;
		init();
	}

	/**
	 * The combo is set before init so stats, size and muzzle use the merged shape's combo level.
	 */
	public Tower(String animName, int grid_width, int grid_height, int col, int row, int type, int combo) {
		super(animName);
		this.type = type;
		this.width = grid_width;
		this.height = grid_height;
		this.x = Game.map.tileWidth * col;
		this.y = Game.map.tileHeight * row;
		this.col = col;
		this.row = row;
		this.tower_combo = combo;
		init();
	}

	@Override
	public void init() {
		super.init();

		initFrames();
		initParticleEffect();
		setDirection();
		setIndicesByType();
		setShootXY();
		if (type == TOWER_TYPE_H) {
			tower_status = ST_TOW_WAIT;
		}
	}

	@Override
	protected void draw(SpriteBatch batch, float parentAlpha) {
		switch (tower_status) {
			case Tower.ST_TOW_ATTACK:
				drawGround(batch);
				drawTower(batch);
				break;
			default:
				drawGround(batch);
				drawTower(batch);
				break;
		}
	}

	/**
	 * Draws one ground tile per covered tile. A single-tile tower matches no case and gets no
	 * ground. groundIndex toggles between frames 0 and 1 about every 0.33 s, advanced by this draw
	 * call.
	 */
	private void drawGround(SpriteBatch batch) {
		if (type != TOWER_TYPE_H) {
			switch (this.tower_combo) {
				case Tower.TOWER_COMBO_1_H:
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x, y,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x + Game.map.tileWidth, y,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					break;
				case Tower.TOWER_COMBO_1_V:
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x, y,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x, y + Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					break;
				case Tower.TOWER_COMBO_2:
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x, y,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x + Game.map.tileWidth, y,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x, y + Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					towerGround.drawBody(batch, 1.0f,
							0, groundIndex,
							x + Game.map.tileWidth, y + Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight,
							Game.map.tileWidth, Game.map.tileHeight);
					break;
			}
			if (groundTimer > 0.33f) {
				groundIndex = groundIndex == 0 ? 1 : 0;
				groundTimer = 0;
			}
			groundTimer += Game.delta;
		}
	}

	/**
	 * Type H draws only its own frames, cycling through the first nine with frameIndex % 9, lifted
	 * by z. Other types draw the bottom plate, whose action is the combo shape, then the body.
	 */
	private void drawTower(SpriteBatch batch) {
		if (type == TOWER_TYPE_H) {
			allSkin[type].drawBody(batch, 1.0f,
					actionIndex, frameIndex % 9,
					x, y + z,
					-1, -1,
					Game.map.tileWidth, Game.map.tileHeight);
		} else {
			int towerWidth = getTowerSize()[0];
			int towerHeight = getTowerSize()[1];
			towerBottom.drawBody(batch, 1.0f,
					tower_combo, bottomFrameIndex,
					x, y,
					getTowerSize()[0], getTowerSize()[1],
					getTowerSize()[0], getTowerSize()[1]);

			// While transforming, the body is scaled by bodyScale tenths: a body 80 wide with
			// bodyScale 5 draws 80 * 5 / 10 = 40 wide.
			if (tower_status == ST_TOW_BUILDING ||
					tower_status == ST_TOW_UNBUILDING ||
					tower_status == ST_TOW_LEVEUP1 ||
					tower_status == ST_TOW_LEVEUP2) {
				allSkin[type].drawBody(batch, 1.0f,
						actionIndex, frameIndex,
						x, y,
						width * bodyScale / 10, height * bodyScale / 10,
						towerWidth, towerHeight);
			} else {
				allSkin[type].drawBody(batch, 1.0f,
						actionIndex, frameIndex,
						x, y,
						width, height,
						towerWidth, towerHeight);
			}
		}
	}

	/**
	 * Draws nothing for H or while transforming. GUN and C show their effect only while attacking.
	 * A hidden effect has shootIndex -1.
	 */
	private void drawShootEffect(SpriteBatch batch) {
		if (type == TOWER_TYPE_H ||
				tower_status == ST_TOW_BUILDING ||
				tower_status == ST_TOW_UNBUILDING ||
				tower_status == ST_TOW_LEVEUP1 ||
				tower_status == ST_TOW_LEVEUP2) {
			return;
		}
		if ((type == TOWER_TYPE_GUN || type == TOWER_TYPE_C) && tower_status != ST_TOW_ATTACK) {
			return;
		}
		if (allShootEffect[type] != null && shootIndex >= 0) {
			// Compares type against the effect index because they share numbering. The C pulse is
			// drawn as a square as wide as the range diameter: a single 64-pixel tile with range
			// 100 gives getRange 132, so 264 by 264.
			if (type == SHOOT_EFFECT_C) {
				allShootEffect[type].drawBody(batch, 1.0f,
						0, shootIndex,
						shootX, shootY,
						getRange() * 2, getRange() * 2,
						0, 0);
			} else {
				allShootEffect[type].drawBody(batch, 1.0f,
						0, shootIndex,
						shootX, shootY,
						-1, -1,
						0, 0);
			}
		}
		// The particle effect follows the muzzle and is advanced by the frame delta while it is
		// drawn.
		if (effect_shoot != null) {
			effect_shoot.setPosition(shootX, shootY);
			effect_shoot.draw(batch, Game.delta);
		}
	}

	/**
	 * Stores the target and switches to rotating so the tower turns before firing. While
	 * transforming, only the target is stored, so it is picked up after the tower returns to
	 * waiting.
	 */
	public void setAttackTarget(Enemy _target) {
		attackTarget = _target;
		if (tower_status != ST_TOW_BUILDING &&
				tower_status != ST_TOW_UNBUILDING &&
				tower_status != ST_TOW_LEVEUP1 &&
				tower_status != ST_TOW_LEVEUP2) {
			setStatus(ST_TOW_ROTATE);
		}
	}

	@Override
	public void update() {
		switch (tower_status) {
			// Idle animation; type H loops only frames 0 to 8, the last of which is the frame
			// before its launch frames.
			case ST_TOW_WAIT: {
				switch (type) {
					case TOWER_TYPE_H:
						nextFrame(12);
						if (frameIndex == 9) {
							frameIndex = 0;
						}
						break;
					default:
						nextFrame(12);
						break;
				}
				if (attackTarget == null) {
					return;
				}
				// A target that cannot be attacked or has left range is dropped. Otherwise the
				// tower fires once the cooldown has passed, and in speed mode the cooldown is
				// halved: 1000 ms becomes 500 ms.
				if (attackTarget.cannotAttack()) {
					attackTarget = null;
				} else if (!inRange(attackTarget)) {
					attackTarget = null;
				} else {
					shoot_time = System.currentTimeMillis();
					if (Game.isSpeed) {
						if (shoot_time - last_shoot_time >= shoot_cd / 2) {
							shoot(attackTarget);
							// setStatus runs after shoot, so its per-type setup (sounds, resetting
							// frames) follows the shot.
							setStatus(ST_TOW_ATTACK);
							last_shoot_time = shoot_time;
						}
					} else {
						if (shoot_time - last_shoot_time >= shoot_cd) {
							shoot(attackTarget);
							setStatus(ST_TOW_ATTACK);
							last_shoot_time = shoot_time;
						}
					}
				}
			}
			break;
			case ST_TOW_ATTACK: {
				shoot_time = System.currentTimeMillis();
				// Type H rises at 640 pixels per second; after about 0.1 s z reaches 64, and it
				// then spawns a 99999-power blast, removes itself and frees its buildMap cell.
				// Frames 9 to 15 loop meanwhile, and the return skips the other attack branches.
				if (type == TOWER_TYPE_H) {
					z += Game.delta * 10 * 64;
					if (z >= 64) {
						Bullet b = new Bullet("dilei", Bullet.TYPE_BOMB_BLAST1, x, center_y, 99999, attackTarget, this);
						Game.addBulletToStage(b);
						markToRemove(true);
						Game.buildMap[row][col] = 0;
					}
					nextFrame(70);
					if (frameIndex == 16) {
						frameIndex = 9;
					}
					System.out.println("frameIndex:" + frameIndex);
					return;
				}
				// Type D launches its fire ball on body frame 10, offset by 32 pixels from the
				// muzzle. Stepping past frame 10 at once keeps it from firing twice, and the tower
				// waits again when the animation ends.
				if (type == TOWER_TYPE_D) {
					nextFrame(TOWER_FPS * 5);
					if (frameIndex == 10) {
						bullet = new Bullet("bullet", Bullet.TYPE_FIRE_BALL, shootX - 32, shootY - 32, getPower(), attackTarget, this);
						Game.addBulletToStage(bullet);
						Res.playSound(Res.SOUND_TOWER_GUN_D);
						frameIndex++;
					}
					if (!allSkin[type].hasNextFrame(actionIndex, frameIndex)) {
						setStatus(ST_TOW_WAIT);
						frameIndex = 0;
					}
				} else if (type == TOWER_TYPE_C) {
					// Type C plays its body up to frame 16, then moves to 17 so the sound plays
					// only once.
					if (frameIndex < 16) {
						nextFrame(70);
					}
					if (frameIndex == 16) {
						Res.playSound(Res.SOUND_TOWER_GUN_C);
						frameIndex++;
					}
					// Runs every attacking update, separately from the body frames. It returns
					// true once the pulse effect has played past its last frame, and at that point
					// every enemy in range is hit and frozen.
					if (nextShootFrame(TOWER_FPS * 2 + TOWER_FPS / 2)) {
						for (Actor actor : Game.enemys.getActors()) {
							if (inRange((Enemy) actor)) {
								//使用effect产生伤害
								((Enemy) actor).underAttack(getPower(), type, false);
								int rate = 0;
								int time = 1000;
								// Slow rate and duration depend on combo level and level: combo 1
								// at level 2 gives rate 17 + 7 = 24 and time 1500, so frozen(1500,
								// 76).
								switch (getComboLevel()) {
									case 0:
										rate = 15 + (level - 1) * 5;
										break;
									case 1:
										rate = 17 + (level - 1) * 7;
										time = 1500;
										break;
									case 2:
										rate = 40 + (level - 1) * 10;
										time = 2500;
										break;
								}
								((Enemy) actor).frozen(time, 100 - rate);
							}
						}
						frameIndex = 0;
						setStatus(ST_TOW_ROTATE);
					}
				} else {
					// Re-reads the muzzle so a rotating GUN or E fires from the current facing
					// frame.
					setShootXY();
					// Type E keeps attacking as long as its target stays alive and in range,
					// aiming every update. Effect-based types return to rotating when the effect
					// ends. Bullet types wait until the tracked bullet completes.
					if (effect_shoot != null) {
						setDirection();
						if (attackTarget == null) {
							setStatus(ST_TOW_ROTATE);
						} else if (!attackTarget.isAlive || !inRange(attackTarget)) {
							attackTarget = null;
							setStatus(ST_TOW_ROTATE);
						}
					} else if (allShootEffect[type] != null) {
						if (nextShootFrame(TOWER_FPS * 2)) {
							setStatus(ST_TOW_ROTATE);
						}
					} else if (bullet == null || bullet.isComplete()) {
						setStatus(ST_TOW_ROTATE);
					}
					//激光实时伤害
					if (type == TOWER_TYPE_E) {
						soundTimer += Game.delta;
						if (soundTimer > 1.4f) {
							soundTimer = 0;
							Res.playSound(Res.SOUND_TOWER_GUN_E);
						}
						float target_x = getRange() * MathUtils.cosDeg(shootAngle);
						float target_y = getRange() * MathUtils.sinDeg(shootAngle);

						for (Actor actor : Game.enemys.getActors()) {
							Vector2 line1start = new Vector2(getCenterX(), getCenterY());
							Vector2 line1end = new Vector2(getCenterX() + target_x, getCenterY() + target_y);
							Vector2 rect[] = new Vector2[4];
							rect[0] = new Vector2(actor.x + 32 - actor.width / 2, actor.y + 32 - actor.height / 2);
							rect[1] = new Vector2(actor.x + 32 + actor.width / 2, actor.y + 32 - actor.height / 2);
							rect[2] = new Vector2(actor.x + 32 + actor.width / 2, actor.y + 32 + actor.height / 2);
							rect[3] = new Vector2(actor.x + 32 - actor.width / 2, actor.y + 32 + actor.height / 2);
							if (Game.isCollision(rect, line1start, line1end)) {
								((Enemy) actor).underAttack(getPowerPerSecond(), type, true);
							}
						}
					}
					nextFrame(12);
				}
			}
			break;
			// Types whose frames are animation rather than facing (autoRotate true) are done at
			// once and refresh the muzzle. GUN, F and E turn one facing frame per update until
			// setDirection reports they are aligned.
			case ST_TOW_ROTATE: {
				if (autoRotate()) {
					setStatus(ST_TOW_WAIT);
					setShootXY();
				} else {
					if (setDirection()) {
						setStatus(ST_TOW_WAIT);
					}
				}
			}
			break;
			// The bottom plate plays forward first. After that, each completed tick of
			// nextTowerBottomFrame (about every 1/20 s) grows the body one tenth until it reaches
			// 10, and then the tower waits.
			case ST_TOW_BUILDING: {
				if (nextTowerBottomFrame()) {
					if (bodyScale < 10) {
						bodyScale++;
					} else {
						setStatus(ST_TOW_WAIT);
					}
				}
			}
			break;
			// The body shrinks one tenth every 0.05 s, from 10 to 0 in about half a second. The
			// plate then plays backwards, and the tower is removed when the plate reaches its
			// first frame.
			case ST_TOW_UNBUILDING: {
				if (bodyScale > 0) {
					if (bodyScaleTimer < 0.05f) {
						bodyScaleTimer += Game.delta;
					} else {
						bodyScaleTimer = 0;
						bodyScale--;
					}
				} else {
					if (preTowerBottomFrame()) {
						markToRemove(true);
					}
				}
			}
			break;
			// Same shrink and rewind as unbuilding, but it ends by switching to LEVEUP2 instead of
			// removing the tower.
			case ST_TOW_LEVEUP1: {
				if (bodyScale > 0) {
					//缩小状态
					if (bodyScaleTimer < 0.05f) {
						bodyScaleTimer += Game.delta;
					} else {
						bodyScaleTimer = 0;
						bodyScale--;
					}
				} else {
					if (preTowerBottomFrame()) {
						setStatus(ST_TOW_LEVEUP2);
					}
				}
			}
			break;
			// Regrows the body, now drawn with the new level's action chosen in setStatus.
			case ST_TOW_LEVEUP2: {
				if (nextTowerBottomFrame()) {
					if (bodyScale < 10) {
						bodyScale++;
					} else {
						setStatus(ST_TOW_WAIT);
					}
				}
			}
			break;
		}
	}

	/**
	 * Advances only for autoRotate types, because for GUN, F and E frameIndex is the facing and
	 * must not animate. At fps 12 a frame lasts 1/12 s, about 0.083 s, and the index wraps to 0
	 * after the last frame.
	 */
	public void nextFrame(int fps) {
		if (autoRotate() && animationTime > 1.0f / fps) {
			animationTime = 0;
			if (allSkin[type].hasNextFrame(actionIndex, frameIndex)) {
				frameIndex++;
			} else {
				frameIndex = 0;
			}
		}
		animationTime += Game.delta;
	}

	/**
	 * True for types whose body frames are a looping animation; false for GUN, F and E, whose
	 * frames are facing directions.
	 */
	private boolean autoRotate() {
		return type != TOWER_TYPE_GUN && type != TOWER_TYPE_F && type != TOWER_TYPE_E;
	}

	/**
	 * Returns true either when the type has no shot effect, so callers proceed at once, or when
	 * the effect has passed its last frame, which also sets shootIndex to -1. At fps 40 (TOWER_FPS
	 * * 2) each frame lasts 0.025 s.
	 */
	public boolean nextShootFrame(int fps) {
		boolean result = true;
		if (allShootEffect[type] != null) {
			if (shootTimer > 1.0f / fps) {
				shootTimer = 0;
				if (allShootEffect[type].hasNextFrame(shootIndex)) {
					shootIndex++;
					result = false;
				} else {
					shootIndex = -1;
				}
			} else {
				shootTimer += Game.delta;
				result = false;
			}
		}
		return result;
	}

	/**
	 * Plays the plate forward at 20 frames per second, using the combo shape as its action.
	 * Returns true when no plate skin is loaded or the last frame has been reached, and pins the
	 * index at 9 at the end.
	 */
	public boolean nextTowerBottomFrame() {
		boolean result = true;
		if (towerBottom != null) {
			if (bottomTimer > 1.0f / 20) {
				bottomTimer = 0;
				if (towerBottom.hasNextFrame(tower_combo, bottomFrameIndex)) {
					bottomFrameIndex++;
					result = false;
				} else {
					bottomFrameIndex = 9;
				}
			} else {
				bottomTimer += Game.delta;
				result = false;
			}
		}
		return result;
	}

	/**
	 * Plays the plate backwards at 10 frames per second and returns true when it reaches frame 0.
	 * It reads towerBottom without a null check, so the shared plate skin must be loaded.
	 */
	public boolean preTowerBottomFrame() {
		boolean result = false;
		if (bottomTimer > 1.0f / 10) {
			bottomTimer = 0;
			if (towerBottom.hasPreFrame(tower_combo, bottomFrameIndex)) {
				bottomFrameIndex--;
			} else {
				bottomFrameIndex = 0;
				result = true;
			}
		} else {
			bottomTimer += Game.delta;
		}
		return result;
	}

	/**
	 * Leaving ATTACK lets the particle effect finish its live particles rather than cut off at
	 * once.
	 */
	public void setStatus(int status) {
		this.tower_status = status;
		if (status != ST_TOW_ATTACK && effect_shoot != null) {
			effect_shoot.allowCompletion();
		}
		switch (status) {
			// Per-type attack setup: C hides its pulse until nextShootFrame starts it, D restarts
			// its body so frame 10 is reached again, and E starts the beam effect created in
			// initParticleEffect.
			case ST_TOW_ATTACK: {
				shootIndex = 0;
				switch (type) {
					case TOWER_TYPE_GUN:
						Res.playSound(Res.SOUND_TOWER_GUN);
						break;
					case TOWER_TYPE_LASER:
						Res.playSound(Res.SOUND_TOWER_LASER);
						break;
					case TOWER_TYPE_C:
						shootIndex = -1;
						break;
					case TOWER_TYPE_D:
						frameIndex = 0;
						break;
					case TOWER_TYPE_E:
						setShootXY();
						effect_shoot.start();
						effect_shoot.setPosition(shootX, shootY);
						break;
					case TOWER_TYPE_F:
						Res.playSound(Res.SOUND_TOWER_GUN_F);
						break;
					case TOWER_TYPE_G:
						Res.playSound(Res.SOUND_TOWER_GUN_G);
						break;
				}
			}
			break;
			// Building starts from an empty plate and a zero-size body.
			case ST_TOW_BUILDING:
				bottomFrameIndex = 0;
				bodyScale = 0;
				break;
			// Unbuilding starts from the finished state (plate frame 9, full body) so it can play
			// backwards.
			case ST_TOW_UNBUILDING:
				bottomFrameIndex = 9;
				bodyScale = 10;
				break;
			case ST_TOW_LEVEUP1:
				// The charge is the upgrade cost stored for the level before the increment. buy
				// accumulates everything spent, so getSell returns half the total. The stats are
				// then reloaded for the new level.
				Game.gold -= upgrade;
				Game.used_gold += upgrade;
				buy += upgrade;

				level++;
				setIndicesByType();

				// Start the shrink from the finished state, just like unbuilding.
				bottomFrameIndex = 9;
				bodyScale = 10;
				break;
			case ST_TOW_LEVEUP2:
				// Body actions are numbered by level, so level 2 draws action 1.
				setAction(level - 1);

				bottomFrameIndex = 0;
				bodyScale = 0;
				break;
		}
	}

	/**
	 * GUN damages at once. LASER and F spawn one bullet kept in bullet, so the attack state can
	 * wait for it to complete. H only starts its launch frames.
	 */
	private void shoot(Enemy _target) {
		switch (type) {
			case TOWER_TYPE_GUN:
				_target.underAttack(getPower(), TOWER_TYPE_GUN, false);
				break;
			case TOWER_TYPE_LASER:
				bullet = new Bullet("bullet", Bullet.TYPE_LASER, shootX, shootY, getPower(), _target, this);
				Game.addBulletToStage(bullet);
				break;
			case TOWER_TYPE_F:
				bullet = new Bullet("bullet", Bullet.TYPE_MISSILE, shootX, shootY, getPower(), _target, this);
				Game.addBulletToStage(bullet);
				break;
			// Chain bolts: the cap comes from level and combo level, so level 2 with combo 1
			// allows up to 4. If level is outside 1 to 3, attackNumber stays 0, which ++number
			// never equals, so every qualifying enemy gets a bolt.
			case TOWER_TYPE_G: {
				int attackNumber = 0;
				int number = 0;
				if (1 == level) {
					switch (getComboLevel()) {
						case 0:
							attackNumber = 2;
							break;
						case 1:
							attackNumber = 2;
							break;
						case 2:
							attackNumber = 3;
							break;
					}
				} else if (2 == level) {
					switch (getComboLevel()) {
						case 0:
							attackNumber = 2;
							break;
						case 1:
							attackNumber = 4;
							break;
						case 2:
							attackNumber = 5;
							break;
					}
				} else if (3 == level) {
					switch (getComboLevel()) {
						case 0:
							attackNumber = 3;
							break;
						case 1:
							attackNumber = 4;
							break;
						case 2:
							attackNumber = 5;
							break;
					}
				}
				// Enemies are visited in stage order. The primary target always qualifies, and its
				// bolt is kept in bullet so the attack state waits for that one.
				for (int i = 0; i < Game.enemys.getActors().size(); i++) {
					Enemy target = (Enemy) Game.enemys.getActors().get(i);
					if (target == _target || inRange(target)) {
						Bullet b = new Bullet("bullet", Bullet.TYPE_ELEC, shootX, shootY, getPower(), target, this);
						Game.addBulletToStage(b);
						if (target == _target) {
							bullet = b;
						}
						if (attackNumber == ++number) {
							break;
						}
					}
				}
			}
			break;
			case TOWER_TYPE_H:
				frameIndex = 9;
				break;
		}
	}

	/**
	 * Gets the angle from the tower centre to the target with acos and maps it to 0 to 360
	 * degrees. It then picks one of 34 facing frames: 0 degrees gives frame 9, 90 degrees gives 9
	 * - 8 = 1, 180 degrees gives 16 + 8 = 24, and 270 degrees gives 8 + 8 = 16.
	 */
	private boolean setDirection() {
		boolean rotateComplete = true;
		if (attackTarget != null) {
			float a = attackTarget.getShootX() - center_x;
			float b = attackTarget.getShootY() - center_y;
			float c = (float) Math.sqrt(a * a + b * b);

			float r = (float) Math.toDegrees(Math.acos(a / c));
			float rotate = b < 0 ? -r + 360 : r;
			if (rotate <= 90) {
				targetIndex = 9 - (int) (rotate / 10.6f);
			} else {
				targetIndex = (int) ((360 - rotate) / 10.6f) + 8;
			}

			// Steps one frame per call the short way round the 34-frame ring. For example, going
			// from frame 2 to 30 the difference is 28, which is 17 or more, so it steps down 2, 1,
			// 0, 33, and on to 30 in 6 steps. Returns true only when aligned or when there is no
			// target.
			if (targetIndex > frameIndex) {
				if (Math.abs(targetIndex - frameIndex) < 17) {
					frameIndex++;
				} else {
					frameIndex--;
					if (frameIndex == -1) {
						frameIndex = 33;
					}
				}
				rotateComplete = false;
			} else if (targetIndex < frameIndex) {
				if (Math.abs(targetIndex - frameIndex) < 17) {
					frameIndex--;
				} else {
					frameIndex++;
					if (frameIndex == 34) {
						frameIndex = 0;
					}
				}
				rotateComplete = false;
			}
		}
		return rotateComplete;
	}

	/**
	 * GUN and E take the muzzle from the current facing frame. Frames 18 and up mirror earlier
	 * ones, so frame 20 uses entry 14 with its x flipped across the packed width.
	 */
	private void setShootXY() {
		if (this.type == TOWER_TYPE_GUN) {
			int tindex = frameIndex;
			if (frameIndex >= 18) {
				tindex = 34 - frameIndex;
			}

			TextureAtlas.AtlasRegion region = allSkin[type].getFrame(actionIndex, frameIndex);
			float offset_left = region.offsetX;
			float offset_bottom = region.originalHeight - region.packedHeight - region.offsetY;
			// The body box grows 16 pixels per combo level (64, 80 or 96) and is centred in the
			// footprint. Config offsets are scaled from the atlas image width to that box and
			// shifted by the region's trim offsets.
			float tower_box_w = 64 + getComboLevel() * 16;
			float tower_box_h = 64 + getComboLevel() * 16;
			float rw = tower_box_w / region.originalWidth;
			float bullet_offset_x = Config.towerinfo[type * 3 + level - 1].shootPosition[tindex * 2];
			float bullet_offset_y = Config.towerinfo[type * 3 + level - 1].shootPosition[tindex * 2 + 1];
			if (frameIndex >= 18) {
				bullet_offset_x = region.packedWidth - bullet_offset_x;
			}
			shootX = x + getTowerSize()[0] / 2 - tower_box_w / 2 + bullet_offset_x * rw + offset_left * rw;
			shootY = y + getTowerSize()[1] / 2 - tower_box_h / 2 + bullet_offset_y * rw + offset_bottom * rw;
		} else if (this.type == TOWER_TYPE_E) {
			if (attackTarget != null) {
				// The E emitter is also aimed within 10 degrees either side of the target
				// direction.
				shootAngle = Game.angleOf(getCenterX(), getCenterY(),
						attackTarget.getShootX(), attackTarget.getShootY());
				effect_shoot.setAngle(shootAngle - 10, shootAngle + 10);
			}
			int tindex = frameIndex;
			if (frameIndex >= 18) {
				tindex = 34 - frameIndex;
			}

			TextureAtlas.AtlasRegion region = allSkin[type].getFrame(actionIndex, frameIndex);
			float offset_left = region.offsetX;
			float offset_bottom = region.originalHeight - region.packedHeight - region.offsetY;
			float tower_box_w = 64 + getComboLevel() * 16;
			float tower_box_h = 64 + getComboLevel() * 16;
			float rw = tower_box_w / region.originalWidth;
			float bullet_offset_x = Config.towerinfo[type * 3 + level - 1].shootPosition[tindex * 2];
			float bullet_offset_y = Config.towerinfo[type * 3 + level - 1].shootPosition[tindex * 2 + 1];
			if (frameIndex >= 18) {
				bullet_offset_x = region.packedWidth - bullet_offset_x;
			}
			shootX = x + getTowerSize()[0] / 2 - tower_box_w / 2 + bullet_offset_x * rw + offset_left * rw;
			shootY = y + getTowerSize()[1] / 2 - tower_box_h / 2 + bullet_offset_y * rw + offset_bottom * rw;

		} else if (shootX == 0 && shootY == 0) {
			if (type == TOWER_TYPE_LASER || type == TOWER_TYPE_G) {
				shootX = x + getTowerSize()[0] / 2;
				int h = Config.towerinfo[type * 3 + level - 1].h[getComboLevel()];
				int towerh = 64;
				if (tower_combo == TOWER_COMBO_2 ||tower_combo == TOWER_COMBO_1_V) {
					towerh = 96;
				}
				shootY = y + (h - 64) / 2 + towerh - 8;
			} else if (type == TOWER_TYPE_E) {
				shootX = x + getTowerSize()[0] / 2;
				int h = Config.towerinfo[type * 3 + level - 1].h[getComboLevel()];
				int towerh = 64;
				if (tower_combo == TOWER_COMBO_2 ||tower_combo == TOWER_COMBO_1_V) {
					towerh = 96;
				}
				shootY = y + (h - 64) / 2 + towerh - 16;
			} else if (type == TOWER_TYPE_C) {
				shootX = x + getTowerSize()[0] / 2;
				int h = Config.towerinfo[type * 3 + level - 1].h[getComboLevel()];
				int towerh = 64;
				if (tower_combo == TOWER_COMBO_2 ||tower_combo == TOWER_COMBO_1_V) {
					towerh = 96;
				}
				shootY = y + (h - 64) / 2 + towerh - 16;
			} else {
				shootX = x + getTowerSize()[0] / 2;
				int h = Config.towerinfo[type * 3 + level - 1].h[getComboLevel()];
				int towerh = 64;
				if (tower_combo == TOWER_COMBO_2 ||tower_combo == TOWER_COMBO_1_V) {
					towerh = 96;
				}
				shootY = y + (h - 64) / 2 + towerh - 32;
			}
		}
	}

	public boolean canLevelUp() {
		return level < maxLevel;
	}

	/**
	 * Starts the level-up only when another level exists and the gold covers the stored upgrade
	 * price; the gold is taken in setStatus.
	 */
	public void levelUp() {
		if (canLevelUp() && Game.gold >= upgrade) {
			setStatus(ST_TOW_LEVEUP1);
		}
	}

	@Override
	protected boolean touchDown(float localX, float localY, int pointer) {
		return localX > 0 && localY > 0 && localX < width && localY < height;
	}

	@Override
	protected boolean touchUp(float localX, float localY, int pointer) {
		return localX > 0 && localY > 0 && localX < width && localY < height;
	}

	@Override
	protected boolean touchDragged(float localX, float localY, int pointer) {
		return false;
	}

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	/**
	 * Measures from the footprint centre to the enemy centre against getRange.
	 */
	public boolean inRange(Enemy enemy) {
		return Game.distanceOf(new Vector2(x + getWidth() / 2, y + getHeight() / 2),
				new Vector2(enemy.getCenterX(), enemy.getCenterY())) <= getRange();
	}

	/**
	 * Adds half the shorter footprint side, so a two-tile horizontal tower on 64-pixel tiles (128
	 * by 64) gets 32 + range.
	 */
	public int getRange() {
		return (getTowerSize()[0] > getTowerSize()[1] ? getTowerSize()[1] : getTowerSize()[0]) / 2 + range;
	}

	/**
	 * Half of everything spent: bought for 100 and upgraded for 150 gives 125.
	 */
	public int getSell() {
		return buy / 2;
	}

	/**
	 * The type H skin is rebuilt on every call. Other shared skins, the shot effect and the plate
	 * and ground skins load only when still null.
	 */
	private void initFrames() {
		if (type == TOWER_TYPE_H) {
			allSkin[type] = new Skin("tower/" + Config.towerinfo[type * 3 + level - 1].fname, "paota08_", new String[]{"01_"}, 1);
		} else {
			if (allSkin[type] == null) {
				allSkin[type] = new Skin(type, Config.towerinfo[type * 3 + level - 1].fname, maxLevel, 34);
			}
			if (allShootEffect[type] == null && allShootEffectTPFile[type] != null) {
				allShootEffect[type] = new Skin(allShootEffectTPFile[type]);
			}
			if (towerBottom == null) {
				towerBottom = new Skin("tower/combo", "combo", new String[]{"_", "2H_", "2V_", "4_"}, 1);
			}
			if (towerGround == null) {
				towerGround = new Skin("tower/combo_land", "combo_land_", new String[]{""}, 1);
			}
		}
	}

	/**
	 * Only type E has a particle effect; for other types effect_shoot stays null.
	 */
	private void initParticleEffect() {
		switch (type) {
			case TOWER_TYPE_E:
				effect_shoot = Res.getParticleEffect(Res.PARTICLE_INDEX_FIRE_TOWER_SHOOT_EFFECT);
				break;
		}
	}

	/**
	 * Config holds three rows per type, one per level, and the combo level picks the column.
	 * weaponUp is a percentage: at 20, a cooldown of 1000 becomes 800 ms and a power of 50 becomes
	 * 60. buy is set only at level 1, so the upgrade costs added in setStatus are kept.
	 */
	public void setIndicesByType() {
		shoot_cd = (long) (Config.towerinfo[type * 3 + level - 1].speed[getComboLevel()] * (1 - Game.weaponUp / 100f));
		range = Config.towerinfo[type * 3 + level - 1].range[getComboLevel()];
		power_air = (int) (Config.towerinfo[type * 3 + level - 1].power_air[getComboLevel()] * (1 + Game.weaponUp / 100f));
		power_ground = (int) (Config.towerinfo[type * 3 + level - 1].power_ground[getComboLevel()] * (1 + Game.weaponUp / 100f));
		if (level == 1) {
			buy = Config.towerinfo[type * 3 + level - 1].buy[getComboLevel()];
		}
		upgrade = Config.towerinfo[type * 3 + level - 1].upgrade[getComboLevel()];
		frozenDuration = Config.towerinfo[type * 3 + level - 1].freezetime[getComboLevel()];
		frozenRate = Config.towerinfo[type * 3 + level - 1].freeze[getComboLevel()];

		this.width = Config.towerinfo[type * 3 + level - 1].w[getComboLevel()];
		this.height = Config.towerinfo[type * 3 + level - 1].h[getComboLevel()];

		this.explod = Config.towerinfo[type * 3 + level - 1].explod[getComboLevel()];
		center_x = getCenterX();
		center_y = getCenterY();
	}

	/**
	 * Sizes the grid like Game.buildMap, with every cell null.
	 */
	public static void initTowerMap() {
		int[] size = new int[]{Game.buildMap.length, Game.buildMap[0].length};
		towerMap = (Tower[][]) Array.newInstance(Tower.class, size);
	}

	/**
	 * Writes the same reference into every covered cell and marks the matching buildMap cells -2.
	 * The cells to the right of and below col and row must lie inside the grid.
	 */
	public static void addTowerToMap(Tower tower) {
		int row = tower.row;
		int col = tower.col;
		switch (tower.tower_combo) {
			case TOWER_COMBO_NONE:
				towerMap[row][col] = tower;
				Game.buildMap[row][col] = -2;

				break;
			case TOWER_COMBO_1_H:
				towerMap[row][col] = tower;
				towerMap[row][col + 1] = tower;

				Game.buildMap[row][col] = -2;
				Game.buildMap[row][col + 1] = -2;
				break;
			case TOWER_COMBO_1_V:
				towerMap[row][col] = tower;
				towerMap[row + 1][col] = tower;

				Game.buildMap[row][col] = -2;
				Game.buildMap[row + 1][col] = -2;
				break;
			case TOWER_COMBO_2:
				towerMap[row][col] = tower;
				towerMap[row][col + 1] = tower;
				towerMap[row + 1][col] = tower;
				towerMap[row + 1][col + 1] = tower;

				Game.buildMap[row][col] = -2;
				Game.buildMap[row][col + 1] = -2;
				Game.buildMap[row + 1][col] = -2;
				Game.buildMap[row + 1][col + 1] = -2;
				break;
		}
	}

	/**
	 * Clears only towerMap; buildMap is left as it is.
	 */
	public static void removeTowerFromMap(Tower tower) {
		int row = tower.row;
		int col = tower.col;
		switch (tower.tower_combo) {
			case TOWER_COMBO_NONE:
				towerMap[row][col] = null;
				break;
			case TOWER_COMBO_1_H:
				towerMap[row][col] = null;
				towerMap[row][col + 1] = null;
				break;
			case TOWER_COMBO_1_V:
				towerMap[row][col] = null;
				towerMap[row + 1][col] = null;
				break;
			case TOWER_COMBO_2:
				towerMap[row][col] = null;
				towerMap[row][col + 1] = null;
				towerMap[row + 1][col] = null;
				towerMap[row + 1][col + 1] = null;
				break;
		}
	}

	/**
	 * Scans cells row by row and treats each tower found as the top-left of a candidate. It skips
	 * H, 2x2 towers and towers being unbuilt.
	 */
	public static void comboTower() {
		for (int i = 0; i < towerMap.length; i++) {
			for (int j = 0; j < towerMap[i].length; j++) {
				Tower t = towerMap[i][j];
				if (t == null) {
					continue;
				}
				if (t.type == TOWER_TYPE_H || t.tower_combo == TOWER_COMBO_2 || t.tower_status == ST_TOW_UNBUILDING) {
					continue;
				}
				int row = t.row;
				int col = t.col;
				int type = t.type;
				// A 2x2 merge needs all four cells filled with towers of the same type that are
				// neither 2x2 nor unbuilding.
				if (row + 1 < towerMap.length && col + 1 < towerMap[row].length && towerMap[row + 1][col] != null && towerMap[row + 1][col].tower_combo != TOWER_COMBO_2 && towerMap[row + 1][col].tower_status != ST_TOW_UNBUILDING && towerMap[row][col + 1] != null && towerMap[row][col + 1].tower_combo != TOWER_COMBO_2 && towerMap[row][col + 1].tower_status != ST_TOW_UNBUILDING && towerMap[row + 1][col + 1] != null && towerMap[row + 1][col + 1].tower_combo != TOWER_COMBO_2 && towerMap[row + 1][col + 1].tower_status != ST_TOW_UNBUILDING) {
					switch (t.tower_combo) {
						case TOWER_COMBO_NONE:
						case TOWER_COMBO_1_H:
						case TOWER_COMBO_1_V:
							if (towerMap[row + 1][col].type == type && towerMap[row][col + 1].type == type && towerMap[row + 1][col + 1].type == type) {
								// Any existing two-tile tower among the four must lie wholly
								// inside the square; for example, a horizontal pair at the
								// lower-left cell must be the same object as the lower-right cell.
								if ((towerMap[row + 1][col].tower_combo != TOWER_COMBO_1_H || towerMap[row + 1][col] == towerMap[row + 1][col + 1]) &&
										(towerMap[row + 1][col].tower_combo != TOWER_COMBO_1_V || towerMap[row + 1][col] == t) &&

										(towerMap[row][col + 1].tower_combo != TOWER_COMBO_1_H || towerMap[row][col + 1] == t) &&
										(towerMap[row][col + 1].tower_combo != TOWER_COMBO_1_V || towerMap[row][col + 1] == towerMap[row + 1][col + 1]) &&

										(towerMap[row + 1][col + 1].tower_combo != TOWER_COMBO_1_H || towerMap[row + 1][col] == towerMap[row + 1][col + 1]) &&
										(towerMap[row + 1][col + 1].tower_combo != TOWER_COMBO_1_V || towerMap[row][col + 1] == towerMap[row + 1][col + 1])) {
									// Unbuilds the tower in each of the four cells, adds up the
									// buy read from each cell, and builds the 2x2 tower with that
									// total. The return ends the scan, so each call makes at most
									// one square.
									int buy = 0;
									t.setStatus(ST_TOW_UNBUILDING);
									buy += t.buy;
									towerMap[row + 1][col].setStatus(ST_TOW_UNBUILDING);
									buy += towerMap[row + 1][col].buy;
									towerMap[row][col + 1].setStatus(ST_TOW_UNBUILDING);
									buy += towerMap[row][col + 1].buy;
									towerMap[row + 1][col + 1].setStatus(ST_TOW_UNBUILDING);
									buy += towerMap[row + 1][col + 1].buy;

									Game.buildATowerAt(type, TOWER_COMBO_2, col, row, buy);
									return;
								}
							}
							break;
						case TOWER_COMBO_2:
							break;
					}
				}
				// A single tower pairs with a matching single to its right first, and only
				// otherwise with one below. Pair merges do not stop the scan.
				if (t.tower_combo == TOWER_COMBO_NONE) {
					if (col + 1 < towerMap[0].length && towerMap[row][col + 1] != null && towerMap[row][col + 1].type == type && towerMap[row][col + 1].tower_status != ST_TOW_UNBUILDING && towerMap[row][col + 1].tower_combo == TOWER_COMBO_NONE) {
						int buy = 0;
						t.setStatus(ST_TOW_UNBUILDING);
						buy += t.buy;
						towerMap[row][col + 1].setStatus(ST_TOW_UNBUILDING);
						buy += towerMap[row][col + 1].buy;

						Game.buildATowerAt(type, TOWER_COMBO_1_H, col, row, buy);
					} else if (row + 1 < towerMap.length && towerMap[row + 1][col] != null && towerMap[row + 1][col].type == type && towerMap[row + 1][col].tower_status != ST_TOW_UNBUILDING && towerMap[row + 1][col].tower_combo == TOWER_COMBO_NONE) {
						int buy = 0;
						t.setStatus(ST_TOW_UNBUILDING);
						buy += t.buy;
						towerMap[row + 1][col].setStatus(ST_TOW_UNBUILDING);
						buy += towerMap[row + 1][col].buy;

						Game.buildATowerAt(type, TOWER_COMBO_1_V, col, row, buy);
					}
				}
			}
		}
	}

	/**
	 * Maps the shape to the column index used in Config arrays: 0 for single, 1 for either pair, 2
	 * for the square.
	 */
	public int getComboLevel() {
		int result = 0;
		switch (tower_combo) {
			case TOWER_COMBO_NONE:
				result = 0;
				break;
			case TOWER_COMBO_1_H:
			case TOWER_COMBO_1_V:
				result = 1;
				break;
			case TOWER_COMBO_2:
				result = 2;
				break;
		}
		return result;
	}

	/**
	 * Chooses air or ground power by the current target, and 0 with no target. Every bolt of a G
	 * chain therefore uses the primary target's kind.
	 */
	private float getPower() {
		return attackTarget == null ? 0 : attackTarget.flyable ? power_air : power_ground;
	}

	/**
	 * Multiplied by the frame delta so continuous beam damage adds up to the power per second.
	 */
	private float getPowerPerSecond() {
		return getPower() * Game.delta;
	}

	/**
	 * Footprint in pixels, built as a new array on each call.
	 */
	public int[] getTowerSize() {
		int[] result = new int[2];
		switch (tower_combo) {
			case TOWER_COMBO_NONE:
				result[0] = Game.map.tileWidth;
				result[1] = Game.map.tileHeight;
				break;
			case TOWER_COMBO_1_H:
				result[0] = Game.map.tileWidth * 2;
				result[1] = Game.map.tileHeight;
				break;
			case TOWER_COMBO_1_V:
				result[0] = Game.map.tileWidth;
				result[1] = Game.map.tileHeight * 2;
				break;
			case TOWER_COMBO_2:
				result[0] = Game.map.tileWidth * 2;
				result[1] = Game.map.tileHeight * 2;
				break;
		}
		return result;
	}

	public boolean canShootFlys() {
		return power_air > 0;
	}

	public boolean canShootGround() {
		return power_ground > 0;
	}

	/**
	 * Lets the caller draw shot effects in its own pass, apart from draw.
	 */
	public void drawByImmediateMode(SpriteBatch batch) {
		drawShootEffect(batch);
	}

	/**
	 * Releases and recreates every type skin from that type's level-1 Config row. Type H uses its
	 * own frame prefix. Shot effects are recreated only for types with a descriptor, and the plate
	 * and ground skins are rebuilt too.
	 */
	public static void reloadAllSkin() {
		for (int i = 0; i < allSkin.length; i++) {
			if (allSkin[i] != null) {
				allSkin[i].release();
			}
			allSkin[i] = null;
			if (i == TOWER_TYPE_H) {
				allSkin[i] = new Skin("tower/" + Config.towerinfo[i * 3].fname, "paota08_", new String[]{"01_"}, 1);
			} else {
				allSkin[i] = new Skin(i, Config.towerinfo[i * 3].fname, maxLevel, 34);
			}
		}
		for (int i = 0; i < allShootEffect.length; i++) {
			if (allShootEffect[i] != null) {
				allShootEffect[i].release();
			}
			allShootEffect[i] = null;
			if (allShootEffectTPFile[i] != null) {
				allShootEffect[i] = new Skin(allShootEffectTPFile[i]);
			}
		}
		if (towerBottom != null) {
			towerBottom.release();
		}
		towerBottom = new Skin("tower/combo", "combo", new String[]{"_", "2H_", "2V_", "4_"}, 1);
		if (towerGround != null) {
			towerGround.release();
		}
		towerGround = new Skin("tower/combo_land", "combo_land_", new String[]{""}, 1);
	}

	/**
	 * Afterwards every shared skin is null. Towers still on stage must not draw until skins are
	 * loaded again, either by reloadAllSkin or by the lazy loading in initFrames.
	 */
	public static void releaseAllSkin() {
		for (int i = 0; i < allSkin.length; i++) {
			if (allSkin[i] != null) {
				allSkin[i].release();
			}
			allSkin[i] = null;
		}
		for (int i = 0; i < allShootEffect.length; i++) {
			if (allShootEffect[i] != null) {
				allShootEffect[i].release();
			}
			allShootEffect[i] = null;
		}
		if (towerBottom != null) {
			towerBottom.release();
		}
		towerBottom = null;
		if (towerGround != null) {
			towerGround.release();
		}
		towerGround = null;
	}


	@Override
	public float getCenterX() {
		return x + getWidth() / 2;
	}

	@Override
	public float getCenterY() {
		return y + getHeight() / 2;
	}

	@Override
	public float getWidth() {
		return getTowerSize()[0];
	}

	@Override
	public float getHeight() {
		return getTowerSize()[1];
	}

	@Override
	public void setCenterX(float x) {
		this.x = x - getWidth() / 2;
	}

	@Override
	public void setCenterY(float y) {
		this.y = y - getHeight() / 2;
	}

	@Override
	public void saveStatusToStream(DataOutputStream dos) {
		try {
			dos.writeFloat(width);
			dos.writeFloat(height);

			dos.writeInt(col);
			dos.writeInt(row);
			dos.writeInt(type);
			dos.writeInt(tower_combo);
			dos.writeInt(level);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void readStatusFromStream(DataInputStream dis) {
		try {
			width = dis.readFloat();
			height = dis.readFloat();

			col = dis.readInt();
			row = dis.readInt();
			type = dis.readInt();
			tower_combo = dis.readInt();
			level = dis.readInt();

			setAction(level - 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		x = col * Game.map.tileWidth;
		y = row * Game.map.tileHeight;
		init();
		setStatus(ST_TOW_WAIT);
		bottomFrameIndex = 9;
	}
}
