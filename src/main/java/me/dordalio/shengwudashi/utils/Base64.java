package me.dordalio.shengwudashi.utils;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding) to UTF-8 text; the stored answers of the
 * answer table are written this way (see database/JieMi). Characters outside the alphabet, such
 * as line breaks, are skipped.
 */
public class Base64 {
	private static final String ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String decode(String data) {
		byte[] out = new byte[data.length() * 3 / 4 + 3];
		int n = 0;
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '=') {
				break;
			}
			int v = ALPHABET.indexOf(c);
			if (v < 0) {
				continue;
			}
			buffer = (buffer << 6) | v;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out[n++] = (byte) (buffer >> bits);
				buffer &= (1 << bits) - 1;
			}
		}
		try {
			return new String(out, 0, n, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(out, 0, n);
		}
	}
}
