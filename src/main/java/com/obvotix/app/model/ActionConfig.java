/*
 * Holds the settings of one action read from a JSON object. The static parse creates an instance
 * and copies each known key into a private field, and the getters expose most of those fields
 * read-only. The nested twitter_info object goes to Tweet.parse, and params is kept only when it
 * has content. Since every key is read on its own, the key order in the JSON does not matter.
 */
package com.obvotix.app.model;

import org.json.simple.JSONObject;
import com.obvotix.app.helper.JsonUtil;

public final class ActionConfig {
    private String showDisplayButton;
    private String defaultText;
    private String display;
    private String method;
    private String title;
    private Tweet twitterInfo;
    private String topicTitle;
    private String needCallback;
    private String trackClick;
    
    private String url;
    private int inApp;
    private String nickname;
    private String categoryId;
    private String tab;
    private String subTab;
    private String source;
    /**
     * params stays null unless the "params" object is present and has at least one entry, so
     * callers need only a null check.
     */
    private JSONObject params;
    
    
    public final String getNeedCallback() {
		return needCallback;
	}

    public static ActionConfig parse(JSONObject json)
    {
        ActionConfig po = new ActionConfig();
        po.title = JsonUtil.getString(json, "title");
        po.display = JsonUtil.getString(json, "display");
        po.showDisplayButton = JsonUtil.getString(json, "show_display_button");
        po.method = JsonUtil.getString(json, "method");
        po.topicTitle = JsonUtil.getString(json, "topic_title");
        po.needCallback = JsonUtil.getString(json, "need_callback");
        po.trackClick = JsonUtil.getString(json, "track_click");
        // Tweet.parse returns null for a null object, so twitterInfo is null whenever
        // JsonUtil.getJsonObject gives null for twitter_info.
        po.twitterInfo = Tweet.parse(JsonUtil.getJsonObject(json, "twitter_info"));
        po.defaultText = JsonUtil.getString(json, "default_text");
        po.url = JsonUtil.getString(json, "url");
        // inApp is the only numeric field and is read through JsonUtil.getInteger, while every
        // other scalar stays a string.
        po.inApp = JsonUtil.getInteger(json, "inApp");
        po.nickname = JsonUtil.getString(json, "nickname");
        po.tab = JsonUtil.getString(json, "tab");
        po.subTab = JsonUtil.getString(json, "sub_tab");
        po.source = JsonUtil.getString(json, "source");
        po.categoryId = JsonUtil.getString(json, "category_id");
        JSONObject params = JsonUtil.getJsonObject(json, "params");
        // An empty object such as {} fails the isEmpty test, so po.params keeps its default null
        // instead of holding an empty map.
        if(params!=null && !params.isEmpty()){
        	po.params = params;
        }
        return po;
    }

    public final String getTrackClick() {
        return trackClick;
    }

    public final String getDisplay() {
        return display;
    }

    public final String getMethod() {
        return method;
    }

    public final String getTopicTitle(){
        return topicTitle;
    }

    public final Tweet getTwitterInfo() {
        return twitterInfo;
    }

    public final String getDefaultText() {
        return defaultText;
    }

    public final String getUrl() {
        return url;
    }

    public final int getInApp() {
        return inApp;
    }

    public final String getNickname() {
        return nickname;
    }


    public final String getCategoryId() {
        return categoryId;
    }

    public final JSONObject getParams() {
        return params;
    }
}
