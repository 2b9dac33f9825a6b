/*
 * Reloads the owning MeMeView by starting a new MeMeLoadTask on every click, since an AsyncTask
 * instance can run only once.
 */
package com.obvotix.app.views;

import android.view.View;

/**
 * 刷新，点击后异步加载数据
 */
final class RefreshClickListener implements View.OnClickListener {

	private MeMeView owner;

	RefreshClickListener(MeMeView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		new MeMeLoadTask(owner).execute(new Void[0]);
	}
	
}
