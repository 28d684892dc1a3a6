/*
 * A mutable holder that is filled field by field through its setters, one instance per installed
 * app. The icon is kept as a loaded Drawable rather than a reference, so every instance holds its
 * image in memory for as long as it lives.
 */
package me.dordalio.shengwudashi.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app, as AppInfoProvider lists it.
 */
public class AppInfo {
	private String appName;
	private String packName;
	private String version;
	private Drawable appIcon;
	/**
	 * Defaults to false until a caller sets it.
	 */
	private boolean userApp;
	/**
	 * Stays null unless a caller sets it.
	 */
	private String mainActivityname;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean isUserApp() {
		return userApp;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public String getMainActivityname() {
		return mainActivityname;
	}

	public void setMainActivityname(String mainActivityname) {
		this.mainActivityname = mainActivityname;
	}
}
