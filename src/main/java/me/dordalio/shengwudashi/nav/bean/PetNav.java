package me.dordalio.shengwudashi.nav.bean;

/**
 * A tab of the pet guide (nav.json "PetNav"): its title and the SQL where clause on table pets.
 */
public class PetNav {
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
