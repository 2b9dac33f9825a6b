/*
 * Warns with a toast when the profile's about text reaches 71 characters.
 */
package com.obvotix.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class MaxLengthTextWatcher implements TextWatcher {
	public void afterTextChanged(Editable s) {
		// Only a length of exactly 71 triggers it, one past the 70 limit, and it reads aboutEdit
		// directly rather than the Editable passed in.
		if (this.activity.aboutEdit.getText().toString().length() == 71) {
			Toast.makeText(this.activity, "字数已超70", 300).show();
			return;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		return;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	MaxLengthTextWatcher(SettingProfileActivity activity) {
		super();
		this.activity = activity;
	}

	private SettingProfileActivity activity;
}
