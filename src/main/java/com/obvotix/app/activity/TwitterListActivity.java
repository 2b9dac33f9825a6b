/*
 * Lists a topic's tweets from a paged HTTP API, twenty rows per page, with a refresh button and a
 * button that opens NewShareActivity. The rows sit in the static FeedCache.recentItems list, which
 * MeilishuoAdapter reads directly. onCreate and the refresh button start TwitterRefreshTask, and
 * loadTopicTwitters, which blocks on the network, reports back through handler. onCreate must read
 * the intent extras before the first task starts, because the request is built from topicTitle,
 * innerParam and action.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.net.HttpClientRequester;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TwitterListActivity extends Activity implements View.OnClickListener{
	/**
	 * Twitter列表视图
	 */
	private ListView listView = null;

	RelativeLayout footerView = null;

	MeilishuoAdapter listAdapter = null;

	/**
	 * Set once a page returns fewer rows than pageSize, and in the shown code only the refresh
	 * button clears it.
	 */
	boolean reachedEnd = false;

	/**
	 * Keeps the refresh button from starting overlapping loads, and is cleared in the finally
	 * block of loadTopicTwitters.
	 */
	boolean loading = false;

	boolean busy = false;

	private TextView titleView = null;

	/**
	 * Row offset of the next page, which grows by pageSize after each successful load, whatever
	 * the number of rows returned.
	 */
	int offset = 0;

	int pageSize = 20;

	ProgressBar progressBar = null;

	private LinearLayout headerView = null;

	String topicTitle = null;
	
	String innerParam = null;
	
	String action = null;
	
	private Button newShareButton;
	 
	private Button refreshButton;
	
	Handler handler = new TwitterListHandler(this);
	
	private AbsListView.OnScrollListener scrollListener = new TwitterListScrollListener(this);
	
	/**
	 * Runs the blocking HTTP call on the calling thread, so call it from a background task.
	 * The outcome is reported through handler: 100000 on success, carrying the rows that join the
	 * shared FeedCache.recentItems on the UI thread (arg1 1: in its place, for a refresh), 1003 on
	 * any non-200 status, 1005 on an exception.
	 */
	static void loadTopicTwitters(TwitterListActivity activity, boolean refresh) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("limit", String.valueOf(activity.pageSize)));
		params.add(new BasicNameValuePair("topic_title", activity.topicTitle));
		// A refresh starts again at the first page; a load more continues after the rows loaded.
		params.add(new BasicNameValuePair("offset", String.valueOf(refresh ? 0 : activity.offset)));
		// innerParam 为JSON对象，其中每一项都作为请求参数
		for (Map.Entry entry : (Set<Map.Entry>) ((JSONObject) JsonUtil.parse(activity.innerParam)).entrySet()) {
			// Keys and values go through String.valueOf, so a JSON number or boolean is sent as
			// its text and a JSON null as "null".
			params.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
		}
		DefaultHttpClient client = HttpClientRequester.createClient();
		HttpRequester requester = new HttpClientRequester(client);
		HttpGet get = requester.createGet(ApiUtils.buildUrl(activity.action), params);
		try {
			// The offset is reset only after the request is built; the cache is replaced only on
			// success, so a refresh that fails leaves old items in place.
			if (refresh) {
				activity.offset = 0;
			}
			HttpResponse response = requester.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONArray items = JsonUtil.getJsonArray((JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity(), "UTF-8")),
						"data");
				ArrayList loaded = new ArrayList();
				for (int i = 0; i < items.size(); i++) {
					Tweet item = Tweet.parse((JSONObject) items.get(i));
					loaded.add(item);
				}
				// Example: with pageSize 20, a page of 7 rows marks the end, while exactly 20 rows
				// leaves it open even if no more rows exist.
				if (items.size() < activity.pageSize) {
					activity.reachedEnd = true;
				}
				// The offset advances even on a short last page: from offset 40, a page of 7 rows
				// still moves it to 60.
				activity.offset += activity.pageSize;
				activity.handler.obtainMessage(100000, refresh ? 1 : 0, 0, loaded).sendToTarget();
				return;
			}
			// 登录失效：清除本地账户信息并关闭页面
			if (response.getStatusLine().getStatusCode() == 401 && "login_required"
					.equals(JsonUtil.getString((JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity(), "UTF-8")),
					"error"))) {
				FeedCache.clearAll();
				SettingsPrefs.setNickname(activity.getBaseContext(), null);
				SettingsPrefs.setUserId(activity.getBaseContext(), null);
				SettingsPrefs.setBirthday(activity.getBaseContext(), "1985-00-01");
				activity.finish();
			}
			// Reached for every non-200 status, including the 401 login case above after finish()
			// has already been called.
			activity.handler.sendEmptyMessage(1003);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1005);
			e.printStackTrace();
			return;
		} finally {
			// Runs on every exit, including the early returns, so loading is always cleared and
			// the refresh button works again.
			activity.busy = false;
			activity.loading = false;
			client.getConnectionManager().shutdown();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:{
			// Ignored while a load runs. Otherwise the list empties at once, because the shared
			// cache is cleared and the adapter notified before the new page arrives.
			if (!this.loading){
				this.reachedEnd = false;
				this.loading = true;
				FeedCache.recentItems.clear();
				if(this.listAdapter!=null)
					this.listAdapter.notifyDataSetChanged();
				new TwitterRefreshTask(this).execute(new String[] { "0", "1" });
			}
			break;
		}
		case R.id.newshare:{
			Intent intent = new Intent(this,NewShareActivity.class);
			// 100004 is the request code that the result comes back with.
			this.startActivityForResult(intent, 100004);		
			break;
		}
		default:
			break;
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.homelayout);

		this.newShareButton = (Button)this.findViewById(R.id.newshare);
		this.newShareButton.setOnClickListener(this);
		
		this.refreshButton = (Button)this.findViewById(R.id.refresh);
		this.refreshButton.setOnClickListener(this);
				
		// 内容读取中状态的进度条
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressbar_loading);
		
		// Twitter内容列表
		this.listView = (ListView) this.findViewById(R.id.list);
		
		this.footerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.message_item_footer, null);
		
		// An empty header, added before setAdapter, because older Android versions require header
		// and footer views to be added first.
		this.headerView = new LinearLayout(this);
		this.listView.addHeaderView(this.headerView);
		this.footerView.setVisibility(View.INVISIBLE);
		
		this.listView.addFooterView(this.footerView);

		// 用户的昵称
		this.titleView = (TextView) this.findViewById(R.id.title);
		// titleView and title are the same R.id.title view, so the nickname set here is replaced
		// by topicTitle once the extras are read.
		String nickName = SettingsPrefs.getNickname(this);
		this.titleView.setText(nickName);
		
		// 读取用户缓存在本地的Twitter内容
		this.listAdapter = new MeilishuoAdapter(this, R.layout.meilishuo_item, FeedCache.recentItems, 30018);

		this.listView.setAdapter(this.listAdapter);
		
		this.listView.setOnScrollListener(scrollListener);

		Bundle bundle = getIntent().getExtras();
		
		topicTitle = bundle.getString("topictitle");
		innerParam = getIntent().getStringExtra("innerParam");
		action = getIntent().getStringExtra("action");
		
		TextView title = ((TextView)this.findViewById(R.id.title));
		title.setText(topicTitle);
		// The first page starts only after the extras are read, because loadTopicTwitters builds
		// its request from them.
		new TwitterRefreshTask(this).execute(new String[] { "0", "1" });
	
	}

	@Override
	protected void onDestroy() {
		// The adapter is released here, but FeedCache.recentItems itself is left as it is.
		if(this.listAdapter!=null)
			this.listAdapter.release();
		this.offset = 0;
		super.onDestroy();
	}
}
