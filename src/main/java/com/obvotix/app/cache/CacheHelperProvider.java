/*
 * Base for the cache stores: it keeps the Context so subclasses can open CacheDatabaseHelper
 * instances through createHelper, which also overwrites the dbHelper field.
 */
package com.obvotix.app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheHelperProvider {
	private Context context = null;
	private SQLiteOpenHelper dbHelper = null;

	public CacheHelperProvider(Context context) {
		this.context = context;
		this.dbHelper = new CacheDatabaseHelper(context);
	}

	// Builds a new helper on every call.
	public final SQLiteOpenHelper createHelper() {
		this.dbHelper = new CacheDatabaseHelper(context);
		return dbHelper;
	}

}
