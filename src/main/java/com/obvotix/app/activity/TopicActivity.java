/*
 * Pages through the photos of one topic whose title, wrapped in a marker character at each end,
 * comes from the "topictitle" extra. loadTopicPhotos makes one blocking request per call and, on
 * success, posts the parsed Tweets to listHandler as what 1000. Paging stops once a page returns
 * fewer than 20 rows. The loading flag is raised by loadTopicPhotos and lowered only through
 * resetLoading. FeedCache.topItems is cleared on both create and destroy, so rows from an earlier
 * topic do not linger.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.net.HttpExecutor;
import com.obvotix.app.net.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Shows the photos of one topic, paged with loadTopicPhotos and collected in FeedCache.topItems
 * on the UI thread.
 */
public class TopicActivity extends BaseActivity {

	private ArrayList<Tweet> topics = new ArrayList<Tweet>();

	ListView listView = null; // 用来展示专题图片

	private Button backButton = null; // 返回按钮

	String topicTitle = null; // 专题标题

	/**
	 * Zero-based page sent with the next request; it advances after each response that holds a
	 * "data" array.
	 */
	int page = 0;

	boolean reachedEnd = false;
	boolean loading = false;

	RelativeLayout footerView = null;
	LinearLayout loadingLayout = null;

	MeilishuoAdapter adapter = null;

	/**
	 * Receives what 1000 with the list of Tweets parsed from one page.
	 */
	Handler listHandler = new TopicHandler(this);

	/**
	 * Nothing is posted on a non-200 status, a missing "data" key or an exception; loading then
	 * stays true and page does not move. Example: a page of 20 rows moves page from 0 to 1 and
	 * paging goes on, while a page of 7 sets reachedEnd, so later calls return at once.
	 */
	static void loadTopicPhotos(TopicActivity activity, String title) {
		if (!activity.reachedEnd) {
			activity.loading = true;
			List list = new ArrayList();
			// 去掉标题首尾的标记字符
			list.add(new BasicNameValuePair("topicTitle", title.substring(1, title.length() - 1)));
			list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
			list.add(new BasicNameValuePair("page", String.valueOf(activity.page)));
			DefaultHttpClient client = HttpExecutor.createClient();
			RequestExecutor executor = new HttpExecutor(client);
			HttpGet get = executor.buildGet(ApiUtils.buildUrl("twitter/topic"), list);
			try {
				HttpResponse response = executor.execute(get);
				if (response.getStatusLine().getStatusCode() == 200) {
					String content = EntityUtils.toString(response.getEntity());
					Log.i("topic", "topic list server response data  :" + content);
					JSONObject json = (JSONObject) JsonUtil.parse(content);
					if (json.containsKey("data")) {
						JSONArray array = JsonUtil.getJsonArray(json, "data");
						ArrayList loaded = new ArrayList();
						for (int i = 0; i < array.size(); i++) {
							Tweet photo = Tweet.parse((JSONObject) array.get(i));
							loaded.add(photo);
						}
						if (array != null && array.size() < 20) {
							activity.reachedEnd = true;
							Log.i("topic", "topic list now end ? :" + activity.reachedEnd);
						}
						activity.page++;
						Log.i("topic", "topic list now page :" + activity.page);
						Log.i("topic", "topic list size:" + array.size());
						Message message = new Message();
						message.what = 1000;
						message.obj = loaded;
						activity.listHandler.sendMessage(message);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early return after posting.
				client.getConnectionManager().shutdown();
			}
		}
	}

	static void resetLoading(TopicActivity activity) {
		activity.loading = false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topic_view);

		listView = (ListView) findViewById(R.id.list);

		backButton = (Button) findViewById(R.id.topic_back);

		Bundle bundle = getIntent().getExtras();
		// The title must have at least two characters, since both the request and the title view
		// drop its first and last one; "#spring#" becomes "spring".
		topicTitle = bundle.getString("topictitle");
		pageName = "" + topicTitle;

		backButton.setOnClickListener(new TopicCloseListener(this));

		footerView = (RelativeLayout) this.getLayoutInflater().inflate(
				R.layout.message_item_footer, null);
		footerView.setVisibility(View.VISIBLE);
		listView.addFooterView(footerView);
		// The loading view is laid over the whole content area at match-parent size.
		loadingLayout = (LinearLayout) UriRouter.createLoadingView(this);
		addContentView(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		listView.setOnScrollListener(new TopicScrollListener(this));

		((TextView) findViewById(R.id.title)).setText(topicTitle.substring(1,
				topicTitle.length() - 1));

		FeedCache.topItems.clear();
	}

	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		// Cleared on destroy as well as on create, so the shared list holds nothing from this
		// topic once the screen is gone.
		FeedCache.topItems.clear();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this screen directly, with no dialog.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
