package me.dordalio.shengwudashi.nav.bean;

/**
 * A news column of nav.json ("Articles"); url holds "{start}" where the offset goes.
 */
public class MyArticles {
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
