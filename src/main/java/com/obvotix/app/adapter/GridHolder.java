/*
 * Per-row holder for GridAdapter that keeps one row's GridView and title view.
 */
package com.obvotix.app.adapter;

import android.widget.GridView;
import android.widget.TextView;

final class GridHolder {
	private GridAdapter adapter;
	GridView gridView;
	TextView titleView;

	GridHolder(GridAdapter adapterIn) {
		this.adapter = adapterIn;
	}
}
