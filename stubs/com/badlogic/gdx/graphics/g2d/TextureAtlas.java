// Stand-in for the libGDX 0.9 engine API: TextureAtlas, reads a libGDX pack file (pages and named regions).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextureAtlas {
	private final List<AtlasRegion> regions = new ArrayList<AtlasRegion>();

	/** Reads the pack file from the app's assets. */
	public TextureAtlas(String internalPackFile) {
		this(Gdx.files.internal(internalPackFile));
	}

	public TextureAtlas(FileHandle packFile) {
		this(packFile, packFile.parent(), false);
	}

	/**
	 * Pack file: a blank line, then a page image name, its "key: value" lines, then regions: a name line and
	 * indented "key: value" lines (rotate, xy, size, orig, offset, index).
	 */
	public TextureAtlas(FileHandle packFile, FileHandle imagesDir, boolean flip) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(packFile.read(), "UTF-8"));
			Texture page = null;
			AtlasRegion region = null;
			boolean newPage = true;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) {
					newPage = true;
					continue;
				}
				boolean indented = Character.isWhitespace(line.charAt(0));
				int colon = line.indexOf(':');
				if (newPage) {
					page = new Texture(imagesDir.child(line.trim()));
					newPage = false;
				} else if (!indented && colon < 0) {
					region = new AtlasRegion(page, 0, 0, 0, 0);
					region.name = line.trim();
					regions.add(region);
				} else if (indented && region != null && colon > 0) {
					String key = line.substring(0, colon).trim();
					String[] v = line.substring(colon + 1).split(",");
					if (key.equals("rotate"))
						region.rotate = v[0].trim().equals("true");
					else if (key.equals("xy")) {
						region.regionX = num(v, 0);
						region.regionY = num(v, 1);
					} else if (key.equals("size")) {
						region.packedWidth = num(v, 0);
						region.packedHeight = num(v, 1);
					} else if (key.equals("orig")) {
						region.originalWidth = num(v, 0);
						region.originalHeight = num(v, 1);
					} else if (key.equals("offset")) {
						region.offsetX = num(v, 0);
						region.offsetY = num(v, 1);
					} else if (key.equals("index"))
						region.index = num(v, 0);
				}
			}
			for (AtlasRegion r : regions) {
				// a rotated region lies turned by 90 degrees on the page: its page rectangle has width and height swapped
				r.regionWidth = r.rotate ? r.packedHeight : r.packedWidth;
				r.regionHeight = r.rotate ? r.packedWidth : r.packedHeight;
				if (r.originalWidth == 0 && r.originalHeight == 0) {
					r.originalWidth = r.packedWidth;
					r.originalHeight = r.packedHeight;
				}
				if (flip)
					r.flip(false, true);
			}
		} catch (IOException e) {
			throw new RuntimeException("Error reading pack file: " + packFile.path(), e);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}

	private static int num(String[] values, int i) {
		return Integer.parseInt(values[i].trim());
	}

	public List<AtlasRegion> getRegions() {
		return regions;
	}

	/** The region with this name; of several with it, the one with the lowest index. */
	public AtlasRegion findRegion(String name) {
		AtlasRegion found = null;
		for (AtlasRegion r : regions)
			if (r.name.equals(name) && (found == null || r.index < found.index))
				found = r;
		return found;
	}

	public AtlasRegion findRegion(String name, int index) {
		for (AtlasRegion r : regions)
			if (r.name.equals(name) && r.index == index)
				return r;
		return null;
	}

	/** All regions with this name, sorted by index. */
	public List<AtlasRegion> findRegions(String name) {
		List<AtlasRegion> found = new ArrayList<AtlasRegion>();
		for (AtlasRegion r : regions)
			if (r.name.equals(name))
				found.add(r);
		Collections.sort(found, new Comparator<AtlasRegion>() {
			public int compare(AtlasRegion a, AtlasRegion b) {
				return a.index - b.index;
			}
		});
		return found;
	}

	public void dispose() {
	}

	public static class AtlasRegion extends TextureRegion {
		public int index = -1;
		public String name;
		public float offsetX, offsetY;
		public int packedWidth, packedHeight;
		public int originalWidth, originalHeight;
		public boolean rotate;

		public AtlasRegion(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
			packedWidth = originalWidth = width;
			packedHeight = originalHeight = height;
		}

		public AtlasRegion(AtlasRegion region) {
			setRegion(region);
			index = region.index;
			name = region.name;
			offsetX = region.offsetX;
			offsetY = region.offsetY;
			packedWidth = region.packedWidth;
			packedHeight = region.packedHeight;
			originalWidth = region.originalWidth;
			originalHeight = region.originalHeight;
			rotate = region.rotate;
		}

		/** Flipping also mirrors the offset of the packed image inside its original size. */
		public void flip(boolean x, boolean y) {
			super.flip(x, y);
			if (x)
				offsetX = originalWidth - offsetX - packedWidth;
			if (y)
				offsetY = originalHeight - offsetY - packedHeight;
		}
	}

	/** A Sprite of an AtlasRegion; its width and height are the region's original (unpacked) size. */
	public static class AtlasSprite extends Sprite {
		private final AtlasRegion region;

		public AtlasSprite(AtlasRegion region) {
			super(region);
			this.region = region;
			setSize(region.originalWidth, region.originalHeight);
		}

		public AtlasRegion getAtlasRegion() {
			return region;
		}
	}
}
