/*
 * Shows a waterfall photo feed in a PhotoScrollView. MyMeilishuoFeedTask loads it on create, on
 * each scroll end and on page selection. onPageSelected sets noMoreData before starting its task,
 * so the next onDataLoaded resets the layout and shows the items fresh, while a load from a scroll
 * end adds to what is shown.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import com.obvotix.R;
import com.obvotix.app.FeedCache;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

public class MyMeilishuoActivity extends BaseActivity implements OnPageChangeListener, ScrollStateCallback {

	PhotoScrollView photoScrollView;
	private WaterfallLayout photoScrollAdapter;
	private Button backButton;

	@Override
	protected final void onDataLoaded() {
		if (this.noMoreData) {
			this.photoScrollAdapter.reset();
		}
		this.photoScrollView.setFooterVisible(false);
		// Items always come from the shared FeedCache.searchItems, which onDestroy clears so a
		// later screen starts empty.
		this.photoScrollAdapter.setItems(FeedCache.searchItems, 30005);
		this.noMoreData = false;
		this.refreshEnabled = false;
	}

	@Override
	public final void onPageSelected() {
		// The flag stays true until onDataLoaded clears it, so repeated page selections start only
		// one load.
		if (!this.noMoreData) {
			this.noMoreData = true;
			this.loading = false;
			new MyMeilishuoFeedTask(this).execute(new String[0]);
			return;
		}
	}

	@Override
	public final void onScrollStart() {
	}

	@Override
	public final void onScrollEnd() {
		new MyMeilishuoFeedTask(this).execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_meilishuo);
		this.photoScrollAdapter = new WaterfallLayout(this);
		this.photoScrollView = (PhotoScrollView) this.findViewById(R.id.scroll_view);
		this.photoScrollView.setContent(null, this.photoScrollAdapter);
		this.photoScrollView.setLoadMoreListener(this);
		this.progressBar = ((ProgressBar) findViewById(R.id.progressbar_pink));
		this.refreshView = ((RefreshView) findViewById(R.id.refresh_view));
		this.refreshView.setOnRefreshListener(this);

		backButton = (Button) findViewById(R.id.meilishuo_back);
		backButton.setOnClickListener(new MyPageCloseListener(this));
		this.paused = true;

		new MyMeilishuoFeedTask(this).execute(new String[0]);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FeedCache.searchItems.clear();
	}
}
