/*
 * Describes an item menu as two Myselects groups, colors and types, each pairing a string with a
 * list of Myselect entries that hold a value and a where string. Both helper types are inner, not
 * static, classes, so each instance is tied to an enclosing MyitemMenu.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;
import java.util.List;

public class MyitemMenu implements Serializable {

	private Myselects Colors;
    private Myselects Types;
    
    
    
    @Override
	public String toString() {
		return "MyitemMenu [Colors=" + Colors + ", Types=" + Types + "]";
	}

	public Myselects getColors() {
		return Colors;
	}

	public void setColors(Myselects colors) {
		Colors = colors;
	}

	public Myselects getTypes() {
		return Types;
	}

	public void setTypes(Myselects types) {
		Types = types;
	}



	/**
	 * Being a non-static inner class, a Myselect can only be created through an existing
	 * MyitemMenu, as in menu.new Myselect().
	 */
	public class Myselect implements Serializable {
    	private String value;
    	private String where;
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getWhere() {
			return where;
		}
		public void setWhere(String where) {
			this.where = where;
		}
		@Override
		public String toString() {
			return "Myselect [value=" + value + ", where=" + where + "]";
		}
    
    	
    }
    /**
     * Serializing a Myselects also writes its enclosing MyitemMenu, since an inner instance holds
     * a reference to it.
     */
    public class Myselects implements Serializable {
    	private String string;
    	private List<Myselect> select;
		public String getString() {
			return string;
		}
		public void setString(String string) {
			this.string = string;
		}
		public List<Myselect> getSelect() {
			return select;
		}
		public void setSelect(List<Myselect> select) {
			this.select = select;
		}
		@Override
		public String toString() {
			return "Myselects [string=" + string + ", select=" + select + "]";
		}
    }
}
