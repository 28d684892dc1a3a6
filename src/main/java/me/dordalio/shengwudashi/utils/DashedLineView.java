/*
 * Draws a gray stroke one dp wide through the vertical middle of the view, dashed 4 dp on and 3 dp
 * off. On a density-2 screen the stroke is 2 px wide, with 8 px dashes and 6 px gaps.
 */
package me.dordalio.shengwudashi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal dashed line across the view's width, used as a separator in layouts.
 */
public class DashedLineView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	/**
	 * Only the XML constructor exists, so this view is meant to be created from layouts.
	 */
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(density);
		paint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 3 * density }, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		// The single Path is reused between draws, and reset clears the previous line so that a
		// new width is not appended to the old one.
		path.reset();
		path.moveTo(0, y);
		path.lineTo(getWidth(), y);
		canvas.drawPath(path, paint);
	}
}
