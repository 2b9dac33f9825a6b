/*
 * Opens the goods page of a guaranteed-purchase item that carries its own goods, not a repost's. A
 * click starts an AppRefreshThread, builds a WebActivity intent from the item's goods URL, reports
 * a buy-click event with the URL host and the item's tweet id, and opens the page.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.WebActivity;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.StatsReporter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

final class DanbaoBuyClickListener implements View.OnClickListener
{
  private final Tweet item;
  final DanbaoAdapter owner;

  DanbaoBuyClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    // Started first, so it runs on every click, whether or not the stats report succeeds.
    new AppRefreshThread(this).start();
    Intent intent = new Intent(owner.activity, WebActivity.class);
    Bundle bundle = new Bundle();
    // item.goods must be non-null; an item without goods throws here before anything is opened.
    bundle.putString("uri", this.item.goods.goodsUrl);
    bundle.putString("from", "danbaotoweb");
    intent.putExtras(bundle);
    try
    {
      // getHost may return null when the URL has no host part.
      String host = new URI(this.item.goods.goodsUrl).getHost();
      HashMap params = new HashMap();
      params.put("host", host);
      params.put("twitter_id", this.item.twitterId);
      StatsReporter.postBuyClick(owner.activity, "click_buy_button", StatsReporter.buildEventParams(params));
    }
    catch (URISyntaxException e)
    {
      // A URL that cannot be parsed skips only the stats event; startActivity below still runs.
      e.printStackTrace();
    }
    owner.activity.startActivity(intent);
  }
}
