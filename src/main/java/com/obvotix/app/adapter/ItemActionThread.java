/*
 * Thread that calls the adapter's deleteTwitter with the stored keyword and tweet, reaching the
 * adapter through its owning click listener.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.model.Tweet;

final class ItemActionThread extends Thread
{
  private ItemActionClickListener owner;
  private final String keyword;
  private final Tweet model;

  ItemActionThread(ItemActionClickListener owner, String keyword, Tweet model)
  {
	this.owner = owner;
    this.keyword = keyword;
    this.model = model;
  }
  
  public final void run()
  {
    this.owner.adapter.deleteTwitter(this.keyword, this.model);
  }
}
