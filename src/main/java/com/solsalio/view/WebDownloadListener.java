/*
 * Hands each download that a web page starts to a new DownloadTask, built from the owning dialog's
 * context and the URL.
 */
package com.solsalio.view;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.download.common.DownloadTask;

/**
 * Downloads started in the landing page go to DownloadTask, as in DownloadHandler.
 */
final class WebDownloadListener implements DownloadListener {
    WebDownloadListener(WebLandingDialog dialog) {
        owner = dialog;
    }

    private WebLandingDialog owner;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A null or empty URL is dropped, and the length must be positive or exactly -1, so 2048
        // and -1 pass while 0 and -5 do not.
        if (!TextUtils.isEmpty(url) && (contentLength > 0 || contentLength == -1)) {
            new DownloadTask(owner.context, url);
        }
    }
}
