/*
 * Holds the content and name TextViews of one SearchDanbaoAdapter row.
 */
package com.obvotix.app.adapter;

import android.widget.TextView;

final class TextHolder {
  private SearchDanbaoAdapter adapter;
  TextView                    contentView;
  TextView                    nameView;
 
  TextHolder(SearchDanbaoAdapter adapterIn) {
    adapter = adapterIn;
  }
}
