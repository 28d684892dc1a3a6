/*
 * A read-only holder in which date stays the server's text and is never parsed into a time value.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A favourite article.
 */
public class CollectResultModel {
	private String title;
	private String url;
	private String date;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}
}
