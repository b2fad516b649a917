/*
 * Towers fire these bullets at enemies, and one class covers every projectile and blast kind by
 * switching on a type code from the TYPE_ constants. The constructor calls init, which builds that
 * type's frames, particle effect or flight values, then update moves the bullet and applies damage
 * through Enemy.underAttack, while draw renders it and advances its animation indices. update
 * reads the frame indices that draw advances, so the elec hit and both bomb blasts depend on draw
 * being called. Some types spawn a follow-up bullet through Game.addBulletToStage: pulse and
 * frozen spawn their blast type on impact, and the fireball spawns a bomb blast on landing.
 * Animation skins live in static per-type arrays that init fills on first use and the static
 * reload and release methods reset.
 */
package com.elvora.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Bullet extends AnimationActor {

	/**
	 * Shared impact animation for the big laser, created by init or reloadAllSkin when null and
	 * set back to null by releaseAllSkin.
	 */
	private static Skin blastEffect;

	/**
	 * Indexed by bullet type, so it has one slot per TYPE_ constant; only slots 1 (laser) and 7
	 * (elec) hold an effect, which draw renders at the target.
	 */
	public static final Skin.TPFile[] allShootEffectFiles = new Skin.TPFile[] {
			null,
			new Skin.TPFile("bullet/udae", "frame", new String[] { "" }, 0),
			null, null, null, null, null,
			new Skin.TPFile("tower/gongji07", "gongji07_", new String[] { "" }, 1),
			null, null, null, };
	/**
	 * Per-type cache parallel to allShootEffectFiles, filled lazily by init and shared by all
	 * bullets of a type.
	 */
	public static Skin[] allShootEffect = new Skin[allShootEffectFiles.length];

	/**
	 * Indexed by bullet type like allShootEffectFiles; slots 6 to 10 hold the body animations that
	 * draw uses for fireball, elec, both bomb blasts and the big laser.
	 */
	public static final Skin.TPFile[] allBulletsEffectFiles = new Skin.TPFile[] {
			null,
			null,
			null, null, null, null,
			new Skin.TPFile("bullet/gongji04"),
			new Skin.TPFile("bullet/gongji07zidan", "gongji07zidan_", new String[] { "" }, 1),
			new Skin.TPFile("bullet/fireball_exp"),
			new Skin.TPFile("bullet/special", "special_01_", new String[] { "" }, 1),
			new Skin.TPFile("bullet/tower8_fire"),
	};
	public static Skin[] allBulletsEffect = new Skin[allBulletsEffectFiles.length];

	public static final int TYPE_MISSILE = 0;
	public static final int TYPE_LASER = 1;
	public static final int TYPE_PULSE = 2;
	public static final int TYPE_PULSE_BLAST = 3;
	public static final int TYPE_FROZEN = 4;
	public static final int TYPE_FROZEN_BLAST = 5;
	public static final int TYPE_FIRE_BALL = 6;
	public static final int TYPE_ELEC = 7;
	public static final int TYPE_BOMB_BLAST = 8;
	public static final int TYPE_BIG_LASER = 9;
	public static final int TYPE_BOMB_BLAST1 = 10;

	public static final int DIR_UP = 1;
	public static final int DIR_DOWN = 2;
	public static final int DIR_LEFT = 4;
	public static final int DIR_RIGHT = 8;

	private Enemy target;
	private Vector2 targetXY;
	private Tower parent;

	private int type;
	private float damage;

	/**
	 * Pixels per second for the homing types, which adjustTheDirection turns into a per-move step.
	 */
	public int MISSILE_SPEED = 90 * 4; // 子弹的速度/s

	private boolean isFlyUp = true;
	private final int FLY_MAX = 100;

	private ParticleEffect effect;
	private int bulletIndex;

	private int blastEffectIndex;

	/**
	 * Counts updates so that pulse blast damage lands on the third update; blastOver then stops it
	 * from landing again.
	 */
	private int blastCount = 0;
	private boolean blastOver = false;

	/**
	 * Frame timer for draw's skin animations; for the laser, update reuses it instead as the delay
	 * before damage.
	 */
	private float bulletTimer = 0;

	/**
	 * init stamps it with Game.systemTime for every type; homing types keep it as a timestamp,
	 * while the fireball treats it as a millisecond accumulator that it resets to 0 after each
	 * step.
	 */
	public long moveTimer;

	public int shootEffectIndex;
	public float shootTimer;

	private float frameTimer = 0;

	/**
	 * Aims at a fixed point, so target stays null; the big laser reads only targetXY and its own
	 * position, while every other type reads target somewhere in init, update or draw.
	 */
	public Bullet(String regionName, int bulletType, float x, float y,
			float damage, Vector2 targetPos, Tower tower) {
		super(regionName);
		this.type = bulletType;
		this.x = x;
		this.y = y;
		this.targetXY = targetPos;
		this.damage = damage;

		// One map tile, used by getCenterX/getCenterY and as the size passed to drawBody in the
		// default draw case.
		this.width = Game.map.tileWidth;
		this.height = Game.map.tileHeight;

		this.parent = tower;

		init();
	}

	/**
	 * Homes on a live enemy, which the missile, laser, pulse, frozen, fireball and elec paths
	 * dereference.
	 */
	public Bullet(String regionName, int bulletType, float x, float y,
			float damage, Enemy target, Tower tower) {
		super(regionName);
		this.type = bulletType;
		this.x = x;
		this.y = y;
		this.target = target;
		this.damage = damage;

		this.width = Game.map.tileWidth;
		this.height = Game.map.tileHeight;

		this.parent = tower;

		init();
	}

	@Override
	public void init() {
		// Loads each type's skins once for all instances; types with a null file entry keep a null
		// skin.
		if (allShootEffect[type] == null && allShootEffectFiles[type] != null) {
			allShootEffect[type] = new Skin(allShootEffectFiles[type]);
		}
		if (allBulletsEffect[type] == null
				&& allBulletsEffectFiles[type] != null) {
			allBulletsEffect[type] = new Skin(allBulletsEffectFiles[type]);
		}

		switch (type) {
		case TYPE_MISSILE:
			image = Res.getImage(Res.IMG_INDEX_ZIDAN);
			// Cuts the sheet into 16x4 cells; the missile only ever draws frames[0][0].
			frames = TextureRegion.split(image, 16, 4);
			break;
		case TYPE_LASER:
			frames = new TextureRegion[1][15];
			for (int i = 0; i < 15; i++) {
				// Reads 15 cells of 64x64 from a grid four cells wide, for example i = 5 gives
				// column 1, row 1, at (64, 64).
				frames[0][i] = new TextureRegion(Res.getImage(Res.IMG_INDEX_EFFECT_LASER_BALL), (i % 4) * 64,
						(i / 4) * 64, 64, 64);
			}
			break;
		case TYPE_PULSE:
			// Offsets the emitter by 16 on each axis at spawn; for pulse and frozen, update later
			// sets it to the plain x, y.
			effect = Res.getParticleEffect(Res.PARTICLE_INDEX_FLING2);
			effect.start();
			effect.setPosition(x + 16, y + 16);
			break;
		case TYPE_PULSE_BLAST:
			effect = Res.getParticleEffect(Res.PARTICLE_INDEX_BLAST4);
			effect.start();
			effect.setPosition(x + 16, y + 16);
			break;
		case TYPE_FROZEN:
			effect = Res.getParticleEffect(Res.PARTICLE_INDEX_FROZEN);
			effect.start();
			effect.setPosition(x + 16, y + 16);
			break;
		case TYPE_FROZEN_BLAST:
			effect = Res.getParticleEffect(Res.PARTICLE_INDEX_FROZEN_BLAST);
			effect.start();
			effect.setPosition(x + 16, y + 16);
			effect.setPosition(x + 16, y + 16);
			break;
		case TYPE_FIRE_BALL:
			// The fireball splits the distance to the target into 15 horizontal steps. Vertically
			// it starts with spz 21 and loses 3 per step, so z goes up and back to 0 after 15
			// steps, when spz reaches -24. With 25 ms steps that takes about 375 ms.
			float d = Game.distanceOf(new Vector2(getCenterX(), getCenterY()),
					new Vector2(target.getCenterX(), target.getCenterY()));
			// Aims from (x, y) at the target's shoot point lowered by half its height, while d is
			// measured between centers; for d = 150 and angle 0, spx = 10 per step and spy = 0.
			float angle = Game.angleOf(x, y, target.getShootX(),
					target.getShootY() - target.height / 2);
			spx = d * MathUtils.cosDeg(angle) / 15;
			spy = d * MathUtils.sinDeg(angle) / 15;
			break;
		case TYPE_BOMB_BLAST:
			Res.playSound(Res.SOUND_FIRE_BALL_BLAST);
			break;
		case TYPE_BIG_LASER:
			// The big laser starts a screen height up and falls; update applies its damage when z
			// reaches 0.
			z = Game.SCREEN_H;

			if (blastEffect == null) {
				blastEffect = new Skin("bullet/gongji51");
			}

			Res.playSound(Res.SOUND_THUNDER);
			break;
		}

		moveTimer = Game.systemTime;
	}

	/**
	 * 自动修正方向
	 */
	private void adjustTheDirection() {
		// Recomputes velocity on each move so it tracks a moving target; for example speed 360 and
		// 50 ms elapsed give curMove = 18 px along the unit vector to the shoot point.
		float dx = -this.x + this.target.getShootX();
		float dy = -this.y + this.target.getShootY();
		float distance = (float) Math.sqrt(dx * dx + dy * dy);

		long delta = Game.systemTime - moveTimer;
		moveTimer = Game.systemTime;

		// MISSILE_SPEED * delta is long arithmetic, so the division truncates: at speed 360 a 2 ms
		// gap gives 720 / 1000 = 0 and no movement that call.
		float curMove = MISSILE_SPEED * delta / 1000;

		spx = curMove * dx / distance;
		spy = curMove * dy / distance;
	}

	/**
	 * Per-step displacement written by adjustTheDirection or the fireball setup, and height above
	 * y at which the fireball and big laser are drawn.
	 */
	float spx, spy;
	private float z;

	/**
	 * Only types that created a particle effect in init (pulse, frozen and their blasts) have a
	 * non-null effect here.
	 */
	public void setAngle(float angle) {
		effect.setAngle(angle, angle);
	}

	@Override
	protected void draw(SpriteBatch spriteBatch, float parentAlpha) {
		if (!isAlive) {
			return;
		}

		switch (type) {
		case TYPE_MISSILE:
			// Rotates the 16x4 sprite about its centre (origin 8, 2) so it points at the target
			// each frame.
			float angle = Game.angleOf(x - 8, this.y - 2,
					target.getShootX(), target.getShootY());
			spriteBatch.draw(frames[0][0], x - 8, this.y - 2, 8, 2, 16, 4, 1,
					1, angle);
			break;

		case TYPE_PULSE:
		case TYPE_PULSE_BLAST:
		case TYPE_FROZEN:
		case TYPE_FROZEN_BLAST:
			effect.draw(spriteBatch, Game.delta);
			break;
		case TYPE_LASER:
			spriteBatch.draw(frames[0][frameIndex], x - 32, this.y - 32);

			frameTimer += Game.delta;
			// Advances at about 30 frames per second and loops the 15 laser ball frames.
			if (frameTimer > 0.033333335f) {
				frameTimer = 0;

				frameIndex++;
				if (frameIndex == 15) {
					frameIndex = 0;
				}
			}
			break;
		case TYPE_FIRE_BALL:
			if (allBulletsEffect[type] != null) {
				// Integer arithmetic gives 30 px per combo step: combo 0 gives 30, combo 1 gives
				// 60, combo 2 gives 90; drawing at y + z makes it arc.
				int w = (parent.getComboLevel() + 1) * 90 / 3;
				int h = (parent.getComboLevel() + 1) * 90 / 3;

				allBulletsEffect[type].drawBody(spriteBatch, 1, 0, bulletIndex,
						x, this.y + z, w, h, Game.map.tileWidth,
						Game.map.tileHeight);
			}
			bulletTimer += Game.delta;
			if (bulletTimer > 0.033333335f) {
				bulletTimer = 0;
				bulletIndex++;
				if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
					bulletIndex = 0;
				}
			}
			break;

		case TYPE_ELEC: {
			// Stretches the frame from the bullet to the target: its height is the distance d and
			// its origin is the bottom centre, and subtracting 90 turns the region's vertical axis
			// toward the target.
			float d = Game.distanceOf(new Vector2(this.x, this.y), new Vector2(
					target.getShootX(), target.getShootY()));
			TextureAtlas.AtlasRegion region = allBulletsEffect[type].getFrame(
					0, bulletIndex);
			angle = Game.angleOf(x - 12, this.y, target.getShootX(),
					target.getShootY()) - 90;
			spriteBatch.draw(region, x - 12, this.y, region.packedWidth / 2, 0,
					region.packedWidth, d, 1, 1, angle);

			bulletTimer += Game.delta;
			if (bulletTimer > 0.033333335f) {
				bulletTimer = 0;
				bulletIndex++;
				if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
					// Holds the last frame instead of looping; update deals the elec damage once
					// bulletIndex reaches 5.
					bulletIndex = allBulletsEffect[type].getFrames(0) - 1;
				}
			}
			break;
		}

		case TYPE_BIG_LASER:
			// Falling phase while z is above the ground, impact phase after update brings z to 0
			// or below.
			if (z > 0) {
				allBulletsEffect[type].drawNormal(spriteBatch, 1, bulletIndex,
						getCenterX() - 64, this.y + z);

				bulletTimer += Game.delta;
				if (bulletTimer > 0.033333335f) {
					bulletTimer = 0;
					bulletIndex++;
					if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
						bulletIndex = 0;
					}
				}
			} else {
				// Centers each impact frame on x using that frame's own width.
				blastEffect.drawNormal(spriteBatch, 1, blastEffectIndex, x
						- blastEffect.getFrame(0, blastEffectIndex)
								.getRegionWidth() / 2, this.y);
				bulletTimer += Game.delta;
				if (bulletTimer >= 0.033333335f) {
					bulletTimer = 0;

					if (blastEffect.hasNextFrame(blastEffectIndex)) {
						blastEffectIndex++;
					} else {
						blastEffectIndex = blastEffect.getFrames(0) - 1;
						// The big laser's update never clears isAlive, so the end of this impact
						// animation is what ends its life.
						isAlive = false;
					}
				}
			}
			break;
		default:
			// Only the two bomb blast types reach this case.
			if (allBulletsEffect[type] != null) {
				allBulletsEffect[type].drawBody(spriteBatch, 1, 0, bulletIndex,
						x, this.y, -1, -1, width, height);
			}
			bulletTimer += Game.delta;
			if (bulletTimer > 0.033333335f) {
				bulletTimer = 0;
				bulletIndex++;
				if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
					bulletIndex = 0;
					// Other types loop back to frame 0, while the bomb blasts stay on their last
					// frame so update's hasNextFrame check sees the end and applies damage.
					if (type != TYPE_BOMB_BLAST && type != TYPE_BOMB_BLAST1) {
						break;
					}
					bulletIndex = allBulletsEffect[type].getFrames(0) - 1;
				}
			}
			break;
		}

		// Draws at the enemy when there is one, otherwise at the fixed point from the other
		// constructor.
		if (allShootEffect[type] != null) {
			if (target == null) {
				allShootEffect[type].drawBody(spriteBatch, 1, 0,
						shootEffectIndex, targetXY.x, targetXY.y, -1, -1, 0, 0);
			} else {
				allShootEffect[type].drawBody(spriteBatch, 1, 0,
						shootEffectIndex, target.getShootX(), target
								.getShootY(), -1, -1, 0, 0);
			}

			nextShootEffectFrame(30f);
		}
	}

	private void nextShootEffectFrame(float fps) {
		shootTimer += Game.delta;
		// With fps 30, the index advances once more than 1/30 s has built up, and wraps to 0 after
		// the last frame.
		if (shootTimer > 1f / fps) {
			shootTimer = 0;
			if (allShootEffect[type].hasNextFrame(shootEffectIndex)) {
				shootEffectIndex++;
			} else {
				shootEffectIndex = 0;
			}
		}
	}

	/**
	 * Fireball vertical speed and its loss per 25 ms step; see the TYPE_FIRE_BALL setup in init.
	 */
	private float spz = 21;
	private float gravity = -3;

	@Override
	public void update() {
		if (!isAlive) {
			return;
		}

		switch (type) {
		case TYPE_MISSILE:
			move();

			// Hit test on a point against the target's box; on a hit the missile deals damage once
			// and dies the same update.
			if (isShoot(this.target)) {
				this.target.underAttack(damage, 0, false);
				isAlive = false;
			}
			break;
		case TYPE_LASER:
			bulletTimer += Game.delta;
			// The laser needs no travel: damage lands 0.5 s after creation while drawLaser shows
			// the beam.
			if (bulletTimer > 0.5f) {
				this.target.underAttack(damage, 1, false);
				isAlive = false;
			}
			break;
		case TYPE_PULSE:
		case TYPE_FROZEN:
			move();

			// Keeps the trail emitter on the bullet as it homes.
			effect.setPosition(x, y);

			if (isShoot(this.target)) {
				Bullet bullet;
				if (type == TYPE_FROZEN) {
					// Frozen slows the enemy first, using the parent tower's duration and rate,
					// before spawning its blast.
					target.frozen(parent.frozenDuration, parent.frozenRate);
					bullet = new Bullet("bullet", TYPE_FROZEN_BLAST,
							x, y, this.damage, target, parent);
				} else {
					bullet = new Bullet("bullet", TYPE_PULSE_BLAST, x,
							y, this.damage, target, parent);
				}

				Game.addBulletToStage(bullet);
				isAlive = false;
			}
			break;
		case TYPE_PULSE_BLAST:
		case TYPE_FROZEN_BLAST:
			// The first two updates only count up, so damage falls on the third; frozen blasts
			// never deal area damage here, only pulse blasts do.
			if (blastCount < 2) {
				blastCount++;
			} else {
				if (!blastOver && type != TYPE_FROZEN_BLAST) {
					Enemy enemy;
					for (Actor actor : Game.enemys.getActors()) {
						enemy = (Enemy) actor;
						if (isBlast(enemy)) {
							// Arrows (Enemy.ARROW) are skipped by every area blast.
							if (enemy.enemy_type == Enemy.ARROW) {
								continue;
							}

							enemy.underAttack(damage, 2, false);
						}
					}
					blastOver = true;
				}
			}

			// Both blast types live until their particle effect finishes.
			if (effect.isComplete()) {
				isAlive = false;
			}
			break;
		case TYPE_FIRE_BALL:
			move();
			break;
		case TYPE_ELEC:
			if (bulletIndex >= 5) {
				target.underAttack(damage, 6, false);
				markToRemove(true);
			}
			break;
		case TYPE_BOMB_BLAST:
			// Runs once draw has held the animation on its last frame; this blast hits only
			// enemies whose flyable flag is false and passes true as the third argument.
			if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
				Enemy enemy;
				for (Actor actor : Game.enemys.getActors()) {
					enemy = (Enemy) actor;
					if (isBlast(enemy)) {
						if (enemy.enemy_type == Enemy.ARROW) {
							continue;
						}

						if (!enemy.flyable) {
							enemy.underAttack(damage, 2, true);
						}
					}
				}
				markToRemove(true);
				isAlive = false;
			}
			break;
		case TYPE_BIG_LASER:
			if (z > 0) {
				// Falls two screen heights per second, so from SCREEN_H it lands after 0.5 s; the
				// hit pass runs only on the update where z first drops to 0 or below.
				z -= Game.SCREEN_H * 2 * Game.delta;
				if (z <= 0) {
					Enemy target;
					for (int i = 0; i < Game.enemys.getActors().size(); i++) {
						target = (Enemy) Game.enemys.getActors().get(i);
						if (target.isCol(x, y)) {
							target
									.underAttack(damage, 0,
											true);
						}
					}
				}
			}
			break;
		case TYPE_BOMB_BLAST1:
			// Same trigger as the bomb blast, but it also hits flyable enemies and passes false.
			if (!allBulletsEffect[type].hasNextFrame(bulletIndex)) {
				Enemy enemy;
				for (Actor actor : Game.enemys.getActors()) {
					enemy = (Enemy) actor;
					if (isBlast(enemy)) {
						if (enemy.enemy_type == Enemy.ARROW) {
							continue;
						}

						enemy.underAttack(damage, 2, false);
					}
				}
				markToRemove(true);
				isAlive = false;
			}
			break;
		}

		// Returns the pooled particle effect to Res under its type's index; the missile and laser
		// get no effect from init.
		if (!isAlive && effect != null) {
			switch (type) {
			case TYPE_MISSILE:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_FLING1);
				break;
			case TYPE_LASER:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_LASER);
				break;
			case TYPE_PULSE:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_FLING2);
				break;
			case TYPE_PULSE_BLAST:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_BLAST4);
				break;
			case TYPE_FROZEN:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_FROZEN);
				break;
			case TYPE_FROZEN_BLAST:
				Res.disposeParticleEffect(effect, Res.PARTICLE_INDEX_FROZEN_BLAST);
				break;
			}
		}
	}

	/**
	 * Recent missile positions, newest first, capped at 21 points, which drawByImmediateMode draws
	 * as a fading trail.
	 */
	private Vector<Vector2> missileXY = new Vector<Vector2>();

	public void move() {
		switch (type) {
		case TYPE_MISSILE:
			if (missileXY.size() > 20) {
				missileXY.removeElementAt(missileXY.size() - 1);
			}
			missileXY.add(0, new Vector2(x, y));
		// The missile falls through after recording its trail point, so it homes exactly like
		// pulse and frozen.
		case TYPE_PULSE:
		case TYPE_FROZEN:
			adjustTheDirection();

			if (target.getShootX() != x) {
				x += spx;
			}
			if (target.getShootY() != y) {
				y += spy;
			}

			if (MISSILE_SPEED < 320) {
				MISSILE_SPEED += 128 * 10;
			}
			break;
		case TYPE_LASER:
			if (target.x > x) {
				if (target.x - x < MISSILE_SPEED) {
					x += target.x - x;
				} else {
					x += MISSILE_SPEED;
				}
			} else if (target.x < x) {
				if (x - target.x < MISSILE_SPEED) {
					x -= x - target.x;
				} else {
					x -= MISSILE_SPEED;
				}
			}

			if (target.y > y) {
				if (target.y - y < MISSILE_SPEED) {
					y += target.y - y;
				} else {
					y += MISSILE_SPEED;
				}
			} else if (target.y < y) {
				if (y - target.y < MISSILE_SPEED) {
					y -= y - target.y;
				} else {
					y -= MISSILE_SPEED;
				}
			}
			break;
		case TYPE_FIRE_BALL:
			// Steps every 25 ms of accumulated game time, independent of frame rate.
			moveTimer += Game.delta * 1000;
			if (moveTimer >= 25) {
				x += spx;
				y += spy;
				z += spz;
				spz += gravity;

				moveTimer = 0;
			}

			if (spz <= -24) {
				// Lands after 15 steps, when spz reaches -24, and hands over to a bomb blast at
				// the landing point.
				Bullet bullet = new Bullet("bullet",
						TYPE_BOMB_BLAST, x, y, this.damage, target, parent);
				Game.addBulletToStage(bullet);
				isAlive = false;

				markToRemove(true);
			}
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

	public boolean isComplete() {
		// True when the bullet is dead or has no particle effect; otherwise it defers to the
		// effect.
		return !isAlive || effect == null? true : effect.isComplete();
	}

	/**
	 * 立即模式绘制
	 */
	public void drawByImmediateMode() {
		switch (type) {
		case TYPE_MISSILE:
			GL10 gl = Gdx.graphics.getGL10();
			float lineW = 5;
			// Width and alpha taper along the trail: with 21 points segment i is 5 - i*5/21 wide
			// with alpha .6 - i*.6/21, so the oldest segment is faintest.
			float lineWOffset = lineW / missileXY.size();
			float alpha = .6f;
			float alphaOffset = alpha / missileXY.size();

			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			for (int i = 0; i < missileXY.size() - 1; i++) {
				Game.drawLine(gl, lineW - i * lineWOffset, missileXY.get(i),
						missileXY.get(i + 1), 1, 1, 1, alpha - i * alphaOffset);
			}

			gl.glDisable(GL10.GL_BLEND);
			break;
		case TYPE_LASER:
			drawLaser(target.getShootX(), target.getShootY());
			break;
		case TYPE_BIG_LASER:
			drawLaser(targetXY.x, targetXY.y);
			break;
		}
	}

	private float laserTimer = 0;

	private final float LASER_STEP_TIME_POINT_1 = .1f;
	private final float LASER_STEP_TIME_POINT_2 = .2f;
	private final float LASER_STEP_TIME_POINT_3 = .5f;
	private final float LASER_STEP_TIME_POINT_4 = .6f;
	private final float LASER_STEP_TIME_POINT_5 = .7f;

	/**
	 * The beam shows for 0.7 s of accumulated frame time, with its width stepping 0, 1, 2, 1, 0
	 * across the time bands.
	 */
	public void drawLaser(float tx, float ty) {
		laserTimer += Game.delta;

		float laserWidthOffset, laserLightOffset;
		float r = 1, g = .3f, b = .5f;

		if (laserTimer > LASER_STEP_TIME_POINT_5) {
			return;
		}

		int step = 0;
		if (laserTimer < LASER_STEP_TIME_POINT_1) {
			step = 0;
		} else if (laserTimer < LASER_STEP_TIME_POINT_2) {
			step = 1;
		} else if (laserTimer < LASER_STEP_TIME_POINT_3) {
			step = 2;
		} else if (laserTimer < LASER_STEP_TIME_POINT_4) {
			step = 1;
		} else if (laserTimer < LASER_STEP_TIME_POINT_5) {
			step = 0;
		}

		laserWidthOffset = 3;
		laserLightOffset = 5;

		// Without a parent tower the offsets stay 3 and 5 and the default colour applies; levels 1
		// and 2 get their own tints.
		if (parent != null) {
			laserWidthOffset = parent.getComboLevel() + 1;
			laserLightOffset = parent.level + parent.getComboLevel() + 1;

			switch (parent.level) {
			case 1:
				r = .3f;
				g = .5f;
				b = 1f;
				break;
			case 2:
				r = .5f;
				g = 1;
				b = .3f;
				break;

			default:
				r = 1;
				g = .3f;
				b = .5f;
				break;
			}
		}

		GL10 gl = Gdx.graphics.getGL10();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Draws four passes from wide and faint to a narrow white core; level 1, combo 0 at step 2
		// gives widths 9, 7, 5, 3 with alphas .05, .1, .15, .6.
		for (int i = 4; i >= 1; i--) {
			float lineWidth = 1 + step * laserWidthOffset + (i - 1)
					* laserLightOffset;
			float a = .05f + .05f * (4 - i);
			if (i == 1) {
				a = .6f;

				r = 1;
				g = 1;
				b = 1;
			}
			Game
					.drawLine(gl, lineWidth, new Vector2(x, y), new Vector2(tx,
							ty), r, g, b, a);
		}
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public float getCenterX() {
		return x + width / 2;
	}

	@Override
	public float getCenterY() {
		return y + height / 2;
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
	public void saveStatusToStream(DataOutputStream os) {
	}

	@Override
	public void readStatusFromStream(DataInputStream is) {
	}

	/**
	 * Releases every cached skin and rebuilds all of them at once, including blastEffect, instead
	 * of waiting for init.
	 */
	public static void reloadAllSkin() {
		for (int i = 0; i < allBulletsEffect.length; i ++) {
			if (allBulletsEffect[i] != null) {
				allBulletsEffect[i].release();
			}
			allBulletsEffect[i] = null;
			
			if (allBulletsEffectFiles[i] != null) {
				allBulletsEffect[i] = new Skin(allBulletsEffectFiles[i]);
			}
		}
		
		for (int i = 0; i < allShootEffect.length; i ++) {
			if (allShootEffect[i] != null) {
				allShootEffect[i].release();
			}
			allShootEffect[i] = null;
			
			if (allShootEffectFiles[i] != null) {
				allShootEffect[i] = new Skin(allShootEffectFiles[i]);
			}
		}
		
		if (blastEffect != null) {
			blastEffect.release();
		}
		blastEffect = new Skin("bullet/gongji51");
	}
	
	/**
	 * Releases and clears every skin, so the next init for each type loads it again; blastEffect
	 * is also rebuilt by the big laser's init.
	 */
	public static void releaseAllSkin() {
		for (int i = 0; i < allBulletsEffect.length; i ++) {
			if (allBulletsEffect[i] != null) {
				allBulletsEffect[i].release();
			}
			allBulletsEffect[i] = null;
		}
		
		for (int i = 0; i < allShootEffect.length; i ++) {
			if (allShootEffect[i] != null) {
				allShootEffect[i].release();
			}
			allShootEffect[i] = null;
		}
		
		if (blastEffect != null) {
			blastEffect.release();
		}
		blastEffect = null;
	}

	/**
	 * 判断是否射中
	 */
	private boolean isShoot(Enemy actor) {
		// The bullet counts as a point, so it hits when inside the target's box: with width 40 and
		// shoot x 100, x must be within 80 to 120.
		float w = 0, h = 0;

		float ax = actor.getShootX();
		float ay = actor.getShootY();

		if (ax - actor.width / 2 > x + w || x - w > ax + actor.width / 2
				|| ay - actor.height / 2 > y + h || y - h > ay + actor.height
				/ 2) {

			return false;
		}
		return true;
	}

	private boolean isBlast(Enemy actor) {
		// Measures from a point offset 32 from the bullet's corner to the enemy's centre and
		// treats anything closer than 64 as caught in the blast.
		float cx = x + 32, cy = y + 32;
		float distance = Game.distanceOf(new Vector2(cx, cy), new Vector2(actor
				.getCenterX(), actor.getCenterY()));
		return distance < 64;
	}
}
