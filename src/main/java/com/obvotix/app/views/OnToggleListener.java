/*
 * Callback that receives the new boolean state each time something is toggled.
 */
package com.obvotix.app.views;

/**
 * toggled时回调接口
 */
public interface OnToggleListener {
	
	public void onToggle(boolean flag);
	
}
