/*
 * Callback invoked with no arguments when a load has completed.
 */
package com.obvotix.app.views;

/**
 * 完成加载时回调接口
 */
public interface OnLoadCompleteListener {
	
	public void onCompleted();
	
}
