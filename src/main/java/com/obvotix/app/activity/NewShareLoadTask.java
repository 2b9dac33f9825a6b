/*
 * Loads share targets for NewShareActivity off the main thread. It then refreshes their icons in
 * onPostExecute on the main thread, so icons change only after loading ends.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

final class NewShareLoadTask extends AsyncTask{
  private NewShareActivity activity;

  NewShareLoadTask(NewShareActivity sharebyphoneactivity) {
    activity = sharebyphoneactivity;
  }

  @Override
  protected final Object doInBackground(Object... obj) {
    NewShareActivity.loadTargets(activity);
    return null;
  }
  
  @Override
  protected final void onPostExecute(final Object obj) {
    NewShareActivity.updateTargetIcons(activity);
    super.onPostExecute(obj);
  }

}
