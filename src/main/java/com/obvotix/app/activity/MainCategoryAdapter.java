/*
 * Adapts a list of CategoryItem objects to gray title text views, and a null list shows as empty.
 * Each row's text is the item's title, and the item itself is the view's tag.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvotix.app.model.CategoryItem;

import java.util.List;

///////////////////////////////////////////////////////////
//多种类List的适配器
///////////////////////////////////////////////////////////
final class MainCategoryAdapter extends BaseAdapter {
	private MainCategoryActivity activity;
	/**
	 * The list is held by reference, not copied.
	 */
	private List items;
	private Context context;

	public MainCategoryAdapter(MainCategoryActivity mainCategoryActivity,
			List items2, Context baseContext) {
		this.activity = mainCategoryActivity;
		this.items = items2;
		this.context = baseContext;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows, so the list view asks for no items or views.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? Integer.valueOf(0) : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		TextView textView;
		// A recycled view is reused. Otherwise a new gray title view is made, and it must be a
		// TextView for the cast below.
		if (convertView == null) {
			view = MainCategoryActivity.createGrayTitleView(context);
		} else {
			view = convertView;
		}

		textView = (TextView) view;
		textView.setText(((CategoryItem) items.get(position)).getTitle());
		// The item is stored as the tag so code holding the view can read it back.
		textView.setTag(items.get(position));
		return view;
	}
}
