// Stand-in for the libGDX 0.9 engine API: Vector2, a 2D point or vector.
package com.badlogic.gdx.math;

public class Vector2 {
	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The distance to the other point. */
	public float dst(Vector2 v) {
		return (float)Math.sqrt((v.x - x) * (v.x - x) + (v.y - y) * (v.y - y));
	}
}
