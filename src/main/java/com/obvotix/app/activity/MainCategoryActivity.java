/*
 * Shows a category browser: a slide-out panel with a category list and a titled zone, beside a
 * waterfall of items taken from the shared FeedCache.tagItems list. onCreate wires the views and
 * starts the menu and list tasks. Choosing a page calls loadCategory, which sets reloadPending and
 * starts CategoryLoadTask2; reaching the scroll end starts the same task again. When data arrives,
 * onDataLoaded clears the waterfall if reloadPending or noMoreData is set, passes it the cached
 * items, and resets both flags. So a new category replaces the old items, while a scroll-end load
 * skips the reset.
 */
package com.obvotix.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.ListItem;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.CategorySelector;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.RightSlideView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

import java.util.HashMap;

public class MainCategoryActivity extends BaseActivity implements ResultCallback,
		OnPageChangeListener, ScrollStateCallback {

	private Button slideButton;

	RightSlideView topView;

	private Button searchButton;

	private LinearLayout girlZone;

	PhotoScrollView scrollView;
	WaterfallLayout contentAdapter;

	/**
	 * Starts true so the first onDataLoaded clears the waterfall; loadCategory sets it again and
	 * onDataLoaded clears it.
	 */
	boolean reloadPending = true;
	CategorySelector categorySelector;

	ListView categoryList;

	/**
	 * Category that onPageSelected reloads; while it is null, loadCategory does nothing.
	 */
	ListItem currentCategory;

	Runnable pendingTask;

	/**
	 * Same as createTitleView with the plain titlebar drawable and mid-gray text.
	 */
	static TextView createGrayTitleView(Context ctx) {
		return createTitleView(ctx, R.drawable.category_titlebar, 0xff888888);
	}

	/**
	 * Builds a full-width, centred title row with 15sp text, sized by AbsListView params so it can
	 * sit in a list. A background of -1 gives opaque white instead of a drawable resource.
	 */
	static TextView createTitleView(Context ctx, int background, int textColor) {
		TextView titleView = new TextView(ctx);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(param);
		if (background != -1) {
			titleView.setBackgroundResource(background);
		} else {
			int bg = 0xffffffff;
			titleView.setBackgroundColor(bg);
		}
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(15);
		titleView.setTextColor(textColor);

		// Padding is 10dp converted to pixels for this context and applied to top and bottom only.
		int padding = UriRouter.dipToPx(ctx, 10);
		titleView.setPadding(0, padding, 0, padding);
		return titleView;
	}

	/**
	 * A null category is ignored. paused is set only while noMoreData is false, so a call from
	 * onPageSelected, which sets noMoreData first, leaves paused as it was.
	 */
	void loadCategory(ListItem category) {
		if (category != null) {
			reloadPending = true;
			StatsReporter.postPageView(this, "fenlei_zifenlei_"
					+ category.getTitle());
			if (!noMoreData) {
				paused = true;
			}
			new CategoryLoadTask2(this).execute();
		}
	}

	@Override
	protected final void onDataLoaded() {
		contentAdapter.setBusy(false);
		scrollView.setFooterVisible(false);
		// A new category or a page switch drops the old items; a plain scroll-end load keeps them.
		if (reloadPending || noMoreData) {
			contentAdapter.reset();
		}
		// With an empty cache the waterfall is left as is, possibly just reset.
		if (FeedCache.tagItems.size() != 0) {
			contentAdapter.setItems(FeedCache.tagItems, 30015);
		}
		reloadPending = false;
		noMoreData = false;
		refreshEnabled = false;
	}

	@Override
	public final void onResult(String url) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("banner_title", "" + url);
		hashMap.put("banner_source", "catalog");
		StatsReporter.postPageView(this, "" + StatsReporter.buildEventParams(hashMap));
	}

	@Override
	public final void onPageSelected() {
		// Setting noMoreData makes the next onDataLoaded reset the waterfall even when
		// reloadPending is false.
		noMoreData = true;
		loadCategory(currentCategory);
	}

	@Override
	public final void onScrollStart() {

	}

	@Override
	public final void onScrollEnd() {
		// Leaves reloadPending unchanged, so this load does not clear the items already shown.
		new CategoryLoadTask2(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categorylayoutnew);
		
		
		topView = (RightSlideView) findViewById(R.id.top_view);
		topView.setStateListener(new CategoryVisibilityListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);

		contentAdapter = new WaterfallLayout(this);
		scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
		scrollView.setContent(null, contentAdapter);
		scrollView.setLoadMoreListener(this);

		slideButton = (Button) findViewById(R.id.slide_button);
		slideButton.setOnClickListener(new RetryClickListener(this));

		searchButton = (Button) findViewById(R.id.category_search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		refreshView = (RefreshView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);

		categorySelector = (CategorySelector) findViewById(R.id.category_selector);
		new CategoryMenuTask(this).execute();
		categorySelector
				.setOnItemSelectedListener(new CategorySelectListener(this));

		categoryList = (ListView) findViewById(R.id.category_list);

		girlZone = (LinearLayout) findViewById(R.id.girl_zone);

		final TextView title2 = createTitleView(this,
				R.drawable.category_titlebar_red,
				0xffffffff);
		title2.setText("女生必备应用");
		title2.setOnClickListener(new UmengRecommendClickListener(this));
		girlZone.addView(title2);

		// Both the list and the zone take three quarters of AppConstants.minWidth; for example 480
		// gives 360.
		categoryList.getLayoutParams().width = AppConstants.minWidth * 3 / 4;
		girlZone.getLayoutParams().width = AppConstants.minWidth * 3 / 4;
		categoryList.setFadingEdgeLength(0);
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		

		new CategoryListTask(this).execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tagItems is static, so clearing it here keeps the next instance from showing this one's
		// items.
		FeedCache.tagItems.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and consumes the key instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog exitdialog = new ExitDialog(this);
			exitdialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
