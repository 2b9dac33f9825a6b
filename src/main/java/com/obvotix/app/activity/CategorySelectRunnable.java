/*
 * Runs after the selection delay to record the chosen category as the activity's currentCategory
 * and load it.
 */
package com.obvotix.app.activity;

import com.obvotix.app.model.ListItem;

final class CategorySelectRunnable implements Runnable {

    private CategorySelectListener listener;
    private final ListItem category;
    
    CategorySelectRunnable(CategorySelectListener listener,
            final ListItem category) {
        this.listener = listener;
        this.category = category;
    }

    @Override
    public void run() {
        // currentCategory is set before loadCategory, so it already holds the new value during the
        // load.
        listener.activity.currentCategory = category;
        listener.activity.loadCategory(listener.activity.currentCategory);
    }
}
