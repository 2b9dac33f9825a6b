/*
 * Result code 1 means a promoter list was delivered, and 0 means none was.
 */
package com.es.promo;

import java.util.List;

public interface ResultCallback {
	public void onResult(int resultCode, List t);
}
