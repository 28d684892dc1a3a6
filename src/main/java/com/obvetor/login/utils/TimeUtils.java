/*
 * Turns the clock's milliseconds into whole seconds, dropping the remainder, as decimal text.
 */
package com.obvetor.login.utils;

/**
 * 时间戳 for the requests: Unix seconds.
 */
public class TimeUtils {

	public static String getTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
