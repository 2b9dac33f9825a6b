/*
 * Shared static values: labels for the network modes, a minimum screen size, cache directory
 * names, the boot-type extra key and push value, and the action names that openPendingMessage
 * compares against a push message's type. It also holds the follow-step keys and a map from server
 * error texts to user messages. Every field except networkModes is non-final, so any code can
 * reassign it.
 */
package com.obvotix.app;

import java.util.HashMap;
import java.util.Map;

public final class AppConstants {
	public static final String[] networkModes = new String[] { "省流量模式",
			"高清模式" };
	public static int minWidth = 480;
	public static int minHeight = 800;
	public static String imageCacheDir = "meilishuo_image";
	public static String scanCacheDir = "meilishuo_scan";
	public static String blankValue = "";
	public static String bootTypeKey = "boottype";
	public static String pushBootValue = "pushboot";
	private static String openAction = "open";
	/**
	 * openAction must stay declared above the fields built from it, because static initialisers
	 * run in source order. This field evaluates to openURL.
	 */
	public static String actionOpenUrl = openAction + "URL";
	public static String actionBrowseUrl = "browerOpenUrl";
	public static String actionSearchTwitter = "searchTwitter";
	public static String actionOpenKeywordList = openAction
			+ "KeywordList";
	public static String actionOpenKeywordPoster = openAction
			+ "KeywordPoster";
	public static String actionOpenGroupMaga = openAction
			+ "GroupMaga";
	// 引导关注的各个步骤
	public static String followFirstStep = "followfirststep";
	public static String followSecondStep = "followsecondstep";
	public static String followMiddleStep = "followmiddlestep";
	public static String followStepSuccess = "followstepsuccess";
	// 关注操作提示历史
	public static String followPromptFlag = "followpromptFlag";
	/**
	 * 错误信息
	 */
	public static Map errorMessages = new HashMap();
	static {
		// Lookups match only these exact English texts. Any other wording or casing finds no
		// entry.
		errorMessages.put("user not exist", "用户不存在");
		errorMessages.put("not follow", "没有相互关注");
		errorMessages.put("please input reciever", "收件人信息不对");
		errorMessages.put("the message is null", "私信内容过多或为空");
	}

}
