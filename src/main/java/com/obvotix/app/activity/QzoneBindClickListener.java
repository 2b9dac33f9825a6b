/*
 * Toggles the Qzone share target on the reply/forward screen. An active target is switched off and
 * the hint redrawn. An inactive one opens the connect/auth page in WebActivity with bind set.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;

final class QzoneBindClickListener implements View.OnClickListener {

	private ReplayForwardActivity activity;

	QzoneBindClickListener(final ReplayForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// With no share status loaded there is nothing to toggle.
		if (null == activity.shareStatus) {
			return;
		}
		if (activity.shareStatus.qzone) {
			activity.shareStatus.qzone = false;
			activity.updateConnectHit();
		} else if (!activity.shareStatus.qzone) {
			final Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("bind", true);
			intent.putExtra("uri", ApiUtils.buildUrl("connect/auth") + "?type="
					+ "qzone");
			activity.startActivity(intent);
		}
	}
}
