/*
 * Runs SearchActivity.loadUsers off the main thread. execute needs a String array whose first
 * entry is the keyword, and nothing runs on completion.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class SearchSubmitTask extends AsyncTask {
  private SearchActivity activity;

  SearchSubmitTask(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    String keyword = ((String[]) params)[0];
    activity.loadUsers(keyword);
    return null;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
