// Stand-in for the libGDX 0.9 engine API: Files, hands out handles on the app's assets and external storage.
package com.badlogic.gdx;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public class Files {
	private final AssetManager assets;

	public Files(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new FileHandle(path, assets, null);
	}

	public FileHandle external(String path) {
		return new FileHandle(path, null, new File(Environment.getExternalStorageDirectory(), path));
	}
}
