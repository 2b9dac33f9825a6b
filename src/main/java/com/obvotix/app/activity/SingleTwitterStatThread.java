/*
 * Reports a single-item view to the statistics/single_twitter endpoint with the twitter and goods
 * ids, on its own thread so the network call stays off the UI thread.
 */
package com.obvotix.app.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.obvotix.app.helper.HttpUtil;

final class SingleTwitterStatThread extends Thread{
	private ItemShowActivity activity;
	private final String twitterId;
	private final String goodsId;

	SingleTwitterStatThread(ItemShowActivity activity, String twitterId,
			String goodsId) {
		super();
		this.activity = activity;
		this.twitterId = twitterId;
		this.goodsId = goodsId;
	}

	@Override
	public final void run() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("twitter_id", this.twitterId));
		params.add(new BasicNameValuePair("goods_id", this.goodsId));
		// The reply is ignored, and nothing waits on this thread.
		HttpUtil.requestString(params, "statistics/single_twitter", true, null);
	}
}
