/*
 * Shows the level-selection map: five planet buttons laid out in a row, a crosshair that glides to
 * the last clicked planet, and a top bar with four sub-level buttons plus back and start buttons.
 * Clicking a planet stores its index in type, sets Game.curLevel if that planet is unlocked, and
 * rebuilds the sub-level buttons' images and enabled flags. Clicking a sub-level sets
 * Game.subLevel. Each draw call moves the crosshair toward its target, and once it arrives,
 * autoCenter scrolls the planets and background until the selected planet sits at screen center.
 */
package com.elvora.ui;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.elvora.dog2c.DogMain;
import com.elvora.game.Game;
import com.elvora.game.Res;
import com.elvora.game.UIButton;
import com.elvora.game.service.HStatistics;

import java.util.Vector;

public class UISelectLevel extends UIStatus {

	/**
	 * moveLevelBtnsTo shifts btnX by the full scroll amount but bgX by only a third of it, so the
	 * background scrolls more slowly than the planets.
	 */
	private float bgX = -200;
	private float btnX = 50;
	private float btnY = 100;
	private float bgY;
	/**
	 * Current crosshair position; draw moves it toward targetX/targetY each frame.
	 */
	private float lineX;
	private float lineY;

	private AtlasSprite[] level_ = new AtlasSprite[5];
	private AtlasSprite[] mark_ = new AtlasSprite[6];
	private AtlasSprite[] difficult_ = new AtlasSprite[2];
	private AtlasSprite[] level_status = new AtlasSprite[2];
	private AtlasSprite[] map_button_ = new AtlasSprite[2];
	private AtlasSprite[] sub_levels = new AtlasSprite[4 * 4];

	private AtlasSprite bg, map_infobar, map_box_01;
	private Vector<UIButton> stars = new Vector<UIButton>();
	private Vector<UIButton> others = new Vector<UIButton>();
	private Vector<UIButton> others_sublevels = new Vector<UIButton>();

	private float mark_rotation;
	private int mark_scale;
	private float mark_scale_offset;
	/**
	 * The sign flips whenever mark_scale_offset leaves the range 0 to 0.1, so the crosshair ring
	 * pulses between scale 1 and about 1.1.
	 */
	private float mark_scale_offset_delta = 0.01f;

	/**
	 * Center of the last clicked planet. The value (0, 0) counts as unset, and draw replaces it
	 * with the first planet's center.
	 */
	private float targetX;
	private float targetY;

	private float timer;
	/**
	 * Index 0 to 4 of the last clicked planet, kept so reset can rebuild the sub-level buttons for
	 * it.
	 */
	private int type;

	private TextureAtlas regions;
	private float btn1X, btn1Y;
	/**
	 * The sweep lines start far off-screen and move one screen size per second, so they first
	 * appear after about seven seconds horizontally and three seconds vertically.
	 */
	private float markX = -Game.SCREEN_W * 7;
	private float markY = -Game.SCREEN_H * 3;

