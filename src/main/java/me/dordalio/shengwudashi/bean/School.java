/*
 * A write-only row holder: every field has a setter and none has a getter, so once filled its
 * values can't be read through this class.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A row of table school.
 */
public class School {
	private int id;
	private String school_icon;
	private String school_name;
	private int displayorder;

	public void setId(int id) {
		this.id = id;
	}

	public void setSchool_icon(String school_icon) {
		this.school_icon = school_icon;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
}
