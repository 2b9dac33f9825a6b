/*
 * Adapter whose rows each show one WordList: a title and a nested GridView of its words, filled by
 * a new ColorTextAdapter. Row views are recycled, and a GridHolder stored as each view's tag
 * caches the two child views.
 */
package com.obvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.model.WordList;

import java.util.ArrayList;

public final class GridAdapter extends BaseImageAdapter
{
  Activity activity2;
  private LayoutInflater rowInflater;
  private boolean loaded = false;

  public GridAdapter(Context activity, ArrayList items)
  {
	  super(activity, R.layout.searchkeyitem, items);
     activity2 = (Activity)activity;
     rowInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
      GridHolder holder;
      WordList modellist = (WordList)getItem(position);
      // findViewById runs only when a row view is first inflated; a recycled view hands back its
      // holder through getTag.
      if (convertView == null)
      {
        holder = new GridHolder(this);
        convertView = rowInflater.inflate(R.layout.searchkeyitem, null);
        holder.titleView = ((TextView)convertView.findViewById(R.id.searchtypetitle));
        holder.gridView = ((GridView)convertView.findViewById(R.id.searchkeygrid));
        convertView.setTag(holder);
      }else{
    	  holder = (GridHolder)convertView.getTag();
      }
      // A new inner adapter is built on every call, recycled rows included, so the grid always
      // shows the current item's words and never the words of the row that last used the view.
      ColorTextAdapter listadapter = new ColorTextAdapter(this, activity2, modellist.getWords());
      holder.gridView.setAdapter(listadapter);
      // Asks the nested grid to measure and lay out again now that its content has changed.
      holder.gridView.requestLayout();
      // Concatenating with an empty string turns a null title into the text "null" rather than
      // throwing.
      holder.titleView.setText("" + modellist.getTitle());
      return convertView;
    }
}
