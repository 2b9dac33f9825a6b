package com.obvotix.app.activity;

import android.view.View;

import com.obvotix.app.views.BadgeView;

/**
 * Click listener that hides its badge and then forwards the click to
 * NewMainMeActivity.handleClick.
 */
final class MeBadgeClickListener implements View.OnClickListener {
	private NewMainMeActivity activity;
	private final BadgeView badge;
	private final View fallbackView;
	private final int position;

	MeBadgeClickListener(NewMainMeActivity activity, BadgeView badge,
			int position, View fallbackView) {
		this.activity = activity;
		this.badge = badge;
		this.position = position;
		this.fallbackView = fallbackView;
	}

	@Override
	public final void onClick(View v) {
		this.badge.hide();
		// A position of -1 sends the stored fallbackView instead. Any other position is first
		// written into the clicked view's id, so handleClick sees that id.
		if (this.position != -1) {
			v.setId(this.position);
			this.activity.handleClick(v);
		} else {
			this.activity.handleClick(this.fallbackView);
		}
	}
}
