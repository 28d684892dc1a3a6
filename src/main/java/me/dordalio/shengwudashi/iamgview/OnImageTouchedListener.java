/*
 * A callback with no arguments; ShowWebImageActivity registers one on its image view.
 */
package me.dordalio.shengwudashi.iamgview;

public interface OnImageTouchedListener {
	public void onImageTouched();
}
