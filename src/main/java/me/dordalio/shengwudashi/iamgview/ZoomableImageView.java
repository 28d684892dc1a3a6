/*
 * Keeps one Matrix as the picture's whole transform. fitImage resets it to a centred fit whenever
 * the bitmap or view size changes. Pinch and drag gestures post-multiply it, and each is followed
 * by keepInView, which re-centres or clamps. Scale limits are relative to mBaseScale, so zoom is
 * measured against the fitted size. Touches go to the scale detector first and reach the drag and
 * tap detector only when no pinch is under way.
 */
package me.dordalio.shengwudashi.iamgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted to the view, zoomed by a pinch (1x to 4x the fitted size)
 * and moved by a drag; a single tap is reported to mImageTouchedListener.
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	public OnImageTouchedListener mImageTouchedListener;

	private Matrix mMatrix = new Matrix();
	/**
	 * The scale that fits the whole picture; fitImage sets it, and it serves as the zoom floor.
	 */
	private float mBaseScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw with setImageMatrix instead of its own
		// fitting.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						// Clamps the step so the result stays between mBaseScale and 4 ×
						// mBaseScale. Example: base 0.5, current 1.8, pinch factor 1.2; the upper
						// bound is 2.0 / 1.8 ≈ 1.11, so the factor becomes 1.11 and the scale
						// lands on 2.0.
						float factor = Math.max(mBaseScale / scale,
								Math.min(detector.getScaleFactor(), mBaseScale * MAX_ZOOM / scale));
						mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						keepInView();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// GestureDetector reports distance as the previous position minus the current one,
				// so it is negated to move the picture with the finger.
				mMatrix.postTranslate(-distanceX, -distanceY);
				keepInView();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mImageTouchedListener != null) {
					mImageTouchedListener.onImageTouched();
				}
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener listener) {
		mImageTouchedListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Refits on every new bitmap, discarding any zoom or pan.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before layout the width is 0 and fitImage returns early; this call does the fit once the
		// size is known.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		// While a pinch is in progress the gesture detector isn't fed, so a two-finger move
		// doesn't also pan.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Always consumes the touch, so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// The scale is uniform, so the x scale alone gives the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Shows the whole picture, centred. */
	private void fitImage() {
		Drawable d = getDrawable();
		// With no drawable, no laid-out width or no intrinsic width (a colour drawable reports
		// -1), there is nothing to fit.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// The smaller ratio fits both sides. For example, a 2000×1000 picture in a 1000×1000 view
		// gives min(0.5, 1.0) = 0.5, so it shows at 1000×500 with 250 px above and below.
		mBaseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2,
				(getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2);
		setImageMatrix(mMatrix);
	}

	/** Centres a side smaller than the view; a larger side may not leave a gap at its edges. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the picture's bounds through the current matrix to find where it is drawn.
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		// A picture narrower than the view is centred; a wider one is shifted by whatever gap
		// shows at an edge. For example, a view 1000 wide with the picture spanning 100..1600
		// gives min(0, -100) + max(0, -600) = -100, pulling the left edge to 0.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
