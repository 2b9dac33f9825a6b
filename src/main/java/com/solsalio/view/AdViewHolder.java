/*
 * Plain holder for the icon, four text views and action button of one ad row.
 */
package com.solsalio.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AdViewHolder {
	ImageView icon;
	TextView label;
	TextView title;
	TextView subtitle;
	TextView description;
	Button actionButton;
}
