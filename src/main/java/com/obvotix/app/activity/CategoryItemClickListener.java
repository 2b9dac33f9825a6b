/*
 * Opens CategoryFenleiActivity for the tapped category row, passing its numeric id as category_id
 * and its title as name.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvotix.app.model.CategoryItem;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    private MainCategoryActivity activity;

    CategoryItemClickListener(MainCategoryActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// The item is read from the row view's tag rather than by position, so each row must be tagged
	// with a CategoryItem or the cast throws.
	CategoryItem categoryItem = (CategoryItem) view.getTag();
	// parseInt throws NumberFormatException if the id string is not a decimal integer.
	int categoryId = Integer.parseInt(categoryItem.getCategoryId());
	Intent intent = new Intent(activity, CategoryFenleiActivity.class);
	intent.putExtra("category_id", categoryId);
	intent.putExtra("name", categoryItem.getTitle());
	activity.startActivity(intent);
    }
}
