/*
 * Keeps the picture selection in two static lists, so it is shared by every screen until cleared,
 * and decodes a picked file at a reduced size. Nothing here keeps drr and bmp the same length.
 */
package me.dordalio.shengwudashi.lookpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The current picture selection, shared by the picker and the forms: drr holds the picked file
 * paths, bmp their decoded bitmaps.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * Decodes the picture at path, halved as often as needed for both sides to fit in 1000 px.
	 * A file that does not decode as a picture throws IOException too.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size and decodes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Example: for 4000×3000, the width after i shifts is 4000, then 2000, then 1000; at i = 2
		// neither 1000 nor 750 is over 1000, so inSampleSize = 4.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		in = new BufferedInputStream(new FileInputStream(path));
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return bitmap;
	}
}
