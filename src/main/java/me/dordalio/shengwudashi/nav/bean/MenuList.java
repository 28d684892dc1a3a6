/*
 * Holds one menu entry and is Serializable, so it can travel in an Intent or Bundle. The
 * no-argument constructor keeps the empty-string defaults. The full constructor stores its
 * arguments as given, so a null passed there replaces the default and undoes the guarantee that
 * the strings are never null.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;

/**
 * A menu entry of nav.json ("MenuList") and a cell of the main grid. type "module" entries open
 * a screen of the app (by key), others open url. color is "r,g,b"; drawble is a drawable
 * resource id (0 = none). Strings default to "" since callers compare them without null checks.
 */
public class MenuList implements Serializable {
	/**
	 * A fixed value, so instances written earlier still read back as long as the fields keep the
	 * same shape.
	 */
	private static final long serialVersionUID = 1L;

	private String type = "";
	private String name = "";
	private String key = "";
	private String url = "";
	private String icon = "";
	private String color = "";
	private int drawble;

	public MenuList() {
	}

	/**
	 * Arguments come in field order; drawble is a plain int, so 0 is the only way to pass none.
	 */
	public MenuList(String type, String name, String key, String url, String icon, String color,
			int drawble) {
		this.type = type;
		this.name = name;
		this.key = key;
		this.url = url;
		this.icon = icon;
		this.color = color;
		this.drawble = drawble;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public String getColor() {
		return color;
	}

	public int getDrawble() {
		return drawble;
	}

	@Override
	public String toString() {
		return "MenuList [type=" + type + ", name=" + name + ", key=" + key + ", url=" + url
				+ ", icon=" + icon + ", color=" + color + ", drawble=" + drawble + "]";
	}
}
