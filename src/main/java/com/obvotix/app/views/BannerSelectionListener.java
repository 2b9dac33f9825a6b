/*
 * Keeps a BannerFlipper's enabled flag in step with the selected banner: selecting the first
 * position sets it, selecting the last clears it, and any position in between leaves it as it was.
 */
package com.obvotix.app.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择事件监听器：选中第一个时置enabled为true，选中最后一个时置enabled为false
 */
final class BannerSelectionListener implements AdapterView.OnItemSelectedListener {

	private BannerFlipper flipper;

	/**
	 * 构造Banner事件监听器
	 * @param flipper Banner翻页器。
	 */
	BannerSelectionListener(BannerFlipper flipper) {
		this.flipper = flipper;
	}


	/**
	 * 选中事件处理函数，根据选中的是第一个还是最后一个设置翻页器的enabled标志
	 * {@inheritDoc}
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// With a single banner, position 0 is also the last one; this branch is tested first, so
		// enabled ends up true.
		if (position == 0) {
			this.flipper.enabled = true;
		} else if (position == (this.flipper.getAdapter().getCount() - 1)) {
			this.flipper.enabled = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {

	}

}
