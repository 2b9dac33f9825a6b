/*
 * Handles the result of the shared request that WebViewActivity starts when it has no URL. It
 * calls finish on a null result, and in every case then sets pageUrl to a fixed address and loads
 * it into the web view.
 */
package com.solsalio.view;

import android.text.TextUtils;

import com.es.promo.ResultCallback;

import java.util.List;

class UrlLoadCallback implements ResultCallback {

    private WebViewActivity activity;

    UrlLoadCallback(WebViewActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCount, List results) {
        if(results == null){
            activity.finish();
        }
        activity.pageUrl = "http://developer.android.com";
        if(!TextUtils.isEmpty(activity.pageUrl)){
            activity.webView.loadUrl(activity.pageUrl);
        }else{
            activity.finish();
        }
    }
}
