package com.obvotix.app.adapter;

import com.obvotix.app.model.Group;

/**
 * Runs the adapter's removeFollow off the UI thread. The group's name is passed where removeFollow
 * takes a user id.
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
    this.owner.adapter.removeFollow(this.model.name);
  }
}
