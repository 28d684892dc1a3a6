/*
 * Small file helpers with two error styles: movefile and contentToTxt print an IOException and
 * return, while readTxtFile and saveBitmaps throw it to the caller. Text is UTF-8 in both
 * directions.
 */
package me.dordalio.shengwudashi.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Moves fromPath to toPath; an existing toPath is replaced.
	 */
	public static void movefile(String fromPath, String toPath) {
		File from = new File(fromPath);
		File to = new File(toPath);
		// A missing source file makes the call do nothing.
		if (!from.exists()) {
			return;
		}
		if (to.exists()) {
			to.delete();
		}
		// renameTo fails, for example, across file systems. In that case the file is copied in 8
		// KB chunks and the source is deleted only after the copy completes.
		if (!from.renameTo(to)) {
			try {
				InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				from.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes content to the file at path as UTF-8 text, replacing what was there.
	 */
	public static void contentToTxt(String path, String content) {
		try {
			File file = new File(path);
			// Creates any missing parent directories. A bare file name has no parent, so the null
			// check skips this step.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file, false);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String readTxtFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream bus = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		try {
			while ((len = in.read(buf)) != -1) {
				bus.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		// Bytes are decoded only after the whole file is read, so a multi-byte character split
		// across two 8 KB reads stays intact.
		return new String(bus.toByteArray(), "UTF-8");
	}

	/**
	 * Saves the bitmap as a PNG file at path.
	 */
	public static void saveBitmaps(Bitmap bm, String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.flush();
		out.close();
	}
}
