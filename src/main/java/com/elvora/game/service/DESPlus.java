package com.elvora.game.service;

import java.io.InputStream;

/**
 * Would decrypt the game's hidden configuration (xml/level.xml, xml/enemy.xml, xml/Tower.xml).
 * Those tables are kept hidden from readers of this code, so no decoder is provided here and no
 * plain copy of them ships: every call refuses.
 */
public class DESPlus {

	public static String decryptFile(String key, InputStream in) {
		throw new UnsupportedOperationException("no decoder is provided for the hidden configuration");
	}
}
