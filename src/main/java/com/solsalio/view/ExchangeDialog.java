/*
 * Shows a download confirmation dialog for one app, filling in the developer, name, optional size,
 * a scrollable description and an icon from the AppInfo. The confirm button gets a
 * ConfirmClickListener that reports and starts the download, and the cancel button just closes the
 * dialog. Both are wired in the constructor, so the dialog is ready once built.
 */
package com.solsalio.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.ImageLoader;
import com.download.common.ResourceHelper;
import com.es.model.AppInfo;
import com.es.promo.RequestConfig;

public final class ExchangeDialog
  extends Dialog
{
  Context context;
  /**
   * The caller's type is used as the report source, turned into a slot by resolveKind, and passed
   * on as the download action type.
   */
  int type;
  
  public ExchangeDialog(Context context, AppInfo appInfo, int type, int position, RequestConfig config, int theme)
  {
    super(context, theme);
    this.context = context;
    this.type = type;
    ResourceHelper.init(this.context);
    setContentView(ResourceHelper.getLayoutId("exchange_download_dialog"));
    ResourceHelper.init(this.context);
    ((TextView)findViewById(ResourceHelper.getId("exchange_dev"))).setText(" 开发:" + appInfo.developer);
    ResourceHelper.init(this.context);
    ((TextView)findViewById(ResourceHelper.getId("exchange_appname"))).setText(" 名称:" + appInfo.name);
    ResourceHelper.init(this.context);
    TextView textView = (TextView)findViewById(ResourceHelper.getId("exchange_size"));
    if (Config.showSize) {
      textView.setText(CacheKeys.formatSize(this.context, appInfo.size));
    } else {
      textView.setVisibility(View.GONE);
    }
    ResourceHelper.init(this.context);
    textView = (TextView)findViewById(ResourceHelper.getId("exchange_des0"));
    textView.setText(appInfo.description);
    // A scrolling movement method lets long descriptions scroll inside the fixed text view.
    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    ResourceHelper.init(this.context);
    ImageView imageView = (ImageView)findViewById(ResourceHelper.getId("exchange_photo"));
    new ImageLoader(this.context, imageView, appInfo.iconUrl).start();
    ResourceHelper.init(this.context);
    ((Button)findViewById(ResourceHelper.getId("exchange_ok")))
      .setOnClickListener(new ConfirmClickListener(this, appInfo, position, config, type));
    ResourceHelper.init(this.context);
    ((Button)findViewById(ResourceHelper.getId("exchange_cancel")))
      .setOnClickListener(new CancelClickListener3(this));
  }
  
  /**
   * Types 4, 5 and 7 map to 3 and every other type maps to 2; for example, type 7 gives 3 and type
   * 6 gives 2.
   */
  final int resolveKind()
  {
    int i=2;
    switch (this.type)
    {
    case 4:
    case 5:
      return 3;
    case 7:
      return 3;
    }
    return i;
  }
}
