/*
 * Shows the signed-in user's home feed in a pull-to-refresh list over the shared
 * FeedCache.favoriteItems list. requestFeed fetches one page over HTTP, keeps the body in
 * responseBody and reports only through handler message codes. parseFeed then reads that body, so
 * it must run after a successful request; it turns the body into Tweets and updates noMoreData,
 * loadedCount, loading and firstPage. Loading starts from onCreate and after a successful share
 * through MainHomeLoadTask. The handler, scroll listener and refresh listener, each bound to this
 * activity, drive the rest.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.MeilishuoAdapter;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.RequestExecutor;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MainHomeActivity extends Activity implements View.OnClickListener,
		ResultCallback {

	PullToRefreshListView listView = null;
	RelativeLayout footerView = null;
	MeilishuoAdapter adapter = null;
	/**
	 * Set by parseFeed when a page comes back shorter than pageSize.
	 */
	boolean noMoreData = false;
	/**
	 * Chooses which success message requestFeed sends; parseFeed clears it and a successful share
	 * sets it again.
	 */
	boolean firstPage = true;
	boolean loading = false;
	/**
	 * Body of the last 200 reply, passed from requestFeed to parseFeed.
	 */
	String responseBody;
	private TextView titleView = null;
	/**
	 * Grows in steps of pageSize in parseFeed and is reset in onDestroy.
	 */
	public int loadedCount = 0;
	/**
	 * Sent as the limit parameter and used by parseFeed to spot a short final page.
	 */
	int pageSize = 20;
	ProgressBar progressBar = null;
	private LinearLayout emptyLayout = null;
	Handler handler = new MainHomeMessageHandler(this);

	private Button newShareButton;
	private Button refreshButton;

	/**
	 * Blocks on a GET of twitter/home_feed with limit, until_tid and the stored access token. A
	 * 200 stores the body and sends 1001 for the first page or 100000 otherwise. Any other status
	 * sends 1003, and any exception sends 1005.
	 */
	static void requestFeed(MainHomeActivity activity, String untilTid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
		params.add(new BasicNameValuePair("until_tid", untilTid));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		DefaultHttpClient client = HttpRequester.createClient();
		RequestExecutor executor = new HttpRequester(client);
		HttpGet get = executor.buildGet(ApiUtils.buildUrl("twitter/home_feed"), params);
		try {
			HttpResponse response = executor.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				activity.responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (activity.firstPage) {
					activity.handler.sendEmptyMessage(1001);
				} else {
					activity.handler.sendEmptyMessage(100000);
				}
			} else {
				// Only a 401 whose JSON error field is login_required logs out; 1003 is still sent
				// after the activity is finished.
				if (response.getStatusLine().getStatusCode() == 401
						&& "login_required".equals(JsonUtil.getString(
								(JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity(), "UTF-8")),
								"error"))) {
					// the session has expired: drop cached data and the stored login
					FeedCache.clearAll();
					SettingsPrefs.setNickname(activity.getBaseContext(), null);
					SettingsPrefs.setUserId(activity.getBaseContext(), null);
					SettingsPrefs.setBirthday(activity.getBaseContext(), "1985-00-01");
					activity.finish();
				}
				activity.handler.sendEmptyMessage(1003);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			// Runs on success, error and exception alike, so every call releases its own client.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Appends every parsed tweet to the shared FeedCache.favoriteItems. A page shorter than
	 * pageSize sets noMoreData. loadedCount grows by pageSize, not by the count received: 7 items
	 * still add 20. A reply without a "data" array counts as an empty page.
	 */
	static void parseFeed(MainHomeActivity activity) {
		JSONArray items = JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(activity.responseBody), "data");
		if (items == null) items = new JSONArray();
		for (int i = 0; i < items.size(); i++) {
			Tweet tweet = Tweet.parse((JSONObject) items.get(i));
			FeedCache.favoriteItems.add(tweet);
		}
		if (items.size() < activity.pageSize) {
			activity.noMoreData = true;
		}
		activity.loadedCount += activity.pageSize;
		// loading and firstPage are cleared only here, so a failed request leaves them as they
		// were.
		activity.loading = false;
		activity.firstPage = false;
	}

	// Shows the empty view only while the feed cache holds no tweets
	final void refreshEmptyView() {
		emptyLayout.setVisibility(FeedCache.favoriteItems.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100004 is the request code that onClick uses to start NewShareActivity; RESULT_OK
		// reloads the feed as a first page.
		if (requestCode == 100004) {
			if (resultCode == RESULT_OK) {
				firstPage = true;
				new MainHomeLoadTask(MainHomeActivity.this).execute("0", "1");
			}
		}
	}

	/**
	 * Built when the instance is created, before onCreate attaches it to the list.
	 */
	private AbsListView.OnScrollListener scrollListener = new MainHomeScrollListener(this);

	@Override
	public final void onResult(String url) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("banner_title", "" + url);
		hashMap.put("banner_source", "home");
		// Logs a banner_touched event tagged with the banner's url and the home source.
		StatsReporter.postEvent(MainHomeActivity.this, "banner_touched", ""
				+ StatsReporter.buildEventParams(hashMap));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelayout);

		newShareButton = (Button) findViewById(R.id.newshare);
		newShareButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		listView.setOnRefreshListener(new MainHomeRefreshListener(this));

		footerView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.message_item_footer, null);
		emptyLayout = new LinearLayout(this);
		emptyLayout = new LinearLayout(this);
		emptyLayout.removeAllViews();
		new BannerLoadTask(this).execute("");

		// The footer is attached but kept invisible, so it reserves its slot without showing.
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
		titleView = (TextView) findViewById(R.id.title);
		String userNickName = SettingsPrefs.getNickname(MainHomeActivity.this);
		titleView.setText(userNickName);
		// The adapter is given the shared FeedCache.favoriteItems list that parseFeed appends to.
		adapter = new MeilishuoAdapter(MainHomeActivity.this,
				R.layout.meilishuo_item, FeedCache.favoriteItems, 30002);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(scrollListener);

		new MainHomeLoadTask(MainHomeActivity.this).execute("0", "1");

	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		// Only the counter is reset; the shared favoriteItems list is left intact.
		loadedCount = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog exitdialog = new ExitDialog(this);
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Broadcasts a return action with the fengmian extra before reloading through
			// HomeLoadTask.
			Intent intent = new Intent("com.obvotix.app.action.jumpactivity.return");
			intent.putExtra("JUMP_ACTIVITY_RETURN", "fengmian");
			sendBroadcast(intent);
			new HomeLoadTask(this).execute();
			break;
		case R.id.newshare:
			startActivityForResult(
					new Intent(MainHomeActivity.this, NewShareActivity.class),
					100004);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		Logger.log("tongji", "main home tongji .");
		// Sends a page view on every resume, not only on first creation.
		StatsReporter.postPageView(this, "shouye");
		super.onResume();
	}
}
