/*
 * Handler that turns message codes into UI updates for a BaseActivity. It first cancels the
 * activity's dataSource dialog if it is showing, then acts on the code. Code 200 hides progress
 * and completes pull-to-refresh before calling onDataLoaded; 201 marks loading; 400 and 401 show
 * an error toast; 402 shows the progress bar and 403 the footer. Any other code is forwarded to
 * onMessage.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvotix.R;

final class BaseActivityHandler extends Handler {
    private BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Runs for every message, including 201 and unknown codes, so a showing dialog is always
        // dismissed first.
        if(this.activity.dataSource != null && this.activity.dataSource.isShowing()) {
            this.activity.dataSource.cancel();
        }

        switch(msg.what) {
        case 200:
            // The progress bar and refresh view may be null; each is checked before use.
            if(this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.GONE);
            }

            if(this.activity.refreshView != null) {
                this.activity.refreshView.onRefreshComplete();
            }

            this.activity.onDataLoaded();
            break;
        case 201:
            // Returns straight away; no view is changed for this code.
            this.activity.loading = true;
            return;
        case 400:
        case 401:
            if(this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.GONE);
            }

            if(this.activity.refreshView != null) {
                this.activity.refreshView.onRefreshComplete();
            }

            // Clears both flags so a later load is allowed again. Code 400 picks the server-busy
            // text and 401 the network error hint.
            this.activity.noMoreData = false;
            this.activity.refreshEnabled = false;
            Toast.makeText(this.activity.getBaseContext(), msg.what == 400?this.activity.getResources().getString(R.string.serverbusy):this.activity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            break;
        case 402:
            if(this.activity.progressBar != null) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }

            return;
        case 403:
            if(this.activity.footerView != null) {
                this.activity.footerView.setVisibility(View.VISIBLE);
            }

            return;
        default:
            this.activity.onMessage(msg.what);
        }

    }
}
