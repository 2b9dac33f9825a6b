/*
 * Pairs a promoter with its list position, which ClickHandler passes on to the dialogs.
 */
package com.es.promo;

import com.es.model.AppInfo;

public final class PromoterItem {

	public AppInfo promoter;

	public int position = -1;

	public PromoterItem(AppInfo promoter, int position) {
		this.promoter = promoter;
		this.position = position;
	}

}
