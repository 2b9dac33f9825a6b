/*
 * Lists interest items as StringTriple rows, loading each row's image from the triple's third
 * string and showing the second string as its name. A display mode of 0 hides the name. Taps on
 * the image go to FollowItemClickListener, which gets the row's check image and item.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.adapter.BaseImageAdapter;
import com.obvotix.app.model.StringTriple;

import java.util.List;

final class InterestAdapter extends BaseImageAdapter {

	private int displayMode;
	final ChooseInterestFollowActivity activity;

	public InterestAdapter(ChooseInterestFollowActivity activity,
			Context context , List list, int mode) {
		super(context, R.layout.choosefollowinterestitem, list);
		this.activity = activity;
		this.displayMode = mode;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StringTriple item = (StringTriple) getItem(position);
		// A new row is inflated on every call and convertView is not reused, so each row has its
		// own views for the listener to hold.
		View v = inflater.inflate(R.layout.choosefollowinterestitem, null);
		TextView descView = (TextView) v.findViewById(R.id.interest_name);
		ImageView imageView = (ImageView) v.findViewById(R.id.interest_image);
		ImageView checkbox = (ImageView) v.findViewById(R.id.interest_check);
		loadImage(item.third, imageView);
		if (displayMode == 0) {
			// INVISIBLE keeps the name's space in the layout, and the text is still set below.
			descView.setVisibility(View.INVISIBLE);
		}

		descView.setText(item.second);
		imageView.setOnClickListener(new FollowItemClickListener(this,
				checkbox, item));
		return v;
	}
}
