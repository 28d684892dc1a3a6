/*
 * Base activity for the login screens: it builds a device identifier from telephony and settings
 * values, and requires subclasses to supply the setup hooks initView and initdate.
 */
package com.obvetor.login.controller;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 登录模块界面的基类
 */
public abstract class Login_Base_Activity extends FragmentActivity {

	/**
	 * 获取唯一标识 (the same device id WebviewActivity and CommentActivity compute)
	 */
	public String getuuid() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null result into the text "null", so the hashCode calls below
		// never meet null and the identifier stays repeatable.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// The UUID's high 64 bits are the ANDROID_ID hash; the low 64 bits take the device-id hash
		// shifted into the top half, ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}

	public abstract void initView();

	public abstract void initdate();
}
