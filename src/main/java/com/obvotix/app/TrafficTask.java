package com.obvotix.app;

import java.util.TimerTask;

/**
 * Timer task whose run method does nothing.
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
  }
}
