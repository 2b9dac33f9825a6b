/*
 * Keeps one contact row's check box and label together so a recycled row view can reuse them.
 */
package com.obvotix.app.activity;

import android.widget.CheckBox;
import android.widget.TextView;

// 列表项视图
final class ContactViewHolder {
	CheckBox checkBox;
	TextView textView;
}
