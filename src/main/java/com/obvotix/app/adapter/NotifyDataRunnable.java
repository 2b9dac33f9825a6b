/*
 * Runnable that tells the adapter its data changed, so views bound to it refresh.
 */
package com.obvotix.app.adapter;

final class NotifyDataRunnable
  implements Runnable
{
  private MeilishuoAdapter adapter;

  NotifyDataRunnable(MeilishuoAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void run()
  {
    this.adapter.notifyDataSetChanged();
  }
}
