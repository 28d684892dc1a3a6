// Stand-in for xUtils 2's ViewUtils: inject(Activity) fills @ViewInject fields (static ones too) and wires
// @OnClick / @OnItemClick methods to the views of their ids; ids not in the layout are skipped.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class ViewUtils {

	/**
	 * Only an Activity can be injected here; xUtils's ViewUtils also has inject overloads for a
	 * View and for any object with a given root View.
	 */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				if (view != null) {
					field.setAccessible(true);
					try {
						field.set(activity, view); // the target is ignored for a static field
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					wireClick(activity, method, onClick.value());
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					wireItemClick(activity, method, onItemClick.value());
				}
			}
		}
	}

	private static void wireClick(final Activity activity, final Method method, int[] ids) {
		method.setAccessible(true);
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call(method, activity, v);
					}
				});
			}
		}
	}

	private static void wireItemClick(final Activity activity, final Method method, int[] ids) {
		method.setAccessible(true);
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view instanceof AdapterView) {
				((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
						call(method, activity, parent, v, position, rowId);
					}
				});
			}
		}
	}

	private static void call(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
