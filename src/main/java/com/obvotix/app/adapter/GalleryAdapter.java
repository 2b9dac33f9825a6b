/*
 * Feeds a Gallery with one bordered 80dp image cell for each item of a Topic, loading each tweet's
 * bigPicUrl through the ShoppingAdapter2 loader.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.obvotix.R;
import com.obvotix.app.model.Topic;
import com.obvotix.app.model.Tweet;

public final class GalleryAdapter extends BaseAdapter {
  private Context             context;
  private Topic               photos;
  private ShoppingAdapter2 loader;

  public GalleryAdapter(ShoppingAdapter2 loader, Context context, Topic photos) {
    this.loader = loader;
    this.context = context;
    this.photos = photos;
  }

  public int getCount() {
    return photos.items.size();
  }

  /**
   * Returns the position itself, not the Tweet, so callers must read photos.items for the data.
   */
  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = new ImageView(context);
    // The cell is 80dp square whatever the screen density.
    imageView.setLayoutParams(new Gallery.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics())));
    // Padding is in raw pixels, not dp. For example, at density 2.0 the 80dp cell is 160px, while
    // the padding stays 5px, with 10px at the bottom.
    imageView.setPadding(5, 5, 5, 10);
    imageView.setBackgroundResource(R.drawable.photo_border);

    // Positions past the last item get an empty bordered cell, and nothing is loaded.
    if (photos.items.size() - 1 >= position) {
      loader.loadImage(((Tweet) photos.items.get(position)).bigPicUrl, imageView);
    }

    return imageView;
  }
}
