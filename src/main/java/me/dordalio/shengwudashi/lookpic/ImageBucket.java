/*
 * Groups images under a bucket name, and count is stored apart from imageList.
 */
package me.dordalio.shengwudashi.lookpic;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
