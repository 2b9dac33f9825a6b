/*
 * Shows a topic's items in a waterfall layout inside a scroll view, loading them through
 * TopicListLoadTask on create, on page selection and at scroll end. The items live in the shared
 * static FeedCache.recentItems list, which is cleared on both create and destroy so rows left by
 * another screen never show here. onPageSelected sets noMoreData before it reloads, and
 * onDataLoaded then resets the adapter before setting the cached items, so that reload starts from
 * an empty layout.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

/**
 *
 * 图文滚动列表的实现 
 *
 */
public class TwitterHaibaoListActivity extends BaseActivity implements OnPageChangeListener, ScrollStateCallback {

	private Button backButton;
	
	//图文展示滚屏ScrollView
	PhotoScrollView photoScrollView;
	//图文展示的图片适配器
	private WaterfallLayout photoAdapter;
	
	String action = null;
	
	String topicTitle = null;
	
	String innerParam = null;
	
	String pageTitle;
	
	@Override
	protected final void onDataLoaded() {
		// In the shown code only onPageSelected sets this flag, so only a reload it started clears
		// the layout first.
		if(this.noMoreData) {
			this.photoAdapter.reset();
		}
		this.photoScrollView.setFooterVisible(false);
		this.photoAdapter.setItems(FeedCache.recentItems, 30018);
		this.noMoreData = false;
		this.refreshEnabled = false;
	}

	@Override
	public final void onPageSelected() {
		// The flag also acts as a guard: a second page selection before onDataLoaded clears it
		// starts no second task.
		if(!this.noMoreData) {
			this.noMoreData = true;
			this.loading = false;
			new TopicListLoadTask(this).execute();
		}
	}

	@Override
	public final void onScrollStart() {
	}
	
	@Override
	public final void onScrollEnd() {
		// This starts a load on every scroll end, with no check of loading or noMoreData here.
		new TopicListLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_haibao_layout);
		FeedCache.recentItems.clear();
		this.photoScrollView = (PhotoScrollView)findViewById(R.id.scroll_view);
		this.photoAdapter = new WaterfallLayout(this);
		this.photoScrollView.setContent(null, photoAdapter);
		this.photoScrollView.setLoadMoreListener(this);
		this.progressBar = (ProgressBar)this.findViewById(R.id.progressbar_pink);
		this.refreshView = (RefreshView)this.findViewById(R.id.refresh_view);
		this.refreshView.setOnRefreshListener(this);
		this.backButton = (Button)this.findViewById(R.id.search_goods_back);
		this.backButton.setOnClickListener(new TwitterHaibaoCloseClickListener(this));
		this.paused = true;
		this.action = getIntent().getExtras().getString("action");
		
		this.innerParam = getIntent().getStringExtra("innerParam");
		this.topicTitle = getIntent().getExtras().getString("topictitle");
		TextView title = ((TextView)this.findViewById(R.id.searchtitle));
		title.setText(this.topicTitle);
		new TopicListLoadTask(this).execute();
	}
	
	protected void onDestroy() {
		FeedCache.recentItems.clear();
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
