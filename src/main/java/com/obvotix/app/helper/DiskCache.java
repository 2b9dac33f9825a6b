/*
 * Stores byte arrays as files on external storage under a two-level directory tree chosen from the
 * key's hashCode, and reads, checks or deletes them with the same path rule. Every operation first
 * checks that external storage is mounted and otherwise does nothing, or returns false or null.
 * save and remove also keep the application's data store in step through touchImage and
 * deleteImage.
 */
package com.obvotix.app.helper;

import android.os.Environment;

import com.obvotix.app.MeilishuoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class DiskCache {
	private static final String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/shopapp/";
	private static final String noMediaDir = cacheDir + "nomedia";
	/**
	 * Maps each key to the time in milliseconds of its last successful write.
	 */
	private static HashMap savedTimes = new HashMap();

	/**
	 * Picks one of 16 directories from the key's hashCode: the low four bits when lower is true,
	 * otherwise the next four. For a hash of 0x1234 the results are 4 and 3, so the file goes
	 * under cacheDir + "4/3/". Masking with 15 keeps even negative hashes in 0 to 15.
	 */
	private static int bucketIndex(String s, boolean lower) {
		int b = 15;
		int hash = s.hashCode();
		if (lower) {
			return hash & b;
		} else {
			return (hash >> 4) & b;
		}
	}

	public static void save(String s, byte[] data) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return;
		if (!new File(cacheDir).exists()) {
			new File(cacheDir).mkdir();
		}
		if (!new File(noMediaDir).exists()) {
			new File(noMediaDir).mkdirs();
		}
		String md5 = s;

		int upperBucket = bucketIndex(md5, true);
		int lowerBucket = bucketIndex(md5, false);
		File file = new File(cacheDir + upperBucket + "/" + lowerBucket + "/" + s);
		OutputStream out = null;
		try {
			new File(cacheDir + upperBucket + "/" + lowerBucket + "/").mkdirs();
			// The directories are created inside the try, so a failure there takes the same
			// cleanup path as a failed write.
			file.createNewFile();
			out = new FileOutputStream(file);
			out.write(data);
			savedTimes.put(s, System.currentTimeMillis());
			// The save time and data-store touch happen only after the write succeeded.
			MeilishuoApplication.getInstance().getDataStore().touchImage(s);
		} catch (Exception ex) {
			// Deletes a partly written file so that no truncated entry is left behind.
			if (file.exists())
				file.delete();
		} finally {
			if (null != out)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}

	public static boolean isMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean exists2(String s) {
		if (isMounted()) {
			String md5 = s;
			int upperBucket = bucketIndex(md5, true);
			int lowerBucket = bucketIndex(md5, false);
			File file = new File(cacheDir + upperBucket + "/" + lowerBucket + "/" + s);

			if (file.exists())
				return true;
		}
		return false;
	}

	public static byte[] load(String s) {
		byte data[] = null;
		if (isMounted()) {
			String md5 = s;
			int upperBucket = bucketIndex(md5, true);
			int lowerBucket = bucketIndex(md5, false);
			File file = new File(cacheDir + upperBucket + "/" + lowerBucket + "/" + s);
			if (file.exists()) {
				InputStream in = null;
				try {
					in = new FileInputStream(file);
					// Sizes the buffer from available() and fills it with a single read.
					data = new byte[in.available()];
					in.read(data);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (null != in)
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
		}
		return data;
	}

	public static void remove(String s) {
		if (isMounted()) {
			String md5 = s;
			int upperBucket = bucketIndex(md5, true);
			int lowerBucket = bucketIndex(md5, false);
			File file = new File(cacheDir + upperBucket + "/" + lowerBucket + "/" + s);
			if (file.exists()) {
				file.delete();
			}
			// Notifies the data store even when no file existed, as long as storage is mounted.
			MeilishuoApplication.getInstance().getDataStore().deleteImage(s);
		}
	}
}
