/*
 * Reversible transform of short strings. encrypt XORs the text's UTF-8 bytes with the repeating
 * bytes of appId plus secretKey and Base64-encodes the result; decrypt reverses both steps with
 * the same two values.
 */
package com.obvetor.login.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 加密/解密 the remembered name and password: the UTF-8 bytes XORed with a key made of
 * appId and secretKey, as Base64 text.
 */
public class My_PostUtils {

	public static String encrypt(String appId, String plain, String secretKey) {
		return Base64.encodeToString(xor(bytes(plain), bytes(appId + secretKey)),
				Base64.NO_WRAP);
	}

	public static String decrypt(String appId, String cipher, String secretKey) {
		try {
			return new String(xor(Base64.decode(cipher, Base64.NO_WRAP),
					bytes(appId + secretKey)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] xor(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key repeats by index modulo its length, so with a 3-byte key, data byte 4 uses
			// key byte 1; an empty key throws ArithmeticException.
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
