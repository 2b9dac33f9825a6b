/*
 * Makes sure an access token is stored, then loads the latest entries for a NoLoginActivity. The
 * work runs in the background; the token fetch and that load sit inside a block that locks on a
 * string literal, so any code locking on the same literal waits for it. Back on the main thread,
 * the activity's name text is parsed into FeedCache.followingItems through RemoteListLoader. The
 * activity's load-more footer and flags are then reset.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.FeedCache;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.helper.AuthApi;
import com.obvotix.app.helper.RemoteListLoader;

final class AccessTokenTask extends AsyncTask {
    private NoLoginActivity activity;

    AccessTokenTask(NoLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null on both paths. Each path calls loadLatest, but only the no-token path first
     * calls AuthApi.fetchAuthCode and does both inside the lock.
     */
    private Void ensureAccessToken() {
        if(TextUtils.isEmpty(SettingsPrefs.getAccessToken(this.activity))) {
            synchronized("accesstokenlock") {
                AuthApi.fetchAuthCode();
                NoLoginActivity.loadLatest(this.activity);
            }
        } else {
            NoLoginActivity.loadLatest(this.activity);
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.ensureAccessToken();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void unused = (Void)result;
        // An empty name skips parsing and leaves the static offset unchanged. Otherwise the value
        // RemoteListLoader returns becomes the new shared offset.
        if(!TextUtils.isEmpty(this.activity.name)) {
            NoLoginActivity.offset = RemoteListLoader.loadModelList(NoLoginActivity.offset, NoLoginActivity.PAGE_SIZE, this.activity.name, "data", FeedCache.followingItems, this.activity.noMoreData, this.activity.handler);
        }

        // Runs whether or not anything was parsed, so the footer is hidden and both flags are
        // cleared even after an empty result.
        this.activity.loadMoreLayout.setVisibility(View.GONE);
        this.activity.noMoreData = false;
        this.activity.refreshEnabled = false;
        super.onPostExecute(unused);
    }
}
