/*
 * Starts a new mention search with the field's full text after every edit.
 */
package com.obvotix.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

//修改@的监听事件
///////////////////////////////////////////////////////////
final class MentionTextWatcher implements TextWatcher {
	private String lastText;
	private AddMetionActivity activity;

	MentionTextWatcher(AddMetionActivity addMetionActivity) {
		this.activity = addMetionActivity;
		this.lastText = null;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs after each change, deletions included, and passes the untrimmed text with true.
		activity.startSearch(s.toString(), true);
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString().trim();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
