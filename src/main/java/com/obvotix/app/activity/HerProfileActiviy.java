/*
 * Shows a user's profile page: header counts, a follow button, a message button and three paged
 * content tabs. loadProfile fetches stats and follow state into the activity's fields and posts
 * message 5. onMessage then fills the header and starts a feed load for the current tab. loadFeed
 * fetches one page per call into the shared FeedCache lists or into picturesList, keeping an
 * offset, a loading flag and an end flag for each tab, and posts 200 when it finishes. followUser
 * and unfollowUser report through messages 1 to 4, which onMessage turns into a new button label
 * and message-button state.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.adapter.FollowerListAdapter;
import com.obvotix.app.model.Group;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.model.UserStats;
import com.obvotix.app.net.HttpClientWrapper;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.views.GallaryView;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.MeilishuoScrollView;
import com.obvotix.app.views.OnRetryListener;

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
 * Acts as the click listener for the header, tab and action views, and as the retry listener. The
 * static loaders and the follow methods write fields such as userStats, followed and the per-tab
 * counters, and handler messages carry their outcomes back to onMessage.
 */
public class HerProfileActiviy extends BaseActivity implements View.OnClickListener,
		OnRetryListener {
	private GallaryView pictureGallery;
	private GallaryView likeGallery;
	private TextView allNumView;
	private TextView allTextView;
	private TextView picNumView;
	private TextView picTextView;
	private TextView likeNumView;
	private TextView likeTextView;
	private GallaryView allGallery;
	private Button backButton = null;
	private TextView titleView = null;
	private MeilishuoImageView avatarView = null;
	private TextView nameView = null;
	private LinearLayout followingLayout = null;
	private LinearLayout followerLayout = null;
	private LinearLayout heartLayout = null;
	/**
	 * Stays null until loadProfile gets a 200 response; updateMessageButton does nothing while it
	 * is null.
	 */
	UserStats userStats = null;
	/**
	 * Set from the profile response and flipped by messages 1 and 3; it decides the follow button
	 * label and, together with beFollowedCount, the message button.
	 */
	boolean followed = false;
	/**
	 * Stays -1 until the profile loads. The message button is enabled only when this is exactly 1
	 * and followed is true.
	 */
	int beFollowedCount = -1;
	/**
	 * Decides whether loadProfile saves birthday and slogan to preferences, and whether onMessage
	 * saves the avatar there.
	 */
	boolean isSelf = false;


	private LinearLayout listContainer = null;
	private FollowerListAdapter listAdapter = null;
	/**
	 * Holds the picture tab's groups until onDataLoaded turns them into views. loadFeed can
	 * replace the list object, so the adapter's list and this field may differ; onDataLoaded
	 * passes this field explicitly.
	 */
	ArrayList picturesList = new ArrayList();

	String userId = null;
	String nickName = null;
	
	
	private int pageIndex2 = 0;

	private Button messageButton = null;
	private Button atButton = null;

	private String ownUserId = null;
	private String ownNickName = null;

	private Button followButton = null;
	private TextView followingTextView = null;
	private TextView followerTextView = null;
	private TextView heartNumView = null;
	private final int likeTabId = 3;
	private final int pictureTabId = 4;
	/**
	 * Tab selector: 1 is all, 2 is picture (the list container), 3 is like. onDataLoaded,
	 * onMessage and onRefresh branch on it.
	 */
	private int currentTab = 1;

	/**
	 * Any message that reaches onMessage cancels this dialog, including failure messages.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Offset and limit of the next page of the all tab. For example, after two full pages of 20
	 * items the offset is 40, and a refresh resets it to 0.
	 */
	int allOffset = 0;
	int allLimit = 20;
	
	int pictureOffset = 0;
	int pictureLimit = 20;
	
	int likeOffset = 0;
	int likeLimit = 20;
	
	/**
	 * An end flag is set when a page comes back empty. After that, loadFeed and onRefresh skip the
	 * tab.
	 */
	boolean allEnd = false;
	boolean pictureEnd = false;
	boolean likeEnd = false;
	
	/**
	 * A loading flag is set while a request is in flight so that a duplicate loadFeed call for the
	 * same tab returns at once. onRefresh clears it before starting a load.
	 */
	boolean allLoading = false;
	boolean pictureLoading = false;
	boolean likeLoading = false;
	
	private LinearLayout allTabLayout = null;
	private LinearLayout pictureTabLayout = null;
	private LinearLayout likeTabLayout = null;
	View loadingView = null;
	
	private MeilishuoScrollView scrollContainer = null;

	static void loadProfile(HerProfileActiviy activity) {
		// If the activity has a nickname, the lookup goes by nickname and userId is not sent;
		// otherwise it goes by userId.
		List list = new ArrayList();
		if (activity.nickName != null) {
			list.add(new BasicNameValuePair("nickname", activity.nickName));
		} else {
			list.add(new BasicNameValuePair("userid", activity.userId));
		}
		list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		// A new client is made for each call, and the finally block shuts down its connection
		// manager on every exit path.
		DefaultHttpClient client = HttpClientWrapper.createClient();
		HttpRequester requester = new HttpClientWrapper(client);
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("profile/stats"), list);
		try {
			HttpResponse response = requester.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject json = (JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity()));
				// userStats is assigned before the remaining fields are read. If a later read
				// throws, the catch posts 401, but userStats may already be partly filled.
				activity.userStats = UserStats.parse(JsonUtil.getJsonObject(json, "stats"));
				JSONObject profile = JsonUtil.getJsonObject(json, "profile");
				activity.userStats.avatar = JsonUtil.getString(profile, "avatar_a");
				activity.userStats.userId = JsonUtil.getString(profile, "user_id");
				// After this point userId comes from the server, even when the page was opened by
				// nickname, so later feed and follow calls can use it.
				activity.userId = activity.userStats.userId;
				activity.nickName = JsonUtil.getString(profile, "nickname");
				activity.followed = JsonUtil.getBoolean(json, "followed");
				// The server sends this count as a string. If the text is missing or not a number,
				// the parse throws and the catch posts 401 instead of 5.
				activity.beFollowedCount = Integer.parseInt(JsonUtil.getString(json, "beFollowed"));
				if (activity.isSelf) {
					SettingsPrefs.setBirthday(activity, JsonUtil.getString(profile, "birthday"));
					SettingsPrefs.setSlogan(activity, JsonUtil.getString(profile, "about_me"));
				}
				// Message 5 tells onMessage that the profile fields are ready. A non-200 status
				// posts 400 and an exception posts 401, and onMessage itself handles neither of
				// those.
				Message message = new Message();
				message.what = 5;
				activity.handler.sendMessage(message);
			} else {
				activity.handler.sendEmptyMessage(400);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(401);
			e.printStackTrace();
			return;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	// Loads the next page of the given tab; a refresh clears the cached items first.
	static void loadFeed(HerProfileActiviy activity, String type, boolean refresh) {
		List list = new ArrayList();
		// This reads userStats.userId, so it needs a successful loadProfile first; with userStats
		// still null it would throw before any flag is set.
		list.add(new BasicNameValuePair("userid", activity.userStats.userId));
		list.add(new BasicNameValuePair("nickname", activity.nickName));
		String path = "profile/feed";
		// Each branch returns early if its tab is already loading or has ended, then sets the
		// tab's loading flag and adds its own offset and limit. For example, an all request with
		// allOffset 20 sends offset=20&limit=20. An unknown type sets no flag and sends no paging
		// parameters.
		if (type.equals("all")) {
			if (activity.allLoading || activity.allEnd) {
				return;
			}
			activity.allLoading = true;
			list.add(new BasicNameValuePair("offset", "" + activity.allOffset));
			list.add(new BasicNameValuePair("limit", "" + activity.allLimit));
		} else if (type.equals("picture")) {
			if (activity.pictureLoading || activity.pictureEnd) {
				return;
			}
			activity.pictureLoading = true;
			list.add(new BasicNameValuePair("offset", "" + activity.pictureOffset));
			list.add(new BasicNameValuePair("limit", "" + activity.pictureLimit));
			list.add(new BasicNameValuePair("user_id", String.valueOf(activity.userStats.userId)));
			// The picture tab calls a different endpoint and also sends user_id along with userid.
			path = "group/joined_list";
		} else if (type.equals("like")) {
			if (activity.likeLoading || activity.likeEnd) {
				return;
			}
			activity.likeLoading = true;
			list.add(new BasicNameValuePair("offset", "" + activity.likeOffset));
			list.add(new BasicNameValuePair("limit", "" + activity.likeLimit));
		}
		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("show_type", "book"));
		list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		JSONArray items;
		try {
			String response = HttpUtil.requestString(list, path, true, activity.handler);
			// Clearing happens only after the request has returned, so a failed refresh keeps the
			// old items. The offset is reset to 0 at this point, but the request already went out
			// with the old offset.
			if (refresh) {
				if (type.equals("all")) {
					FeedCache.userItems.clear();
					activity.allOffset = 0;
				} else if (type.equals("picture")) {
					activity.picturesList.clear();
					activity.pictureOffset = 0;
				} else if (type.equals("like")) {
					FeedCache.groupItems.clear();
					activity.likeOffset = 0;
				}
			}
			JSONObject json = (JSONObject) JsonUtil.parse(response);
			if (json == null) {
				throw new Exception("no response");
			}
			// The all and like tabs parse tweets out of twitters and append them to the shared
			// FeedCache lists. The picture tab parses data into groups and replaces picturesList,
			// but only when parsing returns a non-null list.
			if (!type.equals("picture")) {
				items = JsonUtil.getJsonArray(json, "twitters");
				for (int i = 0; i < items.size(); i++) {
					Tweet twitter = Tweet.parse((JSONObject) items.get(i));
					if (type.equals("all")) {
						FeedCache.userItems.add(twitter);
					} else if (type.equals("like")) {
						FeedCache.groupItems.add(twitter);
					}
				}
			} else {
				items = JsonUtil.getJsonArray(json, "data");
				ArrayList groups = Group.parseList(items);
				if (groups != null) {
					activity.picturesList = groups;
				}
			}
		} catch (Exception e) {
			// On failure, the tab's loading flag is cleared and the tab is not marked ended, so a
			// later refresh can request the same page again.
			if (type.equals("all")) {
				activity.allLoading = false;
			} else if (type.equals("picture")) {
				activity.pictureLoading = false;
			} else if (type.equals("like")) {
				activity.likeLoading = false;
			}
			// Message 200 is posted on failure too, so the screen gets the same signal whether or
			// not a page arrived.
			activity.handler.sendEmptyMessage(200);
			return;
		}
		// On success the offset moves forward by the number of raw items returned, so a page of 7
		// after an offset of 20 gives 27. An empty or null array marks the tab as ended instead.
		if (type.equals("all")) {
			activity.allLoading = false;
			if (items != null && items.size() > 0) {
				activity.allOffset += items.size();
			} else {
				activity.allEnd = true;
			}
		} else if (type.equals("picture")) {
			activity.pictureLoading = false;
			if (items != null && items.size() > 0) {
				activity.pictureOffset += items.size();
			} else {
				activity.pictureEnd = true;
			}
		} else if (items == null || type.equals("like")) {
			activity.likeLoading = false;
			if (items == null || items.size() <= 0) {
				activity.likeEnd = true;
			} else {
				activity.likeOffset += items.size();
			}
		}
		activity.handler.sendEmptyMessage(200);
	}

	/**
	 * A retry goes through onRefresh, so it loads the next page of the current tab unless that tab
	 * has ended.
	 */
	@Override
	public final void onCancelled() {
		this.onRefresh();
	}
	
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			return;
			
		case R.id.item_message:{
			Intent intent = new Intent(this, NewMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("toname", this.nickName);
			intent.putExtras(bundle);
			startActivity(intent);
			return;
		}
		
		case R.id.btnGuanzhu:{
			if(SettingsPrefs.getUserId(this) != null){
				// The action follows the current button label: the follow label starts one
				// runnable, the unfollow label starts another, and any other label does nothing.
				// Without a stored user id the login screen opens instead.
				if (this.followButton.getText().toString().trim().equals("添加关注")) {
					progressDialog = ProgressDialog.show(this, "", "添加中...", true, true);
					new Thread(new HerProfileRunnable(this)).start();
					return;
				}
				if (!this.followButton.getText().toString().trim().equals("取消关注")) {
					return;
				}
				progressDialog = ProgressDialog.show(this, "", "取消中...", true, true);
				new Thread(new HerProfileRefreshRunnable(this)).start();
				return;
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			return;
		}
		case R.id.item_at:
			if(SettingsPrefs.getUserId(this) != null){
				Intent intent = new Intent(this, NewShareActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("text", "@" + this.nickName + "   ");
				intent.putExtras(bundle);
				startActivity(intent);			
			}else{
				// Without a stored user id, only a toast is shown and no share screen opens.
				Toast.makeText(this, "登录之后可操作", Toast.LENGTH_SHORT).show();
			}
			return;
		case R.id.me_following: {
			// The following, follower and heart views all open FollowActivity with this profile's
			// userId and a mode string that selects the list.
			Intent intent = new Intent(this, FollowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", this.userId);
			bundle.putString("mode", "following");
			intent.putExtras(bundle);
			StatsReporter.postEvent(MeilishuoApplication.getInstance(), "her_gerenye_guanzhu", "");
			startActivity(intent);
			return;
		}

		case R.id.me_follower: {
			Intent intent = new Intent(this, FollowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", this.userId);
			bundle.putString("mode", "follower");
			intent.putExtras(bundle);
			startActivity(intent);
			StatsReporter.postEvent(MeilishuoApplication.getInstance(), "her_gerenye_fensi", "");
			return;
		}
		case R.id.heart_number: {
			Intent intent = new Intent(this, FollowActivity.class);
			intent.putExtra("id", this.userId);
			intent.putExtra("mode", "heart");
			// The shared coupon cache is emptied before the heart list opens.
			if (!FeedCache.couponItems.isEmpty()) {
				FeedCache.couponItems.clear();
			}
			startActivity(intent);
			StatsReporter.postEvent(MeilishuoApplication.getInstance(), "her_gerenye_xiaohongxin", "");
			return;
		}

		case R.id.all: {
			// Switching tabs shows that tab's view and hides the others. The active tab gets the
			// active background and gray text, while inactive tabs get a pink count and black
			// label. The tab then starts its own feed load.
			this.currentTab = 1;

			this.allGallery.setVisibility(View.VISIBLE);
			this.pictureGallery.setVisibility(View.GONE);
			this.likeGallery.setVisibility(View.GONE);
			this.listContainer.setVisibility(View.GONE);
			
			this.allTabLayout.setBackgroundResource(R.drawable.tab_active);
			this.pictureTabLayout.setBackgroundResource(R.drawable.tab_normal);
			this.likeTabLayout.setBackgroundResource(R.drawable.tab_normal);
			
			this.allTextView.setTextColor(Color.GRAY);
			this.allNumView.setTextColor(Color.GRAY);
			this.picNumView.setTextColor(0xFFFC7AA6);
			this.picTextView.setTextColor(Color.BLACK);
			this.likeNumView.setTextColor(0xFFFC7AA6);
			this.likeTextView.setTextColor(Color.BLACK);
			
			new FeedLoadTask(this).execute(new String[] { "all", "0" });
			StatsReporter.postPageView(this, "her_wo_wo");
			return;
		}

		case R.id.picture: {
			// The picture tab shows listContainer rather than pictureGallery; pictureGallery is
			// hidden on all three tabs except through its own settings.
			this.currentTab = 2;
			
			this.allGallery.setVisibility(View.GONE);
			this.pictureGallery.setVisibility(View.GONE);
			this.likeGallery.setVisibility(View.GONE);
			this.listContainer.setVisibility(View.VISIBLE);
			
			this.allTabLayout.setBackgroundResource(R.drawable.tab_normal);
			this.pictureTabLayout.setBackgroundResource(R.drawable.tab_active);
			this.likeTabLayout.setBackgroundResource(R.drawable.tab_normal);
			
			this.allTextView.setTextColor(Color.BLACK);
			this.allNumView.setTextColor(0xFFFC7AA6);
			this.picNumView.setTextColor(Color.GRAY);
			this.picTextView.setTextColor(Color.GRAY);
			this.likeNumView.setTextColor(0xFFFC7AA6);
			this.likeTextView.setTextColor(Color.BLACK);
			
			StatsReporter.postPageView(this, "her_gerenye_zazhishe");
			new FeedLoadTask(this).execute(new String[] { "picture","0" });
			return;
		}

		case R.id.like_layout: {
			this.currentTab = 3;
			
			this.allGallery.setVisibility(View.GONE);
			this.pictureGallery.setVisibility(View.GONE);
			this.likeGallery.setVisibility(View.VISIBLE);
			this.listContainer.setVisibility(View.GONE);
			
			this.allTabLayout.setBackgroundResource(R.drawable.tab_normal);
			this.pictureTabLayout.setBackgroundResource(R.drawable.tab_normal);
			this.likeTabLayout.setBackgroundResource(R.drawable.tab_active);

			this.allTextView.setTextColor(Color.BLACK);
			this.allNumView.setTextColor(0xFFFC7AA6);
			this.picNumView.setTextColor(0xFFFC7AA6);
			this.picTextView.setTextColor(Color.BLACK);
			this.likeNumView.setTextColor(Color.GRAY);
			this.likeTextView.setTextColor(Color.GRAY);
			
			StatsReporter.postPageView(this, "her_gerenye_xihuan");
			new FeedLoadTask(this).execute(new String[] { "like","0" });
			return;
		}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.pageName = "her_gerenye_meilishuo";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.her_meiilshuo_page);
		this.backButton = ((Button) findViewById(R.id.back));
		this.followButton = ((Button) findViewById(R.id.btnGuanzhu));
		followButton.setOnClickListener(this);
		this.titleView = ((TextView) findViewById(R.id.title));
		this.avatarView = ((MeilishuoImageView) findViewById(R.id.me_usericon));
		this.nameView = ((TextView) findViewById(R.id.me_username));
		this.followingLayout = ((LinearLayout) findViewById(R.id.me_following));
		this.followerLayout = ((LinearLayout) findViewById(R.id.me_follower));
		this.heartLayout = ((LinearLayout) findViewById(R.id.heart_number));
		this.likeGallery = ((GallaryView) findViewById(R.id.gridview_meliked));
		this.pictureGallery = ((GallaryView) findViewById(R.id.gridview_mepicture));
		this.allGallery = ((GallaryView) findViewById(R.id.gridview_meall));
		
		this.scrollContainer = (MeilishuoScrollView) findViewById(R.id.scrollContainer);
		// The activity listens for scrolling on the container, and each gallery is given the
		// container as its scroll parent and the activity as its host.
		this.scrollContainer.setScrollListener(this);
		this.likeGallery.setScrollParent(this.scrollContainer);
		this.pictureGallery.setScrollParent(this.scrollContainer);
		this.allGallery.setScrollParent(this.scrollContainer);
		
		this.likeGallery.setActivity(this);
		this.pictureGallery.setActivity(this);
		this.allGallery.setActivity(this);
		
		this.messageButton = ((Button) findViewById(R.id.item_message));
		this.atButton = ((Button) findViewById(R.id.item_at));
		
		this.backButton.setOnClickListener(this);
		this.followingLayout.setOnClickListener(this);
		this.followerLayout.setOnClickListener(this);
		this.heartLayout.setOnClickListener(this);

		this.messageButton.setOnClickListener(this);
		this.atButton.setOnClickListener(this);

		this.allTextView = ((TextView) findViewById(R.id.all_text));
		this.allNumView = ((TextView) findViewById(R.id.all_num));
		this.picNumView = ((TextView) findViewById(R.id.pic_num));
		this.picTextView = ((TextView) findViewById(R.id.pic_text));
		this.likeNumView = ((TextView) findViewById(R.id.like_num));
		this.likeTextView = ((TextView) findViewById(R.id.like_text));
		this.followingTextView = ((TextView) findViewById(R.id.me_following_text));
		this.followerTextView = ((TextView) findViewById(R.id.me_follower_text));
		this.heartNumView = ((TextView) findViewById(R.id.heart_num));


		this.allTabLayout = (LinearLayout) findViewById(R.id.all);
		this.pictureTabLayout = (LinearLayout) findViewById(R.id.picture);
		this.likeTabLayout = (LinearLayout) findViewById(R.id.like_layout);
		
		this.allTabLayout.setOnClickListener(this);
		this.pictureTabLayout.setOnClickListener(this);
		this.likeTabLayout.setOnClickListener(this);
		
		
		loadingView = findViewById(R.id.loadingview);
		
		this.listContainer = (LinearLayout) findViewById(R.id.her_meilishuo_listview);
		// The adapter is built here with the original picturesList object; onDataLoaded later
		// passes the current list to buildList itself.
		this.listAdapter = new FollowerListAdapter(this, picturesList);


		this.ownUserId = SettingsPrefs.getUserId(getBaseContext());
		this.ownNickName = SettingsPrefs.getNickname(getBaseContext());
		Intent intent = getIntent();
		// The id and name from the intent extras come first, and a uid query parameter in the
		// intent's data URI then overrides the id.
		if ((intent.getExtras() != null)
				&& (intent.getExtras().containsKey("userid")))
			this.userId = intent.getExtras().getString("userid");
		if ((intent.getExtras() != null)
				&& (intent.getExtras().containsKey("username")))
			this.nickName = intent.getExtras().getString("username");
		Uri uri = intent.getData();
		if (uri != null)
			this.userId = uri.getQueryParameter("uid");
		
		
		// The nickname check runs second, so it decides the final title and isSelf. A matching
		// userId with a different or null nickname still ends with isSelf false.
		if(userId != null && userId.equals(ownUserId)){
			isSelf = true;
			this.titleView.setText("我的美丽说");
		}else{
			isSelf = false;
			this.titleView.setText("她的美丽说");
		}
		
		if(nickName != null && nickName.equals(ownNickName)){
			this.titleView.setText("我的美丽说");
			isSelf = true;
		}else{
			isSelf = false;
			this.titleView.setText("她的美丽说");
		}
		
		nameView.setText(this.nickName);
		// The name shown here is the one from the intent; message 5 replaces it with the name from
		// the server.
		new HerProfileTask(this).execute(new Void[0]);
	}

	@Override
	protected final void onDataLoaded() {
		super.onDataLoaded();

		// Each tab reads from its own source: FeedCache.userItems for tab 1 and
		// FeedCache.groupItems for tab 3. For tab 2, the pending groups are appended as a new view
		// block and then the list is cleared, so each batch is added only once.
		if (currentTab == 1) {
			allGallery.setItems(FeedCache.userItems,30010);
		} else if (currentTab == 3) {
			likeGallery.setItems(FeedCache.groupItems,30012);
		} else if (currentTab == 2) {
			if (picturesList != null && picturesList.size() > 0) {
				LinearLayout pictureLayout = listAdapter.buildList(picturesList);
				listContainer.addView(pictureLayout);
				picturesList.clear();
			}
		}

	}

	@Override
	protected final void onMessage(int what) {
		if (this.progressDialog != null)
			this.progressDialog.cancel();
		switch (what) {
		case 5:
			// Fills the header from userStats. This case runs only after loadProfile has set
			// userStats, which it does before posting 5.
			this.allNumView.setText(userStats.twitterNum + "");
			this.likeNumView.setText(userStats.likeNum +"");
			this.picNumView.setText(userStats.joinedGroupsNum+"");
			this.nameView.setText(nickName);
			this.followingTextView.setText(userStats.followingNum+"");
			this.followerTextView.setText(userStats.followerNum+"");
			this.heartNumView.setText(userStats.heartNum+"");

			if(isSelf){
		    	SettingsPrefs.setAvatar(this, userStats.avatar);
			}
			avatarView.loadImage(userStats.avatar);

			if (!this.followed){
				this.followButton.setText("添加关注");
			}else{
				this.followButton.setText("取消关注");
			}

			// Once the profile is known, the current tab's first load starts with "1" as its
			// second argument, while tab clicks and onRefresh pass "0".
			if (currentTab == 2) {
				new FeedLoadTask(this).execute(new String[] { "picture","1" });
			} else if (currentTab == 3) {
				new FeedLoadTask(this).execute(new String[] { "like","1" });
			} else {
				new FeedLoadTask(this).execute(new String[] { "all","1" });
			}
			
			updateMessageButton();
			break;
		// Messages 1 and 3 are the follow and unfollow successes; they update the label and
		// followed, then recompute the message button. Messages 2 and 4 are the failures and show
		// only a toast.
		case 1:
			this.followButton.setText("取消关注");
			this.followed = true;
			updateMessageButton();
			break;
		case 2:
			Toast.makeText(this, "添加关注失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			this.followButton.setText("添加关注");
			this.followed = false;
			updateMessageButton();
			break;
		case 4:
			Toast.makeText(this, "取消关注失败", Toast.LENGTH_SHORT).show();
			break;

		}

		// All codes, including 200, 400 and 401, are passed on to the base class after this
		// switch.
		super.onMessage(what);
	}
	
	
	private void updateMessageButton() {
		if(userStats != null){
			// The message button is enabled only for a followed profile whose beFollowedCount is
			// 1. In every other case it is grayed and not clickable.
			if(followed && beFollowedCount == 1){
				this.messageButton.setBackgroundResource(R.drawable.item_message);
				messageButton.setClickable(true);
			}else{
				messageButton.setClickable(false);
				this.messageButton.setBackgroundResource(R.drawable.item_message_gray);
			}
		}
		
	}


	@Override
	public final void onRefresh() {
		super.onRefresh();
		// A tab is reloaded only if it has not ended. Its loading flag is cleared first, so a
		// refresh starts even while an earlier request for that tab is still marked in flight.
		if (this.currentTab == 1) {
			if (this.allEnd == false) {
				this.allLoading = false;
				new FeedLoadTask(this).execute(new String[] { "all","0" });
			}
		} else if (this.currentTab == 2) {
			Log.w("scrollLister", "mIsPictureBottom:  "+ pictureEnd);
			if (this.pictureEnd == false) {
				this.pictureLoading = false;
				new FeedLoadTask(this).execute(new String[] { "picture","0" });
			}
		} else if (this.currentTab == 3) {
			if (this.likeEnd == false) {
				this.likeLoading = false;
				new FeedLoadTask(this).execute(new String[] { "like","0" });
			}
		}
	}




	/**
	 * This runs a blocking HTTP request, so it must not be called on the UI thread. A 200 status
	 * posts 1; any other status or any exception posts 2.
	 */
	public final void followUser(String userId) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("user_id", userId));
		list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
		DefaultHttpClient client = HttpClientWrapper.createClient();
		HttpRequester requester = new HttpClientWrapper(client);
		// The event is reported before the request, so it is counted even when the follow fails.
		StatsReporter.postEvent(MeilishuoApplication.getInstance(),
				"add_follow", "");
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("follow/add"), list);
		try {
			if (requester.execute(get).getStatusLine().getStatusCode() == 200)
				this.handler.sendEmptyMessage(1);
			else
				this.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			this.handler.sendEmptyMessage(2);
			e.printStackTrace();
			return;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * This mirrors followUser against the delete endpoint, posting 3 on a 200 status and 4
	 * otherwise. Its catch posts 4 without printing the stack trace.
	 */
	public final void unfollowUser(String userId) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("user_id", userId));
		list.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(this)));
		DefaultHttpClient client = HttpClientWrapper.createClient();
		HttpRequester requester = new HttpClientWrapper(client);
		StatsReporter.postEvent(MeilishuoApplication.getInstance(),
				"remove_follow", "");
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("follow/delete"), list);
		try {
			if (requester.execute(get).getStatusLine().getStatusCode() == 200)
				this.handler.sendEmptyMessage(3);
			else
				this.handler.sendEmptyMessage(4);
		} catch (Exception e) {
			this.handler.sendEmptyMessage(4);
			return;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
	


}
