/*
 * Defines the SQLite schema for the local cache database. One table, named by
 * AppConstants.imageCacheDir, holds a feed_id with modification and creation times. A second
 * table, named by AppConstants.scanCacheDir, holds per-twitter_id picture records. Android's open
 * helper calls onCreate the first time the file is opened and onUpgrade when the stored version is
 * below dbVersion. The upgrade drops both tables and their indexes and rebuilds them, so any
 * version change discards every cached row.
 */
package com.obvotix.app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvotix.app.AppConstants;
import com.obvotix.app.helper.Logger;

public final class CacheDatabaseHelper extends SQLiteOpenHelper {

	private static final String dbName = "shopapp_mainapp.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which empties both tables.
	 */
	private static final int dbVersion = 4;

	public CacheDatabaseHelper(Context context) {
		super(context, dbName, null, dbVersion);

	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE "
				+ AppConstants.imageCacheDir
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "feed_id TEXT NOT NULL,"
				+ "mtime LONG,"
				+ "ctime LONG"
				+ ");");
		db.execSQL("CREATE TABLE "
				+ AppConstants.scanCacheDir
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "twitter_id TEXT NOT NULL,"
				+ "pic_url TEXT NOT NULL,"
				+ "description TEXT,"
				+ "width INTEGER NOT NULL,"
				+ "height INTEGER NOT NULL"
				+ ");");
		
		Logger.debug("DBOpenHelper", "create database  sql :   "

				+ "CREATE TABLE " + AppConstants.imageCacheDir
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "feed_id TEXT NOT NULL,"
				+ "mtime LONG,"
				+ "ctime LONG"
				+ ");");

		// onUpgrade drops these indexes by the names feeds_id_index and feeds_ctime_index, so
		// renaming them here needs the same change there.
		db.execSQL("create index feeds_id_index on " + AppConstants.imageCacheDir
				+ "(feed_id)");
		db.execSQL("create index feeds_ctime_index on "
				+ AppConstants.imageCacheDir + "(ctime)");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
		Logger.debug("DBOpenHelper", "db oncreate   execSQL  function executed ! ");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldversion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS  " + AppConstants.imageCacheDir);
		db.execSQL("DROP INDEX IF EXISTS feeds_ctime_index");
		db.execSQL("DROP INDEX IF EXISTS feeds_id_index");
		db.execSQL("DROP TABLE IF EXISTS  " + AppConstants.scanCacheDir);
		createTables(db);
		Logger.debug("DBOpenHelper", "database onUpgrade from version :"
				+ oldversion + " to version :" + newVersion);
	}

}
