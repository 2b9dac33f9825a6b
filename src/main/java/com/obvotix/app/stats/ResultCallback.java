/*
 * A callback that receives a single String result through onResult.
 */
package com.obvotix.app.stats;

public interface ResultCallback {
	public void onResult(String result);
}
