/*
 * Maps one row of the pets table to an object through xUtils database annotations. Each annotated
 * field is bound to the column named in its annotation, and id is marked as the row key. Getters
 * and setters only copy values, with no parsing or checks, so callers read back exactly what a row
 * holds. Stats such as attack and speed are kept as text. level, iscommon and the two date fields
 * are plain ints that read 0 until assigned.
 */
package me.dordalio.shengwudashi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 数据库中的数据对象
 * 
 * 
 */
@Table(name = "pets")
public class PetModel {
	/**
	 * Marked as the key of each row in the table.
	 */
	@Id
	private int id;
	@Column(column = "name")
	private String name; // 名称
	/**
	 * level and iscommon are ints, unlike the stat columns that follow them.
	 */
	@Column(column = "level")
	private int level; // 星级
	@Column(column = "iscommon")
	private int iscommon; // 是否为普通装备
	/**
	 * The stats from attack through growing are strings. Any arithmetic, comparison or sorting on
	 * them must parse the text first, and empty or non-numeric text is stored unchanged.
	 */
	@Column(column = "attack")
	private String attack; // 攻击
	@Column(column = "mana")
	private String mana; // 魔法
	@Column(column = "defense")
	private String defense; // 防御
	@Column(column = "speed")
	private String speed; // 速度
	@Column(column = "physical")
	private String physical; // 体力
	@Column(column = "growing")
	private String growing; // 成长
	@Column(column = "skill")
	private String skill; // 技能
	/**
	 * detailurl, icon and picture hold references as plain text; this class neither loads nor
	 * validates them.
	 */
	@Column(column = "detailurl")
	private String detailurl; // 详情连接
	@Column(column = "icon")
	private String icon; // 图标
	@Column(column = "picture")
	private String picture; // 图片
	/**
	 * Both dates are stored as ints rather than date types, and the class gives them no unit.
	 */
	@Column(column = "revised_date")
	private int revised_date;
	@Column(column = "created_date")
	private int created_date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIscommon() {
		return iscommon;
	}

	public void setIscommon(int iscommon) {
		this.iscommon = iscommon;
	}

	public String getAttack() {
		return attack;
	}

	public void setAttack(String attack) {
		this.attack = attack;
	}

	public String getMana() {
		return mana;
	}

	public void setMana(String mana) {
		this.mana = mana;
	}

	public String getDefense() {
		return defense;
	}

	public void setDefense(String defense) {
		this.defense = defense;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getPhysical() {
		return physical;
	}

	public void setPhysical(String physical) {
		this.physical = physical;
	}

	public String getGrowing() {
		return growing;
	}

	public void setGrowing(String growing) {
		this.growing = growing;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getRevised_date() {
		return revised_date;
	}

	public void setRevised_date(int revised_date) {
		this.revised_date = revised_date;
	}

	public int getCreated_date() {
		return created_date;
	}

	public void setCreated_date(int created_date) {
		this.created_date = created_date;
	}

	/**
	 * Lists every column, which helps when logging a row; string fields that were never set print
	 * as null.
	 */
	@Override
	public String toString() {
		return "PetModel [id=" + id + ", name=" + name + ", level=" + level
				+ ", iscommon=" + iscommon + ", attack=" + attack + ", mana="
				+ mana + ", defense=" + defense + ", speed=" + speed
				+ ", physical=" + physical + ", growing=" + growing
				+ ", skill=" + skill + ", detailurl=" + detailurl + ", icon="
				+ icon + ", picture=" + picture + ", revised_date="
				+ revised_date + ", created_date=" + created_date + "]";
	}

}
