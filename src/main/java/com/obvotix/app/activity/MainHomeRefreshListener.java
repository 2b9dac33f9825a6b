/*
 * Data-ready callback for the home screen. Each onReady starts a new HomeLoadTask, because an
 * AsyncTask instance can run only once.
 */
package com.obvotix.app.activity;

import com.obvotix.app.views.OnDataReadyListener;

final class MainHomeRefreshListener implements OnDataReadyListener {
  
    private MainHomeActivity activity;
    
    MainHomeRefreshListener(MainHomeActivity mainHomeActivity) {
      activity = mainHomeActivity;
    }
    
    @Override
    public final void onReady() {
      new HomeLoadTask(activity).execute();
    }
  }
