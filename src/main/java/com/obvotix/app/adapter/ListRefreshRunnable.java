/*
 * Ends a pull-to-refresh on the holder: hides the refresh view, redraws the reply list when its
 * adapter exists, and clears the loading flag last.
 */
package com.obvotix.app.adapter;

final class ListRefreshRunnable implements Runnable {
	private final DanbaoViewHolder state;
	private CommentThread owner;
	
	ListRefreshRunnable(CommentThread commentthread, DanbaoViewHolder state2) {
		this.owner = commentthread;
		this.state = state2;
	}

	@Override
	public final void run() {
		state.pullView.refreshComplete();//隐藏刷新view
		if (state.replyAdapter != null) {//刷新列表
			state.replyAdapter.notifyDataSetChanged();
		}
		state.loading = false;//表明刷新完成
	}
}
