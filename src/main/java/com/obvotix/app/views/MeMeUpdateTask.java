/*
 * Background task that removes the follow for the MeMeView's current userId on a worker thread;
 * its result is always null.
 */
package com.obvotix.app.views;

import android.os.AsyncTask;

 final class MeMeUpdateTask extends AsyncTask
{
	private   MeMeView view = null;
	
	
	/****
	 * 构造函数：
	 * 
	 * @param view
	 *  
	 */
	MeMeUpdateTask(MeMeView view)
	{	
		this.view  = view;
	}

	
	
	@Override
	protected Object doInBackground(Object... params) {
		//取消关注
		view.removeFollow(view.userId);
		
		return null;
	}
	
}
