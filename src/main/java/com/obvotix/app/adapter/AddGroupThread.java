/*
 * Thread that follows a group. It adds the group id to the recommend activity's followedIds, logs
 * an add_follow_group event, and sends the group's name to group/follow through HttpUtil. Message
 * 100 goes to the screen's handler only when the status is 200.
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

final class AddGroupThread extends Thread
{
  private FollowClickListener3 owner;
  private final GroupBrief group;

  AddGroupThread(FollowClickListener3 owner, GroupBrief group)
  {
    this.owner = owner;
    this.group = group;
  }
  
  public final void run()
  {
    // The id is recorded before the request, so it stays in followedIds even when the server call
    // does not return 200.
    this.owner.screen.recommendActivity.followedIds.add(this.group.groupId);
    String name = this.group.name;
    Handler handler = owner.screen.handler;
    StatsReporter.postEvent(MeilishuoApplication.getInstance(), "add_follow_group", "");
    List nmlist = new ArrayList();
    nmlist.add(new BasicNameValuePair("name", name));
    if (HttpUtil.requestStatusCode(nmlist, "group/follow", true, handler) == 200){
      handler.sendEmptyMessage(100);
    }
  }
}
