/*
 * Builds one rotationY animator from -90 to 0 degrees that runs for the effect's duration.
 */
package me.dordalio.shengwudashi.playdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** Turns the panel in about its vertical axis, from edge-on to facing the user. */
public class FlipH extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// rotationY is set on the view by property name while the set plays.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", -90, 0).setDuration(mDuration));
	}

}
