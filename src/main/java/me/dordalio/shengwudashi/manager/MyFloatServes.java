/*
 * Keeps the Context, WindowManager and default Display in static fields. Each construction
 * overwrites them for every user, while sp is left unset.
 */
package me.dordalio.shengwudashi.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;

public class MyFloatServes{

	public static Context mContext;
	public static WindowManager mWindowManager;
	public static String SP_NAME = "config";
	public static Display display;
	public static SharedPreferences sp;

	public MyFloatServes(Context context){
		mContext = context;
		
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		display = mWindowManager.getDefaultDisplay();
	}


}
