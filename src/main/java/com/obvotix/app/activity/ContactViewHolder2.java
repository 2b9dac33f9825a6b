/*
 * Keeps one row's check box and text view together for reuse when the row view is recycled.
 */
package com.obvotix.app.activity;

import android.widget.CheckBox;
import android.widget.TextView;

///内容视图模板
final class ContactViewHolder2 {
	CheckBox checkBox;
	TextView textView;
}
