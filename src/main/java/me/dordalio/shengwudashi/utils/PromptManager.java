/*
 * Shows one-button alert dialogs with fixed Chinese titles. The button's null listener lets it
 * simply dismiss the dialog. Both methods build and show the dialog at once, so they must run on
 * the UI thread.
 */
package me.dordalio.shengwudashi.utils;

import android.app.AlertDialog;
import android.content.Context;

public class PromptManager {

	/**
	 * Tells the user that no network is available.
	 */
	public static void showNoNetWork(Context context) {
		new AlertDialog.Builder(context).setTitle("网络不可用")
				.setMessage("当前没有可用的网络，请检查网络设置")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Shows msg in a dialog. Needs an activity context to be shown.
	 */
	public static void showErrorDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("错误信息").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
