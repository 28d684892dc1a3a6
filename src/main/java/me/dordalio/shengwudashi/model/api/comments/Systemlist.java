/*
 * Holds one system view with getters only, except total, which also has a setter so it can be
 * changed in place.
 */
package me.dordalio.shengwudashi.model.api.comments;

/**
 * A "system view" of the debate topic; type "1" or "2" picks its side.
 */
public class Systemlist {
	private String id;
	private String title;
	private String total;
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}
}
