/*
 * Debounces selector changes. Each selection marks the content adapter busy and reschedules a
 * single CategorySelectRunnable 500 ms later, so only the last of several quick selections loads.
 */
package com.obvotix.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obvotix.app.model.ListItem;

final class CategorySelectListener implements AdapterView.OnItemSelectedListener {

    final MainCategoryActivity activity;

    CategorySelectListener(MainCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        ListItem category = (ListItem) view.getTag();
        activity.contentAdapter.setBusy(true);
        // Cancelling the previous pendingTask before posting keeps at most one load queued through
        // this listener.
        activity.categorySelector.removeCallbacks(activity.pendingTask);
        activity.pendingTask = new CategorySelectRunnable(this, category);
        activity.categorySelector.postDelayed(activity.pendingTask, 500L);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
