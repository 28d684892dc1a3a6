/*
 * Defines a dialog effect that shakes a view vertically.
 */
package me.dordalio.shengwudashi.playdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// Translation steps through every listed value in order over a fixed 1500 ms, so mDuration
		// has no effect here.
		getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, 0.1f, -25, 0.26f, 25, 0.42f, -25,0.58f, 25, 0.74f, -25, 0.9f, 1,0).setDuration(1500)
                );
	}

}
