package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;

/**
 * Handles load results for the home feed on the main thread.
 */
final class MainHomeMessageHandler extends Handler {
  private MainHomeActivity activity;

  MainHomeMessageHandler(MainHomeActivity mainHomeActivity) {
    activity = mainHomeActivity;
  }

  @Override
  public final void handleMessage(Message msg) {
    
    // Any message hides the progress bar, including codes that are not handled.
    if(activity.progressBar != null){
      activity.progressBar.setVisibility(View.GONE);
    }
    
    switch (msg.what) {

    // 1001 empties the feed, fills it with the first page and gives the list a new adapter over
    // the shared cache.
    case 1001: {
      activity.loadedCount = 0;
      FeedCache.favoriteItems.clear();
      MainHomeActivity.parseFeed(activity);
      activity.refreshEmptyView();
      // 30002 is passed to the adapter to select its display mode.
      activity.adapter = new MeilishuoAdapter(activity, R.layout.meilishuo_item, FeedCache.favoriteItems, 30002);
      activity.listView.setAdapter(activity.adapter);
      break;
    }
    
    case 1003:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
      break;
    case 1005:
      Toast.makeText(activity.getBaseContext(), activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
      break;

    // 100000 brings a later page, which is added to the cache, so only a refresh is needed.
    case 100000:
      MainHomeActivity.parseFeed(activity);
      activity.refreshEmptyView();
      activity.adapter.notifyDataSetChanged();
      break;
    }
  }
}
