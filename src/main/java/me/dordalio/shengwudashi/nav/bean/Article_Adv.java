/*
 * Holds a banner's picture address, its title and the url it leads to, all read through getters
 * only.
 */
package me.dordalio.shengwudashi.nav.bean;

/**
 * A banner ad of the news screen.
 */
public class Article_Adv {
	private String imgurl;
	private String title;
	private String url;

	public String getImgurl() {
		return imgurl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Shows all three fields in one string.
	 */
	@Override
	public String toString() {
		return "Article_Adv [imgurl=" + imgurl + ", title=" + title + ", url=" + url + "]";
	}
}
