/*
 * Renders a list of TitleColor entries as plain TextViews, one per row, each tinted with the
 * entry's color and clickable through a SearchResultClickListener. It uses the activity held by
 * the owning GridAdapter to create its views.
 */
package com.obvotix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvotix.app.model.TitleColor;

import java.util.List;

final class ColorTextAdapter extends ArrayAdapter
{
  private List colors;
  final GridAdapter owner;

  public ColorTextAdapter(GridAdapter ownerAdapter, Context context, List colors)
  {
    // Resource id 0 is passed because getView below builds every row itself and never inflates a
    // layout.
    super(context, 0, colors);
    this.owner = ownerAdapter;
    this.colors = colors;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A new TextView is created on every call and convertView is ignored, so rows are never
    // recycled.
    TextView textView = new TextView(this.owner.activity2);
    textView.setPadding(5, 5, 0, 5);
    textView.setTextSize(16.0F);
    // A color of 0 is treated as unset and replaced by the fixed default text color below.
    if (((TitleColor)this.colors.get(position)).getColor() != 0)
      textView.setTextColor(((TitleColor)this.colors.get(position)).getColor());
    else
      textView.setTextColor(-13421773);
    textView.setText(((TitleColor)this.colors.get(position)).getTitle());
    textView.setOnClickListener(new SearchResultClickListener(this, textView));
    return textView;
  }
}
