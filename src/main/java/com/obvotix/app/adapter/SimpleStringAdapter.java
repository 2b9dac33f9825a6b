/*
 * Shows a list of strings, one per row, in the text1 view of simple_list_item. getView inflates a
 * new row on every call and ignores the convertView passed in, so rows are never recycled.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvotix.R;

import java.util.ArrayList;

/**
 * 自定义通用适配器<br/>
 * 将多个字符串显示在文本框中
 *
 */
public final class SimpleStringAdapter extends ArrayAdapter {

	private LayoutInflater inflater=null;
	
	public SimpleStringAdapter(Context context, ArrayList data) {
		super(context, R.layout.simple_list_item, data);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each item must be a String, or this cast throws.
		String item = (String)getItem(position);
		View curView = inflater.inflate(R.layout.simple_list_item, null);
		TextView textView = (TextView)curView.findViewById(R.id.text1);
		textView.setText(item);
		return curView;
	}
}
