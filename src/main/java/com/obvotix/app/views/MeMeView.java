/*
 * Shows a user's page: a header with name, icon, follow counts and three feed tabs (all, picture,
 * like) sits above one ListView, and each tab pages through its own feed. The constructor puts the
 * header and a hidden footer into the list, gives each tab an adapter, and starts on the all tab.
 * loadFeed fetches a page on the calling thread, then on the UI thread adds the parsed Tweets to a
 * FeedCache list picked by tab and fromCache, moves that tab's offset and flags on, and signals
 * resultHandler with 100000. addFollow and removeFollow each send one blocking request and report
 * failures to errorHandler as 1003 (non-200 reply) or 1005 (exception).
 */
package com.obvotix.app.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.FeedCache;
import com.obvotix.app.adapter.MeilishuoAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.RequestExecutor;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.UserStats;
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

public class MeMeView extends Scene {

	/**
	 * Static, so one value is shared by every MeMeView instance.
	 */
	public static UserStats currentUser = null;
	private ProgressDialog progressDialog;
	private GallaryView galleryView = null;

	private ScrollView scrollView = null;

	public int pageIndex = 1;

	private RelativeLayout rootView = null;
	private RelativeLayout headerView = null;

	private TextView usernameView = null;
	MyImageView userIcon = null;

	ListView listView = null;
	LinearLayout allLayout = null;
	LinearLayout pictureLayout = null;
	private TextView likeView = null;

	TextView heartNumView = null;

	TextView followingText = null;
	TextView followerText = null;

	TextView followButton = null;
	TextView noFollowButton = null;

	private LinearLayout followingLayout = null;
	private LinearLayout followerLayout = null;

	private LinearLayout heartNumberLayout = null;

	public String userId = null;
	public String userName = null;
	public String userAvatar = null;

	private TextView countText = null;

	MeilishuoAdapter allAdapter = null;
	MeilishuoAdapter pictureAdapter = null;
	MeilishuoAdapter likeAdapter = null;

	RelativeLayout footerView = null;

	/**
	 * A tab's flag is set once a page comes back shorter than its limit. While it is set and the
	 * tab's loaded flag is clear, loadFeed sends no request and only signals 100000.
	 */
	public boolean allEnded = false;
	public boolean pictureEnded = false;
	public boolean likeEnded = false;

	/**
	 * The offset counts the items already added for the tab and goes into the next request; the
	 * limit is the page size asked for. Example: a first page of 7 items leaves allOffset at 7 and
	 * sets allEnded.
	 */
	int allOffset = 0;
	int allLimit = 20;

	int pictureOffset = 0;
	int pictureLimit = 20;

	int likeOffset = 0;
	int likeLimit = 20;

	ProgressBar loadingBar = null;
	boolean initialized = false;

	TextView followView = null;
	TextView noFollowView = null;

	RelativeLayout hasMoreLayout = null;

	TextView noMoreView = null;

	LinearLayout likeLayout = null;

	/**
	 * Set after a tab's first successful page. While it is set, loadFeed makes no request, and a
	 * refresh only resets that tab's offset to its limit.
	 */
	boolean allLoaded = false;
	boolean pictureLoaded = false;
	boolean likeLoaded = false;

	boolean refreshing = false;

	/**
	 * loadFeed clears this on each outcome of a network fetch: success, non-200 reply or
	 * exception.
	 */
	boolean busy = false;

	/**
	 * Chooses which FeedCache lists loadFeed clears and fills. When true these are the lists held
	 * by the three adapters built in the constructor; when false they are the other* lists.
	 */
	boolean fromCache = false;

	String cursor = null;

	/**
	 * errorHandler gets 1003 for a non-200 reply and 1005 when a request throws. resultHandler
	 * gets 100000 after a feed load, 100002 from loadMore and 100003 from requestMore.
	 */
	Handler errorHandler = new MeMeMessageHandler(this);

	Handler resultHandler = new MeMeUpdateHandler(this);

	Bitmap avatarBitmap = null;

	TextView allText;
	TextView allNumView;

	TextView picNumView;
	TextView picTextView;

	TextView likeNumView;
	TextView likeTextView;

	private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

