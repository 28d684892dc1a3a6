/*
 * Replaces the height constraint with a huge AT_MOST bound, so the grid measures every row.
 */
package me.dordalio.shengwudashi.gridview.ui;

import android.content.Context;
import android.widget.GridView;

/** A GridView that is as tall as all its rows, so a page shows every cell without scrolling. */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the bits a MeasureSpec leaves
		// after its two mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
