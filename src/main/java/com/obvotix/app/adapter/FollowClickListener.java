/*
 * Follows a tweet's author from a row button. Logged-out users are sent to login. Otherwise a
 * progress dialog is shown and a LoadCountThread is started with the clicked view, the item and
 * the row holder.
 */
package com.obvotix.app.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvotix.app.activity.LoginActivity;
import com.obvotix.app.model.Tweet;

final class FollowClickListener implements View.OnClickListener
{
    private final Tweet item;
    private final DanbaoViewHolder holder;
    final DanbaoAdapter owner;

    FollowClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem, DanbaoViewHolder viewHolder)
    {
        owner = ownerAdapter;
        this.item = danbaoItem;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v)
    {
        // The listener must be attached to a TextView, since the clicked view is cast without a
        // check.
        TextView textView = (TextView)v;
        if (!owner.isLoggedIn) {
            Intent intent = new Intent(owner.activity, LoginActivity.class);
            owner.activity.startActivity(intent);
        } else {
            // The dialog is stored on the shared adapter. It is indeterminate and cancelable, and
            // ResultToastHandler dismisses it when any result message arrives.
            owner.progressDialog = ProgressDialog.show(owner.activity, "", "请稍候", true, true);
            new LoadCountThread(this, this.item, textView, this.holder).start();
        }
    }
}
