/*
 * Holds a news column's name and url template with getters only; Serializable, so it can be passed
 * between screens.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;

/**
 * A news column of nav.json ("Articles"); url holds "{start}" where the offset goes.
 */
public class MyArticles implements Serializable {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "MyArticles [name=" + name + ", url=" + url + "]";
	}
}
