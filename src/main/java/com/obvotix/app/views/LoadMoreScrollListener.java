/*
 * Starts a first-page load for the current MeMeView tab when the list is scrolled to its end. The
 * owner's initialized flag works as a busy guard: it is set here before the LoadListTask starts
 * and cleared by MeMeUpdateHandler once the adapter is refreshed, so no new load starts here while
 * one is pending.
 */
package com.obvotix.app.views;

import android.util.Log;
import android.widget.AbsListView;

/**
 * 实现view的Scroll事件的回调函数，滚动到底部时，加载当前Tab的更多数据
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private MeMeView owner;

	/**
	 * 构造一个LoadMoreScrollListener实例
	 * @param owner 所关联的MeMeView的实例的引用
	 */
	LoadMoreScrollListener(MeMeView owner) {
		this.owner = owner;
	}

	/**
	 * 重载OnScrollListener中的onScrollStateChanged方法
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 实现OnScrollListener中的onScroll方法
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The test also holds for an empty list, where 0 + 0 == 0, so an empty tab triggers a load
		// as well.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			/* already at bottom have more to load */

			if (!this.owner.initialized) {

				if (this.owner.pageIndex == 1 && !this.owner.allEnded) {
					this.owner.initialized = true;
					this.owner.allLoaded = false;
					// Passing "0" as the second argument makes LoadListTask run a fresh load
					// rather than a load-more.
					new LoadListTask(this.owner).execute(new String[] { "all", "0" });
				} else if (this.owner.pageIndex == 2) {
					Log.w("scrollLister", "mIsPictureBottom:  " + this.owner.pictureEnded);
					if (!this.owner.pictureEnded) {
						this.owner.initialized = true;
						this.owner.pictureLoaded = false;
						new LoadListTask(this.owner).execute(new String[] { "picture", "0" });
					}
				} else if (this.owner.pageIndex == 3 && !this.owner.likeEnded) {
					this.owner.initialized = true;
					this.owner.likeLoaded = false;
					new LoadListTask(this.owner).execute(new String[] { "like", "0" });
				}
			}
		}
	}
}
