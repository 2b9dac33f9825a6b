/*
 * Finishes the MyZazhisheActivity it was built with when the clicked view fires.
 */
package com.obvotix.app.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.activity.finish();
		return;
	}
	
	FinishClickListener(MyZazhisheActivity activity) {
		super();
		this.activity = activity;
	}

	private MyZazhisheActivity activity;
}
