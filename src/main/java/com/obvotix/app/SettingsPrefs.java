/*
 * Reads and writes user settings in the SharedPreferences file meilishuo_settings, plus a separate
 * file named first for the first-launch flag. Each call gets the preferences from the given
 * Context and commits any write synchronously. Several values are also copied into static fields,
 * but only getUserId reads from its field, and it does so once that field is non-null.
 */
package com.obvotix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvotix.app.helper.ApiUtils;

public final class SettingsPrefs {
	private static String accessToken = null;
	private static String nickname = null;
	private static String userId = null;
	private static String slogan = null;
	private static String birthday = null;
	private static String avatar = null;
	/**
	 * Never assigned in this class, so getAccessToken returns null when no token has been saved.
	 */
	private static String defaultAccessToken = null;

	public final static String getAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		accessToken = prefs.getString("accesstoken",
				defaultAccessToken);
		return accessToken;

	}

	/**
	 * Saves the MMdd day that checkDailyStartup compares with today. getEnterTime returns "1"
	 * until this has been called.
	 */
	public final static void setEnterTime(Context context,
			String accessToken) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		prefs.edit().putString("enterTime",
				accessToken).commit();
	}

	/**
	 * ConnNetChangeBroadcast writes 1 for wifi and 0 for mobile. getNetModel returns 1 when
	 * nothing has been saved.
	 */
	public final static void setNetModel(Context context, int model) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		prefs.edit()
				.putInt("netmodel",
						model).commit();
	}

	public final static void setAccessToken(Context context,
			String accessToken) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		SettingsPrefs.accessToken = accessToken;
		prefs.edit()
				.putString("accesstoken",
						SettingsPrefs.accessToken).commit();
	}

	public final static String getNickname(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		nickname = prefs.getString("nickname", null);
		return nickname;

	}

	public final static String getEnterTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		return prefs.getString("enterTime", "1");

	}

	public final static int getNetModel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		return prefs.getInt("netmodel",
				1);

	}

	public static void setNickname(Context context,
			String aNickname) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		nickname = aNickname;
		prefs.edit().putString("nickname", nickname)
				.commit();
	}

	/**
	 * True whenever a user ID is cached or stored. setUserId with null clears both and makes this
	 * false.
	 */
	public final static boolean isLoggedIn(Context context) {
		return SettingsPrefs.getUserId(context) != null;

	}

	/**
	 * Reads the file only while the cached field is null. After a non-null read or a setUserId
	 * call, the field is returned without touching the preferences.
	 */
	public static String getUserId(Context context) {
		if (userId == null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"meilishuo_settings",
					Context.MODE_PRIVATE);
			userId = prefs.getString("userid",
					null);
		}
		return userId;

	}

	public final static String getLastUid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		return prefs.getString(
				"lastuid", "0");

	}

	/**
	 * A non-null ID is also saved as lastuid, so getLastUid still returns the last user after
	 * logout. getLastUid returns "0" if no ID was ever set.
	 */
	public static void setUserId(Context context, String aUserId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		userId = aUserId;
		prefs.edit().putString("userid", userId)
				.commit();
		if (userId != null) {
			prefs.edit()
					.putString("lastuid",
							userId).commit();
		}
	}

	public static void setSlogan(Context context, String aSlogan) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		slogan = aSlogan;
		prefs.edit().putString("xuanyan",
				slogan).commit();
	}

	public static String getSlogan(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		slogan = prefs.getString("xuanyan", "");
		return slogan;

	}

	public static void setBirthday(Context context, String aBirthday) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		birthday = aBirthday;
		prefs.edit().putString("birthday",
				birthday).commit();
	}

	public static String getBirthday(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		// Returns the fixed string 1990-00-01 when no birthday has been saved.
		birthday = prefs.getString("birthday",
				"1990-00-01");
		return birthday;

	}

	public static void setAvatar(Context context, String aAvatar) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		avatar = aAvatar;
		prefs.edit().putString("avatar", avatar)
				.commit();
	}

	public static String getAvatar(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		avatar = prefs.getString("avatar", null);
		return avatar;

	}

	/**
	 * Keeps up to five titles, newest first, joined by #. An empty list just takes the new title.
	 * A title already present in the joined string leaves the list unchanged.
	 */
	public static void addUsedTopicTitle(Context context,
			String usedTitle) {

		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		String titles = prefs.getString(
				"usedtopicphototitle", "");
		if (ApiUtils.isEmpty(titles)) {
			titles += usedTitle;
		} else {
			// 不包含，加进去
			if (!titles.contains(usedTitle)) {
				String[] tempary = titles.split("#");
				// 已有5个以上话题，去掉最老的
				if (tempary.length > 4) {
					// With five titles stored, the split gives more than four parts, so the text
					// after the last # (the oldest title) is cut. For example, a#b#c#d#e plus f
					// becomes f#a#b#c#d.
					int start = titles.lastIndexOf("#");
					titles = titles.substring(0, start);

				}
				titles = usedTitle + "#" + titles;
			}
		}
		prefs.edit().putString(
				"usedtopicphototitle", titles)
				.commit();
	}

	public static String getUsedTopicTitles(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		String titles = prefs.getString(
				"usedtopicphototitle", "");
		return titles;
	}

	/**
	 * 记录应用已不是第一次打开
	 */
	public static void setFirstLaunchDone(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"first", Context.MODE_PRIVATE);
		prefs.edit().putBoolean(
				"first", false)
				.commit();
	}

	/**
	 * 判断是否是第一次打开应用
	 */
	public static boolean isFirstLaunch(Context context) {
		// Uses the separate file named first, and returns true until setFirstLaunchDone has
		// committed false.
		SharedPreferences prefs = context.getSharedPreferences(
				"first", Context.MODE_PRIVATE);
		boolean isFirst = prefs.getBoolean(
				"first", true);
		return isFirst;
	}

	public final static void setRecommendFollowStep(Context context,
			String step) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		prefs.edit().putString("recommendfollowstep",
				step).commit();
	}

	/**
	 * Returns null when no step has been saved, whereas getRecommendFollowId returns an empty
	 * string.
	 */
	public final static String getRecommendFollowStep(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		return prefs.getString("recommendfollowstep",
				null);

	}

	public final static void setRecommendFollowId(Context context,
			String recommendId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		prefs.edit()
				.putString("recommendFollowId",
						recommendId).commit();
	}

	public final static String getRecommendFollowId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings", Context.MODE_PRIVATE);
		return prefs.getString("recommendFollowId",
				"");

	}

	/**
	 * 获取评论头像缓存
	 */
	public final static String getAvatarComments(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"meilishuo_settings",
				Context.MODE_PRIVATE);
		return prefs.getString("avatar_comments",
				"");
	}
}
