// Stand-in for the libGDX 0.9 engine API: MathUtils, random numbers and degree trigonometry.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
	private static final Random random = new Random();

	/** A number from 0 to range, both included. */
	public static int random(int range) {
		return random.nextInt(range + 1);
	}

	/** A number from start to end, both included. */
	public static int random(int start, int end) {
		return start + random.nextInt(end - start + 1);
	}

	public static float random(float range) {
		return random.nextFloat() * range;
	}

	public static float random(float start, float end) {
		return start + random.nextFloat() * (end - start);
	}

	public static float sinDeg(float degrees) {
		return (float)Math.sin(Math.toRadians(degrees));
	}

	public static float cosDeg(float degrees) {
		return (float)Math.cos(Math.toRadians(degrees));
	}
}
