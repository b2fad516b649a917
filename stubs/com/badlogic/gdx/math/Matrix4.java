// Stand-in for the libGDX 0.9 engine API: Matrix4 (plain: a projection handed to SpriteBatch, holds no values).
package com.badlogic.gdx.math;

public class Matrix4 {
	public Matrix4 cpy() {
		return new Matrix4();
	}
}
