/*
 * Shows search results as rows of a shortened title, and each row's click handler receives its
 * TitleCount item. Rows are inflated with the adapter's own inflater and reuse a TextHolder
 * through the tag. The host activity and an optional BaseActivity given to setActivity are kept in
 * package fields.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.activity.BaseActivity;
import com.obvotix.app.model.TitleCount;

import java.util.ArrayList;

public final class SearchDanbaoAdapter extends BaseImageAdapter {

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TextHolder textViewHolder;
		final TitleCount item = (TitleCount) this.getItem(position);
		if (convertView == null) {
			textViewHolder = new TextHolder(this);
			convertView = (View) this.rowInflater.inflate(R.layout.searchdanbaoresultitem, null);
			textViewHolder.nameView = (TextView) convertView.findViewById(R.id.search_danbao_resultkey);
			textViewHolder.contentView = (TextView) convertView.findViewById(R.id.search_danbao_resultcount);
			convertView.setTag(textViewHolder);
		} else {
			textViewHolder = (TextHolder) convertView.getTag();
		}
		// long titles are cut to nine characters
		if (item.getTitle().length() < 10) {
			textViewHolder.nameView.setText(item.getTitle());
		} else {
			textViewHolder.nameView.setText(item.getTitle().substring(0, 9) + "...");
		}

		convertView.setOnClickListener(new SearchKeywordClickListener(this, item));
		return convertView;
	}

	public SearchDanbaoAdapter(Context activity, ArrayList<Object> items) {
		super(activity, R.layout.searchdanbaoresultitem, items);
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.hostActivity = (Activity) activity;
		this.rowInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private LayoutInflater rowInflater;
	private boolean initialized = false;
	BaseActivity activity4 = null;
	Activity hostActivity;

	public final void setActivity(BaseActivity m4) {
		activity4 = m4;
	}
}
