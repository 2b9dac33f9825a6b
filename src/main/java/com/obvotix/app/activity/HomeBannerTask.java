/*
 * Fetches banner data for the home screen in the background and shows it in the activity's banner
 * flipper when done. doInBackground sends the request and stores the parsed result in
 * activity.bannerData. onPostExecute then reads that same field on the UI thread.
 */
package com.obvotix.app.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.model.BannerSlot;
import com.tencent.mm.sdk.platformtools.m;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class HomeBannerTask extends AsyncTask<Object, Object, Void> {
	private MainHomeActivityNew activity;

	HomeBannerTask(MainHomeActivityNew activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Object[] arg1) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", "home"));
		String result = HttpUtil.requestString(params, "activity/banner", true, null);
		// A null or empty response skips parsing, so bannerData keeps whatever value it held
		// before.
		if (!TextUtils.isEmpty(result)) {
			m.e("magic", result);
			JSONObject json = (JSONObject) JsonUtil.parse(result);
			if (json != null) {
				activity.bannerData = BannerSlot.parse(json);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// The flipper is made visible and filled only when it exists and the parsed slot holds at
		// least one banner. In every other case its visibility is left untouched.
		if ((this.activity.bannerFlipper != null)
				&& (this.activity.bannerData != null)
				&& (this.activity.bannerData.getBanners().size() != 0)) {
			this.activity.bannerFlipper.setVisibility(View.VISIBLE);
			this.activity.bannerFlipper.setBannerData(this.activity.bannerData);
		}
	}
}
