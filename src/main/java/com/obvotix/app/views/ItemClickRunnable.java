/*
 * Finishes a click on an item frame. When the container's mode is 30020, the click goes only to
 * the container's external click listener. Otherwise, a user without a stored id who may no longer
 * retry registration is shown the register dialog. Everyone else gets the item page opened, its
 * image details saved through the prefs helper, and a stats event posted. Every path clears the
 * container's busy flag before returning.
 */
package com.obvotix.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.stats.StatsReporter;

final class ItemClickRunnable
    implements Runnable
{
    private final View clickedView;
    private ClickAnimationListener owner;

    ItemClickRunnable(ClickAnimationListener innerclicklistener, View view)
    {
        owner = innerclicklistener;
        clickedView = view;
    }

    public final void run()
    {
        // Mode 30020 is the value addItems sets, so items added that way never open the item page
        // from here.
        if(owner.container.mode == 30020)
        {
            if(owner.container.clickListener != null)
                owner.container.clickListener.onClick(clickedView);
            owner.container.busy = false;
            return;
        }
        ViewItem viewitem = (ViewItem)clickedView.getTag();
        // With no stored user id but registration still retryable, the check falls through and the
        // item page opens as usual.
        if(SettingsPrefs.getUserId(owner.container.getContext()) == null)
        {
            if(!MeilishuoApplication.getInstance().canRetryRegistration())
            {
                MeilishuoApplication.getInstance().showRegisterDialog(owner.container.getContext());
                owner.container.busy = false;
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The item's imageUrl is passed here; setItems fills that field with the post's id, not a
        // picture URL.
        bundle.putString("twitterid", viewitem.imageUrl);
        bundle.putInt("mode", owner.container.mode);
        Intent intent = new Intent(owner.container.getContext(), ItemShowActivity.class);
        intent.putExtras(bundle);
        // Width, height, title and label are saved before the activity starts, so the new page can
        // read them.
        MeilishuoApplication.getInstance().getPrefsHelper().saveImage(viewitem.imageUrl, viewitem.title, viewitem.label, viewitem.width, viewitem.height);
        StatsReporter.postEvent(owner.container.getContext(), "click_poster_to_single", AppConstants.blankValue);
        owner.container.getContext().startActivity(intent);
        owner.container.busy = false;
    }
}
