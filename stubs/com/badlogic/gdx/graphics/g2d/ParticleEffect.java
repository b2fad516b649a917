// Stand-in for the libGDX 0.9 engine API: ParticleEffect (plain: reads no file, draws nothing; completes 0.5 s
// of drawing time after start()).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class ParticleEffect {
	private static final float DURATION = 0.5f;
	private float elapsed;

	public ParticleEffect() {
	}

	public ParticleEffect(ParticleEffect effect) {
	}

	public void load(FileHandle effectFile, FileHandle imagesDir) {
	}

	public void start() {
		elapsed = 0;
	}

	public void setPosition(float x, float y) {
	}

	public void setAngle(float low, float high) {
	}

	/** Advances the effect by delta seconds. */
	public void draw(SpriteBatch batch, float delta) {
		elapsed += delta;
	}

	public void allowCompletion() {
	}

	public boolean isComplete() {
		return elapsed >= DURATION;
	}

	public void dispose() {
	}
}
