/*
 * Routes a tap on one banner view to UriRouter, passing the group's context, the banner bound at
 * construction and the group's listener.
 */
package com.obvotix.app.views;

import android.view.View;

import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Banner;

final class BannerClickListener implements View.OnClickListener {
	private BannerGroup group;
	private final Banner banner;

	BannerClickListener(BannerGroup bannerGroup, final Banner banner) {
		this.group = bannerGroup;
		this.banner = banner;
	}

	@Override
	public final void onClick(View v) {
		UriRouter.dispatchAction(group.getContext(), banner, group.listener);
	}

}
