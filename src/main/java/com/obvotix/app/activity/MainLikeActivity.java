/*
 * Shows the liked-items photo wall: a PhotoScrollView holding a BannerGroup header, hidden at
 * first, and a WaterfallLayout fed from FeedCache.likeItems. onCreate starts a LikeLoadTask and a
 * first MainLikeFeedTask, and every feed task ends in onDataLoaded. The inherited noMoreData flag
 * marks a full reload: loadLikedIfNeeded sets it, and onDataLoaded resets the adapter only while
 * it is set, then clears it.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.helper.HttpUtil;
import com.obvotix.app.helper.ApiUtils;
import com.obvotix.app.helper.JsonUtil;
import com.obvotix.app.views.BannerGroup;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONObject;

public class MainLikeActivity extends BaseActivity implements OnClickListener,ResultCallback, OnPageChangeListener, ScrollStateCallback {
	BannerGroup bannerGroup;
	BannerSlot floatBanner;
	PhotoScrollView scrollView;
	private Button refreshButton;
	private WaterfallLayout photoAdapter;

	/* 加载浮动Banner */
	static void loadFloatBanner(MainLikeActivity activity) {
		// Fetches the float banner for source "liked" and stores it in floatBanner; an empty reply
		// or a null parse result leaves the previous value in place. The request runs on whatever
		// thread calls this method.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("source", "liked"));
		String result = HttpUtil.requestString(params, "activity/float_banner", true, null);
		if (!ApiUtils.isEmpty(result)) {
			JSONObject json = (JSONObject) JsonUtil.parse(result);
			if (json != null) {
				activity.floatBanner = BannerSlot.parse(json);
			}
		}
	}

	@Override
	public final void onResult(String bannerTitle) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("banner_title", bannerTitle + "");
		maps.put("banner_source", "liked");
		String value = StatsReporter.buildEventParams(maps);
        StatsReporter.postEvent(this, "banner_touched", value + "");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainlikelayout);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		bannerGroup = new BannerGroup(this);
		bannerGroup.setVisibility(View.GONE); //先隐藏Banner
		photoAdapter = new WaterfallLayout(this);
		scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
		scrollView.setContent(bannerGroup, photoAdapter);
		scrollView.setLoadMoreListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);
		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		bannerGroup.setListener(this);
		new LikeLoadTask(this).execute();
		paused = true;
		new MainLikeFeedTask(this).execute();
	}

	@Override
	protected final void onDataLoaded() {
		scrollView.setFooterVisible(false);
		if (noMoreData) { //如果是首页则清空cell
			photoAdapter.reset();
		}
		photoAdapter.setItems(FeedCache.likeItems, 30007);
		// Clearing noMoreData here lets loadLikedIfNeeded start the next refresh.
		noMoreData = false;
		refreshEnabled = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh: {
			// paused is raised even when loadLikedIfNeeded starts nothing.
			paused = true;
			loadLikedIfNeeded();
			break;
		}
		default:
			break;
		}
	}
	
	private void loadLikedIfNeeded() {
		// noMoreData also serves as the reload-in-progress guard, so a second refresh or page
		// selection before onDataLoaded runs starts nothing. loading is cleared before the task
		// starts.
		if (!noMoreData) {
			noMoreData = true;
			loading = false;
			new MainLikeFeedTask(this).execute();
		}
	}

	@Override
	public final void onPageSelected() {
		loadLikedIfNeeded();
	}

	@Override
	public final void onScrollEnd() {
		// Unlike refresh, scroll-end loads are not guarded and leave noMoreData unchanged, so
		// their results are set without an adapter reset.
		new MainLikeFeedTask(this).execute();
	}
	
	/* 按返回键时弹出退出对话框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(MainLikeActivity.this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onScrollStart() {
	}
}
