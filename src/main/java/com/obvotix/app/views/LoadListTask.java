/*
 * Calls MeMeView.loadFeed off the UI thread, with a feed type and a more-flag read from the two
 * strings passed to execute.
 */
package com.obvotix.app.views;

import android.os.AsyncTask;

/**
 * 实现LoadList后台加载的异步任务,用于请求数据，需要在execute函数调用中传入两个字符串参数，
 * 1）加载类型:如all、picture、like等
 * 2）是否是加载更多
 * 
 */
final class LoadListTask extends AsyncTask {

	private MeMeView owner;

	/**
	 * 构造一个LoadListTask实例
	 * @param view LoadListTask所关联的MeMeView实例的引用
	 */
	LoadListTask(MeMeView view) {
		this.owner = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		String[] strings = (String[]) params;
		String type = strings[0];
		// Any second string other than "0", null included, means load more; "0" means a fresh
		// load.
		boolean isMore = !"0".equals(strings[1]);
		MeMeView.loadFeed(this.owner, type, isMore);
		return null;
	}

}
