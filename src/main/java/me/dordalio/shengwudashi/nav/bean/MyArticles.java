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

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "MyArticles [name=" + name + ", url=" + url + "]";
	}
}
