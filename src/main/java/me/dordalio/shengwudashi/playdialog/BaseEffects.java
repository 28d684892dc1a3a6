/*
 * Holds one AnimatorSet per instance and a duration of 700 ms unless setDuration changes it.
 * Subclasses read mDuration while building their animators in setupAnimation, so setDuration must
 * come before start to have an effect.
 */
package me.dordalio.shengwudashi.playdialog;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An entrance animation for the dialog panel: a subclass fills the set in setupAnimation, start
 * plays it.
 */
public abstract class BaseEffects {

	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	/**
	 * Returns this, so it can be chained before start.
	 */
	public BaseEffects setDuration(long duration) {
		mDuration = duration;
		return this;
	}
}
