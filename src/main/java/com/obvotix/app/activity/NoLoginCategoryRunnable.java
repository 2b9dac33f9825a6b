/*
 * Runnable that makes the given category the activity's current one and then loads it. The field
 * is set before loadCategory reads it back.
 */
package com.obvotix.app.activity;

import com.obvotix.app.model.ListItem;

final class NoLoginCategoryRunnable implements Runnable {

    NoLoginCategoryRunnable(NoLoginHolder nologinholder, ListItem listitem) {
        holder = nologinholder;
        category = listitem;
    }

    @Override
    public final void run() {
        holder.activity.category = category;
        holder.activity.loadCategory(holder.activity.category);
    }

    private final ListItem category;
    private NoLoginHolder holder;
}
