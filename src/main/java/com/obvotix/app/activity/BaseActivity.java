/*
 * Gives the app's activities a shared handler, paging fields, and empty hooks (onDataLoaded,
 * onMessage, onRefresh) that subclasses override. Each instance registers a receiver for the
 * exit-app action in onCreate and unregisters it in onDestroy, so subclasses need to call both
 * super methods. onStart reports a page view when pageName is set, and onPause and onResume pass
 * the activity to c.a and c.b.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.c;
import com.obvotix.app.dialog.LoadingDialog;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.RefreshView;

public class BaseActivity extends Activity {
	
    protected RefreshView refreshView;
    protected LoadingDialog dataSource;
    protected View footerView;
    protected ProgressBar progressBar;
    protected String name;
    protected boolean loading = false;
    protected boolean noMoreData = false;
    protected boolean refreshEnabled = false;
    protected boolean paused = false;
    protected int pageIndex = 0;
    protected int offset = 0;
    protected int pageSize = 20;
    /**
     * Empty by default, so no page view is posted unless a subclass sets a name before onStart
     * runs.
     */
    protected String pageName="";

    private BroadcastReceiver exitReceiver = new ExitAppReceiver(this);

    protected Handler handler = new BaseActivityHandler(this);

    protected void onDataLoaded()
    {
    }

    protected void onMessage( int what )
    {
    }

    public void onRefresh()
    {

    }
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obvotix.app.action.exitapp");
        registerReceiver(exitReceiver, filter);
        
    }

    protected void onDestroy() {
    	unregisterReceiver(exitReceiver);
		super.onDestroy();
	}
	  protected void onPause() {
	    super.onPause();
	    c.a(this);
	  }
	  protected void onResume() {
	    super.onResume();
	    c.b(this);
	  }
	  protected void onStart() {
		  if(!"".equals(pageName)){
			  StatsReporter.postPageView(this,this.pageName);
		  }
		  super.onStart();
	  }
	  
}
