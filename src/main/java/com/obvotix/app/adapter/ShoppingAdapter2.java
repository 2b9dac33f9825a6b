/*
 * Adapter for photo-topic rows. Each Topic gets a title, photo and participant counts, a Gallery
 * fed by GalleryAdapter, and listeners for the join button, gallery items and the whole row.
 * getView inflates a new row on every call and ignores convertView, so no row is reused. It also
 * reads the display metrics on each call to place the gallery.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.Topic;

import java.util.ArrayList;

/** 晒图话题项Adapter */
public final class ShoppingAdapter2 extends BaseImageAdapter {
	/** 是否加载过 */
	private boolean hasLoaded = false;

	/** 构造 */
	public ShoppingAdapter2(Context context, ArrayList<Topic> objects) {
		super(context, R.layout.shopping_layout, objects);
		// The context must be an Activity, since it is cast here and its window manager supplies
		// the screen width. activity3 and rowInflater are assigned only after super returns, so
		// the base constructor cannot use them.
		activity3 = (Activity) context;
		rowInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Activity */
	Activity activity3;

	/** layout inflater. */
	private LayoutInflater rowInflater;

	/**
	 * 获取View
	 * 
	 * @param position
	 *            项index
	 * @param convertView
	 * @param parent
	 *            父View
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Topic photoshowitem = (Topic) getItem(position);
		DisplayMetrics metrics = new DisplayMetrics();
		activity3.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		
		// A fresh row is inflated with no parent even when convertView could be reused, so
		// scrolling allocates a new view tree per item.
		View view = rowInflater.inflate(R.layout.photoshowitem, null);
		TextView show_title=(TextView)view.findViewById(R.id.show_title);
		TextView photos_number=(TextView)view.findViewById(R.id.photos_number);
		TextView joiners_number=(TextView)view.findViewById(R.id.joiners_number);
		Gallery gallery = (Gallery)view.findViewById(R.id.photoshowgallery);
		Button join_take=(Button)view.findViewById(R.id.join_take);
		show_title.setText(photoshowitem.topicTitle);
		// The counts get fixed suffixes; picNum 12 displays as "12张照片".
		photos_number.setText(photoshowitem.picNum+"张照片");
		joiners_number.setText(photoshowitem.userNum+"人参与");
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		float f = 65.0F;
		// Shifts the gallery left by half the screen width plus 65 dp; on a 480 px wide screen at
		// density 1.5 that is 240 + 97 = 337 px.
		mlp.setMargins(-(metrics.widthPixels / 2 + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f,metrics)), mlp.topMargin,mlp.rightMargin, mlp.bottomMargin);
		gallery.setAdapter(new GalleryAdapter(this,activity3,photoshowitem));
		// With this set, the Gallery's item-selected callbacks fire while a fling is still moving,
		// not only when it stops.
		gallery.setCallbackDuringFling(true);
		
		join_take.setOnClickListener(new CameraClickListener(this, photoshowitem));
		gallery.setOnItemClickListener(new AlbumItemClickListener(this, photoshowitem));
		view.setOnClickListener(new PhotoTopicClickListener(this, photoshowitem));
		return view;
	}


}
