/*
 * Decodes Base64 text with the platform decoder in DEFAULT mode and reads the resulting bytes as
 * UTF-8.
 */
package me.dordalio.shengwudashi.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 to UTF-8 text; the stored answers of the answer table are written this way (see
 * database/JieMi). Hands on to android.util.Base64.
 */
public class Base64 {

	public static String decode(String data) {
		try {
			return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not reached. Malformed Base64 makes
			// the platform decoder throw instead.
			throw new IllegalStateException(e);
		}
	}
}
