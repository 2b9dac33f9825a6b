/*
 * Runs FollowActivity.loadLikedItems off the main thread; it returns no result and has no
 * post-execute step.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class FollowLoadTask2 extends AsyncTask {
  private FollowActivity activity;

  FollowLoadTask2(FollowActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    FollowActivity.loadLikedItems(activity);
    return null;
  }
}
