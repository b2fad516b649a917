// Stand-in for the libGDX 0.9 engine API: FileHandle, a file in the app's assets (internal) or on external storage.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads come as a plain RuntimeException on failure, where libGDX throws its GdxRuntimeException.
 */
public class FileHandle {
	private final String path;
	private final AssetManager assets;
	private final File file;

	public FileHandle(String path, AssetManager assets, File file) {
		path = path.replace('\\', '/');
		while (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		this.path = path;
		this.assets = assets;
		this.file = file;
	}

	public String path() {
		return path;
	}

	public FileHandle child(String name) {
		String p = path.length() == 0 ? name : path + "/" + name;
		return new FileHandle(p, assets, file == null ? null : new File(file, name));
	}

	public FileHandle parent() {
		String p = path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'));
		return new FileHandle(p, assets, file == null ? null : file.getParentFile());
	}

	public InputStream read() {
		try {
			return file != null ? new FileInputStream(file) : assets.open(path);
		} catch (IOException e) {
			throw new RuntimeException("Error reading file: " + path, e);
		}
	}
}
