/*
 * Defines a dialog entrance effect that spins a view in while it fades and scales up, with every
 * animation started together on the shared animator set.
 */
package me.dordalio.shengwudashi.playdialog;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// Rotation falls from three full turns to zero while scale grows from 0.1 to 1 over
		// mDuration; alpha runs 1.5 times as long, so with 700 ms it ends at 1050 ms.
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360,0).setDuration(mDuration), 
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration*3/2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.1f,0.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.1f,0.5f, 1).setDuration(mDuration));
	}

}
