/*
 * A mutable row holder filled through setters. id can be set but has no getter, so callers can
 * read only type, partner and icon.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A row of table partner: an assist partner of a team.
 */
public class AssistModel {
	private int id;
	private String type;
	private String partner;
	/**
	 * Holds text naming the image, not image data.
	 */
	private String icon;

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
