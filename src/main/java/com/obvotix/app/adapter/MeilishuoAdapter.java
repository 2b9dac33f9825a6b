/*
 * List adapter for feed items. getView binds each Tweet row's author, text, goods picture,
 * forwarded source, counts and click listeners. Static helpers build the chat, share and
 * sync-prompt dialogs, whose buttons get listeners that hold this adapter. shareToPlatform,
 * addLike, deleteTwitter and removeLike each send a blocking HTTP GET carrying the stored access
 * token, so callers run them on a background thread. They report outcomes by posting numeric codes
 * to a ResultHandler and queue view changes with runOnUiThread.
 */
package com.obvotix.app.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.FeedCache;
import com.obvotix.app.http.HttpRequester;
import com.obvotix.app.http.HttpRequester2;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.MeilishuoShowView;
import com.obvotix.app.views.MyImageView;

import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** 美力说消息项Adapter */
public final class MeilishuoAdapter extends BaseImageAdapter {

	/** 分页类型 */
	public int pageType = 0;

	/** 屏幕宽度 */
	private int screenWidth = 480;
	/** 屏幕比例 */
	private float screenScale = 0;

	/** 删除对话框 */
	ProgressDialog progressDialog;
	/** 错误信息 */
	String errorMessage;
	/** Like dialog. */
	ProgressDialog likeDialog;
	/** 分享对话框 */
	Dialog shareDialog;
	/** Dialog Window. */
	Window dialogWindow;
	/** reply dialog. */
	Dialog replyDialog;

	/** 高亮内容标记 */
	private static CharacterStyle highlightSpan = new ForegroundColorSpan(
			0xFFFF6699);
	/** Loading animation. */
	private static AnimationDrawable loadingAnimation = null;

	/** 消息处理 */
	private Handler handler;

