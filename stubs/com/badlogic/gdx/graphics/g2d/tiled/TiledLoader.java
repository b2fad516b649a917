// Stand-in for the libGDX 0.9 engine API: TiledLoader, reads a .tmx map (layers with csv data) through the platform XML parser.
package com.badlogic.gdx.graphics.g2d.tiled;

import com.badlogic.gdx.files.FileHandle;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Only map size, tile size and csv layer data are read, and other encodings throw; libGDX's loader
 * also reads tilesets, properties, object groups and base64 data.
 */
public class TiledLoader {
	public static TiledMap createMap(FileHandle tmxFile) {
		InputStream in = tmxFile.read();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			TiledMap map = new TiledMap();
			map.width = Integer.parseInt(root.getAttribute("width"));
			map.height = Integer.parseInt(root.getAttribute("height"));
			map.tileWidth = Integer.parseInt(root.getAttribute("tilewidth"));
			map.tileHeight = Integer.parseInt(root.getAttribute("tileheight"));
			NodeList layers = root.getElementsByTagName("layer");
			for (int i = 0; i < layers.getLength(); i++) {
				Element l = (Element)layers.item(i);
				TiledLayer layer = new TiledLayer(l.getAttribute("name"), Integer.parseInt(l.getAttribute("width")),
						Integer.parseInt(l.getAttribute("height")));
				Element data = (Element)l.getElementsByTagName("data").item(0);
				if (!"csv".equals(data.getAttribute("encoding")))
					throw new RuntimeException("Only csv layer data is supported: " + tmxFile.path());
				String[] cells = data.getTextContent().trim().split("[\\s,]+");
				for (int c = 0; c < layer.width * layer.height; c++)
					layer.tiles[c / layer.width][c % layer.width] = (int)Long.parseLong(cells[c]);
				map.layers.add(layer);
			}
			return map;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error reading map: " + tmxFile.path(), e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