	public MeMeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity or this cast throws; the activity is used for inflating,
		// preferences and runOnUiThread.
		this.activity = (Activity) context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout to it, so findViewById on this view
		// finds the list.
		rootView = (RelativeLayout) inflater.inflate(R.layout.perosn_details, this);

		// Inflated with no parent because it becomes a list header below, not a child of this
		// view.
		headerView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.me_view_headerview, null);

		usernameView = (TextView) headerView.findViewById(R.id.me_username);
		userIcon = (MyImageView) headerView.findViewById(R.id.me_usericon);
		listView = (ListView) findViewById(R.id.list);
		allLayout = (LinearLayout) headerView.findViewById(R.id.all);
		pictureLayout = (LinearLayout) headerView.findViewById(R.id.picture);
		likeView = (TextView) headerView.findViewById(R.id.like);
		likeLayout = (LinearLayout) headerView.findViewById(R.id.like_layout);

		followingLayout = (LinearLayout) headerView.findViewById(R.id.me_following);
		followerLayout = (LinearLayout) headerView.findViewById(R.id.me_follower);

		followingText = (TextView) headerView.findViewById(R.id.me_following_text);
		followerText = (TextView) headerView.findViewById(R.id.me_follower_text);

		followButton = (TextView) headerView.findViewById(R.id.follow);
		noFollowButton = (TextView) headerView.findViewById(R.id.nofollow);

		heartNumView = (TextView) headerView.findViewById(R.id.heart_num);

		heartNumberLayout = (LinearLayout) headerView.findViewById(R.id.heart_number);

		allText = (TextView) headerView.findViewById(R.id.all_text);

		allNumView = (TextView) headerView.findViewById(R.id.all_num);

		picNumView = (TextView) headerView.findViewById(R.id.pic_num);
		picTextView = (TextView) headerView.findViewById(R.id.pic_text);

		likeNumView = (TextView) headerView.findViewById(R.id.like_num);
		likeTextView = (TextView) headerView.findViewById(R.id.like_text);

		pageIndex = 1;

		// Header and footer are both added before setAdapter, which older Android versions
		// require.
		listView.addHeaderView(headerView);

		footerView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.message_item_footer, null);

		hasMoreLayout = (RelativeLayout) footerView.findViewById(R.id.hasmore);

		noMoreView = (TextView) footerView.findViewById(R.id.nomore);

		// The footer starts hidden.
		footerView.setVisibility(View.GONE);

		listView.addFooterView(footerView);

		// The three adapters share the FeedCache lists by reference, so loadFeed filling those
		// lists is what the adapters display after a notify.
		allAdapter = new MeilishuoAdapter(activity, R.layout.meilishuo_item, FeedCache.searchItems, 30005);

		pictureAdapter = new MeilishuoAdapter(activity, R.layout.meilishuo_item, FeedCache.messageItems, 30006);

		likeAdapter = new MeilishuoAdapter(activity, R.layout.meilishuo_item, FeedCache.likeItems, 30007);

		// The all tab is the one the list shows first.
		listView.setAdapter(allAdapter);

		listView.setOnScrollListener(scrollListener);

		allLayout.setOnClickListener(new MeilishuoTabClickListener(this));
		pictureLayout.setOnClickListener(new PictureTabClickListener(this));
		heartNumberLayout.setOnClickListener(new HeartClickListener(this));
		likeLayout.setOnClickListener(new LikeTabClickListener(this));

		followingText.setText("0");

		followingLayout.setOnClickListener(new FollowingClickListener(this));

		followerText.setText("0");

		followerLayout.setOnClickListener(new FollowerClickListener(this));

		// These look up the same follow and nofollow ids as followButton and noFollowButton, so
		// both pairs of fields refer to the same views.
		followView = (TextView) headerView.findViewById(R.id.follow);
		followView.setOnClickListener(new RefreshClickListener(this));

		noFollowView = (TextView) headerView.findViewById(R.id.nofollow);
		noFollowView.setOnClickListener(new MeMeViewClickListener(this));

	}

	public MeMeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
	}

	/* Loads the next page of the given feed tab ("all", "picture" or "like"); refresh starts it over. */
	static void loadFeed(final MeMeView view, final String type, final boolean refresh) {
		// The tab's flags are read once, up front. An unknown type gets both flags false, so a
		// request is sent with no offset or limit, and its items are parsed but added to no list.
		boolean loaded;
		boolean ended;
		if (type.equals("all")) {
			loaded = view.allLoaded;
			ended = view.allEnded;
		} else if (type.equals("picture")) {
			loaded = view.pictureLoaded;
			ended = view.pictureEnded;
		} else if (type.equals("like")) {
			loaded = view.likeLoaded;
			ended = view.likeEnded;
		} else {
			ended = false;
			loaded = false;
		}
		// Three outcomes: not loaded and ended only signals 100000; not loaded and not ended
		// fetches a page; loaded makes no request.
		if (!loaded) {
			if (ended) {
				Message message = new Message();
				message.what = 100000;
				view.resultHandler.sendMessage(message);
			} else {
				List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
				params.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(view.activity)));
				if (type.equals("all")) {
					params.add(new BasicNameValuePair("offset", "" + view.allOffset));
					params.add(new BasicNameValuePair("limit", "" + view.allLimit));
				} else if (type.equals("picture")) {
					params.add(new BasicNameValuePair("offset", "" + view.pictureOffset));
					params.add(new BasicNameValuePair("limit", "" + view.pictureLimit));
				} else if (type.equals("like")) {
					params.add(new BasicNameValuePair("offset", "" + view.likeOffset));
					params.add(new BasicNameValuePair("limit", "" + view.likeLimit));
				}
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("show_type", "list"));
				// Every feed request carries the account's user id and access token, both read
				// from SettingsPrefs per call.
				params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(view.activity)));

				// A new client is made for each call and shut down in finally. The body is read
				// into page before finally runs, so the UI-thread parse never needs the closed
				// connection.
				DefaultHttpClient httpClient = HttpRequester.createClient();

				RequestExecutor httpRequester = new HttpRequester(httpClient);

				HttpGet httpGet = httpRequester.createGet(ApiUtils.buildUrl("profile/feed"), params);

				try {

					// execute blocks the calling thread until the reply arrives; only parsing and
					// list updates move to the UI thread.
					HttpResponse httpResponse = httpRequester.execute(httpGet);

					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// The lists behind the tabs' adapters change on the UI thread only, and the
						// adapter hears of it at once through message 100000.
						final String page = EntityUtils.toString(httpResponse.getEntity());
						view.activity.runOnUiThread(new Runnable() {
							public void run() {
								// A refresh clears the list only here, after a 200 reply, so a
								// failed refresh leaves the old items in place.
								if (refresh) {
									if (type.equals("all")) {
										// fromCache picks the target list: the shared FeedCache lists
										// when true, the other* lists when false; both the clear step and
										// the append step follow it.
										if (view.fromCache) {
											FeedCache.searchItems.clear();
										} else {
											FeedCache.otherAllItems.clear();
										}
										view.allOffset = 0;
									} else if (type.equals("picture")) {
										if (view.fromCache) {
											FeedCache.messageItems.clear();
										} else {
											FeedCache.otherPictureItems.clear();
										}
										view.pictureOffset = 0;
									} else if (type.equals("like")) {
										if (view.fromCache) {
											FeedCache.likeItems.clear();
										} else {
											FeedCache.otherLikeItems.clear();
										}
										view.likeOffset = 0;
									}
								}

								JSONObject result = (JSONObject) JsonUtil.parse(page);
								JSONArray items;
								// A missing or malformed twitters array becomes an empty array.
								// The page then counts as zero items, so the tab is marked ended
								// (0 is less than the limit) and loadMore fires.
								try {
									items = JsonUtil.getJsonArray(result, "twitters");
								} catch (Exception e) {
									items = new JSONArray();
								}

								for (int i = 0; i < items.size(); i++) {
									Tweet item = Tweet.parse((JSONObject) items.get(i));
									if (type.equals("all")) {
										if (view.fromCache) {
											FeedCache.searchItems.add(item);
										} else {
											FeedCache.otherAllItems.add(item);
										}
									} else if (type.equals("picture")) {
										if (view.fromCache) {
											FeedCache.messageItems.add(item);
										} else {
											FeedCache.otherPictureItems.add(item);
										}
									} else if (type.equals("like")) {
										if (view.fromCache) {
											FeedCache.likeItems.add(item);
										} else {
											FeedCache.otherLikeItems.add(item);
										}
									}
								}

								// The loaded flag is set whatever the page size. Example with
								// limit 20: a first page of 20 moves the offset from 0 to 20 and
								// leaves ended false; a page of 7 sets ended, posts 100002 through
								// loadMore and moves the offset to 7.
								if (type.equals("all")) {
									view.allLoaded = true;
									if (items.size() < view.allLimit) {
										view.allEnded = true;
										view.loadMore();
									}
									view.allOffset += items.size();
								} else if (type.equals("picture")) {
									view.pictureLoaded = true;
									if (items.size() < view.pictureLimit) {
										view.pictureEnded = true;
										view.loadMore();
									}
									view.pictureOffset += items.size();
								} else if (type.equals("like")) {
									view.likeLoaded = true;
									if (items.size() < view.likeLimit) {
										view.likeEnded = true;
										view.loadMore();
									}
									view.likeOffset += items.size();
								}

								// busy is cleared before the signal, so the handler already sees
								// it clear.
								view.busy = false;
								Message message = new Message();
								message.what = 100000;
								view.resultHandler.dispatchMessage(message);
							}
						});
						// Returning here skips the non-200 error path below; finally still shuts
						// the client down.
						return;
					}

					// Reached only when the status is not 200.
					view.busy = false;
					view.errorHandler.sendEmptyMessage(1003);

				} catch (Exception e) {
					view.busy = false;
					view.errorHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		} else {
			if (refresh) {
				if (type.equals("all")) {
					// With the tab already loaded, a refresh sends no request. It only sets the
					// offset to one page, for example 20, as if a full first page were present.
					view.allOffset = view.allLimit;
				} else if (type.equals("picture")) {
					view.pictureOffset = view.pictureLimit;
				} else if (type.equals("like")) {
					view.likeOffset = view.likeLimit;
				}
			}
			Message message = new Message();
			message.what = 100000;
			view.resultHandler.sendMessage(message);
		}
	}

	/**
	 * Only posts 100002 to resultHandler and does no loading itself. loadFeed calls it when a page
	 * comes back short.
	 */
	public final void loadMore() {
		resultHandler.sendEmptyMessage(100002);
	}

	/**
	 * Sends a follow request for userid and blocks the calling thread. The stats event is posted
	 * before the request, so it is recorded even if the request fails. On a 200 reply a runnable
	 * runs on the UI thread; otherwise errorHandler gets 1003, or 1005 on an exception.
	 */
	public final void addFollow(String userid) {

		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));

		DefaultHttpClient httpClient = HttpRequester.createClient();

		RequestExecutor httpRequester = new HttpRequester(httpClient);

		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_follow", "");

		HttpGet httpPost = httpRequester.createGet(ApiUtils.buildUrl("follow/add"), params);

		try {

			HttpResponse httpResponse = httpRequester.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				activity.runOnUiThread(new ShowLoadingRunnable(this));

			} else {
				errorHandler.sendEmptyMessage(1003);
			}

		} catch (Exception e) {
			errorHandler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Only posts 100003 to resultHandler.
	 */
	public final void requestMore() {
		resultHandler.sendEmptyMessage(100003);
	}

	/**
	 * Works like addFollow but calls follow/delete, posts its own stats event and runs a different
	 * runnable on success.
	 */
	public final void removeFollow(String userid) {

		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));

		DefaultHttpClient httpClient = HttpRequester.createClient();

		RequestExecutor httpRequester = new HttpRequester(httpClient);

		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_follow", "");

		HttpGet httpPost = httpRequester.createGet(ApiUtils.buildUrl("follow/delete"), params);

		try {

			HttpResponse httpResponse = httpRequester.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				activity.runOnUiThread(new HideLoadingRunnable(this));

			} else {
				errorHandler.sendEmptyMessage(1003);
			}

		} catch (Exception e) {
			errorHandler.sendEmptyMessage(1005);
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Does nothing when there is no dialog or it is already hidden.
	 */
	public final void hideProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
