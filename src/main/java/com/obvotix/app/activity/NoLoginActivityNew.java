/*
 * Shows a public feed to users who are not signed in, with a banner, a category selector, a
 * waterfall list and login and register buttons. Loads are started by NoLoginLoadTask from a
 * category change, a banner page change or a scroll to the end. When a load finishes, onDataLoaded
 * copies the shared FeedCache.tagItems into the list. The flags needsReload and noMoreData decide
 * whether the list is reset first, and both are cleared after each load. A successful login or
 * registration closes the screen, and back opens an exit dialog.
 */
package com.obvotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvotix.R;
import com.obvotix.app.AppConstants;
import com.obvotix.app.MeilishuoApplication;
import com.obvotix.app.FeedCache;
import com.obvotix.app.dialog.ExitDialog;
import com.obvotix.app.model.BannerSlot;
import com.obvotix.app.model.ListItem;
import com.obvotix.app.stats.ResultCallback;
import com.obvotix.app.stats.StatsReporter;
import com.obvotix.app.views.BannerFlipper;
import com.obvotix.app.views.CategorySelector;
import com.obvotix.app.views.OnPageChangeListener;
import com.obvotix.app.views.PhotoScrollView;
import com.obvotix.app.views.RaiseContent;
import com.obvotix.app.views.RefreshView;
import com.obvotix.app.views.ScrollStateCallback;
import com.obvotix.app.views.WaterfallLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoLoginActivityNew extends BaseActivity implements ResultCallback, OnPageChangeListener,
        ScrollStateCallback {
    WaterfallLayout feedAdapter;
    PhotoScrollView scrollView;
    CategorySelector categorySelector;
    RaiseContent raiseContent;

    boolean refreshing = false;
    ListItem category;
    List items = new ArrayList();

    /**
     * Set by each category load and cleared once data arrives; while true, the next onDataLoaded
     * resets the list before filling it.
     */
    boolean needsReload = true;
    private View loginContent;
    BannerFlipper bannerFlipper;
    Runnable pendingTask;
    ImageView imageView;
    private TextView loginButton;
    private TextView registerButton;
    BannerSlot userInfo;

    /**
     * Restarts paging for a category by setting the page index back to 0 and setting needsReload,
     * so the loaded rows replace the current ones. A null item does nothing at all, not even the
     * page-view event.
     */
    void loadCategory(ListItem listItem) {
        if (listItem != null) {
            this.pageIndex = 0;
            this.needsReload = true;
            StatsReporter.postPageView(this, "fenlei_zifenlei_" + listItem.getTitle());
            // paused is set only when this is not a page-change reload; onPageSelected sets
            // noMoreData first, so that path skips this step.
            if (!noMoreData) {
                paused = true;
            }
            new NoLoginLoadTask(this).execute();
        }
    }


    /**
     * Runs after a load task finishes. If FeedCache.tagItems is empty but a reset was due, the
     * list is still reset and stays blank instead of showing old rows.
     */
    @Override
    protected final void onDataLoaded() {
        feedAdapter.setBusy(false);

        scrollView.setFooterVisible(false);

        if (needsReload || noMoreData) {
            feedAdapter.reset();
        }
        if (FeedCache.tagItems.size() != 0) {
            feedAdapter.setItems(FeedCache.tagItems, 30015);
        }
        // Clearing both flags here means later scroll-end loads keep the current rows; only a new
        // category or a page change sets them again.
        this.needsReload = false;
        this.noMoreData = false;
        this.refreshEnabled = false;
    }

    /**
     * Reports a banner event; "" + result turns a null result into the text "null" rather than
     * failing.
     */
    @Override
    public final void onResult(String result) {
        HashMap mapEvent = new HashMap();
        mapEvent.put("banner_title", "" + result);
        mapEvent.put("banner_source", "catalog");
        StatsReporter.postPageView(this, "" + StatsReporter.buildEventParams(mapEvent));
    }

    /**
     * Forces a full reload of the current category; if category is null, loadCategory does nothing
     * and noMoreData stays true until the next completed load.
     */
    @Override
    public final void onPageSelected() {
        noMoreData = true;
        loadCategory(category);
    }

    @Override
    public final void onScrollStart() {
        raiseContent.raise();
    }

    /**
     * Loads another page with the current pageIndex and flags, so the existing rows are kept
     * unless a reset is already pending.
     */
    @Override
    public final void onScrollEnd() {
        new NoLoginLoadTask(this).execute();
    }

    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1000 (login) and 1001 (register) close this screen only on RESULT_OK; any
        // other result or request code leaves it open.
        if (requestCode == 1000 || requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                this.finish();
            } else {
                return;
            }
        }
        return;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main_nologin_new);
        String startType = getIntent().getStringExtra(AppConstants.bootTypeKey);
        // Only a push-message launch opens the pending message; a missing extra makes the equals
        // check false, so the extra is ignored.
        if (AppConstants.pushBootValue.equals(startType)) { // 如果消息启动
            MeilishuoApplication.openPendingMessage(this);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressbar_pink);

        feedAdapter = new WaterfallLayout(this);

        scrollView = (PhotoScrollView) findViewById(R.id.scroll_view);

        scrollView.setContent(null, feedAdapter);

        // This activity is the scroll callback, so reaching the end runs onScrollEnd and starts
        // another load.
        scrollView.setLoadMoreListener(this);
        raiseContent = (RaiseContent) findViewById(R.id.raise_content);
        loginContent = findViewById(R.id.login_content);
        loginContent.setOnTouchListener(new NoLoginTouchListener(this));
        refreshView = ((RefreshView) findViewById(R.id.refresh_view));
        refreshView.setRefreshListener(this);
        loginButton = ((TextView) findViewById(R.id.login_but));
        registerButton = ((TextView) findViewById(R.id.register_but));
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new OpenRegisterClickListener(this));
        paused = true;

        categorySelector = ((CategorySelector) findViewById(R.id.category_selector));
        new NoLoginBannerTask(this).execute();

        categorySelector.setOnItemSelectedListener(new NoLoginHolder(this));

        bannerFlipper = ((BannerFlipper) findViewById(R.id.banner));
        bannerFlipper.setListener(this);
        new LoadBannerTask(this).execute();
        com.a.a.c.a(new NoLoginCallbackListener(this));
    }

    /**
     * FeedCache.tagItems is static and shared, so emptying it here also empties it for anything
     * else that reads it after this screen is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        FeedCache.tagItems.clear();
    }

    /**
     * Back is consumed and shows the exit dialog instead of closing this screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitDialog(this).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
