/*
 * A read-only holder with no setters, so its three strings can only be filled reflectively, as
 * JSON parsers do.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A recommended app of getadv/1: {"name","icon","url"}; url opens in the browser.
 */
public class About_activity_app_list_model {
	private String name;
	private String icon;
	private String url;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
