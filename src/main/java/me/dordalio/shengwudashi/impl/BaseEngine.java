/*
 * Keeps a Context for its subclasses and routes one-argument toast requests to the two-argument
 * overload with Toast.LENGTH_SHORT.
 */
package me.dordalio.shengwudashi.impl;

import android.content.Context;
import android.widget.Toast;

public class BaseEngine {

	Context context;
	
	public BaseEngine(Context context){
		this.context = context;
	}
	public void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}
	protected void showToast(String msg, int time) {
	}
}
