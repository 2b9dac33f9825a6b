/*
 * Toggles the weibo share option. If it is on, a click turns it off and updates the connect hint.
 * If it is off, WebActivity opens on the connect/auth URL with type=weibo and the bind extra set,
 * and the flag itself is not changed here. Nothing happens while shareStatus is null.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.helper.ApiUtils;

final class ReplayBindWeiboClickListener implements View.OnClickListener {
    private ReplayForwardActivity activity;

    ReplayBindWeiboClickListener(ReplayForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(this.activity.shareStatus != null && this.activity.shareStatus.weibo) {
            this.activity.shareStatus.weibo = false;
            this.activity.updateConnectHit();
        } else if(this.activity.shareStatus != null && !this.activity.shareStatus.weibo) {
            Intent intent = new Intent(this.activity, WebActivity.class);
            intent.putExtra("bind", true);
            intent.putExtra("uri", ApiUtils.buildUrl("connect/auth") + "?type=weibo");
            this.activity.startActivity(intent);
        }

    }
}
