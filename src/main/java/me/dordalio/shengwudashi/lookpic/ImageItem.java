/*
 * Holds an image's id, thumbnail path and full path, plus a selection flag that starts false.
 */
package me.dordalio.shengwudashi.lookpic;

import java.io.Serializable;

/**
 * 保存一张图片的信息
 *
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
