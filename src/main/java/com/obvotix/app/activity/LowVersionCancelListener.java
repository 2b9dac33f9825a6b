/*
 * Closes the contact selection screen when cancel is clicked, without setting a result or sending
 * anything.
 */
package com.obvotix.app.activity;

import android.view.View;

// 取消监听事件
final class LowVersionCancelListener implements View.OnClickListener {
	
	private SelectContactsActivityForLowVersion activity;

	LowVersionCancelListener(SelectContactsActivityForLowVersion SelectContactsActivityForLowVersion) {
		this.activity = SelectContactsActivityForLowVersion;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
