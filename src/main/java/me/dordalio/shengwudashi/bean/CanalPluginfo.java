/*
 * Plain mutable holder for one plugin entry: seven strings naming the plugin's channel, icon,
 * version, package and launch action and the channel's package and launch action, plus an optional
 * Drawable. Values come in through one of three constructors or the setters, and go out through
 * the getters and toString. Nothing is checked or derived, so any field may be null and every
 * field reads back exactly as it was stored.
 */
package me.dordalio.shengwudashi.bean;

import android.graphics.drawable.Drawable;

// 每个渠道插件存储详细信息的类
public class CanalPluginfo {
	private String plugCanal; // 插件渠道
	/**
	 * Kept as a String, separate from the Drawable in appIcon; this class never keeps the two in
	 * step.
	 */
	private String plugIcon; // 插件icon
	private String plugVersion; // 插件版本
	private String plugPackageName; // 插件包名
	private String plugActioName; // 插件启动action
	private String canalPackageName; // 渠道包名
	private String canalActionName; // 渠道启动action
	/**
	 * The only non-string field. The seven-argument constructor and the no-argument constructor
	 * leave it null, so callers must set it or check it before drawing.
	 */
	private Drawable appIcon;

	/**
	 * Fills every field, including the Drawable, taking the arguments in the same order as the
	 * field declarations.
	 */
	public CanalPluginfo(String plugCanal, String plugIcon,
			String plugVersion, String plugPackageName, String plugActioName,
			String canalPackageName, String canalActionName, Drawable appIcon) {
		super();
		this.plugCanal = plugCanal;
		this.plugIcon = plugIcon;
		this.plugVersion = plugVersion;
		this.plugPackageName = plugPackageName;
		this.plugActioName = plugActioName;
		this.canalPackageName = canalPackageName;
		this.canalActionName = canalActionName;
		this.appIcon = appIcon;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getPlugCanal() {
		return plugCanal;
	}

	public void setPlugCanal(String plugCanal) {
		this.plugCanal = plugCanal;
	}

	public String getPlugVersion() {
		return plugVersion;
	}

	public void setPlugVersion(String plugVersion) {
		this.plugVersion = plugVersion;
	}

	public String getPlugPackageName() {
		return plugPackageName;
	}

	public void setPlugPackageName(String plugPackageName) {
		this.plugPackageName = plugPackageName;
	}

	public String getPlugActioName() {
		return plugActioName;
	}

	public void setPlugActioName(String plugActioName) {
		this.plugActioName = plugActioName;
	}

	public String getCanalPackageName() {
		return canalPackageName;
	}

	public void setCanalPackageName(String canalPackageName) {
		this.canalPackageName = canalPackageName;
	}

	public String getCanalActionName() {
		return canalActionName;
	}

	public void setCanalActionName(String canalActionName) {
		this.canalActionName = canalActionName;
	}

	/**
	 * Leaves all eight fields null, for callers that fill values in later through the setters.
	 */
	public CanalPluginfo() {
		super();
	}

	public String getPlugIcon() {
		return plugIcon;
	}

	public void setPlugIcon(String plugIcon) {
		this.plugIcon = plugIcon;
	}

	/**
	 * Same as the eight-argument constructor without the Drawable, which stays null until
	 * setAppIcon is called.
	 */
	public CanalPluginfo(String plugCanal, String plugIcon,
			String plugVersion, String plugPackageName, String plugActioName,
			String canalPackageName, String canalActionName) {
		super();
		this.plugCanal = plugCanal;
		this.plugIcon = plugIcon;
		this.plugVersion = plugVersion;
		this.plugPackageName = plugPackageName;
		this.plugActioName = plugActioName;
		this.canalPackageName = canalPackageName;
		this.canalActionName = canalActionName;
	}

	/**
	 * Prints every field, including appIcon. That field shows as null or as the Drawable's own
	 * toString text, never as its image.
	 */
	@Override
	public String toString() {
		return "CanalPluginfo [plugCanal=" + plugCanal + ", plugIcon="
				+ plugIcon + ", plugVersion=" + plugVersion
				+ ", plugPackageName=" + plugPackageName + ", plugActioName="
				+ plugActioName + ", canalPackageName=" + canalPackageName
				+ ", canalActionName=" + canalActionName + ", appIcon="
				+ appIcon + "]";
	}

}
