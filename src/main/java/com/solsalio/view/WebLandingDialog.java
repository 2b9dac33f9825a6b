/*
 * Opens a web page in a full-screen translucent dialog, with a spinning icon shown while it loads.
 * The constructor inflates the layout. For a non-null URL, it then starts the spinner, sets up the
 * web view with JavaScript and with progress, error and download handlers, loads the URL and wires
 * the back control to cancel. hideSpinner is called both by the progress client at 100 percent and
 * when the spinner animation ends.
 */
package com.solsalio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.download.common.Config;
import com.download.common.Logger;
import com.download.common.ResourceHelper;
import com.es.view.exchange.ExchangeProgressIds;
import com.es.view.exchange.ExchangeViewIds;

public final class WebLandingDialog extends Dialog {
	Context context;
	private Animation loadingAnim;

	public WebLandingDialog(Context context, String campaignClickUrl) {
		super(context, Config.fullScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
		ResourceHelper.init(context);
		int layoutResId = ResourceHelper.getLayoutId("exchange_webview_landing_page");
		RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutResId, null);
		// The content view must be set before the findViewById calls below, or they find nothing.
		this.getWindow().setContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		Logger.debug(Config.logTag, campaignClickUrl);
		// With a null URL only the bare layout is shown: no spinner, no web view setup and no back
		// handler.
		if (campaignClickUrl != null) {
			ImageView iconView = (ImageView) this.findViewById(ExchangeViewIds.getSpinnerId(this.context));
			iconView.setVisibility(View.VISIBLE);
			if (this.loadingAnim == null) {
				this.loadingAnim = AnimationUtils.loadAnimation(context, ExchangeProgressIds.getProgressBarIdCompat(context));

			}
			// A linear interpolator keeps the spin at an even speed.
			this.loadingAnim.setInterpolator(new LinearInterpolator());
			this.loadingAnim.setAnimationListener(new LoadingAnimationListener(this));
			iconView.startAnimation(this.loadingAnim);
			ResourceHelper.init(this.context);
			WebView webView = (WebView) this.findViewById(ResourceHelper.getId("exchange_webview"));
			// JavaScript is enabled for the loaded page, and scroll bars are drawn over the
			// content inside its padding.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebChromeClient(new ProgressChromeClient(this));
			webView.setWebViewClient(new ErrorWebViewClient(this));
			webView.setDownloadListener(new WebDownloadListener(this));
			// Loading starts only after every handler is attached, so the first progress and error
			// events reach them.
			webView.loadUrl(campaignClickUrl);
			this.findViewById(ExchangeViewIds.getBackId(this.context)).setOnClickListener(new CancelClickListener2(this));
		}

	}

	// Stops and hides the loading spinner
	static void hideSpinner(WebLandingDialog dialog) {
		// A second call finds the icon already hidden with no animation, and changes nothing.
		ImageView iconView = (ImageView) dialog.findViewById(ExchangeViewIds.getSpinnerId(dialog.context));
		iconView.clearAnimation();
		iconView.setVisibility(View.GONE);
	}
}
