/*
 * Holds an article's title, link, date and tag, all as strings with getters only.
 */
package me.dordalio.shengwudashi.nav.bean;

/**
 * An article of a news column.
 */
public class Nav_Resust {
	private String title;
	private String url;
	private String date;
	private String tag;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}

	public String getTag() {
		return tag;
	}
}
