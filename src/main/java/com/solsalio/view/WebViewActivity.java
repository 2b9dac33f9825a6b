/*
 * An activity that shows a web page in a WebView, with an optional toolbar for close, refresh,
 * back and forward. onCreate reads a DialogConfig from the launching Intent under "configs",
 * applies theme, orientation and full-screen choices, looks up layout, view and drawable ids by
 * name, and wires up the toolbar and the WebView clients. It then loads the "url_key" extra, or,
 * if that is empty, asks the static shared RequestConfig for a URL through UrlLoadCallback.
 * updateNavigationButtons switches the back and forward icons between their enabled and disabled
 * drawables to match the WebView history.
 */
package com.solsalio.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.Logger;
import com.es.promo.RequestConfig;
import com.es.promo.ResultCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebViewActivity extends Activity {
    private static final String TAG = WebViewActivity.class.getName();
    DialogConfig      configs;
    ViewGroup         loadingContainer;
    ProgressBar       loadingProgress;
    WebView           webView;
    Context           activityContext;
    String            pageUrl;
    private int       layoutId;
    private int       loadingViewId;
    private int       webViewId;
    private int       cancelId;
    private int       refreshId;
    private int       previousId;
    private int       nextId;
    private int       toolbarContainerId;
    private int       loadingProgressId;
    private int       actionBarId;
    private View      actionBar;
    private ViewGroup toolbarContainer;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private ImageView refreshIcon;
    private ImageView backButtonIcon;
    private int       previousIconId;
    private int       previousDisabledIconId;
    private int       nextIconId;
    private int       nextDisabledIconId;
    /**
     * This is static, so all instances share it. When it is null and no URL extra is given,
     * onCreate loads nothing.
     */
    private static RequestConfig sharedConfigs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent must carry a DialogConfig under "configs". Without it, getParcelableExtra
        // returns null and the next line throws.
        configs = this.getIntent().getParcelableExtra("configs");
        // setTheme must run before super.onCreate and setContentView to take effect. The plain
        // platform theme is applied only when closeOnFinish is false.
        if (configs.closeOnFinish == false) {
            this.setTheme(android.R.style.Theme);
        }
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Only the two Configuration orientation constants lock the screen. -1 or any other value
        // leaves the orientation as it was.
        switch(configs.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
        // requestWindowFeature must be called before setContentView, which is why this block comes
        // before the layout is set.
        if (Config.fullScreen) {
            //取消标题栏
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Ids are looked up by resource name at run time, so the host app must contain the layout,
        // views and drawables under exactly these names, spelling included.
        layoutId = CacheKeys.getResourceId(activityContext, "layout", "exchange_clould_dialog");
        loadingViewId = CacheKeys.getResourceId(activityContext, "id", "exchange_loading_view");
        webViewId = CacheKeys.getResourceId(activityContext, "id", "webView");
        cancelId = CacheKeys.getResourceId(activityContext, "id", "exchange_cancel");
        refreshId = CacheKeys.getResourceId(activityContext, "id", "exchange_reflesh");
        previousId = CacheKeys.getResourceId(activityContext, "id", "exchange_pre");
        nextId = CacheKeys.getResourceId(activityContext, "id", "exchange_next");
        toolbarContainerId = CacheKeys.getResourceId(activityContext, "id", "exchange_web_main");
        loadingProgressId = CacheKeys.getResourceId(activityContext, "id", "exchange_loading_progress");
        actionBarId = CacheKeys.getResourceId(activityContext, "id", "exchange_actionBar");
        previousIconId = CacheKeys.getResourceId(activityContext, "drawable", "exchange_pre");
        previousDisabledIconId = CacheKeys.getResourceId(activityContext, "drawable", "exchange_pre_no");
        nextIconId = CacheKeys.getResourceId(activityContext, "drawable", "exchange_next");
        nextDisabledIconId = CacheKeys.getResourceId(activityContext, "drawable", "exchange_next_no");
        this.setContentView(this.layoutId);

        setContentView(layoutId);
        loadingContainer = (ViewGroup)this.findViewById(loadingViewId);
        webView = (WebView)findViewById(webViewId);
        toolbarContainer = (ViewGroup)this.findViewById(toolbarContainerId);
        loadingProgress = (ProgressBar)this.findViewById(loadingProgressId);
        actionBar = this.findViewById(actionBarId);
        // Without navigation the action bar is hidden, and the toolbar icons are never looked up,
        // so previousIcon and nextIcon stay null. updateNavigationButtons therefore needs
        // showNavigation to be true.
        if (configs.showNavigation == false) {
            actionBar.setVisibility(View.GONE);
        }

        if (configs.showNavigation == true) {
            backButtonIcon = (ImageView)findViewById(cancelId);
            backButtonIcon.setOnClickListener(new FinishClickListener(this));
            refreshIcon = (ImageView)findViewById(refreshId);
            refreshIcon.setOnClickListener(new ReloadClickListener(this));
            previousIcon = (ImageView)findViewById(previousId);
            previousIcon.setOnClickListener(new BackClickListener(this));
            nextIcon = (ImageView)findViewById(nextId);
            nextIcon.setOnClickListener(new ForwardClickListener(this));
        }

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves a cached page even when it is stale, and uses the network
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //启用H5缓存
        try{
            // The app cache setters are called by reflection. If one is missing,
            // NoSuchMethodException is ignored, the rest of this block is skipped, and onCreate
            // carries on.
            Class<?> settingsClass = WebSettings.class;
            //启用应用缓存
            settingsClass.getMethod("setAppCacheEnabled",boolean.class).invoke(webSettings,true);
            Method mthGetAppCachePath = settingsClass.getMethod("setAppCachePath",String.class);
            String appCacheDir = null;
            //使用外部设备的 sdcard
            if (DeviceUtil.isSdCardAvailable()) {
                appCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()+Config.cacheDirName;
            }else{
                appCacheDir = this.activityContext.getCacheDir().getAbsolutePath() + Config.cacheDirName;
            }
            File f = new File(appCacheDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            mthGetAppCachePath.invoke(webSettings,appCacheDir);
            //设置缓存 1M
            settingsClass.getMethod("setAppCacheMaxSize",long.class).invoke(webSettings,1024*1024*1);
        }catch(SecurityException e){
            Logger.error(TAG,"ClouldDialog DynamicSelectionSetting Error:"+e);
        }catch(NoSuchMethodException e){
        }catch (IllegalArgumentException e) {
            // IllegalArgumentException is rethrown and stops onCreate; access and invocation
            // failures are only logged.
            throw e;
        } catch (IllegalAccessException e) {
            Logger.error(TAG,"ClouldDialog DynamicSelectionSetting Error:"+e);
        } catch (InvocationTargetException e) {
            Logger.error(TAG,"ClouldDialog DynamicSelectionSetting Error:"+e);
        }
        webSettings.setJavaScriptEnabled(true);

        // Progress, page navigation and downloads are handed to BrowserProgressClient,
        // PageWebViewClient and DownloadHandler, each given this activity.
        webView.setWebChromeClient(new BrowserProgressClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setDownloadListener(new DownloadHandler(this));
        this.pageUrl = this.getIntent().getStringExtra("url_key");
        // A non-empty url_key extra wins. sharedConfigs is used only when that extra is missing or
        // empty.
        if(!TextUtils.isEmpty(this.pageUrl)){
            webView.loadUrl(this.pageUrl);
        }else if(sharedConfigs != null){
            // ---------开始争取数据接口---------
            ResultCallback callback = new UrlLoadCallback(this);
            sharedConfigs.load(activityContext, callback);
        }
    }

    /**
     * Each arrow shows its enabled drawable and accepts clicks only when the WebView has history
     * in that direction. For example, after following one link from the first page, back is
     * enabled and forward is disabled.
     */
    protected final void updateNavigationButtons() {
        if (webView.canGoBack()) {
            previousIcon.setImageResource(previousIconId);
            previousIcon.setClickable(true);
        } else {
            previousIcon.setImageResource(previousDisabledIconId);
            previousIcon.setClickable(false);
        }

        if (webView.canGoForward()) {
            nextIcon.setImageResource(nextIconId);
            nextIcon.setClickable(true);
        } else {
            nextIcon.setImageResource(nextDisabledIconId);
            nextIcon.setClickable(false);
        }
    }
}
