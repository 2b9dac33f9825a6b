/*
 * Row view holder for ShoppingAdapter that keeps a row's image and text views; both stay null
 * until the adapter fills them in.
 */
package com.obvotix.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView imageView;
	TextView textView;
	private ShoppingAdapter owner;
	ViewHolder(ShoppingAdapter shoppingadapter) {
        this.owner = shoppingadapter;
		
		imageView = null;
		textView = null;
	}
}
