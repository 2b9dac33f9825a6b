/*
 * Opens a guaranteed-purchase item's goods page for a repost, using the goods of the reposted
 * source tweet. Each click starts a CleanupThread, builds a WebActivity intent with the source
 * goods URL, reports a buy-click event tagged with the URL's host and the source tweet id, and
 * then opens the page.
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

final class BuyClickListener implements View.OnClickListener
{
  private final Tweet item;
  final DanbaoAdapter owner;

  BuyClickListener(DanbaoAdapter ownerAdapter, Tweet danbaoItem)
  {
	owner = ownerAdapter;
    this.item = danbaoItem;
  }

  @Override
  public void onClick(View view)
  {
    // The thread is started before the intent is built, so it runs on every click, even if the URL
    // later fails to parse.
    new CleanupThread(this).start();
    Intent intent = new Intent(owner.activity, WebActivity.class);
    Bundle bundle = new Bundle();
    // This listener reads the source's goods url, so it needs a repost whose source has goods.
    bundle.putString("uri", this.item.source.goods.goodsUrl);
    // A fixed "from" marker passed with the URL to WebActivity.
    bundle.putString("from", "danbaotoweb");
    intent.putExtras(bundle);
    try
    {
      // URI.getHost returns null for a URL without a host, such as a relative path, so the event
      // may carry a null host.
      String host = new URI(this.item.source.goods.goodsUrl).getHost();
      HashMap params = new HashMap();
      params.put("host", host);
      params.put("twitter_id", this.item.source.twitterId);
      StatsReporter.postBuyClick(owner.activity, "click_buy_button", StatsReporter.buildEventParams(params));
    }
    catch (URISyntaxException e)
    {
      // A malformed URL only skips the stats report; the web page is still opened below.
      e.printStackTrace();
    }
    owner.activity.startActivity(intent);
  }
}
