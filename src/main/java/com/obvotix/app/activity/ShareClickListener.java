/*
 * Shares the tapped picture as a webpage through WeixinShare, using the view's bitmap as the
 * thumbnail and its ViewItem label, then finishes the activity.
 */
package com.obvotix.app.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.views.ViewItem;
import com.obvotix.wxapi.WeixinShare;

final class ShareClickListener implements View.OnClickListener {

    private MeilishuoWeiXingActivity activity;

    ShareClickListener(MeilishuoWeiXingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a FrameImageView tagged with a ViewItem, or the casts throw.
        FrameImageView imageView = (FrameImageView) v;
        ViewItem detailItem = (ViewItem) imageView.getTag();
        Bitmap thumb = imageView.getBitmap();
        String currentUserId = SettingsPrefs.getUserId(activity);
        // When there is no current user id, the last stored uid is used in the share link instead.
        if (currentUserId == null) {
            currentUserId = SettingsPrefs.getLastUid(activity);
        }
        String linkUrl = WeixinShare.buildShareUrl(detailItem.imageUrl,
                currentUserId);
        WeixinShare.shareWebpage(activity.wxApi, activity, thumb, "分享给你个宝贝",
                detailItem.label, linkUrl, MeilishuoWeiXingActivity.getWxRequestId(activity));
        activity.finish();
    }

}
