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

	public void setName(String name) {
		this.name = name;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	@Override
	public String toString() {
		return "PetNav [name=" + name + ", where=" + where + "]";
	}
}
