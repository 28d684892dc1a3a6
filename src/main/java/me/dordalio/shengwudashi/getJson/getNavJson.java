/*
 * Joins the folder with a fixed relative path and leaves reading and decoding to MyJsonTool.
 */
package me.dordalio.shengwudashi.getJson;

import me.dordalio.shengwudashi.utils.MyJsonTool;

/**
 * The menu file ta/nav.json under a folder.
 */
public class getNavJson {

	/**
	 * The text of dir + "ta/nav.json" (dir ends with "/"), read as GBK like every other reader of
	 * that file (MyJsonTool); null when it is missing or unreadable.
	 */
	public static String show(String dir) {
		// Plain concatenation adds no separator; for example, dir "a/" gives "a/ta/nav.json".
		return MyJsonTool.getString(dir + "ta/nav.json");
	}
}
