/*
 * Shows the signed-in user's profile screen, with nickname, avatar, counters, badges and entries
 * that open other screens. onCreate binds the views, sends every click through onClick to
 * handleClick, and starts two runnables on new threads. fetchProfileStats and queryNewMessages
 * make HTTP requests, store the results in fields such as userStats and the count strings, and
 * then post numbered messages to handler. onActivityResult chains the avatar flow: a picked image
 * (request 1000002) goes to a crop activity, and the crop result (request 1000001) is shown and
 * uploaded. Request 1212 reruns the refresh runnable.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.FeedCache;
import com.obvotix.app.views.BadgeView;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.model.UserStats;
import com.obvotix.app.adapter.SimpleStringAdapter;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.MultipartBody;
import com.obvotix.app.net.RequestExecutor;
import com.obvotix.app.dialog.ExitDialog;
import org.json.simple.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class NewMainMeActivity extends Activity implements View.OnClickListener{
	/**
	 * Null until fetchProfileStats gets a 200 response and replaces it.
	 */
	UserStats userStats = null;
	private Button settingButton = null;
	RelativeLayout atmeLayout = null;
	RelativeLayout sixinLayout = null;
	private RelativeLayout inviteLayout = null;
	private RelativeLayout recommendLayout = null;
	private RelativeLayout meilishuoLayout = null;
	private RelativeLayout albumLayout = null;
	private RelativeLayout syncLayout = null;
	private LinearLayout heartLayout;
	private RelativeLayout fansLayout;
	private LinearLayout followLayout;
	private RelativeLayout appRecommendLayout = null;
	MeilishuoImageView avatarView = null;
	
	BadgeView atmeBadge = null;
	BadgeView sixinBadge = null;
	
	BadgeView fansBadge = null;
	
	TextView fansNumView = null;
	TextView followNumView = null;
	TextView heartNumView = null;
	TextView nickNameView = null;
	TextView signatureView = null;
	
	private RelativeLayout settingsIconLayout = null;
	private View settingsLayout = null;
	
	/**
	 * Each of the four count strings starts at "0" and is overwritten by queryNewMessages.
	 * recommendCount is private, so other classes in the package can read only the other three.
	 */
	String fansCount = "0";
	String atmeCount = "0";
	String msgCount = "0";
	private String recommendCount = "0";
	
	/**
	 * Holds the latest cropped image from request 1000001.
	 */
	private Bitmap avatarBitmap = null;
	
	/**
	 * Receives message codes 106, 43521, 100 and 2010 from this class. The handler is built with a
	 * reference to this activity.
	 */
	Handler handler = new NewMainMeHandler(this);
	
	// Attaches a badge showing the given text to the view and wires its click handling.
	static BadgeView createBadge(NewMainMeActivity activity, View view, String text, int index)
	{
		BadgeView badge = new BadgeView(activity, view);
		// Concatenating with "" turns a null text into the string "null" instead of failing.
		badge.setText("" + text);
		badge.setBackgroundResource(R.drawable.badge_ifaux);
		badge.applyStyle();
		// This replaces any listener already on the view. Once a badge is attached, clicks on that
		// view go to MeBadgeHideListener instead of this activity's onClick.
		view.setOnClickListener(new MeBadgeHideListener(activity, badge, view));
		badge.setOnClickListener(new MeBadgeClickListener(activity, badge, index, view));
		badge.show();
		return badge;
	}
	
	// Loads the user's stats and profile and stores the profile fields in the settings.
	static void fetchProfileStats(NewMainMeActivity activity)
	{
		// The query parameters are read from the stored settings on every call, so they reflect
		// the current login.
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("nickname", SettingsPrefs.getNickname(activity)));
		pairs.add(new BasicNameValuePair("userid", SettingsPrefs.getUserId(activity)));
		pairs.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		// A new client is created for each call, and the finally block shuts it down whatever the
		// outcome.
		DefaultHttpClient httpClient = HttpRequester.createClient();
		RequestExecutor requester = new HttpRequester(httpClient);
		HttpGet httpGet = requester.buildGet(ApiUtils.buildUrl("profile/stats"), pairs);
		try {
			HttpResponse response = requester.execute(httpGet);
			// Only status 200 is parsed. Any other status leaves userStats and the settings
			// unchanged and posts no message.
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject rootObj = (JSONObject) JsonUtil.parse(EntityUtils.toString(response.getEntity()));
				// userStats is replaced first, because the avatar comes from the separate
				// "profile" object and is written into the new instance afterwards.
				activity.userStats = UserStats.parse(JsonUtil.getJsonObject(rootObj, "stats"));
				JSONObject profileObj = JsonUtil.getJsonObject(rootObj, "profile");
				activity.userStats.avatar = JsonUtil.getString(profileObj, "avatar_a");
				SettingsPrefs.setBirthday(activity, JsonUtil.getString(profileObj, "birthday"));
				SettingsPrefs.setSlogan(activity, JsonUtil.getString(profileObj, "about_me"));
				SettingsPrefs.setAvatar(activity, activity.userStats.avatar);
				// Message 106 is posted only after every settings write has finished.
				activity.handler.sendEmptyMessage(106);
			}
		} catch (Exception e) {
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public  final void queryNewMessages()
	{
		String url = "notification/query_new_msg";
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		
		// Sends no parameters of its own and passes no handler, so failures are seen only as an
		// empty response.
		String response = HttpUtil.requestString(pairs, url, true, null);
		
		
		// An empty or null response returns early and leaves all counts at their previous values.
		if(TextUtils.isEmpty(response))
		{
			return;
		}
		
		
		JSONObject rootObj = (JSONObject)JsonUtil.parse(response);
		
		// Only a parsed object whose "message" equals "query succ" updates the counts. A null
		// parse result or any other message leaves them unchanged.
		if(rootObj != null && rootObj.containsKey("message") 
			&& !"".equals(JsonUtil.getString(rootObj, "message"))
			&& "query succ".equals(JsonUtil.getString(rootObj, "message")))
		{
			JSONObject dataObj = JsonUtil.getJsonObject(rootObj, "data");
			if(dataObj == null)
			{
				return;
			}
			
			// All four counts are assigned before message 43521 is posted, so anything that runs
			// on that message sees a complete set.
			fansCount = JsonUtil.getString(dataObj, "fans_num");
			atmeCount = JsonUtil.getString(dataObj, "atme_num");
			msgCount = JsonUtil.getString(dataObj, "pmsg_num");
			recommendCount = JsonUtil.getString(dataObj, "recommend_num");
			handler.sendEmptyMessage(43521);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick, crop or settings screen changes nothing.
		if (resultCode == RESULT_OK) {
			// 1000001 is the crop result, started by the 1000002 branch below.
			if (requestCode == 1000001) {
				// The cropped bitmap arrives inline under "data" because the crop intent asks for
				// return-data.
				if (data != null && data.getParcelableExtra("data") != null) {
					data.getParcelableExtra("uri");
					avatarBitmap = (Bitmap) data.getParcelableExtra("data");
					// This is only an initial capacity that grows as needed. For example, a 72×72
					// crop gives 72 × 72 × 4 = 20736 bytes.
					int bufferSize = avatarBitmap.getWidth() * avatarBitmap.getHeight() * 4;
					ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);
					avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					// The new avatar is displayed before the upload, so it stays on screen even if
					// the upload fails.
					avatarView.setImageBitmap(avatarBitmap);
					DefaultHttpClient httpClient = null;
					if (avatarBitmap != null) {
						bufferSize = avatarBitmap.getWidth() * avatarBitmap.getHeight() * 4;
						baos = new ByteArrayOutputStream(bufferSize);
						avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						Log.w("NewShareActivity","bitmap size: " + bufferSize);
						// The multipart body carries the PNG bytes under "attach[]" and the access
						// token as a string part.
						MultipartBody multipartBody = new MultipartBody();
						multipartBody.addStreamPart("attach[]", new ByteArrayInputStream(baos.toByteArray()));
						multipartBody.addStringPart("access_token", SettingsPrefs.getAccessToken(getBaseContext()));
						
						httpClient = HttpRequester.createClient();
						RequestExecutor multpartRequester = new HttpRequester(httpClient);
						HttpPost httpPost = multpartRequester.buildPost(ApiUtils.buildUrl("account/upload_avatar"), multipartBody);
						try {
							HttpResponse response = multpartRequester.execute(httpPost);
							int statusCode = response.getStatusLine().getStatusCode();
							// Status 200 posts message 100. Any other status, or any exception,
							// posts 2010.
							if (statusCode == 200) {
								handler.sendEmptyMessage(100);
							} else {
								handler.sendEmptyMessage(2010);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(2010);
							e.printStackTrace();
						} finally {
							httpClient.getConnectionManager().shutdown();
						}
					}
				}
			}else if(requestCode==1000002){
				// The URI of the picked image becomes the input of the crop activity.
				Uri takeUri = data.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");

				intent.setDataAndType(takeUri, "image/*");
				intent.putExtra("crop", "true");
				// Asks for a 1:1 square crop scaled to 72×72 pixels.
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 72);
				intent.putExtra("outputY", 72);
				// Requests the cropped bitmap in the result's "data" extra, which the 1000001
				// branch reads.
				intent.putExtra("return-data", true);
				intent.putExtra("data", (Parcelable) data.getParcelableExtra("data"));
				// Request code 1000001 routes the crop result back to the upload branch above.
				startActivityForResult(intent, 1000001);
			} else if (requestCode == 1212) {
				// Both profile-editing entries in handleClick use code 1212. Returning OK from
				// them reloads the data on a fresh thread.
				new Thread(new NewMainMeRefreshRunnable(this)).start();
			}
		}
	}

	final void handleClick(View v) {
		// Dispatches on the view ID. Most branches report a page name to StatsReporter before
		// opening a screen.
		switch (v.getId()) {
			case R.id.main_me_btn_setting:
				StatsReporter.postPageView(this, "app_shezhi");
				Intent intent = new Intent(NewMainMeActivity.this,SettingsActivity.class);
				startActivity(intent);
				break;
			// Both IDs open the same profile editor with code 1212, so its OK result triggers a
			// refresh.
			case R.id.iconview:
			case R.id.profile_settings_layout:
				StatsReporter.postPageView(this, "geren_xinxi_shezhi");
				Intent intent1 = new Intent(NewMainMeActivity.this,SettingProfileActivity.class);
				startActivityForResult(intent1, 1212);
				break;
	           // Tapping the avatar opens a three-item chooser. PhotoSourceDialogListener handles
	           // the picked item.
	           case R.id.main_me_meiliimg_usericon:{
	        	   ContextThemeWrapper themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
	                ArrayList<String> list = new ArrayList<String>();
	                list.add("拍摄照片");
	                list.add("从相册里选择");
	                list.add("取消");
	                SimpleStringAdapter adapter = new SimpleStringAdapter(themedContext, list);
	                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
	                builder.setTitle("选择头像");
	                // -1 means no item is preselected.
	                builder.setSingleChoiceItems(adapter, -1, new PhotoSourceDialogListener(this));
	                Dialog dialog = builder.create();
	                if (dialog != null)
	                    dialog.show();
	            }
				break;
			case R.id.main_me_headerSetting:
				// The header entry uses code 1212, unlike main_me_btn_setting, which calls
				// startActivity and so never triggers a refresh.
				Intent intent1212 = new Intent(NewMainMeActivity.this,(Class)SettingsActivity.class);
				startActivityForResult(intent1212, 1212);
				break;
			case R.id.main_me_view_fensilayout:
				{
					Intent intent2 = new Intent(this, FollowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", SettingsPrefs.getUserId(this));
					bundle.putString("mode", "follower");
					intent2.putExtras(bundle);
					StatsReporter.postPageView(this, "my_gerenye_fensi");
					// The fans badge is hidden before the follower list opens, and only if a badge
					// has been created.
					if (fansBadge != null)
						fansBadge.hide();
					startActivity(intent2);
				}

				break;
			case R.id.main_me_view_guanzhulayout:
				StatsReporter.postPageView(this, "my_gerenye_guanzhu");
				Intent intent3 = new Intent(NewMainMeActivity.this, MyFollowsActivity.class);
				intent3.putExtra("tag", "myfollow");
				intent3.putExtra("userid", SettingsPrefs.getUserId(this));
				startActivity(intent3);
				break;
			case R.id.main_me_view_xiaohongxin: {
				Intent intent4 = new Intent(this, FollowActivity.class);
				intent4.putExtra("id", SettingsPrefs.getUserId(this));
				intent4.putExtra("mode", "heart");
				// Clears the shared FeedCache.couponItems list before the heart list opens.
				if (!FeedCache.couponItems.isEmpty())
					FeedCache.couponItems.clear();
				StatsReporter.postPageView(this, "my_gerenye_xiaohongxin");
				startActivity(intent4);
				
				break;
			}
			case R.id.main_me_item_view_atme:
				StatsReporter.postPageView(this, "wo_atme");
				Intent intent5 = new Intent(NewMainMeActivity.this,AtMeActivity.class);
				intent5.putExtra("meDetails", 100);
				startActivity(intent5);
				// The badge is hidden after the screen is started. It is skipped when none exists
				// yet.
				if (atmeBadge != null)
					atmeBadge.hide();
				break;
			case R.id.main_me_item_view_sixin:
				StatsReporter.postPageView(this, "wo_sixin");
				Intent intent6 = new Intent(NewMainMeActivity.this,SixinActivity.class);
				intent6.putExtra("meDetails", 101);
				startActivity(intent6);
				if (sixinBadge != null)
					sixinBadge.hide();
				break;
			case R.id.main_me_item_view_haoyoutuijian:
				// This entry only shows a toast; no screen opens.
				Toast.makeText(this
						, "没接口"
						, Toast.LENGTH_SHORT).show();
				break;
			case R.id.main_me_item_view_wodemeilishuo:
				StatsReporter.postPageView(this, "my_wo_wo");
				Intent intent7 = new Intent(NewMainMeActivity.this,MyMeilishuoActivity.class);
				startActivity(intent7);
				break;
			case R.id.main_me_item_view_xiangce:
				StatsReporter.postPageView(this, "my_gerenye_zazhishe");
				Intent intent8 = new Intent(NewMainMeActivity.this,MyZazhisheActivity.class);
				intent8.putExtra("meDetails", 105);
				startActivity(intent8);
				break;
			case R.id.main_me_item_view_invite:
				Intent intent09 = new Intent(NewMainMeActivity.this,MainInviteActivity.class);
				startActivity(intent09);
				break;
			
			 case R.id.main_me_item_view_tongbushezhi:
			        StatsReporter.postPageView(this, "tongbushezhi");
			        startActivity(new Intent(NewMainMeActivity.this, SetSyncActivity.class));
			        break;
	            case R.id.main_me_item_view_tuijianyingyong:
	                StatsReporter.postPageView(this, "yingyongtuijian");
	                // With no break, control falls into default, which only breaks, so the result
	                // is the same.
	                startActivity(new Intent(NewMainMeActivity.this, UmengSoftRecommand.class));
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	// Hides every badge among the children of the given group.
	final void hideBadgesIn(ViewGroup group) {
		// Only direct children are checked; BadgeViews nested inside child groups are not reached.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof BadgeView) {
				((BadgeView) child).hide();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_me_view_layout);
		nickNameView = (TextView) findViewById(R.id.main_me_tv_nick_name);
		// Concatenating with "" shows "null" rather than failing when no nickname is stored.
		nickNameView.setText(SettingsPrefs.getNickname(NewMainMeActivity.this)+ "");
		signatureView = ((TextView) findViewById(R.id.main_me_tv_user_singnure));
		
		settingsIconLayout = (RelativeLayout) findViewById(R.id.iconview);
		settingsLayout = findViewById(R.id.profile_settings_layout);
		settingButton = ((Button) findViewById(R.id.main_me_btn_setting));
		heartLayout = (LinearLayout) findViewById(R.id.main_me_view_xiaohongxin);
		followLayout = ((LinearLayout) findViewById(R.id.main_me_view_guanzhulayout));
		fansLayout = ((RelativeLayout) findViewById(R.id.main_me_view_fensilayout));
		avatarView = (MeilishuoImageView) findViewById(R.id.main_me_meiliimg_usericon);
		// Every layout shares this activity's onClick. createBadge later replaces this listener on
		// any view it decorates.
		settingsIconLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		fansNumView = (TextView)findViewById(R.id.me_view_tv_fensi_num);
		followNumView = (TextView)findViewById(R.id.me_view_tv_guanzhu_num);
		heartNumView = (TextView)findViewById(R.id.me_view_tv_xiaohongxin_num);
		atmeLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_atme);
		sixinLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_sixin);
		inviteLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_invite);
		recommendLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_haoyoutuijian);
		meilishuoLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_wodemeilishuo);
		albumLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_xiangce);
	    syncLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_tongbushezhi);
	    appRecommendLayout = (RelativeLayout) findViewById(R.id.main_me_item_view_tuijianyingyong);
		
		
		settingsLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		heartLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		sixinLayout.setOnClickListener(this);
		atmeLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		meilishuoLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		syncLayout.setOnClickListener(this);
		appRecommendLayout.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		
		// The try only catches failures in creating or starting the two threads. Exceptions thrown
		// inside the runnables are not caught here.
		try {
			new Thread(new NewMainMeRefreshRunnable(this)).start();
			
			new Thread(new MainMeUpdateRunnable(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back never closes this screen directly; it always opens the exit dialog.
		case KeyEvent.KEYCODE_BACK:
			ExitDialog dialog = new ExitDialog(this);
			dialog.show();
			return true;
		}
		// Keys other than Back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
}
