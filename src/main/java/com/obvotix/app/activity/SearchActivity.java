/*
 * Runs a search screen with two modes, held in the static searchMode. Goods searches show keyword
 * suggestions and pass the final query to SearchGoodsResultActivity, while word searches page
 * users into the same wordList. loadKeywords, loadUsers and loadRecommend make blocking HTTP calls
 * and report back by posting GET_KEYWORD, GET_WORD, GET_USER, NET_ERROR or EXCEPTION to
 * searchHandler; loadRecommend also posts a Runnable to the UI thread. The UI side and loadUsers
 * share the static isRefreshing and noMoreResults flags and the per-instance offsets, and the UI
 * side resets paging under lock before each new user search. keepAlive decides in onStop whether
 * an instance started with from_wx broadcasts shut_down_from_wx.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.adapter.GridAdapter;
import com.obvotix.app.adapter.HerProfileScreen;
import com.obvotix.app.adapter.SearchDanbaoAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.TitleCount;
import com.obvotix.app.model.UserProfile;
import com.obvotix.app.model.WordList;
import com.obvotix.app.net.ApiRequester;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	ListView keywordList;
	ListView wordList;
	/**
	 * Static, so the mode outlives any one instance. onCreate puts it back to SEARCH_FOR_GOODS for
	 * each new screen, and both search() and the search button dispatch on it.
	 */
	static int searchMode = 0;
	static final int SEARCH_FOR_GOODS = 0;
	static final int SEARCH_FOR_WORD = 1;
	private Button backButton;
	/**
	 * Offset of the next user page. loadUsers adds 20 for each page it loads, and the UI side
	 * zeroes it before every new user search.
	 */
	int userOffset;
	/**
	 * Codes the load methods post to searchHandler: GET_KEYWORD follows the recommendation groups,
	 * GET_WORD carries suggestions, and GET_USER carries a page of users.
	 */
	static final int GET_KEYWORD = 1000;
	static final int GET_WORD = 1001;
	static final int GET_USER = 1002;
	static final int NET_ERROR = 1003;
	static final int EXCEPTION = 1005;
	private Button searchButton;
	GridAdapter recommendAdapter;
	InputMethodManager inputMethodManager;
	private boolean fromWx;
	private SearchFinishReceiver finishReceiver;
	int wordOffset;
	int goodsOffset;
	TextView valueText;
	private LinearLayout valueLayout;
	PopupWindow popupWindow;
	private ArrayList recommendGroups = new ArrayList();
	ArrayList keywords = new ArrayList();
	SearchDanbaoAdapter keywordAdapter;
	ArrayList users = new ArrayList();
	HerProfileScreen userAdapter;
	/**
	 * Static flags shared with the loading thread. isRefreshing is reset and read under lock and
	 * marks a wanted follow-up page; noMoreResults is set once a page returns fewer than 20 users.
	 */
	static boolean isRefreshing = false;
	static boolean noMoreResults = false;
	private RelativeLayout hasMoreView = null;
	private RelativeLayout listFooter = null;
	private TextView noMoreView = null;
	EditText keywordInput;
	/**
	 * Orders the UI thread's reset of paging state against loadUsers running on another thread, so
	 * a refresh can tell that a new search began.
	 */
	Object lock = new Object();
	private Handler searchHandler = new SearchHandler(this);
	private AbsListView.OnScrollListener wordScrollListener = new SearchScrollListener(this);
	private AbsListView.OnScrollListener keywordScrollListener = new SearchKeyboardHideScrollListener(this);

	// Runs the typed text against the current search mode; empty text shows the recommendations again.
	static void search(SearchActivity activity, String keyword) {
		int mode = searchMode;
		if (!ApiUtils.isEmpty(keyword)) {
			if (mode == SEARCH_FOR_GOODS) {
				// Goods mode shows suggestions in wordList through keywordAdapter and hands the
				// keyword to SearchQueryTask.
				activity.wordList.setAdapter(activity.keywordAdapter);
				new SearchQueryTask(activity).execute(new String[] { keyword });
			} else if (mode == SEARCH_FOR_WORD) {
				// A new user search restarts paging. isRefreshing set to false makes the next
				// loadUsers a first page from offset 0, and doing the reset under lock lets an
				// in-flight refresh see it and drop its result.
				synchronized (activity.lock) {
					isRefreshing = false;
					noMoreResults = false;
					activity.userOffset = 0;
					activity.goodsOffset = 0;
					activity.wordOffset = 0;
					activity.wordList.setAdapter(activity.userAdapter);
					new SearchSubmitTask(activity).execute(new String[] { keyword });
				}
			}
		} else {
			// With no text, the recommendation list comes back and the results list is hidden.
			activity.keywordList.setVisibility(View.VISIBLE);
			activity.wordList.setVisibility(View.GONE);
		}
	}

	/**
	 * Footer states: 0 hides both views, 1 shows hasMoreView, and 2 shows noMoreView; any other
	 * value leaves the footer as it is.
	 */
	final void setFooterState(int i) {
		switch (i) {
		case 0:
			hasMoreView.setVisibility(View.GONE);
			noMoreView.setVisibility(View.GONE);
			break;
		case 1:
			hasMoreView.setVisibility(View.VISIBLE);
			noMoreView.setVisibility(View.GONE);
			break;
		case 2:
			hasMoreView.setVisibility(View.GONE);
			noMoreView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Marks the next loadUsers as a follow-up page that asks from userOffset and appends.
	 */
	static void setRefreshing() {
		isRefreshing = true;
	}

	/**
	 * Runs off the UI thread; posts GET_WORD with up to 50 suggestions, which replace the keyword
	 * list on the UI thread, or NET_ERROR on a non-200 status, or EXCEPTION on any failure.
	 */
	public final void loadKeywords(String keyword) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("keyword", keyword));
		// Asks the server for at most 50 suggestions.
		params.add(new BasicNameValuePair("limit", String.valueOf(50)));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(this)));
		HttpClient httpClient = HttpRequester.newClient();
		ApiRequester requester = new HttpRequester(
				httpClient);
		HttpGet request = requester.buildGet(ApiUtils.buildUrl("search/keyword"),
				params);
		try {
			HttpResponse response = requester.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String entityValue = EntityUtils.toString(response.getEntity());
				JSONObject json = (JSONObject) JsonUtil.parse(entityValue);
				JSONArray array = JsonUtil.getJsonArray(json, "keywords");
				// Replaced only after a successful parse, so a failed request keeps the previous
				// suggestions.
				ArrayList loaded = new ArrayList();
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = (JSONObject) array.get(i);
					TitleCount titleCount = TitleCount.parse(jsonObject);
					loaded.add(titleCount);
				}
				searchHandler.obtainMessage(GET_WORD, loaded).sendToTarget();
			} else {
				searchHandler.sendEmptyMessage(NET_ERROR);
			}

		} catch (Exception e) {
			searchHandler.sendEmptyMessage(EXCEPTION);
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so shutting its connection manager down here frees
			// it on every path, including after an exception.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Loads one page of 20 users at userOffset. A first page (isRefreshing false when the load
	 * starts) asks from 0, resets offsets and replaces the list; a refresh appends, unless a new
	 * search has begun meanwhile, which drops it. The list changes on the UI thread, with GET_USER.
	 */
	public final void loadUsers(String keyword) {
		boolean first;
		synchronized (lock) {
			first = !isRefreshing;
		}
		List params = new ArrayList();
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("limit", String.valueOf(20)));
		// Example: after two pages userOffset is 40, so a refresh asks from 40, while a first page
		// always asks from 0 whatever userOffset holds.
		params.add(new BasicNameValuePair("offset", String.valueOf(first ? 0 : userOffset)));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(this)));
		HttpClient httpClient = HttpRequester.newClient();
		ApiRequester requester = new HttpRequester(
				httpClient);
		HttpGet request = requester.buildGet(ApiUtils.buildUrl("search/user"), params);
		try {
			HttpResponse response = requester.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String entityValue = EntityUtils.toString(response.getEntity());
				JSONObject json = (JSONObject) JsonUtil.parse(entityValue);
				
				// A 200 reply without a users key is reported the same way as a failed status.
				if(json.containsKey("users")) {
					JSONArray array = JsonUtil.getJsonArray(json, "users");
					synchronized (lock) {
						if (!first && !isRefreshing) {
							return;
						}
					}
					// A first page zeroes the offsets before counting itself, so userOffset is 20
					// afterwards.
					if (first) {
						userOffset = 0;
						goodsOffset = 0;
						wordOffset = 0;
					}
					ArrayList loaded = new ArrayList();
					for (int i = 0; i < array.size(); i++) {
						JSONObject jsonObject = (JSONObject) array.get(i);
						UserProfile userProfile = UserProfile.parse(jsonObject);
						loaded.add(userProfile);
					}
					// A short page ends paging. For example, 12 users set noMoreResults, and the
					// offsets still grow by 20.
					if (array.size() < 20) {
						noMoreResults = true;
					}
					userOffset += 20;
					goodsOffset += 20;
					// arg1 carries first as 1 or 0, and obj carries the parsed page.
					searchHandler.obtainMessage(GET_USER, first ? 1 : 0, 0, loaded).sendToTarget();
				} else {
					searchHandler.sendEmptyMessage(NET_ERROR);
				}
			} else {
				searchHandler.sendEmptyMessage(NET_ERROR);
			}

		} catch (Exception e) {
			searchHandler.sendEmptyMessage(EXCEPTION);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Cleared before leaving through the back button, the back key or a goods search, so onStop
	 * does not broadcast. onStop sets it to true again.
	 */
	private boolean keepAlive = true;

	public final void disableKeepAlive() {
		keepAlive = false;
	}

	/**
	 * Fetches recommendation groups and appends them to recommendGroups, the data behind
	 * recommendAdapter. A second call adds the groups again instead of replacing them.
	 */
	public final void loadRecommend() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("access_token", SettingsPrefs
				.getAccessToken(this)));
		HttpClient httpClient = HttpRequester.newClient();
		ApiRequester requester = new HttpRequester(
				httpClient);
		HttpGet request = requester.buildGet(ApiUtils.buildUrl("search/recommend"),
				params);
		try {
			HttpResponse response = requester.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String entityValue = EntityUtils.toString(response.getEntity());
				JSONObject json = (JSONObject) JsonUtil.parse(entityValue);
				JSONArray array = JsonUtil.getJsonArray(json, "groups");
				final List loaded = new ArrayList();
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = (JSONObject) array.get(i);
					WordList group = WordList.parse(jsonObject);
					loaded.add(group);
				}
				// The groups join the list on the UI thread, and its adapter is told at once.
				runOnUiThread(new Runnable() {
					public void run() {
						recommendGroups.addAll(loaded);
						recommendAdapter.notifyDataSetChanged();
					}
				});
				searchHandler.sendEmptyMessage(GET_KEYWORD);
			} else {
				searchHandler.sendEmptyMessage(NET_ERROR);
			}

		} catch (Exception e) {
			searchHandler.sendEmptyMessage(EXCEPTION);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			keepAlive = false;
			this.finish();
			break;
		case R.id.valuelayout:
			// The mode popup is offered only when the screen was not opened with from_wx.
			if (!fromWx) {
				// The first tap creates and shows the popup; later taps toggle it. The -30 shifts
				// it left of valueText.
				if (popupWindow == null) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View layout = inflater
							.inflate(R.layout.popuplayout, null);
					popupWindow = new PopupWindow(layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					Button user = (Button) layout
							.findViewById(R.id.search_user);
					Button danbao = (Button) layout
							.findViewById(R.id.search_word);
					popupWindow.update();
					user.setOnClickListener(new SearchUserClickListener(this,
							popupWindow));
					danbao.setOnClickListener(new SearchBaoBeiClickListener(
							this, popupWindow));
					popupWindow.showAsDropDown(valueText, -30, 0);
				} else {
					if (!popupWindow.isShowing()) {
						popupWindow.showAsDropDown(valueText, -30, 0);
					} else {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				}
			}
			break;
		case R.id.search:
			StatsReporter.postEvent(this, "click_search", "");
			String keywordText = keywordInput.getText().toString();
			if (!ApiUtils.isEmpty(keywordText)) {
				if (searchMode == SEARCH_FOR_GOODS) {
					// Reuses this screen's own Intent, so its extras, such as from_wx, travel to
					// SearchGoodsResultActivity along with keyword and searchMode "0".
					Intent intent = getIntent();
					intent.setClass(this, SearchGoodsResultActivity.class);
					intent.putExtra("keyword", keywordInput.getText()
							.toString());
					intent.putExtra("searchMode", "0");
					keepAlive = false;
					startActivity(intent);
				} else if (searchMode == SEARCH_FOR_WORD) {

					// Same reset as search() in user mode, so typing and pressing search start
					// paging the same way.
					synchronized (lock) {
						isRefreshing = false;
						noMoreResults = false;
						userOffset = 0;
						goodsOffset = 0;
						wordOffset = 0;
						wordList.setAdapter(userAdapter);
						new SearchSubmitTask(this).execute(new String[] { keywordText });
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageName = "sousuo";
		setContentView(R.layout.searchlayout);
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		View peripheryView = getWindow().getDecorView();
		peripheryView.setOnTouchListener(new SearchPopupDismissTouchListener(
				this));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		valueText = (TextView) findViewById(R.id.value);
		valueLayout = (LinearLayout) findViewById(R.id.valuelayout);
		valueLayout.setOnClickListener(this);
		keywordList = (ListView) findViewById(R.id.searchkeylist);
		recommendAdapter = new GridAdapter(this, recommendGroups);
		keywordList.setAdapter(recommendAdapter);
		keywordList.setOnScrollListener(keywordScrollListener);
		// Recommendations start loading once keywordList has its adapter, so groups added later
		// appear through notifyDataSetChanged.
		new SearchTask(this).execute();
		wordList = (ListView) findViewById(R.id.searchwordlist);
		wordList.setOnScrollListener(wordScrollListener);
		userAdapter = new HerProfileScreen(this, users);
		keywordAdapter = new SearchDanbaoAdapter(this, keywords);
		keywordAdapter.setActivity(this);
		{
			listFooter = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.message_item_footer, null);
			this.hasMoreView = ((RelativeLayout) listFooter
					.findViewById(R.id.hasmore));
			this.noMoreView = ((TextView) listFooter.findViewById(R.id.nomore));
			setFooterState(0);
			wordList.addFooterView(listFooter);
		}
		keywordInput = (EditText) findViewById(R.id.searchkeycontent);
		keywordInput.addTextChangedListener(new SearchTextWatcher(this));
		// searchMode is static, so a mode chosen on an earlier screen would otherwise carry over.
		if (searchMode != SEARCH_FOR_GOODS) {
			searchMode = SEARCH_FOR_GOODS;
		}
	}

	@Override
	protected void onDestroy() {
		// finishReceiver exists only if onStart saw from_wx, so it is unregistered only in that
		// case.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the input and closes the screen; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keywordList.setVisibility(View.VISIBLE);
			wordList.setVisibility(View.GONE);
			keywordInput.setText("");
			keepAlive = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// Read on each start; when from WeChat, a receiver is registered once so a close broadcast
		// from a sibling screen finishes this one.
		fromWx = intent.getBooleanExtra("from_wx", false);
		if (fromWx) {
			keywordInput.setHint(R.string.wx_shousuo_hint_baobei);
			IntentFilter intentFilter = new IntentFilter(
					"shut_down_from_wx");
			if (finishReceiver == null) {
				finishReceiver = new SearchFinishReceiver(this);
				registerReceiver(finishReceiver, intentFilter);
			}
		} else {
			keywordInput.setHint(R.string.wx_shousuo_hint_all);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop not preceded by one of the exits that clear keepAlive broadcasts while from_wx.
		// Resetting keepAlive makes the next stop count again.
		if (fromWx && keepAlive) {
			sendBroadcast(new Intent("shut_down_from_wx"));
		}
		keepAlive = true;
	}
}
