/*
 * Holds a tab's name and its where clause, both strings with getters only; Serializable, so tabs
 * can be passed between screens.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;

/**
 * A tab of the pet guide (nav.json "PetNav"): its title and the SQL where clause on table pets.
 */
public class PetNav implements Serializable {
	private String name;
	private String where;

	public String getName() {
		return name;
	}

	public String getWhere() {
		return where;
	}

	@Override
	public String toString() {
		return "PetNav [name=" + name + ", where=" + where + "]";
	}
}
