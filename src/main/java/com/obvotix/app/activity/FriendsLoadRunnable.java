/*
 * Fetches followed friends from connect/friends on a background thread. Each object in the
 * response's data array becomes a Member with weibo name, weibo id and avatar. When the response
 * parses to an object, the resulting list is appended to allFriends and friendOffset is updated.
 * Depending on hasMore, the list also goes either to friendItems with message 4, or to topFriends
 * with message 5 after two static helpers on the activity run.
 */
package com.obvotix.app.activity;

import android.text.TextUtils;

import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.model.Member;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

///////////////////////////////////////////////////////////
//加载微博所有关注的好友
///////////////////////////////////////////////////////////
final class FriendsLoadRunnable implements Runnable {
	
	private final List<NameValuePair> params;
	private ShareToSinaWeiboActivity activity;

	FriendsLoadRunnable(ShareToSinaWeiboActivity shareToSinaWeiboActivity, List<NameValuePair> list) {
		this.activity = shareToSinaWeiboActivity;
		this.params = list;
	}

	public final void run() {
		// loadingFriends marks a request in flight. Every return path below clears it.
		activity.loadingFriends = true;
		String stringResult = HttpUtil.requestString(params, "connect/friends", true, activity.handler);
		if(TextUtils.isEmpty(stringResult)){
			activity.loadingFriends = false;
			return;
		}
		// A response that parses to null leaves memberList null, and the method returns without
		// touching any list.
		JSONObject jsonObject = (JSONObject) JsonUtil.parse(stringResult);
		List<Member> memberList=null;
		if(jsonObject !=null){
			// A parsed object without a data array still gives an empty list. It is added, leaving
			// friendOffset at its old value, and message 4 or 5 is still sent.
			memberList= new ArrayList();
			JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject,"data");
			if(jsonArray!=null){
				for(int i =0;i< jsonArray.size();i++){
					JSONObject levelObject = (JSONObject) jsonArray.get(i);
					// Null entries are skipped, so the list can be shorter than the array.
					if(levelObject != null){					
						Member memberTemp = new Member();	
						memberTemp.setWeiboName(JsonUtil.getString(levelObject,"nickname"));
						memberTemp.setWeiboId(JsonUtil.getString(levelObject,"user_id"));
						memberTemp.setAvatar(JsonUtil.getString(levelObject,"avatar_url"));
						memberList.add(memberTemp);
					}
				}
			}
		}
		if(memberList == null){
			activity.loadingFriends = false;
			return;
		}
		activity.allFriends.addAll(memberList);
		// friendOffset counts all friends loaded so far, e.g. 20 after one page of 20 and 40 after two.
		activity.friendOffset = activity.allFriends.size();
		// With hasMore false, the page goes to friendItems and message 4 is sent. Otherwise it
		// goes to topFriends and message 5 is sent.
		if(!activity.hasMore){
			activity.friendItems.addAll(memberList);
			activity.handler.sendEmptyMessage(4);
		}else{
			activity.topFriends.addAll(memberList);
			// markNoMoreFriends runs only when topFriends holds at least one member. An empty
			// first page skips it.
			if (activity.topFriends != null && activity.topFriends.size() > 0) {
				ShareToSinaWeiboActivity.markNoMoreFriends(activity);
			}

			ShareToSinaWeiboActivity.switchToListLimit(activity);

			activity.handler.sendEmptyMessage(5);
		}
		activity.loadingFriends = false;
	}
}
