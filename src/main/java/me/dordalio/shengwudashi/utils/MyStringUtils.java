/*
 * Turns a timestamp string into a short relative phrase, counting days by calendar date and, on
 * the same day, minutes by elapsed milliseconds.
 */
package me.dordalio.shengwudashi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyStringUtils {

	/**
	 * "yyyy-MM-dd HH:mm:ss" as a time relative to now: 刚刚, N分钟前, N小时前, 昨天, 前天, N天前,
	 * or the date itself when it is more than 10 days back (or in the future). Text that is not
	 * such a time is returned as it is.
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			return sdate;
		}
		long now = System.currentTimeMillis();
		// Elapsed milliseconds; a negative value means the time lies in the future.
		long diff = now - time.getTime();
		if (diff < 0) {
			return new SimpleDateFormat("yyyy-MM-dd").format(time);
		}
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar then = Calendar.getInstance();
		then.setTime(time);
		// days between the two calendar dates
		Calendar a = Calendar.getInstance();
		a.clear();
		a.set(then.get(Calendar.YEAR), then.get(Calendar.MONTH), then.get(Calendar.DAY_OF_MONTH));
		Calendar b = Calendar.getInstance();
		b.clear();
		b.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// Both calendars are cleared to midnight, so the difference counts date changes rather
		// than 24-hour spans. Rounding absorbs a 23- or 25-hour day. Example: 23:50 on the
		// previous day to 00:10 today gives days 1 and "昨天", although only 20 minutes passed.
		int days = (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
		if (days == 0) {
			// Integer division truncates: a diff of 150 minutes gives "2小时前", and 59 seconds gives
			// "刚刚".
			long minutes = diff / 60000;
			if (minutes < 1) {
				return "刚刚";
			}
			if (minutes < 60) {
				return minutes + "分钟前";
			}
			return (minutes / 60) + "小时前";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		// The limit is inclusive: days 10 gives "10天前", and days 11 falls through to the date.
		if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
