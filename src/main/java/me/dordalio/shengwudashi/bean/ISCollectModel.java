/*
 * Holds only the code, and what a value means depends on which call returned it.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A reply of the favourite calls: {"code":N} (favorite_done: 0 = not collected yet,
 * 1 = collected; favorite: 10002 = cannot be collected).
 */
public class ISCollectModel {
	private int code;

	public int getCode() {
		return code;
	}
}
