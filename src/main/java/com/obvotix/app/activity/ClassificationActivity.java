/*
 * Shows the items of one goods category in a waterfall layout inside a scroll view that supports
 * pull-to-refresh and load-more. The title comes from the required "goodsMenu" extra. onCreate,
 * onPageSelected and onScrollEnd each start a ClassificationLoadTask. onDataLoaded moves the
 * shared FeedCache.brandItems into the waterfall. The flags noMoreData, loading, refreshEnabled
 * and paused, and the views refreshView and progressBar, are inherited from BaseActivity. When the
 * screen was opened from a push, opening and closing are reported through StatsReporter.
 */
package com.obvotix.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.FeedCache;
import com.obvotix.app.model.BridgeAction;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

public class ClassificationActivity extends BaseActivity implements OnPageChangeListener,
    ScrollStateCallback {

  private WaterfallLayout adapter = null;

  PhotoScrollView scrollView = null;

  private TextView titleView;

  private Button backButton;
  
  BridgeAction goodsMenu;

  @Override
  protected final void onDataLoaded() {
    // onPageSelected leaves noMoreData true before it reloads, so in that case the waterfall is
    // cleared before the items are set again. The flag is then set back to false.
    if (noMoreData) {
      adapter.reset();
    }
    scrollView.setFooterVisible(false);
    adapter.setItems(FeedCache.brandItems, 30021);
    noMoreData = false;
    refreshEnabled = false;
  }

  @Override
  public final void onPageSelected() {
    // The flag guards against repeats: a second page selection before onDataLoaded clears it
    // starts no new task.
    if (!noMoreData) {
      noMoreData = true;
      loading = false;
      ClassificationLoadTask task = new ClassificationLoadTask(this);
      task.execute(new Void[0]);
    }
  }

  @Override
  public final void onScrollStart() {
  }

  @Override
  public final void onScrollEnd() {
    // Unlike onPageSelected, this starts a load every time scrolling ends, with no flag check.
    ClassificationLoadTask task = new ClassificationLoadTask(this);
    task.execute(new Void[0]);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.categoryshow);
    String bootType = getIntent().getStringExtra(AppConstants.bootTypeKey);
    
    // Calling equals on the constant makes a missing boot-type extra count as not pushed.
    if (AppConstants.pushBootValue.equals(bootType)) {
      StatsReporter.postEvent(this,
          "pushed_view_controller_opened", "");
    }
    
    adapter = new WaterfallLayout(this);
    scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);
    scrollView.setContent(null, adapter);
    scrollView.setLoadMoreListener(this);
    refreshView = (RefreshView) findViewById(R.id.refresh_view);
    refreshView.setRefreshListener(this);
    progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);
    
    // The extras and goodsMenu.title are read directly, so the extra must be present.
    goodsMenu = (BridgeAction)getIntent().getExtras().get("goodsMenu");
    titleView = (TextView) findViewById(R.id.searchtitle);
    titleView.setText(goodsMenu.title);
    
    paused = true;
    ClassificationLoadTask task = new ClassificationLoadTask(this);
    task.execute(new Void[0]);
    backButton = (Button) findViewById(R.id.search_goods_back);
    backButton.setOnClickListener(new CloseClassificationClickListener(this));
  }

  @Override
  protected void onDestroy() {
    // brandItems is a static list in FeedCache. Clearing it here drops this category's items
    // before the activity is destroyed.
    FeedCache.brandItems.clear();
    String bootType = getIntent().getStringExtra(AppConstants.bootTypeKey);
    if (AppConstants.pushBootValue.equals(bootType)) {
      StatsReporter.postEvent(this,
          "pushed_view_controller_closed", "");
    }
    super.onDestroy();
  }

}
