/*
 * Presents a list of ListItem titles as an endless sequence of centred TextViews. The reported
 * count is Integer.MAX_VALUE whenever the list is non-empty, and each position is wrapped back
 * into the list with a modulo.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotix.app.model.ListItem;

import java.util.List;

/**
 * 设置循环翻页适配器
 */
public final class LoopPagerAdapter extends BaseAdapter {

	private List items;
	private Context context;

	/**
	 * @param items   循环显示的列表;
	 * @param context display上下文;
	 */
	public LoopPagerAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * 获取无限循环的数目
	 * {@inheritDoc}
	 */
	@Override
	public final int getCount() {
		return this.items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getItem(int position) {
		// For example, with three items, position 7 gives 7 % 3 = 1, the second item; getItemId
		// returns the same wrapped index.
		int count = position % this.items.size();
		return this.items.get(count);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final long getItemId(int position) {
		return position % this.items.size();
	}

	/**
	 * 构造显示列表中特定项的TextView实例
	 * {@inheritDoc}
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int count = position % this.items.size();
		ListItem info = (ListItem) this.items.get(count);
		TextView view = null;

		// A recycled view keeps the styling set when it was created, so only its text and tag are
		// reset; the tag carries the ListItem itself.
		if (convertView != null) {
			view = (TextView) convertView;
		} else {
			view = new TextView(this.context);

			view.setTextColor(0xffff99cc);
			view.setTextSize(15);
			view.setGravity(Gravity.CENTER);
			view.setPadding(15, 8, 15, 8);
		}
		view.setText(info.getTitle());
		view.setTag(info);
		return view;
	}
}
