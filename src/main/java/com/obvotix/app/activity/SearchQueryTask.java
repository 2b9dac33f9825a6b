/*
 * Runs SearchActivity.loadKeywords off the main thread. execute must receive at least one String,
 * and the first one is the keyword.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class SearchQueryTask extends AsyncTask {
  private SearchActivity activity;

  SearchQueryTask(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    String keyword = ((String[]) params)[0];
    activity.loadKeywords(keyword);
    return null;
  }
}
