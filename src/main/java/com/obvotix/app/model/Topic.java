/*
 * Builds a topic page model from JSON: the topic's id, title, counts, author and nickname, plus
 * its "data" array turned into Tweet objects by Tweet.parse in array order. The private
 * constructor leaves parse as the only way to create one, and parse returns null for null input.
 */
package com.obvotix.app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONArray;
import com.obvotix.app.helper.JsonUtil;

/**
 * 话题详细页面数据结构
 *
 */
public final class Topic {
	private String topicId;
	public String topicTitle;
	private String createTime;
	public String picNum;
	public String userNum;
	private String topicAuthorUid;
	private String nickname;
	public List items = new ArrayList();
	
	private Topic(){}
	
	public static Topic parse(JSONObject obj){
		if(obj == null){
			return null;
		}
		
		Topic item = new Topic();
		item.topicId = JsonUtil.getString(obj, "topic_id");
		item.topicTitle = JsonUtil.getString(obj, "topic_title");
		item.createTime = JsonUtil.getString(obj, "ctime");
		item.picNum = JsonUtil.getString(obj, "pic_num");
		item.userNum = JsonUtil.getString(obj, "user_num");
		item.topicAuthorUid = JsonUtil.getString(obj, "topic_author_uid");
		item.nickname = JsonUtil.getString(obj, "nickname");
		List list = new ArrayList();
		if(obj != null){
			JSONArray ja = JsonUtil.getJsonArray(obj, "data");
			// Every element, including a null one, goes through Tweet.parse and its result is
			// added, so items holds one entry per array element.
			for(int i=0;i<ja.size();i++){
				JSONObject jo = (JSONObject) ja.get(i);
				Tweet tweet = Tweet.parse(jo);
				list.add(tweet);
			}
		}
		item.items = list;
		return item;
	}

}
