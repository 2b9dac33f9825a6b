/*
 * Closes the CategoryFenleiActivity screen when its close control is clicked, by finishing the
 * activity.
 */
package com.obvotix.app.activity;

import android.view.View;

final class CategoryCloseClickListener implements View.OnClickListener {
	private CategoryFenleiActivity activity;

	CategoryCloseClickListener(CategoryFenleiActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
		this.activity.finish();
	}
}
