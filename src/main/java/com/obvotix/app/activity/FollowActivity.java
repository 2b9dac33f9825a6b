/*
 * Shows one of three paged lists for a user, chosen by the intent's "mode" extra: the users they
 * follow, their followers, or the items they liked. onCreate picks the mode, binds the matching
 * adapter to the ListView under a footer, and starts a first load. The static loaders each fetch a
 * page, parse it and pass the rows to addRows, which appends them on the UI thread and dispatches
 * message 1000. onMessage then refreshes the adapter for currentMode, while messages 100001 and
 * 100002 switch the footer between its no-more and has-more views. The offsets, limits and
 * ended/loading flags are per-list state that the loaders read and update.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.Log;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.HerProfileScreen;
import com.obvotix.app.adapter.ShowItemOwner;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.TwitterUser;
import com.obvotix.app.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FollowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Selects which adapter onMessage refreshes: 1000001 is following, 1000002 is followers and
	 * 1000003 is liked, as set in onCreate.
	 */
	public int currentMode = 1000001;
	/**
	 * Backing lists for the two HerProfileScreen adapters; addRows appends to them on the UI
	 * thread and onDestroy clears them.
	 */
	ArrayList followingUsers = new ArrayList();
	ArrayList followerUsers = new ArrayList();
	private ListView listView = null;
	private RelativeLayout listFooter = null;
	String userId = null;
	boolean followingLoading = false;
	boolean likedLoading = false;
	boolean followersLoading = false;
	
	public boolean likedEnded = false;

	private RelativeLayout hasMoreView = null;
	private TextView noMoreView = null;

	private HerProfileScreen followingAdapter = null;
	private HerProfileScreen followersAdapter = null;
	private ShowItemOwner likedAdapter = null;

	private Button refreshButton = null;

	/**
	 * Per-list paging state, sent as the "offset" and "limit" query values. Following and
	 * followers advance the offset by the limit (0, then 20); liked advances it by one.
	 */
	int followingOffset = 0;
	int followingLimit = 20;
	
	int followersOffset = 0;
	int followersLimit = 20;
	
	int likedOffset = 0;
	int likedLimit = 20;
	
	/**
	 * Once a flag is true, the matching loader skips its request.
	 */
	boolean followingEnded = false;
	boolean followersEnded = false;
	
	boolean hasMore = true;

	/**
	 * True when the "id" extra equals the signed-in user id; it only picks which title text is
	 * shown.
	 */
	private boolean isSelf = false;

	// Loads the users this user follows and posts message 1000 to refresh the list.
	static void loadFollowing(FollowActivity activity) {
		// A response carrying "users" sets followingEnded, so this list is fetched at most once
		// per activity. A null response or one without the key leaves the flag unset, so a later
		// call retries. Unlike loadFollowers, an ended list sends no refresh message.
		if (!activity.followingEnded) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", activity.userId));
			params.add(new BasicNameValuePair("offset", "" + activity.followingOffset));
			params.add(new BasicNameValuePair("limit", "" + activity.followingLimit));
			params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
			// The handler is passed with the request, and the parsed body is cast to JSONObject
			// before the "users" key is checked.
			JSONObject result = (JSONObject) JsonUtil.parse(HttpUtil.requestString(params, "follow/following", true, activity.handler));
			if (result != null && result.containsKey("users")) {
				JSONArray users = JsonUtil.getJsonArray(result, "users");
				List loaded = new ArrayList();
				for (int index = 0; index < users.size(); index++) {
					UserProfile user = UserProfile.parse((JSONObject) users.get(index));
					loaded.add(user);
				}
				// An empty page switches the footer to no-more. addRows still runs with no rows,
				// so message 1000 is still dispatched.
				if (users.size() == 0) {
					activity.showNoMore();
				}
				activity.hasMore = false;
				activity.followingOffset += activity.followingLimit;
				activity.followingEnded = true;
				activity.addRows(activity.followingUsers, loaded);
				return;
			}
			activity.showNoMore();
		}
	}

	// Loads the followers of this user and posts message 1000 to refresh the list.
	static void loadFollowers(FollowActivity activity) {
		// When the list has already ended, message 1000 is still sent, so the adapter is refreshed
		// and onMessage's flag reset runs anyway.
		if (!activity.followersEnded) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", activity.userId));
			params.add(new BasicNameValuePair("offset", "" + activity.followersOffset));
			params.add(new BasicNameValuePair("limit", "" + activity.followersLimit));
			params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
			JSONObject result = (JSONObject) JsonUtil.parse(HttpUtil.requestString(params, "follow/followers", true, activity.handler));
			if (result != null && result.containsKey("users")) {
				JSONArray users = JsonUtil.getJsonArray(result, "users");
				List loaded = new ArrayList();
				for (int index = 0; index < users.size(); index++) {
					UserProfile user = UserProfile.parse((JSONObject) users.get(index));
					loaded.add(user);
				}
				if (users.size() == 0) {
					activity.showNoMore();
				}
				activity.hasMore = false;
				activity.followersOffset += activity.followersLimit;
				activity.followersEnded = true;
				activity.addRows(activity.followerUsers, loaded);
				return;
			}
			activity.showNoMore();
		} else {
			Message message = new Message();
			message.what = 1000;
			activity.handler.sendMessage(message);
		}
	}

	/**
	 * Adds loaded rows to a list shown here, on the UI thread, and hands on message 1000 to refresh
	 * it at once.
	 */
	final void addRows(final List list, final List rows) {
		// The append and the refresh run in one UI-thread Runnable, so the adapter is notified
		// right after the list changes. dispatchMessage handles the message synchronously instead
		// of queueing it.
		runOnUiThread(new Runnable() {
			public void run() {
				list.addAll(rows);
				handler.dispatchMessage(handler.obtainMessage(1000));
			}
		});
	}

	final void showNoMore() {
		// Queued, so any thread may call this; onMessage hides the has-more view and shows the
		// no-more text.
		handler.sendEmptyMessage(100001);
	}

	// Loads the liked items into the shared list; a short page marks the end.
	static void loadLikedItems(FollowActivity activity) {
		// While likedLoading is true, or once likedEnded is set, the call only sends message 1000
		// to refresh the list. likedLoading is set after the first successful page.
		if (!activity.likedLoading) {
			if (activity.likedEnded) {
				Message message = new Message();
				message.what = 1000;
				activity.handler.sendMessage(message);
			} else {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("user_id", activity.userId));
				params.add(new BasicNameValuePair("offset", "" + activity.likedOffset));
				params.add(new BasicNameValuePair("limit", "" + activity.likedLimit));
				params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
				JSONObject result = (JSONObject) JsonUtil.parse(HttpUtil.requestString(params, "like/get_liked_list", true, activity.handler));
				if (result != null && result.containsKey("likedData")) {
					JSONArray likedData = JsonUtil.getJsonArray(result, "likedData");
					List loaded = new ArrayList();
					for (int index = 0; index < likedData.size(); index++) {
						TwitterUser item = TwitterUser.parse((JSONObject) likedData.get(index));
						loaded.add(item);
					}
					// A page shorter than the limit marks the end. With a limit of 20, a response
					// of 12 items sets likedEnded and shows the no-more footer, and those 12 are
					// still added.
					if (likedData.size() < activity.likedLimit) {
						System.out.println("array size  " + likedData.size());
						activity.likedEnded = true;
						activity.showNoMore();
					}
					activity.hasMore = false;
					// The offset advances by one per page, not by likedLimit, so later requests
					// send offset 1, 2 and so on.
					activity.likedOffset++;
					activity.likedLoading = true;
					// Rows go into the shared FeedCache.couponItems list, which also backs
					// likedAdapter and is emptied by the refresh button.
					activity.addRows(FeedCache.couponItems, loaded);
					return;
				}
				// A response without "likedData", or one that does not parse, ends the list and
				// shows the no-more footer.
				activity.likedEnded = true;
				activity.followersLoading = false;
				activity.showNoMore();
			}
		} else {
			Message message = new Message();
			message.what = 1000;
			activity.handler.sendMessage(message);
		}
	}

	@Override
	protected final void onMessage(int what) {
		super.onMessage(what);

		// Only the adapter for currentMode is touched; onCreate creates just one adapter, so the
		// others may be null.
		if (what == 1000) {
			switch (currentMode) {
			case 1000001:
				followingAdapter.notifyDataSetChanged();
				followingLoading = false;
				break;
			case 1000002:
				followersAdapter.notifyDataSetChanged();
				followingLoading = false;
				break;
			case 1000003:
				likedAdapter.notifyDataSetChanged();
				followersLoading = false;
				break;
			}
		} else if (what == 100001) {
			hasMoreView.setVisibility(View.GONE);
			noMoreView.setVisibility(View.VISIBLE);
		} else if (what == 100002) {
			hasMoreView.setVisibility(View.VISIBLE);
			noMoreView.setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.meilishuo_back:
			finish();
			break;
		// Resets liked paging and empties the shared list, then redraws. No load is started here,
		// so new rows only arrive on a later loader call.
		case R.id.refresh_button:
			likedOffset = 0;
			likedEnded = false;
			FeedCache.couponItems.clear();
			if (likedAdapter != null)
				likedAdapter.notifyDataSetChanged();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_view);
		findViewById(R.id.meilishuo_back).setOnClickListener(this);
		this.listFooter = ((RelativeLayout) ((LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.message_item_footer, null));
		this.hasMoreView = ((RelativeLayout) this.listFooter
				.findViewById(R.id.hasmore));
		this.noMoreView = ((TextView) this.listFooter.findViewById(R.id.nomore));
		this.refreshButton = ((Button) findViewById(R.id.refresh_button));
		this.listView = ((ListView) findViewById(R.id.list));
		this.listView.addFooterView(this.listFooter);
		TextView titleView = ((TextView) findViewById(R.id.title));
		Intent intent = getIntent();
		// The intent must carry extras; the "id" extra names the user whose lists are shown.
		this.userId = intent.getExtras().getString("id");
		String currentUserId = SettingsPrefs.getUserId(getBaseContext());
		if ((this.userId != null) && (this.userId.equals(currentUserId))) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		followingLoading = false;
		// Without a "mode" extra, no adapter is bound and no load starts. Any mode other than
		// "following" or "follower" shows the liked list.
		if ((intent.getExtras() != null)
				&& (intent.getExtras().containsKey("mode"))) {
			if (intent.getExtras().getString("mode").equals("following")) {
				currentMode = 1000001;
				this.followingAdapter = new HerProfileScreen(
						this, followingUsers);
				this.listView.setAdapter(this.followingAdapter);
				this.listView.setOnScrollListener(this.scrollListener);
				// The refresh button is visible only in liked mode, where it can reset the list.
				if (this.refreshButton.getVisibility() == View.VISIBLE)
					this.refreshButton.setVisibility(View.GONE);
				if (this.isSelf) {
					titleView.setText("我关注的人");
				} else {
					titleView.setText("她关注的人");
				}
				//when we load title, we can load the content at the same time.
				new FollowLoadTask(this).execute(new Void[] {});
			} else if (intent.getExtras().getString("mode").equals("follower")) {
				currentMode = 1000002;
				this.followersAdapter = new HerProfileScreen(
						this, followerUsers);
				this.listView.setAdapter(this.followersAdapter);
				this.listView.setOnScrollListener(this.scrollListener);
				if (this.refreshButton.getVisibility() == View.VISIBLE)
					this.refreshButton.setVisibility(View.GONE);
				if (this.isSelf) {
					titleView.setText("我的粉丝");
				} else {
					titleView.setText("她的粉丝");
				}
				//when we load title, we can load the content at the same time.
				new FollowRefreshTask(this).execute(new Void[] {});
			} else {
				currentMode = 1000003;
				this.likedAdapter = new ShowItemOwner(
						this, FeedCache.couponItems);
				this.listView.setAdapter(this.likedAdapter);
				this.listView.setOnScrollListener(this.scrollListener);
				// In liked mode the refresh button is made visible, because its reset acts on the
				// liked list.
				if (this.refreshButton.getVisibility() == View.GONE)
					this.refreshButton.setVisibility(View.VISIBLE);
				if (this.isSelf) {
					titleView.setText("我的小红心");
				} else {
					titleView.setText("她的小红心");
				}
				//when we load title, we can load the content at the same time.
				new FollowLoadTask2(this).execute(new Void[] {});
			}
		}
		this.refreshButton.setOnClickListener(this);
	}

	/**
	 * A single scroll listener, built with this activity when the fields are initialised, is
	 * attached in every mode.
	 */
	private AbsListView.OnScrollListener scrollListener =
			new FollowLoadMoreListener(this);
	

	/**
	 * Clears both user lists and releases their adapters; notifying after the release lets the
	 * ListView see that the data is gone. The shared liked list is not cleared here.
	 */
	protected void onDestroy() {
		followerUsers.clear();
		followingUsers.clear();
		if (followingAdapter != null) {
			followingAdapter.release();
			followingAdapter.notifyDataSetChanged();
		}
		if (followersAdapter != null) {
			followersAdapter.release();
			followersAdapter.notifyDataSetChanged();
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		Log.w("FollowActivity", "OnPause");
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}
}
