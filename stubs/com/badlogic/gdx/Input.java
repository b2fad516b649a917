// Stand-in for the libGDX 0.9 engine API: Input, holds the InputProcessor the backend hands touches to.
package com.badlogic.gdx;

public class Input {
	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}
}
