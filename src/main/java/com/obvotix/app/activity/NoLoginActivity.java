/*
 * A logged-out home screen that shows a gallery of the latest feed items, with login and register
 * buttons and pull-to-refresh. Feed loads start through AccessTokenTask in onCreate, onRefresh and
 * reloadFeed. loadLatest requests "twitter/latest" into the inherited name field, and onDataLoaded
 * then puts FeedCache's items into the gallery. A successful login or register result closes the
 * screen, and back opens an exit dialog.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.GallaryView;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class NoLoginActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback, OnPageChangeListener 
{
	/**
	 * Static, so the page size and offset are shared by every instance of this screen.
	 */
	public static int PAGE_SIZE = 20;
	public static int offset = 0;
	RelativeLayout loadMoreLayout;

	private Button loginButton = null;
	private Button registerButton = null;
	private ScrollView scrollView = null;
	private GallaryView gallery = null;

	private boolean refreshed = false;
	private boolean needReset = true;

	/**
	 * Runs only when neither a refresh nor a load is in progress, and marks refreshEnabled to
	 * block overlapping calls. After reloadFeed has set noMoreData, it asks for offset 0.
	 * Otherwise it uses the static offset; for example, offset 40 sends offset=40 and limit=20.
	 */
	static void loadLatest(NoLoginActivity activity)
	{
		if (!activity.refreshEnabled && !activity.loading)
		{
			activity.refreshEnabled = true;
			List params = new ArrayList();
			if (activity.noMoreData)
				params.add(new BasicNameValuePair("offset", "0"));
			else
				params.add(new BasicNameValuePair("offset", "" + offset));
			params.add(new BasicNameValuePair("limit", String.valueOf(PAGE_SIZE)));
			activity.name = HttpUtil.requestString(params, "twitter/latest", true, activity.handler);
		}
	}

	/**
	 * Shows the register dialog only when the application reports that registration cannot be
	 * retried.
	 */
	private void checkAppState() {
		MeilishuoApplication application = (MeilishuoApplication) getApplication();
		if (!application.canRetryRegistration())
			application.showRegisterDialog(this);
	}

	/**
	 * Has an effect only once while noMoreData is false. It sets noMoreData so the next loadLatest
	 * starts from offset 0, clears the loading flag, scrolls to the top and starts a new token and
	 * feed load.
	 */
	private void reloadFeed()
	{
		if (noMoreData)
			return;
		noMoreData = true;
		loading = false;
		needReset = true;
		scrollView.scrollTo(0, 0);
		new AccessTokenTask(this).execute(new Void[0]);
	}

	@Override
	protected final void onDataLoaded()
	{
		this.refreshView.onRefreshComplete();
		
		ArrayList items = FeedCache.getFollowingItems();
		// The items are read from FeedCache instead of from the response string, so they must
		// already be cached by the time this runs.
		this.gallery.setItems(items, 30003);
		super.onDataLoaded();
	}
	
	@Override
	public final void onResult(String text)
	{
		Map paramMap = new HashMap();
		paramMap.put("banner_title", "" + text);
		paramMap.put("banner_source", "welcome");
		StatsReporter.postEvent(this, "banner_touched", "" + StatsReporter.buildEventParams(paramMap));
	}

	@Override
	public final void onRefresh()
	{
		// Shows the load-more area that onCreate hid, and rechecks registration before reloading.
		this.loadMoreLayout.setVisibility(View.VISIBLE);
		checkAppState();
		refreshed = false;
		new AccessTokenTask(this).execute(new Void[0]);
		super.onRefresh();
	}

	@Override
	public final void onPageSelected()
	{
		reloadFeed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(requestCode == 1000)
		{
			// A successful login closes this screen. Request 1002 is handled
			// the same way. Register uses 1001, which is handled like 1002.
			if(resultCode == Activity.RESULT_OK)
				finish();
		}
		else if(requestCode == 1001 || requestCode == 1002)
		{
			if(resultCode == Activity.RESULT_OK)
				finish();
		}

	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		switch (viewId) {
		case R.id.main_login:
			startActivityForResult(new Intent(this, LoginActivity.class), 1000);
			break;
		case R.id.main_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), 1001);
			break;
		case R.id.refresh:
			reloadFeed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.main_nologin);
		String bootType = getIntent().getStringExtra(AppConstants.bootTypeKey);
		// A push-launched start opens the pending message before the screen finishes its own
		// setup.
		if (AppConstants.pushBootValue.equals(bootType)) 
		{
			MeilishuoApplication.openPendingMessage(this);
		}
		
		this.loginButton = ((Button) findViewById(R.id.main_login));
		this.registerButton = ((Button) findViewById(R.id.main_register));
		this.loadMoreLayout = ((RelativeLayout) findViewById(R.id.load_more));
		this.progressBar = ((ProgressBar) findViewById(R.id.progressbar_pink));
		this.scrollView = ((ScrollView) findViewById(R.id.scrollview));
		this.gallery = ((GallaryView) findViewById(R.id.gridview));
		this.gallery.setActivity(this);
		this.gallery.setScrollParent(this.scrollView);
		this.refreshView = ((RefreshView) findViewById(R.id.refresh_view));
		this.refreshView.setRefreshListener(this);
		
		this.loginButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
		
		new AccessTokenTask(this).execute(new Void[0]);
		// The load-more area stays hidden until the first pull-to-refresh.
		loadMoreLayout.setVisibility(View.GONE);
		checkAppState();
		
		com.a.a.c.a(new NoLoginCallback(this));
	}

	@Override
	protected void onDestroy()
	{
		if (this.gallery != null) 
		{
			// Resets the gallery before the activity is torn down.
			this.gallery.reset();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (KeyEvent.KEYCODE_BACK == keyCode) 
		{
			new ExitDialog(this).show();
			return true;
		}
		// Back opens the exit confirmation instead of closing the screen; other keys get the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}
}
