package com.obvotix.app;

import android.net.TrafficStats;
import android.os.Process;

import java.util.TimerTask;

/**
 * Timer task that counts the app's traffic and has the handler show it.
 */
final class TrafficTask extends TimerTask
{
  private TrafficService service;

  TrafficTask(TrafficService service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    int uid = Process.myUid();
    this.service.trafficBytes = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    this.service.trafficHandler.sendEmptyMessage(0);
  }
}
