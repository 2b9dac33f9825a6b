/*
 * Shares a tapped search result to WeChat as a web page. The tapped view's tag supplies the
 * ViewItem, its bitmap and label go into the share, and the share URL is built from the item's
 * image URL and a user id.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.views.FrameImageView;
import com.obvotix.app.views.ViewItem;
import com.obvotix.wxapi.WeixinShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

final class WxShareClickListener implements View.OnClickListener {
    private SearchGoodsResultActivity activity;

    WxShareClickListener(SearchGoodsResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must be a FrameImageView tagged with a ViewItem, or the casts throw.
        FrameImageView imageView = (FrameImageView)view;
        ViewItem item = (ViewItem)imageView.getTag();
        Bitmap bitmap = imageView.getBitmap();
        String userId = SettingsPrefs.getUserId(this.activity.getApplicationContext());
        // When no user id is saved, falls back to the last stored uid, which may also be null.
        if(userId == null) {
            userId = SettingsPrefs.getLastUid(this.activity.getApplicationContext());
        }

        String shareUrl = WeixinShare.buildShareUrl(item.imageUrl, userId);
        // A new API object and the intent's extras are stored on the activity before sharing.
        this.activity.wxApi = WXAPIFactory.createWXAPI(this.activity.getApplicationContext(), WeixinShare.APP_ID);
        this.activity.wxExtras = this.activity.getIntent().getExtras();
        // Broadcasts the shut_down_from_wx action before the share call is made.
        this.activity.sendBroadcast(new Intent("shut_down_from_wx"));
        WeixinShare.shareWebpage(this.activity.wxApi, this.activity.getApplicationContext(), bitmap, "\u5206\u4eab\u7ed9\u4f60\u4e2a\u5b9d\u8d1d", item.label, shareUrl, SearchGoodsResultActivity.getWxBundleValue(this.activity));
    }
}
