/*
 * Shows a group page with its name, follow state, owner details, counts and a waterfall feed built
 * from the shared FeedCache.localItems list. onCreate reads the group from the intent extras or
 * data URI. It starts a feed load task, a follow-check task when no follow state was passed in,
 * and a GroupShowRunnable thread. followGroup and unfollowGroup make blocking HTTP GETs; on status
 * 200 they set followStatus and send message 1000, so onMessage redraws the button on the
 * handler's thread. Message 9 fills the header from groupInfo. Sharing opens a Sina Weibo share
 * screen or builds a Weixin web-page share with a thumbnail fetched on a background thread.
 */
package com.obvotix.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.FeedCache;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.model.Group;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;
import com.obvotix.wxapi.WeixinShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GroupMagaActivity extends BaseActivity implements View.OnClickListener,
		OnPageChangeListener, ScrollStateCallback {
	String groupName;

	String groupId;

	private WaterfallLayout pageHelper;

	private TextView groupNameView;

	private Button searchBackButton;

	private Button followButton;

	/**
	 * Follow state as a string: "1" means followed, "0" means not followed, and null means
	 * unknown. updateFollowButton ignores null and any other value.
	 */
	String followStatus;

	private ProgressDialog followDialog;

	private ProgressDialog unfollowDialog;

	PhotoScrollView scrollView = null;

	private final String followedValue = "1";
	private final String unfollowedValue = "0";

	/**
	 * Stays null until the group details are set. Clicks on the owner icon or either share button
	 * return early while it is null.
	 */
	Group groupInfo = null;
	private MeilishuoImageView ownerIcon = null;
	private TextView ownerNameView = null,
			fansNumView = null,
			heartNumView = null;

	private Button shareSinaButton = null,
			shareWeixinButton = null;

	private void updateFollowButton() {
		if (this.followStatus != null) {
			if ("1".equals(this.followStatus)) {
				this.followButton
						.setBackgroundResource(R.drawable.cancel_follow_her);
			} else if ("0".equals(this.followStatus)) {
				this.followButton.setBackgroundResource(R.drawable.follower_her);
			}
		}
	}

	/**
	 * Called after a feed load. If a page switch has set noMoreData, the waterfall is reset first,
	 * so the new items replace the old ones instead of being appended. Both flags are cleared
	 * afterwards so that a later onPageSelected can reload.
	 */
	protected final void onDataLoaded() {
		if (this.noMoreData) {
			this.pageHelper.reset();
		}
		this.scrollView.setFooterVisible(false);
		pageHelper.setItems(FeedCache.localItems, 30019);
		this.noMoreData = false;
		this.refreshEnabled = false;
	}

	/**
	 * Runs through the handler, so results from worker threads reach the views here.
	 */
	protected final void onMessage(int what) {
		if (what == 1000) {
			this.updateFollowButton();
		}
		// Message 9 needs groupInfo; its followed flag is mapped to "1" or "0" before the button
		// is redrawn. Empty owner or count fields leave the views' existing text.
		if ((9 == what) && (this.groupInfo != null)) {
			this.followStatus = (this.groupInfo.followed ? "1" : "0");
			this.updateFollowButton();

			if (this.groupInfo.owner != null) {
				if (!TextUtils.isEmpty(this.groupInfo.owner.avatar)) {
					this.ownerIcon.loadImage(this.groupInfo.owner.avatar);
				}
				if (!TextUtils.isEmpty(this.groupInfo.owner.nickname)) {
					this.ownerNameView.setText(this.groupInfo.owner.nickname);
				}
			}

			if (!TextUtils.isEmpty(this.groupInfo.fansNum)) {
				this.fansNumView.setText(this.groupInfo.fansNum);
			}

			if (!TextUtils.isEmpty(this.groupInfo.heartNum)) {
				this.heartNumView.setText(this.groupInfo.heartNum);
			}
		}
	}

	/**
	 * Sends group_id when it is known and falls back to the name argument. Only status 200 changes
	 * followStatus; other statuses and exceptions leave the state and the button as they were. The
	 * finally block always dismisses the dialog and shuts down this call's own client.
	 */
	public final void followGroup(String groupName) {
		DefaultHttpClient client = HttpRequester.createClient();
		HttpRequester2 requester = new HttpRequester(client);
		StatsReporter.postEvent(
				MeilishuoApplication.getInstance(), "add_follow_group", "");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(this.groupId)) {
			params.add(new BasicNameValuePair("group_id", this.groupId));
		} else {
			params.add(new BasicNameValuePair("name", groupName));
		}
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("group/follow"),
				params);
		try {
			StatusLine status = requester.execute(get)
					.getStatusLine();
			if (status.getStatusCode() == 200) {
				this.followStatus = "1";
				this.handler.sendEmptyMessage(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((this.followDialog != null) && (this.followDialog.isShowing()))
				this.followDialog.dismiss();
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * noMoreData acts as a guard here: it is set here and cleared in onDataLoaded, so repeated
	 * selections start only one reload until that load lands. loading is cleared and the view is
	 * scrolled to the top first.
	 */
	public final void onPageSelected() {
		if (!this.noMoreData) {
			this.noMoreData = true;
			this.loading = false;
			this.scrollView.scrollTo(0, 0);
			new GroupFeedLoadTask(this)
					.execute(new Void[] {});
		}
	}

	/**
	 * Does the same as followGroup against group/unfollow, setting "0" on success and dismissing
	 * unfollowDialog.
	 */
	public final void unfollowGroup(String groupName) {
		DefaultHttpClient client = HttpRequester.createClient();
		HttpRequester2 requester = new HttpRequester(client);
		StatsReporter.postEvent(
				MeilishuoApplication.getInstance(), "remove_follow_group", "");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(this.groupId)) {
			params.add(new BasicNameValuePair("group_id", this.groupId));
		} else {
			params.add(new BasicNameValuePair("name", groupName));
		}
		HttpGet get = requester.buildGet(ApiUtils.buildUrl("group/unfollow"),
				params);
		try {
			StatusLine status = requester.execute(get)
					.getStatusLine();
			if (status.getStatusCode() == 200) {
				this.followStatus = "0";
				this.handler.sendEmptyMessage(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((this.unfollowDialog != null) && (this.unfollowDialog.isShowing()))
				this.unfollowDialog.dismiss();
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Nothing happens when a scroll starts; only reaching the end triggers another page load.
	 */
	public final void onScrollStart() {
	}

	public final void onScrollEnd() {
		new GroupFeedLoadTask(this).execute(new Void[] {});
	}
	
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.search_goods_back:
			finish();
			break;
		case R.id.follow_maga_button:
			// Logged-out users are sent to login. A null followStatus, while the check is still
			// pending, makes the click do nothing.
			if (!SettingsPrefs.isLoggedIn(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			} 
			if ("0".equals(this.followStatus)) {
				// The cancelable dialog is kept in followDialog so that followGroup can dismiss it
				// in its finally block.
				this.followDialog = ProgressDialog.show(this, "", "添加关注中...", true, true);
				new GroupLoadThread(this).start();
			} else if ("1".equals(this.followStatus)) {
				this.unfollowDialog = ProgressDialog.show(this, "", "取消关注中...", true, true);
				new GroupRefreshThread(this).start();
			}
			break;
		case R.id.zhubian_icon:
			if (this.groupInfo == null || this.groupInfo.owner == null) {
				return;
			}
			intent = new Intent(this, HerProfileActiviy.class);
			if (!TextUtils.isEmpty(this.groupInfo.owner.nickname)) {
				intent.putExtra("username", this.groupInfo.owner.nickname);
			}
			if (!TextUtils.isEmpty(this.groupInfo.owner.userId)) {
				intent.putExtra("userid", this.groupInfo.owner.userId);
			}
			startActivity(intent);
			break;
		case R.id.btn_zazhi_share_to_sina:
			// Sharing to Sina Weibo needs a signed-in user id, and this login check runs before
			// the groupInfo check.
			if (SettingsPrefs.getUserId(this) == null) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			intent = new Intent(this, ShareToSinaWeiboActivity.class);
			if (this.groupInfo == null) {
				return;
			}
			intent.putExtra("url", this.groupInfo.pictureUrl);
			intent.putExtra("groupName", this.groupName);
			startActivity(intent);
			break;
		case R.id.btn_zazhi_share_to_weixin:
			if (this.groupInfo == null) {
				return;
			}
			// Without a signed-in user, the last known uid is used, so the share link still
			// carries a userid parameter.
			String userId = SettingsPrefs.getUserId(this);
			if (userId == null)
				userId = SettingsPrefs.getLastUid(this);
			 
			String url = "http://wap.shop.example/wapShare/weixin?groupid=" + this.groupInfo.groupId + "&userid=" + userId;
			// These values are copied into final locals so that the thread and Runnable below can
			// capture them.
			final IWXAPI api = WXAPIFactory.createWXAPI(this, WeixinShare.APP_ID);
			final String pictureUrl = this.groupInfo.pictureUrl;
			final String groupName = this.groupInfo.name;
			final String shareUrl = url;
			// The picture is fetched off the UI thread; the share (and its dialogs) runs back on it.
			// If the fetch fails, bitmap stays null and no share is made.
			new Thread() {
				public void run() {
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeStream((new URL(pictureUrl)).openStream());
					} catch (Exception e) {
						e.printStackTrace();
					}
					final Bitmap thumb = bitmap;
					if (thumb != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								WeixinShare.shareWebpageWithDialog(api, GroupMagaActivity.this, thumb, "分享个杂志社给你", groupName, shareUrl, "maga", true);
							}
						});
					}
				}
			}.start();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.groupmagalayout);
		
		// Launches from a push are reported when the screen opens here and when it closes in
		// onDestroy.
		String bootType = getIntent().getStringExtra(AppConstants.bootTypeKey);
		if (AppConstants.pushBootValue.equals(bootType)) {
			StatsReporter.postEvent(this, "pushed_view_controller_opened", "");
		}
		
		// FeedCache.localItems is shared, so it is cleared both on entry and in onDestroy to keep
		// another group's items from showing here.
		FeedCache.localItems.clear();
		
		this.pageHelper = new WaterfallLayout(this);
		this.scrollView = ((PhotoScrollView) findViewById(R.id.scroll_view));
		this.scrollView.setContent(null, this.pageHelper);
		this.scrollView.setLoadMoreListener(this);
		
		// find the owner and share views
		this.ownerIcon = (MeilishuoImageView) findViewById(R.id.zhubian_icon);
		this.ownerNameView = ((TextView) findViewById(R.id.tv_zazhi_zhubian_name));
		this.fansNumView = ((TextView) findViewById(R.id.tv_zazhi_fensi_num));
		this.heartNumView = ((TextView) findViewById(R.id.tv_zazhi_heart_num));
		this.shareSinaButton = ((Button) findViewById(R.id.btn_zazhi_share_to_sina));
		this.shareWeixinButton = ((Button) findViewById(R.id.btn_zazhi_share_to_weixin));
		// set listeners on them
		this.shareSinaButton.setOnClickListener(this);
		this.shareWeixinButton.setOnClickListener(this);
		this.ownerIcon.setOnClickListener(this);
		
		this.refreshView = (RefreshView) findViewById(R.id.refresh_view);
		this.refreshView.setOnRefreshListener(this);
		this.progressBar = ((ProgressBar) findViewById(R.id.progressbar_pink));
		this.groupNameView = ((TextView) findViewById(R.id.groupmaga_name));
		this.searchBackButton = ((Button) findViewById(R.id.search_goods_back));
		this.followButton = ((Button) findViewById(R.id.follow_maga_button));
		this.searchBackButton.setOnClickListener(this);
		this.followButton.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras supply the name, id and follow state. A data URI's group_name then overrides the
		// name, while groupId keeps its extras value or stays null, in which case follow requests
		// fall back to the name.
		if (bundle != null) {
			this.groupName = bundle.getString("groupmaga_name");
			this.groupId = bundle.getString("group_id");
			this.followStatus = bundle.getString("is_followed");
		}
		Uri uri = intent.getData();
		if (uri != null) {
			this.groupName = uri.getQueryParameter("group_name");
		}
		// A known follow state draws the button at once. Otherwise a check task is started, and
		// the button keeps its layout default until followStatus is set and redrawn.
		if (this.followStatus != null) {
			this.updateFollowButton();
		} else {
			new GroupFollowCheckTask(this).execute(new Void[] {});
		}
		
		this.groupNameView.setText(this.groupName);
		this.paused = true;
		new GroupFeedLoadTask(this).execute(new Void[] {});
		this.pageName = "zazhishe_" + this.groupName;
		
		new Thread(new GroupShowRunnable(this)).start();

	}
	
	protected void onDestroy() {
		String bootType = getIntent().getStringExtra(AppConstants.bootTypeKey);
		if (AppConstants.pushBootValue.equals(bootType)) {
			StatsReporter.postEvent(this, "pushed_view_controller_closed", "");
		}
		
		FeedCache.localItems.clear();
		super.onDestroy();
	}

}
