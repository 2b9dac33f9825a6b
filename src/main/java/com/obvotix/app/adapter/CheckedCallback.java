package com.obvotix.app.adapter;

/**
 * Callback that receives a selected view index together with its new checked state.
 */
public interface CheckedCallback {

	public void onCheckChanged(int selectedView,boolean isChecked);
}
