package com.solsalio.view;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.download.common.DownloadTask;

final class DownloadHandler implements DownloadListener {
    DownloadHandler(WebViewActivity activity) {
        owner = activity;
    }

    private WebViewActivity owner;

    @Override
    public final void onDownloadStart(String url, String __, String ___, String ____, long contentLength) {
        // Downloads with an empty URL or a zero length are ignored; servers that report
        // no length (-1) still start a task.
        if (!TextUtils.isEmpty(url) && (contentLength > 0 || contentLength == -1)) {
            new DownloadTask(owner.activityContext, url);
        }
    }
}
