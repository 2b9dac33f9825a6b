package com.solsalio.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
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
  int type;
  
  /**
   * The first int is the dialog type, which also becomes the download action type; the second is
   * the item position; the last is the dialog theme.
   */
  public ExchangeDialog(Context paramContext, AppInfo paramAppInfo, int paramInt1, int paramInt2, RequestConfig paramAdConfig, int paramInt3)
  {
    super(paramContext, paramInt3);
    this.context = paramContext;
    this.type = paramInt1;
    // init is called again before every resource lookup in this constructor.
    ResourceHelper.init(this.context);
    setContentView(ResourceHelper.getLayoutId("exchange_download_dialog"));
    ResourceHelper.init(this.context);
    ((TextView)findViewById(ResourceHelper.getId("exchange_dev"))).setText(" 开发:" + paramAppInfo.developer);
    ResourceHelper.init(this.context);
    ((TextView)findViewById(ResourceHelper.getId("exchange_appname"))).setText(" 名称:" + paramAppInfo.name);
    ResourceHelper.init(this.context);
    TextView localTextView = (TextView)findViewById(ResourceHelper.getId("exchange_size"));
    // When sizes are hidden the field is set GONE (8), so it takes no space in the layout.
    if (Config.showSize) {
      localTextView.setText(CacheKeys.formatSize(this.context, paramAppInfo.size));
    } else {
      localTextView.setVisibility(8);
    }
    ResourceHelper.init(this.context);
    localTextView = (TextView)findViewById(ResourceHelper.getId("exchange_des0"));
    localTextView.setText(paramAppInfo.description);
    // The description scrolls inside its own view, so long text does not stretch the dialog.
    localTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    ResourceHelper.init(this.context);
    ImageView imageView = (ImageView)findViewById(ResourceHelper.getId("exchange_photo"));
    new ImageLoader(this.context, imageView, paramAppInfo.iconUrl).start();
    ResourceHelper.init(this.context);
    ((Button)findViewById(ResourceHelper.getId("exchange_ok")))
      .setOnClickListener(new ConfirmClickListener(this, paramAppInfo, paramInt2, paramAdConfig, paramInt1));
    ResourceHelper.init(this.context);
    ((Button)findViewById(ResourceHelper.getId("exchange_cancel")))
      .setOnClickListener(new CancelClickListener3(this));
  }
  
  /**
   * Types 4, 5 and 7 map to 3; any other type, including unknown ones, maps to 2.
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
