/*
 * Background task that adds a follow for the MeMeView's current userId; it takes no parameters and
 * returns null.
 */
package com.obvotix.app.views;

import android.os.AsyncTask;

 final class MeMeLoadTask extends AsyncTask
{
	private   MeMeView view = null;
	
	
	/****
	 * 构造函数：
	 * 
	 * @param view
	 *  
	 */
	MeMeLoadTask(MeMeView view)
	{	
		this.view  = view;
	}

	
	
	@Override
	protected Object doInBackground(Object... params) {
		//加入关注
		view.addFollow(view.userId);
		
		return null;
	}
	
}
