/*
 * Drives the web view activity's loading indicator and navigation buttons as pages load. The
 * loading container shows on page start and hides on finish, errors produce a short toast, and
 * every link loads in the same web view.
 */
package com.solsalio.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class PageWebViewClient extends WebViewClient {
    PageWebViewClient(final WebViewActivity activity) {
        owner = activity;
    }

    private WebViewActivity owner;

    @Override
    public final void onPageFinished(WebView view, String url) {
        final View container = owner.loadingContainer;
        container.setVisibility(View.INVISIBLE);
        // Navigation buttons are refreshed only when the activity's configs enable navigation.
        if (owner.configs.showNavigation) owner.updateNavigationButtons();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.loadingContainer.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(owner.activityContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Returning true after loading the URL here keeps navigation inside this view instead of
        // handing it to another app.
        webView.loadUrl(url);
        return true;
    }
}
