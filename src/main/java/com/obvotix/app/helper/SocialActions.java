/*
 * Performs social actions for a tweet (loading replies, liking, unliking and replying) as blocking
 * HTTP calls on the caller's thread. Each request carries the access token from SettingsPrefs and
 * uses its own client, which is shut down in finally. Results reach the screen in two ways.
 * Runnable updaters go through Activity.runOnUiThread and mutate the Tweet model and views. The
 * Handler gets message codes: 1003/1004 for like, 1005/1006 for unlike, 1009/1010 for reply
 * success/failure, and 404 for any exception. Like counts and flags are changed locally only after
 * the server answers 200.
 */
package com.obvotix.app.helper;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.adapter.ReplyListAdapter;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.net.HttpRequester;
import com.obvotix.app.net.Requester;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class SocialActions {
	/**
	 * Shows tweet.source's like count when source is set, otherwise the tweet's own, plus "喜欢".
	 * The active or plain icon is drawn above the text. A null tweet leaves the view untouched.
	 */
	public static void updateLikeView(TextView view, Tweet tweet, boolean isLiked) {
		if (tweet != null) {
			if (tweet.source == null)
				view.setText(tweet.countLike + "喜欢");
			else
				view.setText(tweet.source.countLike + "喜欢");
			if (isLiked) {
				view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like_active, 0, 0);
			} else {
				view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_footer_like, 0, 0);
			}
		}

	}

	/**
	 * Requests one page of replies starting at offset and hands the parsed "data" array to
	 * ReplyListUpdater. A non-200 status or any exception is silently dropped, so the list simply
	 * stays as it was.
	 */
	public static void loadReplies(final Tweet tweet, String sourceTweetId, int offset, final Activity activity,
			final ReplyListAdapter adapter, final boolean append) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitter_id", sourceTweetId));
		params.add(new BasicNameValuePair("offset", offset + ""));
		// Fixed page size of six replies per request.
		params.add(new BasicNameValuePair("limit", 6 + ""));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(activity)));
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		HttpGet httpget = httpRequester.createGet(ApiUtils.buildUrl("twitter/reply_feed"), params);
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String reply_list = EntityUtils.toString(entity, HTTP.UTF_8);
				JSONObject jsonResult = (JSONObject) JsonUtil.parse(reply_list);
				JSONArray repliesArray = JsonUtil.getJsonArray(jsonResult, "data");
				// Adapter and list changes are posted to the UI thread because Android adapters
				// must be notified there.
				activity.runOnUiThread(new ReplyListUpdater(append, repliesArray, tweet, adapter));
			}
		} catch (Exception e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	public static void addLike(final String twitterId, final Tweet tweet, final boolean fromTheTop,
			final Activity act, final Handler handler, final TextView countRepliesView) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitterId", twitterId));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(act)));

		// The stats event is posted before the request, so it is counted even when the like fails.
		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_like", "");
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		HttpGet httpget = httpRequester.createGet(ApiUtils.buildUrl("like/add"), params);
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// fromTheTop requires tweet.source to be non-null; otherwise the exception is
				// caught and the handler gets 404.
				if (fromTheTop) {
					tweet.source.countLike++;
					tweet.source.beautyMe = true;
				} else {
					tweet.countLike++;
					tweet.beautyMe = true;
				}

				act.runOnUiThread(new LikeViewUpdater(countRepliesView, tweet));
				handler.sendEmptyMessage(1003);
			} else {
				handler.sendEmptyMessage(1004);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts a top-level reply, with pid fixed at "0". On a 200 it increments the reply count on
	 * tweet.source when present, otherwise on the tweet. A null tweet is tolerated and only skips
	 * the count change.
	 */
	public static void postReply(final String tContent, final String sTwitterUid, final String sTwitterId,
			final Activity act, final Handler handler, final Tweet tweet) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tContent", tContent));
		params.add(new BasicNameValuePair("suid", sTwitterUid));
		params.add(new BasicNameValuePair("stid", sTwitterId));
		params.add(new BasicNameValuePair("pid", "0"));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(act)));
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "reply", "");
		HttpPost httppost = httpRequester.createPost(ApiUtils.buildUrl("twitter/reply"), params);
		try {
			HttpResponse response = httpRequester.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (tweet != null && tweet.source == null) {
					tweet.countReply++;

				} else if (tweet != null) {
					tweet.source.countReply++;
				}
				act.runOnUiThread(new ReplyCountUpdater(tweet));
				handler.sendEmptyMessage(1009);
			} else {
				handler.sendEmptyMessage(1010);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Mirrors addLike for like/delete: on a 200 it lowers the like count, clears beautyMe and
	 * redraws with the plain icon.
	 */
	public static void removeLike(final String twitterId, final Tweet tweet, final boolean fromTheTop,
			final Activity act, final Handler handler, final TextView countRepliesView) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("twitterId", twitterId));
		params.add(new BasicNameValuePair("access_token", SettingsPrefs.getAccessToken(act)));
		DefaultHttpClient httpclient = HttpRequester.createClient();
		Requester httpRequester = new HttpRequester(httpclient);
		StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_like", "");
		HttpGet httpget = httpRequester.createGet(ApiUtils.buildUrl("like/delete"), params);
		try {
			HttpResponse response = httpRequester.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				if (fromTheTop) {
					tweet.source.countLike--;
					// Clamps at zero, so a count of 0 becomes -1 and is reset to 0 instead of
					// going negative.
					if (tweet.source.countLike < 0)
						tweet.source.countLike = 0;
					tweet.source.beautyMe = false;
				} else {
					tweet.countLike--;
					if (tweet.countLike < 0)
						tweet.countLike = 0;
					tweet.beautyMe = false;
				}
				act.runOnUiThread(new UnlikeViewUpdater(countRepliesView, tweet));
				handler.sendEmptyMessage(1005);
			} else {
				handler.sendEmptyMessage(1006);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

}
