// Stand-in for the libGDX 0.9 engine API: Stage, the root Group with its camera and SpriteBatch.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Stage {
	private final Group root = new Group("root");
	private final OrthographicCamera camera;
	private final SpriteBatch batch = new SpriteBatch();

	/** The camera shows width x height world units, centred on (width / 2, height / 2). */
	public Stage(float width, float height, boolean stretch) {
		camera = new OrthographicCamera(width, height);
		camera.position.set(width / 2, height / 2, 0);
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

}
