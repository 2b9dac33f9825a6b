/*
 * Shares a tweet to WeChat as a web page, using the picture already shown in the row. The share
 * link is built from the tweet id and the user id, and the WeChat API is created per click with
 * the share app id.
 */
package com.obvotix.app.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Tweet;
import com.obvotix.wxapi.WeixinShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

final class WeixinShareClickListener implements View.OnClickListener
{
  private final Tweet item;
  private final DanbaoViewHolder holder;
  private DanbaoAdapter owner;

  WeixinShareClickListener(DanbaoAdapter ownerAdapter, DanbaoViewHolder holder, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.holder = holder;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    // The image view must hold a BitmapDrawable; a different drawable type makes the cast throw.
    BitmapDrawable drawable = (BitmapDrawable)this.holder.goodsImage.getDrawable();
    // Until the picture has loaded, the drawable is null and only a toast is shown.
    if (drawable == null)
      Toast.makeText(this.owner.getContext(), "尚未获取图片", Toast.LENGTH_SHORT).show();
    else
    {
      String userId = SettingsPrefs.getUserId(this.owner.getContext());
      // Without a current user id, the last stored uid is used instead.
      if (userId == null)
        userId = SettingsPrefs.getLastUid(this.owner.getContext());
      String shareUrl = WeixinShare.buildShareUrl(this.item.twitterId, userId);
      // The description is the goods title, or the tweet's content when the item has no goods.
      WeixinShare.shareWebpageWithDialog(WXAPIFactory.createWXAPI(this.owner.getContext(), WeixinShare.APP_ID), this.owner.getContext(), drawable.getBitmap(), "分享给你个宝贝", this.item.goods == null ? this.item.content : this.item.goods.goodsTitle, shareUrl, "danbao", false);
    }

  }
}
