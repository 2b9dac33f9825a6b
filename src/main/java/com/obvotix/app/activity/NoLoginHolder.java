/*
 * Reacts to category selection on the not-logged-in screen. A locked category (locked "1") swaps
 * the scroll view out of its parent for a placeholder image and sets refreshing. An unlocked one
 * ("0") swaps the scroll view back if needed and resets the feed adapter. It then schedules a
 * NoLoginCategoryRunnable 500 ms later, replacing any pending one.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obvotix.R;
import com.obvotix.app.model.ListItem;

///////////////////////////////////////////////////////////
//分类的选择监听器
///////////////////////////////////////////////////////////
final class NoLoginHolder implements AdapterView.OnItemSelectedListener {
	final NoLoginActivityNew activity;

	NoLoginHolder(NoLoginActivityNew activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView adapterView, View view, int position,
			long id) {
		// The selected view's tag must be a ListItem with a non-null locked value.
		ListItem li = (ListItem) view.getTag();
		if (li.getLocked().equals("1")) {
			// refreshing here means the image already stands in place of the scroll view, so a
			// second locked selection does nothing.
			if(!activity.refreshing){
				// The placeholder image is built once and reused on later locked selections.
				if (activity.imageView == null) {
					activity.imageView = new ImageView(activity.getApplicationContext());
					activity.imageView.setImageResource(R.drawable.pic_unsignin_sort);
					activity.imageView.setPadding(0, 20, 0, 0);
					activity.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				ViewGroup parent = (ViewGroup) activity.scrollView.getParent();

				// The image takes the scroll view's exact index, so the parent's child order is
				// kept. It fills the width and wraps its height.
				int currentChildViewIndex = parent.indexOfChild(activity.scrollView);
				parent.removeViewAt(currentChildViewIndex);
				parent.addView(activity.imageView, currentChildViewIndex,new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				activity.raiseContent.setRaised(false);
				activity.refreshing = true;
			}
		}else if(li.getLocked().equals("0")){
			if (activity.refreshing){
				// The adapter is reset before the scroll view returns to the image's index.
				activity.feedAdapter.reset();
				ViewGroup group = (ViewGroup) activity.imageView.getParent();
				int viewIndex = group.indexOfChild(activity.imageView);
				group.removeViewAt(viewIndex);
				group.addView(activity.scrollView, viewIndex);
			}
			activity.feedAdapter.setBusy(true);
			// The previous callback is removed first, so quick selection changes run only the last
			// selection's task, 500 ms after it.
			activity.categorySelector.removeCallbacks(activity.pendingTask);
			activity.pendingTask = new NoLoginCategoryRunnable(NoLoginHolder.this,li);
			activity.categorySelector.postDelayed(activity.pendingTask, 500L);
			activity.raiseContent.setRaised(true);
			activity.refreshing = false;					
		}
	}

	public final void onNothingSelected(AdapterView parent) {

	}

}
