/*
 * Dialog button handler that opens SetSyncActivity from the adapter's activity. The which argument
 * is not read, so every button it is attached to does the same thing.
 */
package com.obvotix.app.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.obvotix.app.activity.SetSyncActivity;

final class SyncSettingsClickListener
  implements DialogInterface.OnClickListener
{
  private MeilishuoAdapter adapter;

  SyncSettingsClickListener(MeilishuoAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(adapter.activity, SetSyncActivity.class);
    adapter.activity.startActivity(intent);
  }
}
