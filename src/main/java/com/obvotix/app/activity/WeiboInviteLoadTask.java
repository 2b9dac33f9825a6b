/*
 * Loads the friend list with WeiboInviteActivity.loadFriends in the background. On the main thread
 * it then hides the progress view and, when friends is not empty, binds a new FriendListAdapter
 * with the activity as its listener.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.view.View;

import com.obvotix.app.adapter.FriendListAdapter;

final class WeiboInviteLoadTask extends AsyncTask {
    private WeiboInviteActivity activity;

    WeiboInviteLoadTask(WeiboInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        WeiboInviteActivity.loadFriends(this.activity);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void unused = (Void)result;
        this.activity.progressView.setVisibility(View.GONE);
        // A null or empty friends list leaves the list view without a new adapter. The progress
        // view is hidden in both cases.
        if(this.activity.friends != null && this.activity.friends.size() > 0) {
            FriendListAdapter adapter = new FriendListAdapter(this.activity, this.activity.friends);
            adapter.setListener(this.activity);
            this.activity.noInviteListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        super.onPostExecute(unused);
    }
}
