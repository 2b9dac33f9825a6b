/*
 * Keeps a bounded list of picture records (twitter_id, pic_url, description, width, height) in the
 * scanCacheDir table. saveImage returns early for a twitter_id already present. Otherwise it trims
 * the oldest row when the table is full, then inserts. Any exception is swallowed silently, and
 * the database is always closed in finally.
 */
package com.obvotix.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvotix.app.AppConstants;

public final class ImageRecordWriter extends CacheHelperProvider {
	private String tag = "ImageCacheDB";

	public ImageRecordWriter(Context context) {
		super(context);

	}

	public final void saveImage(String twitter_id, String pic_url,
			String description, int width, int height) {
		SQLiteOpenHelper dbHelper = createHelper();
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();

			//确保对用一个twitter id只插入一次
			Cursor childCursor = database
					.query(AppConstants.scanCacheDir, new String[] { "_id" },
							"twitter_id=?", new String[] { twitter_id }, null,
							null, "_id");
			int count = childCursor.getCount();
			childCursor.close();
			if(count != 0) {
				return;
			}
			
			//如果缓存数量达到100，扔掉最早的一条
			Cursor cursor = database
					.rawQuery(
							"SELECT COUNT(*) AS NUM FROM "
									+ AppConstants.scanCacheDir, null);
			cursor.moveToFirst();
			int tableCount = cursor.getInt(cursor.getColumnIndex("NUM"));
			cursor.close();
			// Only one row is removed per insert, so a table at 100 goes 100, then 99, then back
			// to 100. Because _id is AUTOINCREMENT, MIN(_id) is the earliest inserted row.
			if (tableCount >= 100) {
				database.execSQL("DELETE FROM " + AppConstants.scanCacheDir
						+ " WHERE _id=" + "(SELECT MIN(_id) FROM "
						+ AppConstants.scanCacheDir + ")");
			}

			ContentValues values = new ContentValues();
			values.put("twitter_id", twitter_id);
			values.put("pic_url", pic_url);
			values.put("description", description);
			values.put("width", width);
			values.put("height", height);
			database.insert(AppConstants.scanCacheDir, null, values);

		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
}
