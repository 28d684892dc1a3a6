/*
 * Serializable container for a set of lists and maps: articles, pet types, an item menu, classes,
 * string-to-string maps for colors, instances, tags and tag descriptions, plus menu and pet-nav
 * lists. Every setter stores the reference it is given and every getter returns it as is, so
 * callers share the same list and map objects. Articles and PetType are public, so they can also
 * be read or assigned without the accessors.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FromAnv implements Serializable  {
	
	/**
	 * Fixed serialization version; keeping it unchanged lets instances serialized earlier still
	 * deserialize after compatible edits to the class.
	 */
	private static final long serialVersionUID = 5107308204071056291L;
	
	public List<MyArticles> Articles;
	public List<PetType> PetType;
	
	private MyitemMenu ItemMenu;
	private List<Myclass> Class;
	private Map<String, String> Colors;
	private Map<String, String> Instance;
	private Map<String, String> tags;
	private Map<String, String> tags_desc;
	private List<MenuList> MenuList;
	private List<PetNav> PetNav;

	public List<PetNav> getPetNav() {
		return PetNav;
	}

	public void setPetNav(List<PetNav> petNav) {
		PetNav = petNav;
	}

	public List<PetType> getPetType() {
		return PetType;
	}

	public void setPetType(List<PetType> petType) {
		PetType = petType;
	}

	public List<MenuList> getMenuList() {
		return MenuList;
	}

	public void setMenuList(List<MenuList> menuList) {
		MenuList = menuList;
	}

	/**
	 * getMenulist and setMenulist are a second spelling for the same MenuList field, so a value
	 * set through either pair is seen by both.
	 */
	public List<MenuList> getMenulist() {
		return MenuList;
	}

	public void setMenulist(List<MenuList> menulist) {
		MenuList = menulist;
	}

	public MyitemMenu getItemMenu() {
		return ItemMenu;
	}

	public void setItemMenu(MyitemMenu itemMenu) {
		ItemMenu = itemMenu;
	}

	public List<MyArticles> getArticles() {
		return Articles;
	}

	public void setArticles(List<MyArticles> articles) {
		Articles = articles;
	}

	/**
	 * Class has a setter but no getter, so toString is the only place in this class that reads it.
	 */
	public void setClass(List<Myclass> class1) {
		Class = class1;
	}

	public Map<String, String> getColors() {
		return Colors;
	}

	public void setColors(Map<String, String> colors) {
		Colors = colors;
	}

	public Map<String, String> getInstance() {
		return Instance;
	}

	public void setInstance(Map<String, String> instance) {
		Instance = instance;
	}

	public Map<String, String> getTags() {
		return tags;
	}

	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}

	public Map<String, String> getTags_desc() {
		return tags_desc;
	}

	public void setTags_desc(Map<String, String> tags_desc) {
		this.tags_desc = tags_desc;
	}

	@Override
	public String toString() {
		return "FromAnv [Articles=" + Articles + ", PetType=" + PetType
				+ ", ItemMenu=" + ItemMenu + ", Class=" + Class + ", Colors="
				+ Colors + ", Instance=" + Instance + ", tags=" + tags
				+ ", tags_desc=" + tags_desc + ", MenuList=" + MenuList
				+ ", PetNav=" + PetNav + "]";
	}

	

}