	{
		// The instance initializer runs before the constructor body, so handler exists before any
		// method can post to it. It is bound to the constructing thread's looper, so codes posted
		// from background threads are handled on that thread.
		handler = new ResultHandler(this);
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            Context对象
	 * @param id
	 *            项view的id
	 * @param objects
	 *            数据对象
	 */
	public MeilishuoAdapter(Context context, int id, ArrayList<Tweet> objects,
			int pageType) {
		super(context, id, objects);
		this.pageType = pageType;

		DisplayMetrics metrics = new DisplayMetrics();
		// activity is inherited and must already be set by the super call, or this line fails.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The screen width replaces the 480 px default. screenScale is that width over a 480 px
		// baseline, so a 720 px wide screen gives 1.5.
		screenScale = screenWidth / 480f;
	}

	/**
	 * Build a span with a different color.
	 * 
	 * @param text
	 *            string.
	 * @return SpannableStringBuilder.
	 */
	private static SpannableStringBuilder buildSuffixSpan(String text) {
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		// Colours everything except the last two characters, so "12喜欢" colours only "12". text
		// must therefore have at least two characters.
		span.setSpan(new ForegroundColorSpan(0xFFFC7AA6), 0, text.length() - 2,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return span;
	}

	/**
	 * 显示会话对话框
	 * 
	 * @param adapter
	 *            适配器
	 * @param tweet
	 *            消息对象
	 */
	static void showChatDialog(MeilishuoAdapter adapter, Tweet tweet) {
		// A new Dialog is built on every call. It and its window are stored in replyDialog and
		// dialogWindow, where listeners given this adapter can reach them.
		View view = adapter.activity.getLayoutInflater().inflate(
				R.layout.huihua_dialog_view, null);
		adapter.replyDialog = new Dialog(adapter.activity, R.style.Theme_at_her);
		adapter.replyDialog.setContentView(view);
		adapter.dialogWindow = adapter.replyDialog.getWindow();
		adapter.dialogWindow.setWindowAnimations(R.style.Theme_at_her);
		WindowManager.LayoutParams attributes = adapter.dialogWindow.getAttributes();
		// A width of 280 dp with 80% window opacity; both are set before show() so
		// the first frame uses them.
		attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0F,
				adapter.activity.getResources().getDisplayMetrics());
		attributes.alpha = 0.8F;
		adapter.dialogWindow.setAttributes(attributes);
		adapter.replyDialog.show();
		((Button) view.findViewById(R.id.btn_at_her))
				.setOnClickListener(new ShareClickListener(adapter, tweet));
		Button messageButton = (Button) view.findViewById(R.id.btn_send_her_pm);
		// The private-message button is made visible only when followStatus and beFollowed are
		// both 1; otherwise it keeps the layout's visibility. Its listener is attached in every
		// case.
		if (tweet.author.followStatus == 1 && tweet.author.beFollowed == 1) {
			messageButton.setVisibility(View.VISIBLE);
		}
		messageButton.setOnClickListener(new MessageClickListener(adapter, tweet));
		((Button) view.findViewById(R.id.btn_cancel_huihua))
				.setOnClickListener(new PopupDismissListener(adapter));
	}

	/**
	 * 显示分享对话框
	 * 
	 * @param adapter
	 *            适配器
	 * @param twitterId
	 *            消息Id
	 * @param tweet
	 *            消息对象
	 */
	static void showShareDialog(MeilishuoAdapter adapter, String twitterId,
			Tweet tweet) {
		// Uses the same 280 dp, 80% opacity window setup as the chat dialog, but stores the result
		// in shareDialog.
		View view = adapter.activity.getLayoutInflater().inflate(
				R.layout.share_dialog_view, null);
		adapter.shareDialog = new Dialog(adapter.activity, R.style.Theme_at_her);
		adapter.shareDialog.setContentView(view);
		adapter.dialogWindow = adapter.shareDialog.getWindow();
		adapter.dialogWindow.setWindowAnimations(R.style.Theme_at_her);
		WindowManager.LayoutParams attributes = adapter.dialogWindow.getAttributes();
		attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280.0F,
				adapter.activity.getResources().getDisplayMetrics());
		attributes.alpha = 0.8F;
		adapter.dialogWindow.setAttributes(attributes);
		adapter.shareDialog.show();
		((Button) view.findViewById(R.id.share_to_sina))
				.setOnClickListener(new KeywordClickListener(adapter, twitterId));
		((Button) view.findViewById(R.id.share_to_qq))
				.setOnClickListener(new KeywordSearchClickListener(adapter, twitterId));
		Button deleteButton = (Button) view.findViewById(R.id.btn_delete_share);
		// 只有自己发的消息才能删除
		if (tweet.author.userId.equals(SettingsPrefs.getUserId(adapter.getContext()))) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(new ItemActionClickListener(adapter,
				twitterId, tweet));
		((Button) view.findViewById(R.id.cancel_btn))
				.setOnClickListener(new PopupDismissClickListener(adapter));
	}

