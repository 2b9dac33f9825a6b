/*
 * Records in the imageCacheDir table when each image key was last used, and removes disk-cache
 * files whose last use is older than a given time. touchImage is the entry point for a use: it
 * asks isCached, then either updates mtime or calls insertRecord, which stamps ctime and mtime
 * with the current time. clearExpired reads rows whose mtime is before a deadline and removes each
 * file through DiskCache.remove. Every method opens its own database through createHelper and
 * closes it in finally, so no connection stays open between calls.
 */
package com.obvotix.app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvotix.app.AppConstants;
import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.helper.Logger;

import java.text.SimpleDateFormat;

public final class ImageCacheManager extends CacheHelperProvider {
	private String tag = "ImageCacheDB";

	public ImageCacheManager(Context context) {
		super(context);

	}

	/**
	 * Returns true when at least one row has feed_id equal to key. An empty or null key returns
	 * false without querying, and a query exception is logged and also returns false.
	 */
	private boolean isCached(String key) {
		boolean isExists = false;
		SQLiteDatabase database = createHelper().getReadableDatabase();
		Cursor cursor = null;

		if (TextUtils.isEmpty(key)) {
			Logger.error(tag, "isExists  function parameter is not valid !");
			database.close();
			return isExists;
		}

		try {
			cursor = database.rawQuery("select  *  from "
					+ AppConstants.imageCacheDir + "  where feed_id = ?",
					new String[] { key });
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				Logger.debug(tag, "isexists   function  file : " + key
						+ " is  exists");
				isExists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag,
					"getPathByUrl  function  exception :" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return isExists;

	}

	/**
	 * Adds one row for key without checking for an existing one; touchImage calls isCached first
	 * so a key already present is updated instead.
	 */
	private synchronized void insertRecord(String key) {
		SQLiteDatabase database = createHelper().getWritableDatabase();
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key)) {
			Logger.debug(tag, "insert  function parameter is not valid !");
			database.close();
			return;
		}
		try {

			String sql = "insert into " + AppConstants.imageCacheDir
					+ " (feed_id,ctime,mtime) values(?,?,?)";
			Logger.debug(tag, " insert  Image  function name  :" + key);
			long now = System.currentTimeMillis();
			// The time goes in as a string bind argument. SQLite gives a column declared LONG
			// numeric affinity, so it is stored as a number and compares numerically in
			// clearExpired.
			database.execSQL(sql, new String[] { key,
					new StringBuilder(String.valueOf(now)).toString(),
					new StringBuilder(String.valueOf(now)).toString() });
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "flieName  function  exception :" + e.getMessage());
		} finally {
			database.close();
		}
	}

	/**
	 * deadline is in epoch milliseconds, and every row with mtime strictly below it has its file
	 * removed. For example, now minus 86400000 removes images not touched for more than a day.
	 */
	public final void clearExpired(long deadline) {
		SQLiteDatabase database = createHelper().getWritableDatabase();

		try {
			Cursor cursor = null;

			cursor = database.rawQuery("select  *  from "
					+ AppConstants.imageCacheDir + "  where  mtime<?",
					new String[] { deadline + "" });
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String featureString = cursor.getString(cursor
							.getColumnIndex("feed_id"));
					DiskCache.remove(featureString);
					cursor.moveToNext();
					Logger.debug(tag, "delete  image name :" + featureString
							+ " successed !");
				}

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss ");
				Logger.debug(tag, "clear  Image Cache   by time  finished , image  last_modift_time   before   "
						+ sdf.format(System.currentTimeMillis())
						+ "  all  be deleted !");
			} else {
				Logger.debug(tag, "no need  to  clear  cache !");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag,
					"clear Image Cache       exception :" + e.getMessage());
		} finally {
			database.close();
		}

	}

	/**
	 * synchronized, so for calls on the same instance the isCached check and the following update
	 * or insert cannot interleave, which would let two callers both insert the same key.
	 * insertRecord locks the same monitor, and the lock is reentrant.
	 */
	public final synchronized void touchImage(String key) {
		if (TextUtils.isEmpty(key)) {
			Logger.debug(tag, "updateTime  function parameter is not valid !");
			return;
		}

		SQLiteDatabase database = createHelper().getWritableDatabase();
		try {
			if (isCached(key)) {
				Logger.debug(tag, "updateTime  file :" + key);
				// The timestamp is concatenated into the SQL text as a number, while key is passed
				// as a bind argument.
				String sql = "update    "
						+ AppConstants.imageCacheDir
						+ " set  mtime="
						+ System.currentTimeMillis()
						+ "  where  feed_id =  ?";

				database.execSQL(sql, new String[] { key });
			} else {
				insertRecord(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}

	/**
	 * Deletes every row whose feed_id equals key; it does not call DiskCache, so any file for that
	 * key stays on disk.
	 */
	public final void deleteImage(String key) {
		SQLiteDatabase database = createHelper().getWritableDatabase();
		if (TextUtils.isEmpty(key)) {
			Logger.debug(tag, "delete  function parameter is not valid !");
			database.close();
			return;
		}

		try {
			String sql = "delete   from  " + AppConstants.imageCacheDir
					+ "  where  feed_id =?";
			database.execSQL(sql, new String[] { key });
			Logger.debug(tag, "delete   function  file name :" + key);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "deleteImageByUrl  function  exception :"
					+ e.getMessage());
		} finally {
			database.close();
		}
	}

}
