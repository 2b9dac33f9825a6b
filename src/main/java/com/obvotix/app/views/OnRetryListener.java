/*
 * Callback whose single method, onCancelled, reports a cancellation and takes no arguments.
 */
package com.obvotix.app.views;

/**
 * 取消时回调接口
 */
public interface OnRetryListener {
	
	public void onCancelled();

}
