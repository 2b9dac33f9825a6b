/*
 * Opens the banner at a tapped adapter position through UriRouter.
 */
package com.obvotix.app.views;

import android.view.View;
import android.widget.AdapterView;

import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Banner;

final class BannerItemClickListener implements AdapterView.OnItemClickListener {

	private BannerFlipper flipper;

	BannerItemClickListener(BannerFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions wrap around the banner list, e.g. position 7 with 3 banners gives index 1; the
		// list must not be empty, since its size is the divisor.
		int index = position % flipper.bannerData.getBanners().size();
		UriRouter.dispatchAction(flipper.getContext(), (Banner) flipper.bannerData
				.getBanners().get(index), flipper.listener);
	}
}
