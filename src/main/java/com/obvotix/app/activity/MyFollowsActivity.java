/*
 * Shows two lists of what a user follows, people and groups, with two tab buttons that switch
 * which list is visible. Each list is loaded one page at a time: the loader methods send an HTTP
 * GET with an offset and a limit and advance their own offset by the rows received. They hand the
 * parsed page and their status codes to the shared handler and never touch views themselves. The
 * user adapter reads FeedCache.promoItems and the group adapter reads magazineList. onStart clears
 * the users and starts a refresh task, while groups load the first time their tab is opened with
 * an empty list.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.FollowerListAdapter;
import com.obvotix.app.adapter.HerProfileScreen;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.UserProfile;
import com.obvotix.app.net.HttpHelper;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MyFollowsActivity extends Activity implements View.OnClickListener {
	private ListView followUserList;
	private ListView followMagazineList;
	private Button backButton;
	private Button followUserTab;
	private Button followMagazineTab;
	boolean loadingUsers;
	boolean noMoreUsers;
	boolean loadingMagazines;
	boolean noMoreMagazines;
	String userId;
	int tabIndex = 0;
	HerProfileScreen followUserAdapter = null;
	FollowerListAdapter followMagazineAdapter = null;
	private RelativeLayout userLoadMoreView = null;
	private TextView userNoMoreView = null;
	RelativeLayout userFooterView = null;
	RelativeLayout magazineFooterView = null;
	/**
	 * userOffset and magazineOffset count the rows received so far and are sent as the next
	 * request's offset, so each page continues where the last stopped.
	 */
	int userOffset = 0;
	int userLimit = 20;
	public ArrayList magazineList = new ArrayList();
	int magazineOffset = 0;
	int magazineLimit = 20;

	/**
	 * Receives every code the loaders send: 1000 carries a parsed page with arg1 0 for users and 1
	 * for groups, 100001 and 100003 mark the end of users and groups, 1003 a non-200 status and
	 * 1005 an exception.
	 */
	Handler handler = new MyFollowsHandler(this);
	/**
	 * One listener instance is attached to both lists in onCreate.
	 */
	private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener2(this);

	// Fetches the next page of followed users into FeedCache.promoItems
	void loadFollowingUsers() {
		Log.v("test", "getFollowingMessageList");
		Log.v("test", "getFollowingMessageList offset " + userOffset);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("offset", "" + userOffset));
		params.add(new BasicNameValuePair("limit", "" + userLimit));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
		// A fresh client is built for each call, and the finally block shuts its connection
		// manager down on every path, including the early return after a page is sent.
		DefaultHttpClient client = HttpHelper.createClient();
		HttpRequester requester = new HttpHelper(client);
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("follow/following"), params);
		try {
			HttpResponse response = requester.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				// The whole body is read as a string and cast to JSONObject; a body that is not that
				// type throws ClassCastException, which the catch below turns into 1005.
				JSONObject json = (JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity()));
				if (json.containsKey("users")) {
					JSONArray users = JsonUtil.getJsonArray(json, "users");
					int size = users.size();
					ArrayList loaded = new ArrayList();
					for (int i = 0; i < size; i++) {
						UserProfile user = UserProfile.parse((JSONObject) users.get(i));
						loaded.add(user);
					}
					// With limit 20, a page of 7 users sends 100001 once, moves the offset from 0
					// to 7 and then sends the page. An empty page sets noMoreUsers, sends 100001
					// twice, leaves the offset unchanged and still sends an empty 1000.
					if (size == 0) {
						noMoreUsers = true;
						handler.sendEmptyMessage(100001);
					}
					if (size < userLimit) {
						handler.sendEmptyMessage(100001);
					}
					userOffset += size;
					handler.obtainMessage(1000, 0, 0, loaded).sendToTarget();
					return;
				}
				// A 200 response without a users key is reported only as the end of the list, with
				// no 1000 message.
				handler.sendEmptyMessage(100001);
			} else {
				handler.sendEmptyMessage(1003);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	// Fetches the next page of followed groups into magazineList
	void loadFollowedGroups() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("offset", "" + magazineOffset));
		params.add(new BasicNameValuePair("limit", "" + magazineLimit));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
		DefaultHttpClient client = HttpHelper.createClient();
		HttpRequester requester = new HttpHelper(client);
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("group/followed_list"), params);
		try {
			HttpResponse response = requester.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONArray groups = JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity())), "data");
				ArrayList loaded = new ArrayList();
				// When no data array is found, the 1000 message below carries an empty list, and
				// neither the offset nor the end flag changes.
				if (groups != null) {
					int size = groups.size();
					for (int i = 0; i < size; i++) {
						Group group = Group.parse((JSONObject) groups.get(i));
						loaded.add(group);
					}
					// Groups have no short-page check, so a final page of 5 leaves noMoreMagazines
					// false, and only a later empty page ends the list.
					if (size == 0) {
						noMoreMagazines = true;
						handler.sendEmptyMessage(100003);
					}
					magazineOffset += size;
				}
				handler.obtainMessage(1000, 1, 0, loaded).sendToTarget();
			} else {
				handler.sendEmptyMessage(1003);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.myfollowuser:
			tabIndex = 0;
			StatsReporter.postPageView(this, "guanzhu_haoyou");
			followUserList.setVisibility(View.VISIBLE);

			followUserTab.setBackgroundResource(R.drawable.message_left_button_pressed);
			followMagazineTab.setBackgroundResource(R.drawable.message_right_button_normal);

			followMagazineList.setVisibility(View.INVISIBLE);
			break;
		case R.id.myfollowmaga:
			tabIndex = 1;
			StatsReporter.postPageView(this, "guanzhu_zazhishe");
			followUserList.setVisibility(View.INVISIBLE);

			followMagazineList.setVisibility(View.VISIBLE);
			followUserTab.setBackgroundResource(R.drawable.message_left_button_normal);
			followMagazineTab.setBackgroundResource(R.drawable.message_right_button_pressed);
			// A group load starts only while magazineList is still empty, so later tab switches
			// keep the rows already shown.
			if (magazineList != null && magazineList.size() == 0) {
				new FollowsRefreshTask(this).execute(new Void[0]);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfollowlistlayout);
		Intent intent = getIntent();
		// The userid extra is sent as user_id in both list requests.
		userId = intent.getStringExtra("userid");

		followUserList = (ListView) this.findViewById(R.id.follow_user_list);
		followMagazineList = (ListView) this.findViewById(R.id.follow_maga_list);
		backButton = (Button) findViewById(R.id.back_button);
		followUserTab = (Button) this.findViewById(R.id.myfollowuser);
		followMagazineTab = (Button) this.findViewById(R.id.myfollowmaga);

		backButton.setOnClickListener(this);
		followUserTab.setOnClickListener(this);
		followMagazineTab.setOnClickListener(this);
		followUserList.setOnScrollListener(scrollListener);
		followMagazineList.setOnScrollListener(scrollListener);

		// Each list gets its own inflated footer, because one view cannot be the child of two
		// lists.
		magazineFooterView = (RelativeLayout) getLayoutInflater().inflate(R.layout.message_item_footer, null);
		userFooterView = (RelativeLayout) getLayoutInflater().inflate(R.layout.message_item_footer, null);

		userLoadMoreView = (RelativeLayout) userFooterView.findViewById(R.id.hasmore);
		userNoMoreView = (TextView) userFooterView.findViewById(R.id.nomore);

		followUserAdapter = new HerProfileScreen(this, FeedCache.promoItems);
		// The footer is added before setAdapter, because older Android versions throw when
		// addFooterView comes after the adapter is set.
		followUserList.addFooterView(userFooterView);
		followUserList.setAdapter(followUserAdapter);
		userFooterView.setVisibility(View.VISIBLE);

		followMagazineAdapter = new FollowerListAdapter(this, magazineList);
		followMagazineList.addFooterView(magazineFooterView);
		followMagazineList.setAdapter(followMagazineAdapter);

		StatsReporter.postPageView(this, "guanzhu_haoyou");
	}

	@Override
	protected void onStart() {
		// Each start resets paging and empties the shared FeedCache.promoItems, so returning to
		// the screen reloads users from offset 0; the group list is kept.
		userOffset = 0;
		FeedCache.promoItems.clear();
		followUserAdapter.notifyDataSetChanged();
		new MyFollowsRefreshTask(this).execute(new Void[0]);
		super.onStart();
	}
}
