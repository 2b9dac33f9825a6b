/*
 * Undoes ShowLoadingRunnable: it clears the owner's refreshing flag and swaps noFollowView back
 * for followView, so it must run on the UI thread.
 */
package com.obvotix.app.views;

import android.view.View;

/**
 * 清除refreshing标志，隐藏noFollowView并显示followView
 */
final class HideLoadingRunnable implements Runnable {

	private MeMeView owner;

	/**
	 * 构造实例。
	 * @param owner 所关联的MeMeView实例的引用
	 */
	HideLoadingRunnable(MeMeView owner) {
		this.owner = owner;
	}

	/**
	 * 实现Runnable接口中的run方法
	 */
	@Override
	public final void run() {
		owner.refreshing = false;
		owner.noFollowView.setVisibility(View.GONE);
		owner.followView.setVisibility(View.VISIBLE);
	}

}
