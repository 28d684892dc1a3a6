/*
 * Builds one AppInfo per installed package, in the order PackageManager returns them. Label, icon
 * and system flag come from each package's ApplicationInfo, and the launcher class comes from its
 * launch intent. Each package loads a label and an icon, so the cost grows with the number of
 * packages installed.
 */
package me.dordalio.shengwudashi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.bean.AppInfo;

public class AppInfoProvider {

	/**
	 * Every installed package: label, package name, version name, icon, whether it is a user
	 * (not system) app, and the class of its launcher activity ("" when it has none).
	 */
	public static List<AppInfo> getAppInfos(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packInfos = pm.getInstalledPackages(0);
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (PackageInfo packInfo : packInfos) {
			AppInfo appInfo = new AppInfo();
			ApplicationInfo info = packInfo.applicationInfo;
			appInfo.setPackName(packInfo.packageName);
			appInfo.setVersion(packInfo.versionName);
			// Without an ApplicationInfo the package name is used as the label, and the icon and
			// user-app flag keep AppInfo's defaults.
			if (info != null) {
				appInfo.setAppName(info.loadLabel(pm).toString());
				appInfo.setAppIcon(info.loadIcon(pm));
				// A package counts as a user app when the FLAG_SYSTEM bit is clear; flags with
				// that bit set give false.
				appInfo.setUserApp((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
			} else {
				appInfo.setAppName(packInfo.packageName);
			}
			// Null for a package with no launcher activity, which leads to "" below.
			Intent launch = pm.getLaunchIntentForPackage(packInfo.packageName);
			appInfo.setMainActivityname(launch != null && launch.getComponent() != null
					? launch.getComponent().getClassName() : "");
			appInfos.add(appInfo);
		}
		return appInfos;
	}
}
