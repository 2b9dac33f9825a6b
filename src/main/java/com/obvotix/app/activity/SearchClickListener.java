/*
 * Opens SearchActivity on click, passing the extra from with the value category; the clicked view
 * is not consulted.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private MainCategoryActivity activity;

    SearchClickListener(MainCategoryActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent(activity, SearchActivity.class);
	intent.putExtra("from", "category");
	activity.startActivity(intent);
    }
}
