package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * Runs the adapter's removeFromGroup (unfollow) with the group's name off the UI thread.
 */
final class RemoveFollowThread extends Thread
{
  private CancelFollowTaskListener owner;
  private final Group model;

  RemoveFollowThread(CancelFollowTaskListener owner, Group model)
  {
	this.owner = owner;
    this.model = model;
  }

  public final void run()
  {
    this.owner.adapter.removeFromGroup(this.model.name);
  }
}
