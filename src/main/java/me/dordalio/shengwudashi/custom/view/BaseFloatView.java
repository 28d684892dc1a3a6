/*
 * Base of the floating windows: subclasses build their view in initView and return it from
 * getFloatView, and mContext is set before either can run.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.view.View;

/**
 * A window shown over the game: it inflates its view with the float service's context, and
 * MyWindowManager adds what getFloatView returns.
 */
public abstract class BaseFloatView {
	protected Context mContext;

	public BaseFloatView(Context context) {
		mContext = context;
	}

	public abstract View getFloatView();

	public abstract void initView();
}
