package com.obvotix.app.adapter;

/**
 * Callback that is told which index the user selected.
 */
public interface IndexCallback {

	public void onIndexSelected(int index);
}
