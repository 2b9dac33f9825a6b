/*
 * Loads a page of locally cached items from an SQLite table into the activity's recentItems and
 * advances the paging counters. onPreExecute decides on the UI thread whether a load runs and
 * records that in requested. doInBackground queries the newest rows first, with recentCount as the
 * offset and pageSize as the limit, and maps each row to a ViewItem. onPostExecute adds the row
 * count to recentCount, increments pageRecent and sends message 200 to the handler.
 */
package com.obvotix.app.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.cache.ImageRecordWriter;
import com.obvotix.app.views.ViewItem;

import java.util.ArrayList;
import java.util.List;

final class LocalTweetLoadTask extends AsyncTask {

   private MeilishuoWeiXingActivity activity;
   LocalTweetLoadTask(MeilishuoWeiXingActivity anonymousActivity) {
      this.activity = anonymousActivity;
   }

   private boolean requested;

   protected final void onPreExecute() {
      // Skipped while refreshing or after the recent list has loaded; setting the flag here on the
      // UI thread stops overlapping runs.
      requested = false;
      if(!this.activity.refreshEnabled && !this.activity.recentLoaded) {
         this.activity.refreshEnabled = true;
         // When loadingRecent is set, paging restarts from the first row.
         if(this.activity.loadingRecent) {
            this.activity.recentCount = 0;
            this.activity.pageRecent = 0;
         }

         if(this.activity.paused) {
            // After a pause, the handler gets a fixed message code before loading continues, and
            // paused is cleared so the code is sent only once.
            this.activity.handler.sendEmptyMessage('\u0192');
            this.activity.paused = false;
         }

         this.activity.scrollView.setFooterVisible(true);
         requested = true;
      }
   }

   protected final Object doInBackground(Object... params) {
      Object items = null;
      // When onPreExecute skipped the load, null is returned, and onPostExecute then leaves the
      // counters untouched.
      if(requested) {
         MeilishuoWeiXingActivity host = this.activity;
         ImageRecordWriter recordWriter = MeilishuoApplication.getInstance().getPrefsHelper();
         int offset = this.activity.recentCount;
         int limit = this.activity.pageSize;
         SQLiteDatabase database = recordWriter.createHelper().getWritableDatabase();
         ArrayList loaded = new ArrayList();
         StringBuilder query = (new StringBuilder("SELECT * FROM ")).append(AppConstants.scanCacheDir);
         // The offset grows by each page's row count. With pageSize 20 and recentCount 40, the
         // query reads the 41st to 60th rows in descending _id order.
         Cursor cursor = database.rawQuery(query.append(" ORDER BY _id DESC LIMIT ").append(limit).append(" OFFSET ").append(offset).toString(), (String[])null);
         if(cursor.getCount() != 0) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
               ViewItem item = new ViewItem();
               // Column names do not match field names here: twitter_id goes to imageUrl, pic_url
               // to title and description to label.
               item.imageUrl = cursor.getString(cursor.getColumnIndex("twitter_id"));
               item.title = cursor.getString(cursor.getColumnIndex("pic_url"));
               item.label = cursor.getString(cursor.getColumnIndex("description"));
               item.width = cursor.getInt(cursor.getColumnIndex("width"));
               item.height = cursor.getInt(cursor.getColumnIndex("height"));
               // The id is the hash of the pic_url value, so rows with the same picture get the
               // same id. A null pic_url would throw here.
               item.id = item.title.hashCode();
               loaded.add(item);
               cursor.moveToNext();
            }
         }

         // Both the cursor and the database are closed before the list is published to the
         // activity.
         cursor.close();
         database.close();
         host.recentItems = loaded;
         items = this.activity.recentItems;
      }

      return items;
   }

   protected final void onPostExecute(Object result) {
      List items = (List)result;
      if(items != null) {
         MeilishuoWeiXingActivity host = this.activity;
         host.recentCount = host.recentCount + items.size();
         this.activity.handler.sendEmptyMessage(200);
         MeilishuoWeiXingActivity pageHost = this.activity;
         ++pageHost.pageRecent;
      }
   }
}