	public UISelectLevel() {
		super(1);

		regions = Res.getTextureAtlas(4);
		bg = new AtlasSprite(Res.getTextureAtlas(3).findRegion(
				"main_bg"));
		map_infobar = new AtlasSprite(regions.findRegion("map_infobar"));

		for (int i = 0; i < level_.length; i++) {
			level_[i] = new AtlasSprite(regions.findRegion("level_", i + 1));
			// Planets are spaced half a screen apart from btnX, each shifted up or down at random
			// by up to 60 pixels around btnY. The name carries the index, which clickEvent parses
			// back.
			UIButton btn = new UIButton("star" + i, level_[i], btnX
					+ Game.SCREEN_W / 2 * i, btnY
					+ MathUtils.random(-60, 60)) {
				@Override
				public void clickEvent() {
					targetX = x + width / 2;
					targetY = y + height / 2;
					type = Integer.parseInt(name.replace("star", ""));

					// 检测星球是否被解锁
					if (type * 4 <= Game.Record.curUnlockedLevel) {
						Game.curLevel = type;
					}
					// 更新第一关
					if (type < 4) {
						for (int i = 0; i < others_sublevels.size(); i++) {
							UIButton btn = others_sublevels.get(i);
							btn.pressed = false;
							// Game.subLevel is zeroed before the index is computed, so button i
							// shows sub_levels[type*4 + i]. For example, planet 2 uses images 8 to
							// 11, and with curUnlockedLevel 9 only the first two buttons are
							// enabled.
							btn.enable = type * 4 + i <= Game.Record.curUnlockedLevel;
							Game.subLevel = 0;
							btn.changeBgRegions(new AtlasSprite[] {
									sub_levels[type * 4 + Game.subLevel * 4 + i], sub_levels[type * 4 + Game.subLevel * 4 + i] });
							btn.changeDisableRegion(level_status[0]);
						}

						switch (type) {
						case 0:

							break;
						case 1:

							break;
						case 2:

							break;
						case 3:

							break;
						}

					} else {
						Log.i("mytest", "第五个星球");
						// The fifth planet has no sub-level images, so all four buttons are
						// disabled and get the map_bar_ 2 image.
						for (int i = 0; i < others_sublevels.size(); i++) {
							UIButton btn = others_sublevels.get(i);
							btn.enable = false;
							Game.subLevel = 0;
							btn.changeDisableRegion(new AtlasSprite(regions
									.findRegion("map_bar_", 2)));
						}

					}

					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			};
			btn.canPopup = false;
			stars.add(btn);
		}

		for (int i = 0; i < mark_.length; i++) {
			mark_[i] = new AtlasSprite(regions.findRegion("mark_", i + 1));
		}

		for (int i = 0; i < difficult_.length; i++) {
			difficult_[i] = new AtlasSprite(regions.findRegion("difficult_",
					i + 1));
		}

		// Region names run from level1_info_ to level16_info_, and a missing region leaves a null
		// slot.
		for (int i = 0; i < sub_levels.length; i++) {
			AtlasRegion region = regions.findRegion("level" + (i + 1)
					+ "_info_", 1);
			if (region != null)
				sub_levels[i] = new AtlasSprite(region);
		}

		level_status[0] = new AtlasSprite(regions.findRegion("map_bar_", 1));
		level_status[1] = new AtlasSprite(regions.findRegion("map_bar"));
		map_box_01 = new AtlasSprite(regions.findRegion("map_box_", 1));

		// Start uses map_button_ frames 1 and 2, and back uses frames 3 and 4.
		AtlasSprite[] map_button_flipx = new AtlasSprite[map_button_.length];
		for (int i = 0; i < map_button_.length; i++) {
			map_button_[i] = new AtlasSprite(regions
					.findRegion("map_button_", i + 1));
			map_button_flipx[i] = new AtlasSprite(regions.findRegion(
					"map_button_", i + 3));
		}

		UIButton backBtn = new UIButton("back", map_button_flipx, 0, 0) {
			@Override
			public void clickEvent() {
				Game.instance.setGameStatus(0);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
			}
		};

		float start_x = Game.SCREEN_W - map_button_[0].getRegionWidth();

		UIButton startBtn = new UIButton("start", map_button_, start_x, 0) {
			@Override
			public void clickEvent() {
				Game.instance.isLoadLevel = false;
				Game.instance.setGameStatus(42);
				Res.playSound(Res.SOUND_BUTTON_CLICK);
				if (DogMain.instance != null) {
					// The view path joins the planet and sub-level numbers, both counted from 1:
					// planet index 2 with sub-level 1 gives "/mm/choose/032".
					HStatistics
							.getInstance(DogMain.instance)
							.addViewHistoryByName(
									"/mm/choose/0" + (Game.curLevel + 1) + (Game.subLevel + 1),
									false);
				}
			}
		};

		others.add(backBtn);
		others.add(startBtn);

		// Four bars of width w, spaced w+40 apart and starting 2w+60 left of the middle, span
		// 4w+120, so the row is centered on the screen. btn1Y centers the bars vertically inside
		// the top info bar.
		btn1X = Game.SCREEN_W / 2 - (level_status[1].getRegionWidth() + 30) * 2;
		btn1Y = Game.SCREEN_H - map_infobar.getRegionHeight() / 2
				- level_status[1].getRegionHeight() / 2;

		// 加入关卡菜单
		for (int i = 0; i < 4; i++) {
			UIButton btn = new UIButton("sublevel" + i, new TextureRegion[] {
					null, level_status[1] }, new TextureRegion[] {
					sub_levels[i], sub_levels[i] }, level_status[0], btn1X
					+ (level_status[1].getRegionWidth() + 40) * i, btn1Y) {
				@Override
				public void clickEvent() {
					Game.subLevel = Integer.parseInt(name.replace("sublevel",
							""));
					// Every sub-level button in others is released and then this one is pressed,
					// so only one stays highlighted.
					for (int i = 0; i < others.size(); i++) {
						if (others.get(i).name.startsWith("sublevel")) {
							others.get(i).pressed = false;
						}
					}

					pressed = true;
					Res.playSound(Res.SOUND_BUTTON_CLICK);
				}
			};

			if (i == 0) {
				btn.pressed = true;
			}
			btn.canPopup = false;
			// Uses Game.curLevel as it is when the screen is built.
			btn.enable = Game.curLevel * 4 + i <= Game.Record.curUnlockedLevel;
			others.add(btn);
			others_sublevels.add(btn);
		}
	}

	@Override
	public Vector<UIButton> getBtns() {
		return stars;
	}

	@Override
	public Vector<UIButton> getSpecialBtns() {
		return others;
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Sets the first target lazily, so the crosshair heads to the first planet.
		if (targetX == 0 && targetY == 0) {
			targetX = stars.get(0).x + stars.get(0).width / 2;
			targetY = stars.get(0).y + stars.get(0).height / 2;
		}

		// The background is drawn twice side by side with a 2-pixel overlap, so shifting bgX
		// leaves no seam.
		batch.draw(bg, bgX, 0, bg.getAtlasRegion().packedWidth,
				bg.getAtlasRegion().packedHeight);
		batch.draw(bg, bgX + bg.getAtlasRegion().packedWidth - 2, 0,
				bg.getAtlasRegion().packedWidth,
				bg.getAtlasRegion().packedHeight);

		for (int i = 0; i < stars.size(); i++) {
			stars.get(i).draw(batch, 1.0f);
		}

		// The crosshair moves two screen sizes per second. With SCREEN_W 800 at 60 fps, that is
		// about 26.7 pixels per frame. Within one step it snaps to the target, so the exact
		// equality test below can pass.
		float dt = Game.SCREEN_W * 2 * Gdx.graphics.getDeltaTime();
		if (lineX - targetX > dt) {
			lineX -= dt;
		} else if (targetX - lineX > dt) {
			lineX += dt;
		} else {
			lineX = targetX;
		}

		dt = Game.SCREEN_H * 2 * Gdx.graphics.getDeltaTime();
		if (lineY - targetY > dt) {
			lineY -= dt;
		} else if (targetY - lineY > dt) {
			lineY += dt;
		} else {
			lineY = targetY;
		}

		batch.draw(mark_[2], 0, lineY - mark_[2].getRegionHeight() / 2,
				Game.SCREEN_W, mark_[2].getRegionHeight());
		batch.draw(mark_[3], lineX - mark_[3].getRegionWidth() / 2, 0,
				mark_[3].getRegionWidth(), Game.SCREEN_H);

		batch.draw(mark_[4], 0, markY - mark_[4].getRegionHeight() / 2,
				Game.SCREEN_W, mark_[4].getRegionHeight());
		batch.draw(mark_[5], markX - mark_[5].getRegionWidth() / 2, 0,
				mark_[5].getRegionWidth(), Game.SCREEN_H);

		// The sweep lines wrap to -100 after passing 11 screen widths or 7 screen heights, so each
		// is on screen for about one second of a roughly 11- or 7-second cycle.
		dt = Gdx.graphics.getDeltaTime();
		markX += Game.SCREEN_W * dt;
		markY += Game.SCREEN_H * dt;

		if (markX > Game.SCREEN_W * 11) {
			markX = -100;
		}

		if (markY > Game.SCREEN_H * 7) {
			markY = -100;
		}

		// 画准星
		if (lineX == targetX && lineY == targetY) {
			batch.draw(mark_[1], lineX - mark_[1].getRegionWidth() / 2, lineY
					- mark_[1].getRegionHeight() / 2, mark_[1]
					.getRegionWidth() / 2,
					mark_[1].getRegionHeight() / 2, mark_[1].getRegionWidth(),
					mark_[1].getRegionHeight(), 1, 1, mark_rotation);
			mark_rotation += MathUtils.random(0.1f, 1f);

			batch.draw(
					mark_[0],
					lineX - mark_[0].getRegionWidth() / 2,
					lineY - mark_[0].getRegionHeight() / 2,
					mark_[0].getRegionWidth() / 2,
					mark_[0].getRegionHeight() / 2,
					mark_[0].getRegionWidth(),
					mark_[0].getRegionHeight(),
					mark_scale + mark_scale_offset,
					mark_scale + mark_scale_offset, 0);
			if (mark_scale > 1)
				mark_scale--;
			else {
				mark_scale_offset += MathUtils.random(mark_scale_offset_delta);
				if (mark_scale_offset >= 0.1f || mark_scale_offset <= 0)
					mark_scale_offset_delta = -mark_scale_offset_delta;
			}
			// Centering runs only while the crosshair rests on its target.
			autoCenter();
		} else {
			mark_scale = 4;
			mark_scale_offset = 0;
		}

		batch.draw(map_infobar, 0, Game.SCREEN_H - map_infobar.getRegionHeight(),
				Game.SCREEN_W, map_infobar.getRegionHeight());

		// 画文字及关卡状态等
		for (int i = 0; i < others.size(); i++) {
			UIButton btn = others.get(i);
			btn.draw(batch, 1);
			if (btn.name.startsWith("start")) {
				UIText.drawText(batch, "sstart",
						btn.x,
						btn.y);
			} else if (btn.name.startsWith("back")) {
				UIText.drawText(batch, "sback",
						btn.x,
						btn.y);
			}
		}
	}

	public void moveLevelBtns(float x, float y) {
	}

	public void autoCenter() {
		// Moves the target toward screen center at one screen width per second and moves the
		// planets by the same amount. Within one step it snaps to center and shifts by targetX -
		// lineX, which is the remaining gap because the previous call left lineX at the old
		// target.
		float delta = Game.SCREEN_W * Gdx.graphics.getDeltaTime();
		if (targetX < Game.SCREEN_W / 2 - delta) {
			targetX += delta;
			moveLevelBtnsTo(delta, 0);
		} else if (targetX > Game.SCREEN_W / 2 + delta) {
			targetX -= delta;
			moveLevelBtnsTo(-delta, 0);
		} else {
			targetX = Game.SCREEN_W / 2;
			moveLevelBtnsTo(targetX - lineX, 0);
		}
	}

	private void moveLevelBtnsTo(float dx, float dy) {
		// Only the planets' x positions are rebuilt from btnX, and their y values stay as they
		// are. Setting lineX to targetX keeps the crosshair on the scrolling planet, so draw keeps
		// calling autoCenter.
		btnX += dx;
		btnY += dy;
		bgX += dx / 3f;
		for (int i = 0; i < stars.size(); i++) {
			stars.get(i).x = (btnX + Game.SCREEN_W / 2 * i);
		}
		lineX = targetX;
	}

	@Override
	public void reset() {

		// 判断当前关卡是否已经解锁
		for (int i = 0; i < others_sublevels.size(); i++) {
			UIButton btn = others_sublevels.get(i);
			// This loop uses Game.curLevel, while the next one uses type.
			btn.enable = Game.curLevel * 4 + i <= Game.Record.curUnlockedLevel;
		}

		// This loop overwrites the enable flags set above, using the last clicked planet index in
		// type, and resets the selection to sub-level 0. The fifth planet (type 4) has no
		// sub-level images, so its buttons keep the regions they have.
		for (int i = 0; i < others_sublevels.size(); i++) {
			UIButton btn = others_sublevels.get(i);
			btn.pressed = false;
			btn.enable = type * 4 + i <= Game.Record.curUnlockedLevel;
			Game.subLevel = 0;
			if (type < 4)
				btn.changeBgRegions(new AtlasSprite[] {
					sub_levels[type * 4 + Game.subLevel * 4 + i], sub_levels[type * 4 + Game.subLevel * 4 + i] });
		}
	}

	@Override
	public TextureAtlas getRegions() {
		return regions;
	}

	@Override
	public AtlasSprite getRegion(String name, int index) {
		return null;
	}

	@Override
	public AtlasSprite getRegion(String name) {
		return null;
	}

	@Override
	public void release() {
		// Frees the textures behind every sprite built from regions (all except bg), so this
		// screen must not be drawn afterwards.
		regions.dispose();
	}
}
