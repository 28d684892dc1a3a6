/*
 * Lazily creates one shared holder for a Bitmap list. ImageList is never assigned here, so it
 * stays null until a caller sets it.
 */
package me.dordalio.shengwudashi.instance;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.List;

/**
 * 保存Image数据
 *
 */
public class Select_Pic_Instance {
	//图片列表
	public List<Bitmap> ImageList;
	public static Select_Pic_Instance pic;
	public static Select_Pic_Instance getInstance(Activity activity){
		if (pic == null){
			try {
				pic = new Select_Pic_Instance();
			} catch (Exception e) {
				return null;
			}
		}
		return pic;
	}
}
