/*
 * Formats the current moment in the default time zone at minute precision. A new formatter is
 * built on every call, so concurrent callers share none.
 */
package me.dordalio.shengwudashi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTime {

	/**
	 * The current time, as shown on a list's "last refreshed" line.
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
