/*
 * Decides per tap between following and unfollowing the member at its position. A following value
 * of exactly "0" runs FollowTask; anything else, including null, runs UnfollowTask. Each task
 * receives the member id as a one-element string array and gets the text view to restyle.
 */
package com.obvotix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvotix.app.model.Member;

final class FollowToggleListener implements View.OnClickListener {

	private FriendListAdapter adapter;
	private final int position;
	private final TextView followText;

	FollowToggleListener(FriendListAdapter adapter, int position, TextView followText) {
		this.adapter = adapter;
		this.position = position;
		this.followText = followText;
	}

	@Override
	public final void onClick(View v) {
		if ("0".equals(((Member) this.adapter.items.get(this.position)).getFollowing())) {
			new FollowTask(this.adapter, this.followText, this.position).execute(new String[] { "" + ((Member) this.adapter.items.get(this.position)).getMeiliId() });
		} else {
			new UnfollowTask(this.adapter, this.followText, this.position).execute(new String[] { "" + ((Member) this.adapter.items.get(this.position)).getMeiliId() });
		}
	}

}
