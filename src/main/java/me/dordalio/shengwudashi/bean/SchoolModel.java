/*
 * A mutable holder of just the school name, set and read through its accessors.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A school name of table school (a tab of the team screen).
 */
public class SchoolModel {
	private String school_name;

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
}
