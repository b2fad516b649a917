/*
 * A single static helper turns text into its MD5 hex digest; both checked exceptions become
 * IllegalStateException, since every Java runtime must provide MD5 and UTF-8.
 */
package com.elvora.game.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/** The MD5 digest of the text's UTF-8 bytes, in lower-case hex. */
	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			// Masking with 0xff keeps each byte in 0..255, so a byte of -1 prints as ff.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
