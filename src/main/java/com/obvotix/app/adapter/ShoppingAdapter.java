/*
 * Shows shopping entries as an image with a title, one BridgeAction per row, reusing row views
 * through a tagged ViewHolder. Each bind loads the action's picture and sets a GroupClickListener
 * for that action.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.BridgeAction;

import java.util.ArrayList;

public final class ShoppingAdapter extends BaseImageAdapter
{

    public ShoppingAdapter(Context context, ArrayList<?> objects)
    {
        super(context, R.layout.shopping_layout, objects);
        // The list must be non-null, since its size is logged here before anything else uses it.
        Log.e("length", objects.size() + "");
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        BridgeAction action = (BridgeAction)getItem(position);
        // A new row is inflated only when there is no view to reuse; the holder stored as the tag
        // saves repeated view lookups.
        if (convertView == null)
        {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.shopping_layout, null);
            holder.imageView=((ImageView)convertView.findViewById(R.id.shopping_image));
            holder.textView=((TextView)convertView.findViewById(R.id.shopping_text));
            convertView.setTag(holder);
        } else {
            // A reused view must have been created by this method, or the tag cast fails.
            holder = (ViewHolder)convertView.getTag();
        }
        holder.textView.setText(action.title);
        // The picture is loaded on every bind, so a reused row shows the current action's image.
        loadImage(action.pic, holder.imageView);
        // A fresh listener is set on each bind, so a reused row opens the action it now shows.
        convertView.setOnClickListener(new GroupClickListener(this,action));
        return convertView;
    }
}