	/**
	 * 提示设置同步账号
	 * 
	 * @param adapter
	 *            适配器
	 */
	static void showSyncAccountPrompt(MeilishuoAdapter adapter) {
		// Only the positive button gets a listener. The negative button's null listener just lets
		// the button close the dialog.
		new AlertDialog.Builder(adapter.activity).setTitle("你还没有设置同步账号呢~")
				.setMessage("现在去设置吗？")
				.setPositiveButton("同步设置", new SyncSettingsClickListener(adapter))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 分享到第三方平台
	 * 
	 * @param twitterId
	 *            消息Id
	 */
	public final void shareToPlatform(String twitterId, int tag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenating with "" turns a null id into the text "null" rather than leaving a null
		// value.
		params.add(new BasicNameValuePair("twitter_id", "" + twitterId));
		// Tag 0 and tag 1 each add a different type value; any other tag sends no type parameter
		// at all.
		if (tag == 0) {
			params.add(new BasicNameValuePair("type", "weibo"));
		} else if(tag == 1){
			params.add(new BasicNameValuePair("type", "qzone"));
		}

		String accessToken = SettingsPrefs.getAccessToken(activity);
		params.add(new BasicNameValuePair("access_token", accessToken));

		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		HttpGet get = httpRequester.buildGet(ApiUtils.buildUrl("connect/share"),
				params);

		try {
			HttpResponse httpResponse = httpRequester.execute(get);
			// Cleared as soon as a response arrives, so text from an earlier failure does not
			// linger. It is set again only for a non-200 reply, just before 1007 is posted.
			errorMessage = null;

			// The body is read and parsed before the status check, so the error field is available
			// from it on failure.
			String jsonString = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			JSONObject json = (JSONObject) JsonUtil.parse(jsonString);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				 handler.sendEmptyMessage(1006);

			} else {
				errorMessage = JsonUtil.getString(json, "error");
				handler.sendEmptyMessage(1007);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1004);
		} finally {
			// The client is created per call, and shutting its connection manager down in finally
			// releases it on success, failure and exception alike.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 给某条消息添加喜欢
	 * 
	 * @param form_twitterId
	 *            twitter id
	 * @param likeView
	 *            喜欢按钮
	 * @param tweet
	 *            要喜欢的Tweet对象.
	 */
	public final void addLike(String form_twitterId,
			final View likeView, final Tweet tweet) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitterId", form_twitterId));

		String accessToken = SettingsPrefs.getAccessToken(activity);
		params.add(new BasicNameValuePair("access_token", accessToken));

		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		// The event is posted before the request is sent, so it is recorded whether or not the
		// like succeeds.
		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_like",
				"");
		HttpGet get = httpRequester.buildGet(ApiUtils
				.buildUrl("like/add"), params);
		try {
			HttpResponse httpResponse = httpRequester.execute(get);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// likeDialog is dismissed on each of the three outcomes before a code is posted.
				// The null and isShowing checks cover calls where no dialog was shown or the user
				// already cancelled it.
				if (likeDialog != null && likeDialog.isShowing()) {
					likeDialog.dismiss();
				}
				handler.sendEmptyMessage(1001);
			} else {
				if (likeDialog != null && likeDialog.isShowing()) {
					likeDialog.dismiss();
				}
				// runOnUiThread queues the button update for the UI thread, or runs it at once if
				// already there. Code 1000 is posted after it is queued.
				activity.runOnUiThread(new LikeRunnable(this, tweet, likeView));
				handler.sendEmptyMessage(1000);
			}
		} catch (Exception e) {
			if (likeDialog != null && likeDialog.isShowing()) {
				likeDialog.dismiss();
			}
			handler.sendEmptyMessage(1004);
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	/**
	 * 删除某条twitter
	 * 
	 * @param form_twitterId
	 *            twitter id
	 * @param tweet
	 *            要删除的Tweet对象.
	 */
	public final void deleteTwitter(String form_twitterId, final Tweet tweet) {
		// Blocking request. On 200 it posts 1005, drops the tweet from FeedCache and refreshes
		// the list on the UI thread; any other status or an exception posts 1004.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitter_id", "" + form_twitterId));

		String token = SettingsPrefs.getAccessToken(activity);
		params.add(new BasicNameValuePair("access_token", token));

		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		HttpGet get = httpRequester.buildGet(ApiUtils.buildUrl("twitter/delete"),
				params);
		try {
			HttpResponse httpResponse = httpRequester.execute(get);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendEmptyMessage(1005);
				// The cache removal runs on the calling thread before NotifyDataRunnable is
				// queued, so the refresh happens after the item is gone from FeedCache.
				FeedCache.removeItem(tweet);
				activity.runOnUiThread(new NotifyDataRunnable(this));
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendEmptyMessage(1004);
			}
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(1004);
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 删除某条消息的喜欢
	 * 
	 * @param form_twitterId
	 *            twitter id
	 * @param likeView
	 *            喜欢按钮
	 * @param tweet
	 *            要删除喜欢的Tweet对象.
	 */
	public final void removeLike(String form_twitterId,
			final View likeView, final Tweet tweet) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitterId", form_twitterId));

		String token = SettingsPrefs.getAccessToken(activity);
		params.add(new BasicNameValuePair("access_token", token));

		DefaultHttpClient httpClient = HttpRequester.createClient();
		HttpRequester2 httpRequester = new HttpRequester(httpClient);
		// Like addLike, the stats event is posted before the request, whatever its outcome.
		StatsReporter.postEvent(MeilishuoApplication.getInstance(),
				"remove_like", "");
		HttpGet get = httpRequester.buildGet(ApiUtils
				.buildUrl("like/delete"), params);
		try {
			HttpResponse httpResponse = httpRequester.execute(get);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// This method dismisses progressDialog, the same field deleteTwitter uses, not
				// likeDialog.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendEmptyMessage(1003);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.sendEmptyMessage(1002);
				// Here 1002 is posted before UnlikeRunnable is queued, the reverse of addLike's
				// order.
				activity.runOnUiThread(new UnlikeRunnable(this, tweet,
						likeView));
			}
		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			handler.sendEmptyMessage(1004);
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Binds one feed row. A recycled row is reset to defaults first; then the author, text, goods,
	 * source, time, counts and listeners are applied in order. Later steps may override visibility
	 * set by earlier ones.
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		Tweet tweet = (Tweet) getItem(position);
		// Store information in view.
		FeedViewHolder holder;
		// Network mode 0 is treated as low mode, which prefers the small picture URL when one
		// exists.
		boolean lowMode = SettingsPrefs.getNetModel(activity) == 0;
		if (view == null) {
			// A new row inflates the layout and caches each child view in a FeedViewHolder set as
			// the tag, so recycled rows skip findViewById.
			holder = new FeedViewHolder(this);
			view = inflater.inflate(R.layout.meilishuo_item, null);
			holder.username = (TextView) view.findViewById(R.id.username); // 用户名
			holder.date = (TextView) view.findViewById(R.id.date); // 时间
			holder.like = (TextView) view.findViewById(R.id.like);
			holder.reply = (TextView) view.findViewById(R.id.reply);
			holder.forward = (TextView) view.findViewById(R.id.forward);
			holder.share = (TextView) view.findViewById(R.id.share);

			holder.source = (TextView) view.findViewById(R.id.source); // 来自
			holder.text = (MeilishuoShowView) view
					.findViewById(R.id.meilishuo_text); // 内容
			holder.goodsTitle = (TextView) view.findViewById(R.id.goods_title); // 商品标题

			holder.chatButton = (Button) view.findViewById(R.id.btn_duihua);
			holder.headIcon = (MyImageView)view.findViewById(R.id.head_icon);
			holder.goodsPic = (MyImageView) view.findViewById(R.id.goods_pic1); // 图片
			holder.sourceLayout = (RelativeLayout) view
					.findViewById(R.id.source1); // 源
			holder.sourcePic = (MyImageView) view
					.findViewById(R.id.meilishuo_source_pic); // 源图片
			holder.sourceText = (MeilishuoShowView) view
					.findViewById(R.id.meilishuo_source_text); // 源内容
			holder.sourceLike = (TextView) view.findViewById(R.id.source_like);
			holder.sourceReply = (TextView) view.findViewById(R.id.source_reply);

			view.setTag(holder);
		} else {
			holder = (FeedViewHolder) view.getTag();
			// A recycled row may keep visibility from a previous tweet. Views that later branches
			// only sometimes hide or show are restored first, and the old goods bitmap is cleared
			// before a new image is requested.
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.sourceLayout.setVisibility(View.GONE);
			holder.goodsPic.setVisibility(View.GONE);
			holder.goodsPic.setImageBitmap(null);
			
			holder.goodsTitle.setVisibility(View.VISIBLE);
			holder.sourceReply.setVisibility(View.VISIBLE);
			holder.sourceLike.setVisibility(View.VISIBLE);
			holder.sourcePic.setVisibility(View.VISIBLE);
		}
		
		loadImage(tweet.author.avatar, holder.headIcon);
		holder.headIcon.setOnClickListener(new ProfileClickListener3(this , tweet));
		holder.username.setText(tweet.author.nickname + "");
		// The chat button is hidden for the user's own tweets and for authors whose followStatus
		// is not 1. Its listener is set either way.
		if (tweet.author.userId.equals(SettingsPrefs.getUserId(this.getContext())) || tweet.author.followStatus != 1) {	
			holder.chatButton.setVisibility(View.INVISIBLE);
		}
		holder.chatButton.setOnClickListener(new DeleteClickListener( this, tweet));
		holder.text.setEmojiText(tweet.content);
		
		if (tweet.goods != null) {
			// cancelled, inherited from the base adapter, is set here and again for a source, and
			// cleared just before the row is returned.
			cancelled = true;
			holder.goodsPic.setVisibility(View.VISIBLE);
			holder.goodsTitle.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.goodsPic.getLayoutParams();

			if (tweet.picUrl != null) {
				// Pictures wider than 80% of the screen are scaled to that width keeping their
				// aspect ratio. On a 480 px screen, a 600 by 300 picture becomes 384 by 192;
				// narrower pictures keep their own size.
				if (tweet.picWidth > screenWidth * 0.8) {
					params.width = (int)(0.8 * screenWidth);
					params.height = (int)(0.8 * screenWidth / tweet.picWidth * tweet.picHeight);
				} else {
					params.width = tweet.picWidth;
					params.height = tweet.picHeight;
				}
				holder.goodsPic.setLayoutParams(params);
			} else {
				holder.goodsPic.setVisibility(View.GONE);
			}
			holder.goodsTitle.setText(tweet.goods.goodsTitle);
		} else {
			holder.goodsTitle.setVisibility(View.GONE);
			holder.goodsPic.setVisibility(View.GONE);
		}

		// This check is separate from the goods branch. A tweet without goods, whose picture was
		// hidden just above, still shows it when picUrl is non-empty.
		if (!ApiUtils.isEmpty(tweet.picUrl)) {
			holder.goodsPic.setVisibility(View.VISIBLE);
			// In low mode with a non-empty smallPicUrl the small picture is loaded; otherwise the
			// full picUrl.
			loadImage(lowMode && !ApiUtils.isEmpty(tweet.smallPicUrl) ?
					tweet.smallPicUrl : tweet.picUrl, holder.goodsPic);
		}
		if (tweet.source != null) {
			cancelled = true;
			holder.sourceLayout.setVisibility(View.VISIBLE);
			// The source author's nickname is wrapped in the <atme1| ...> marker, followed by a
			// colon and the source content, before being passed to setText2.
			String tweetStr = "<atme1| " + tweet.source.author.nickname + ">: " + tweet.source.content;
			holder.sourceText.setText2(tweetStr);
			
			// Only a null source picUrl hides the picture and its reply and like counts. The count
			// texts are set in both cases.
			if (tweet.source.picUrl != null) {
				holder.sourceReply.setVisibility(View.VISIBLE);
				holder.sourceLike.setVisibility(View.VISIBLE);
				holder.sourcePic.setVisibility(View.VISIBLE);
				
				loadImage(tweet.source.picUrl, holder.sourcePic);
			} else {
				holder.sourcePic.setVisibility(View.GONE);
				holder.sourceReply.setVisibility(View.GONE);
				holder.sourceLike.setVisibility(View.GONE);
			}
			
			holder.sourceReply.setText(tweet.source.countReply + "");
			holder.sourceLike.setText(tweet.source.countLike + "");
		} else {
			holder.sourceLayout.setVisibility(View.GONE);
		}

		holder.source.setText(tweet.sourceCode + "");
		// createTime is a string of seconds, turned into milliseconds; "120" becomes 120000. It
		// must be numeric, or parseLong throws out of getView.
		Long timefield = Long.parseLong(tweet.createTime) * 1000;
		holder.date.setText(ApiUtils.formatTime(timefield));

		// Each label is the count plus a two-character word, so buildSuffixSpan colours just the
		// number. For example, "5喜欢" colours only "5".
		holder.like.setText(buildSuffixSpan(tweet.countLike + "喜欢"));
		holder.reply.setText(buildSuffixSpan(tweet.countReply + "回复"));
		holder.forward.setText(buildSuffixSpan(tweet.countForward + "转发"));

		// beautyMe picks hongxin_small instead of twitter_like_small as the like text's left icon.
		if (tweet.beautyMe) {
			holder.like.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.hongxin_small, 0, 0, 0);
		} else {
			holder.like
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.twitter_like_small, 0, 0, 0);
		}

		// Listeners are recreated on every bind, so each one holds the tweet now in this row
		// rather than one from before recycling.
		holder.like.setOnClickListener(new LikeToggleListener(this, tweet));
		holder.reply.setOnClickListener(new ReplyClickListener2(this, tweet));
		holder.forward.setOnClickListener(new ForwardClickListener(this, tweet));
		view.setOnClickListener(new ItemShowClickListener(this, tweet, position));	
		holder.share.setOnClickListener(new ShareClickListener2(this, tweet));
		
		cancelled = false;
		return view;
	}
}
