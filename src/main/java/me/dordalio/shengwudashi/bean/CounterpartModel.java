/*
 * A mutable holder of one title string, set and read through its accessors.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A row of table counterpart: the enemy a team is recommended against.
 */
public class CounterpartModel {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
