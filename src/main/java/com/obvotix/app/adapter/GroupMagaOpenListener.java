/*
 * Starts GroupMagaActivity for a group when clicked. The extras are groupmaga_name, group_id and
 * is_followed. is_followed is a string, "1" when group.followed is true and "0" otherwise, read
 * from the Group object at click time.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.view.View;

import com.obvotix.app.activity.GroupMagaActivity;
import com.obvotix.app.model.Group;

/** 打开群主杂志页事件. */
final class GroupMagaOpenListener implements View.OnClickListener {

	/** 关注的群主引用 */
	private final Group group;

	/** 外層適配器引用 */
	private FollowerListAdapter adapter;
	
	/**
	 * 构造
	 * 
	 * @param unfollowingGroup
	 *            group.
	 */
	GroupMagaOpenListener(FollowerListAdapter adapter, Group unfollowingGroup) {
		super();
		this.adapter = adapter;
		this.group = unfollowingGroup;
	}

	/**
	 * 打开群主杂志页.
	 * 
	 * @param view
	 *            View.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.adapter.activity, GroupMagaActivity.class);
		intent.putExtra("groupmaga_name", group.name);
		intent.putExtra("group_id", group.groupId);
		if(group.followed){
			intent.putExtra("is_followed", "1");
		}else{
			intent.putExtra("is_followed", "0");
		}
		this.adapter.activity.startActivity(intent);

	}
}
