// Stand-in for the libGDX 0.9 engine API: Texture, an image's size read from its PNG header (no pixels).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {
	private final int width, height;

	public Texture(FileHandle file) {
		InputStream in = file.read();
		try {
			DataInputStream data = new DataInputStream(in);
			byte[] head = new byte[16];
			data.readFully(head);
			// 8-byte signature, IHDR length and type, then width and height as big-endian ints
			if ((head[0] & 0xff) != 0x89 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G'
					|| head[12] != 'I' || head[13] != 'H' || head[14] != 'D' || head[15] != 'R')
				throw new RuntimeException("Not a PNG file: " + file.path());
			width = data.readInt();
			height = data.readInt();
		} catch (IOException e) {
			throw new RuntimeException("Error reading PNG: " + file.path(), e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public Texture(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void dispose() {
	}
}
