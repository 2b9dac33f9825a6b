/*
 * Starts a goods search for the keyword shown in a tapped TextView, with searchMode "1".
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvotix.app.activity.SearchActivity;
import com.obvotix.app.activity.SearchGoodsResultActivity;

final class SearchResultClickListener implements View.OnClickListener {
	private ColorTextAdapter owner;
	private final TextView keywordView;

	SearchResultClickListener(ColorTextAdapter ownerIn, TextView keywordViewIn) {
		this.owner = ownerIn;
		keywordView = keywordViewIn;
	}

	public void onClick(View view) {
		// Reuses and alters the intent the current activity was started with, so its existing
		// extras carry over into the new search.
		Intent intent = owner.owner.activity.getIntent();
		intent.setClass(owner.owner.activity,
				SearchGoodsResultActivity.class);
		intent.putExtra("keyword", keywordView.getText().toString());
		intent.putExtra("searchMode", "1");

		// disableKeepAlive runs before the new activity starts.
		if ((owner.owner.activity instanceof SearchActivity)) {
			((SearchActivity) owner.owner.activity).disableKeepAlive();
		}

		owner.owner.activity.startActivity(intent);
	}
}
