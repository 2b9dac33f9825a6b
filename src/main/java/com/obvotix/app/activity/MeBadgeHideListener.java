package com.obvotix.app.activity;

import android.view.View;
import android.view.ViewGroup;

import com.obvotix.app.views.BadgeView;

/**
 * Hides its badge and removes it from layout, passes the clicked view to handleClick, then has the
 * activity hide the badges inside the anchor view's parent.
 */
final class MeBadgeHideListener implements View.OnClickListener {
	private NewMainMeActivity activity;
	private final BadgeView badge;
	private final View anchorView;

	MeBadgeHideListener(NewMainMeActivity activity, BadgeView badge,
			View anchorView) {
		this.activity = activity;
		this.badge = badge;
		this.anchorView = anchorView;
	}

	@Override
	public final void onClick(View v) {
		this.badge.hide();
		this.badge.setVisibility(View.GONE);
		this.activity.handleClick(v);
		// anchorView must already sit under a ViewGroup, because its parent is cast to one.
		ViewGroup parentGroup = (ViewGroup)anchorView.getParent();
		activity.hideBadgesIn(parentGroup);
	}
}
