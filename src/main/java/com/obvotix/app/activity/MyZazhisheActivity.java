package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.FollowerListAdapter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Group;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MyZazhisheActivity extends BaseActivity {
	private ListView magazineListView = null;
	boolean hasMore = true;
	boolean loadingJoined = false;
	View loadMoreView = null;
	View noDataView = null;
	public ArrayList joinedGroups = new ArrayList();
	FollowerListAdapter joinedGroupAdapter = null;
	int joinedOffset = 0;
	int limit = 20;
	private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

	// Fetches the next page of joined groups; skipped while a load is running
	synchronized void loadJoinedGroups() {
		if (!loadingJoined) {
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("offset", "" + joinedOffset));
			params.add(new BasicNameValuePair("limit", "" + limit));
			params.add(new BasicNameValuePair("user_id", SettingsPrefs.getUserId(this)));
			loadingJoined = true;
			try {
				// ApiClient.request runs on the calling thread, so this method must run off the
				// main thread, as LoadDataRunnable in onCreate does.
				JSONObject json = (JSONObject) JsonUtil.parse(HttpUtil.requestString(params, "group/joined_list", true, handler));
				if (json.containsKey("data")) {
					JSONArray data;
					try {
						// A failure reading "data" is treated as an empty array, which then ends
						// paging like an empty page.
						data = JsonUtil.getJsonArray(json, "data");
					} catch (Exception e) {
						data = new JSONArray();
					}
					if (data != null) {
						final ArrayList groups = Group.parseList(data);
						if (groups != null) {
							// The rows join the list on the UI thread, and its adapter is told at once.
							runOnUiThread(new Runnable() {
								public void run() {
									joinedGroups.addAll(groups);
									joinedGroupAdapter.notifyDataSetChanged();
								}
							});
							// joinedOffset advances by the raw array size, even if listFromJson dropped
							// entries, so the server offset stays aligned.
							joinedOffset += data.size();
						}
						// An empty page sets hasMore false and returns before reaching the end, so
						// loadingJoined is reset only by the path below; here it stays true.
						if (data.size() <= 0) {
							hasMore = false;
							handler.sendEmptyMessage(4113);
							return;
						}
						handler.sendEmptyMessage(200);
					} else {
						handler.sendEmptyMessage(4129);
						handler.sendEmptyMessage(400);
					}
				} else {
					handler.sendEmptyMessage(4129);
					handler.sendEmptyMessage(400);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(4129);
				e.printStackTrace();
			}
			// Reached after success or any caught failure, so later scrolls may retry; only the
			// empty-page return skips it.
			loadingJoined = false;
		}
	}

	// Used by RefreshClickListener before a reload from the first page
	static void resetType(MyZazhisheActivity activity) {
		activity.loadingJoined = false;
	}

	static void resetHasMore(MyZazhisheActivity activity) {
		activity.hasMore = true;
	}

	static void resetPage(MyZazhisheActivity activity) {
		activity.joinedOffset = 0;
	}

	@Override
	protected final void onDataLoaded() {
		super.onDataLoaded();
		loadMoreView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		joinedGroupAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void onMessage(int what) {
		super.onMessage(what);
		// Both the end-of-list and the failure messages hide the load-more and no-data footers
		// alike.
		if (what == 4113) {
			loadMoreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
		if (what == 4129) {
			loadMoreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_zazhi_layout);
		this.magazineListView = (ListView) findViewById(R.id.list);
		this.loadMoreView = findViewById(R.id.load_more);
		this.noDataView = findViewById(R.id.load_more_nodata);
		this.magazineListView.setOnScrollListener(this.scrollListener);
		joinedGroupAdapter = new FollowerListAdapter(this, this.joinedGroups);
		joinedGroupAdapter.hideButtons();
		this.magazineListView.setAdapter(joinedGroupAdapter);
		new Thread(new LoadDataRunnable(this)).start();

		findViewById(R.id.meilishuo_back).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.refresh_button).setOnClickListener(new RefreshClickListener(this));
	}
}
