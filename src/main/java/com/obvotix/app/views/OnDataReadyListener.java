/*
 * Callback invoked with no arguments once some data is ready.
 */
package com.obvotix.app.views;

/**
 * 数据准备完毕后回调接口
 */
public interface OnDataReadyListener {
	
	public void onReady();

}
