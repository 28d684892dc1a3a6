/*
 * Maps each effect to its BaseEffects class and makes a new instance on every getAnimator call, so
 * no two dialogs share an animator set.
 */
package me.dordalio.shengwudashi.playdialog;

/** The entrance effects a NiftyDialogBuilder can play. */
public enum Effectstype {

	Fliph(FlipH.class), Newspager(NewsPaper.class), Shake(Shake.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> mclass) {
		effectsClazz = mclass;
	}

	public BaseEffects getAnimator() {
		try {
			// Needs a public no-argument constructor; any failure comes out as an
			// IllegalStateException.
			return effectsClazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
