/*
 * Thread that unfollows a group. It removes the group id from the recommend activity's
 * followedIds, logs remove_follow_group, and sends the group's name to group/unfollow. Message 103
 * goes to the screen's handler only when the status is 200.
 */
package com.obvotix.app.adapter;

import android.os.Handler;

import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.model.GroupBrief;
import com.obvotix.app.stats.StatsReporter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RemoveGroupThread extends Thread
{
  private FollowClickListener3 owner;
  private final GroupBrief group;

  RemoveGroupThread(FollowClickListener3 owner, GroupBrief group)
  {
	  this.owner = owner;
    this.group = group;
  }
  
  public final void run()
  {
    // The id leaves followedIds before the request is sent, so it stays out even when the server
    // call does not return 200.
    this.owner.screen.recommendActivity.followedIds.remove(this.group.groupId);
    String nickname = this.group.name;
    Handler handler = owner.screen.handler;
    StatsReporter.postEvent(MeilishuoApplication.getInstance(), "remove_follow_group", "");
    List nmlist = new ArrayList();
    nmlist.add(new BasicNameValuePair("name", nickname));
    if (HttpUtil.requestStatusCode(nmlist, "group/unfollow", true, handler) == 200){
		handler.sendEmptyMessage(103);
	}
  }
}
