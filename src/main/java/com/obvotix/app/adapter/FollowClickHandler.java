/*
 * Click handler that toggles following for the member at its position. A following value of "0"
 * starts a FollowTask; any other value, null included, starts an UnfollowTask. Both tasks get the
 * member id as a string and update the given text view when they finish.
 */
package com.obvotix.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvotix.app.model.Member;

final class FollowClickHandler implements View.OnClickListener {

	private FriendListAdapter adapter;
	private final int position;
	private final TextView followText;

	FollowClickHandler(FriendListAdapter adapter, int position, TextView followText) {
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
