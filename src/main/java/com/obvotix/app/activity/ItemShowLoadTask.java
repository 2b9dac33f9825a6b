/*
 * Shows a loading dialog, fetches the next page through ItemShowActivity.loadNextPage on a worker
 * thread, then clears refreshEnabled and refreshes itemAdapter on the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;

import com.obvotix.app.dialog.LoadingDialog;

final class ItemShowLoadTask extends AsyncTask {

    ItemShowLoadTask(ItemShowActivity itemshowactivity) {
        super();
        activity = itemshowactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        ItemShowActivity.loadNextPage(activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Void void1 = (Void)obj;
        activity.refreshEnabled = false;
        activity.itemAdapter.notifyDataSetChanged();
        super.onPostExecute(void1);
    }

    @Override
    protected final void onPreExecute() {
        // Created on the UI thread before the background step starts, and kept on the activity's
        // dataSource field rather than in this task.
        activity.dataSource = new LoadingDialog(activity, "\u8BF7\u7A0D\u540E...");
        activity.dataSource.show();
        super.onPreExecute();
    }

    private ItemShowActivity activity;
}
