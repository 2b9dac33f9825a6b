/*
 * Installs a process-wide handler for uncaught exceptions. init stores the context and the
 * previous default handler, then registers the shared instance in its place. Any uncaught
 * throwable is logged, when not null, and the process then ends with exit status 1.
 */
package com.obvotix.app;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
  private static CrashHandler INSTANCE = new CrashHandler();
  private  Thread.UncaughtExceptionHandler defaultHandler;
  private Map cache = new HashMap();
  private Context context;
  
  public static CrashHandler getInstance()
  {
    return INSTANCE;
  }

  public final void init(Context context)
  {
    this.context = context;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Until init runs, uncaught exceptions still reach whichever handler was the default before.
    Thread.setDefaultUncaughtExceptionHandler(this); 
  }

  public final void uncaughtException(Thread thread, Throwable ex)
  {
    if (ex != null)
      Log.e("CrashHandler", "", ex);
    Process.killProcess(Process.myPid());
    System.exit(1);
   
    Log.e("CrashHandler", "", ex);
  }
}
