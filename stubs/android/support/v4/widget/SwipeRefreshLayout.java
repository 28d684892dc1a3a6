// Stand-in for the support library's SwipeRefreshLayout (the served support-v4 r7 lacks it): a plain
// FrameLayout, enough for CommentActivity, which only declares a field of this type.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

	/**
	 * Only the (Context, AttributeSet) constructor is given here; the support library's class also
	 * has SwipeRefreshLayout(Context).
	 */
	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
