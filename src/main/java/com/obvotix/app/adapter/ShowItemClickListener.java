/*
 * Opens ItemShowActivity for one user's tweet. The id, the index and a fixed mode go in the Intent
 * extras. The tweet info itself is handed over as a one-element list in the static
 * FeedCache.bannerItems, which each click replaces before the activity starts.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.FeedCache;
import com.obvotix.app.activity.ItemShowActivity;
import com.obvotix.app.model.TwitterUser;

import java.util.ArrayList;

final class ShowItemClickListener implements View.OnClickListener {

	private ShowItemOwner owner;
	private final TwitterUser user;
	private final int index;

	ShowItemClickListener(ShowItemOwner owner, TwitterUser user, int index) {
		this.owner = owner;
		this.user = user;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		Bundle b = new Bundle();
		b.putString("twitterid", this.user.twitterId);
		b.putInt("index", this.index);
		b.putInt("mode", 30008);
		ArrayList showItems = new ArrayList();
		showItems.add(this.user.twitterInfo);
		FeedCache.bannerItems = showItems;
		final Intent showItemIntent = new Intent(this.owner.activity, ItemShowActivity.class);
		showItemIntent.putExtras(b);
		this.owner.activity.startActivity(showItemIntent);
	}

}
