package com.solsalio.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.common.CacheKeys;
import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.ImageLoader;
import com.download.common.MapUtils;
import com.download.common.ResourceHelper;
import com.es.model.AppInfo;
import com.es.promo.PromoterTag;
import com.es.promo.RequestConfig;
import com.es.view.exchange.ExchangeActionIds;
import com.es.view.exchange.ExchangePlaceholderIds;
import com.es.view.exchange.ExchangeViewIds;

import java.util.List;

public final class ExchangeAdapter
        extends ArrayAdapter {
    Context context;
    RequestConfig config;
    private int itemLayout;
    private boolean hasHeader;
    public PromoterTag callback = null;
    private ActionBinder listener = null;
    private boolean selected = false;
    private View headerView;
    private int layoutType;

    public ExchangeAdapter(Context paramContext, List items, int paramInt1,
                           int paramInt2, RequestConfig paramAdConfig) {
        // The built-in layout id only satisfies the superclass; getView inflates itemLayout
        // itself.
        super(paramContext, android.R.layout.simple_list_item_checked, items);
        this.context = paramContext;
        this.itemLayout = paramInt1;
        this.hasHeader = false;
        this.layoutType = paramInt2;
        this.config = paramAdConfig;
    }

    public final void setListener(ActionBinder paramActionBinder) {
        this.listener = paramActionBinder;
    }

    @Override
    public final long getItemId(int paramInt) {
        AppInfo adItem = (AppInfo) getItem(paramInt);
        // Row ids come from the item id, so two items with the same id get the same row id.
        return adItem.id;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup parent) {


        LayoutInflater localLayoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        int i = 3;
        // hasHeader is set false in the constructor and never changed here, so every row takes the
        // item branch.
        if ((this.hasHeader) && (paramInt == 0)) {
            if (!this.hasHeader) {
                paramView = null;
            } else {
                if (this.headerView == null) {
                    localLayoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                    ResourceHelper.init(this.context);
                    this.headerView = localLayoutInflater.inflate(ResourceHelper.getLayoutId("exchange_recom_header"), null);
                }
                paramView = this.headerView;

            }
        } else {

            AdViewHolder localAdViewHolder;
            // A recycled view with no tag has no holder, so it is inflated again rather than
            // reused.
            if ((paramView == null) || (paramView.getTag() == null)) {
                paramView = localLayoutInflater.inflate(this.itemLayout, parent, false);
                localAdViewHolder = new AdViewHolder();

                ResourceHelper.init(this.context);
                localAdViewHolder.icon = ((ImageView) paramView.findViewById(ResourceHelper.getId("exchange_icon")));
                ResourceHelper.init(this.context);
                localAdViewHolder.title = ((TextView) paramView.findViewById(ResourceHelper.getId("exchange_open_type")));
                ResourceHelper.init(this.context);
                localAdViewHolder.subtitle = ((TextView) paramView.findViewById(ResourceHelper.getId("exchange_name")));
                ResourceHelper.init(this.context);
                localAdViewHolder.description = ((TextView) paramView.findViewById(ResourceHelper.getId("exchange_des")));
                ResourceHelper.init(this.context);
                localAdViewHolder.label = ((TextView) paramView.findViewById(ResourceHelper.getId("exchange_size0")));
                localAdViewHolder.actionButton = ((Button) paramView.findViewById(ExchangeViewIds.getAdActionBtnId(this.context)));
                paramView.setTag(localAdViewHolder);
            } else {

                localAdViewHolder = (AdViewHolder) paramView.getTag();

            }
            AppInfo localAdItem = (AppInfo) getItem(paramInt);


            final int placeholderId = ExchangePlaceholderIds.getPlaceholderId(this.context);
            Resources resources = this.context.getResources();

            // The placeholder is set first, so a recycled row never shows the previous item's icon
            // while the new one loads.
            if (localAdViewHolder.icon != null) {
                localAdViewHolder.icon.setImageDrawable(resources.getDrawable(placeholderId));


                // A cached drawable is used when there is one; otherwise the icon is loaded
                // asynchronously.
                Drawable localDrawable = MapUtils.getCachedDrawable(this.context, localAdItem.iconUrl);
                if (localDrawable != null) {
                    localAdViewHolder.icon.setImageDrawable(localDrawable);
                } else {


                    new ImageLoader(this.context, localAdViewHolder.icon, localAdItem.iconUrl, Boolean.valueOf(true)).start();
                }
            }
            if (localAdViewHolder.title != null) {

                // Item types 2, 3 and 4 get the browse label; other types get download. A
                // non-empty actionText replaces the label unless the app is installed.
                if (localAdItem.installed) {
                    localAdViewHolder.title.setText(ExchangeActionIds.getOpenActionId(this.context));
                } else if ((localAdItem.type == 3) || (localAdItem.type == 2) || (localAdItem.type == 4)) {
                    localAdViewHolder.title.setText(ExchangeActionIds.getBrowseActionId(this.context));
                } else {
                    localAdViewHolder.title.setText(ExchangeActionIds.getDownloadActionId(this.context));
                }
                if ((!localAdItem.installed) && (localAdItem.actionText != null) && (!localAdItem.actionText.equals("")))
                    localAdViewHolder.title.setText(localAdItem.actionText);
            }
            if (localAdViewHolder.subtitle != null) {
                localAdViewHolder.subtitle.setText(localAdItem.name);
            }
            if (localAdViewHolder.description != null) {
                localAdViewHolder.description.setText(localAdItem.summary);
            }
            // When sizes are hidden the label is set GONE (8).
            if (Config.showSize) {
                if (localAdViewHolder.label != null) {
                    localAdViewHolder.label.setText(CacheKeys.formatSize(this.context, localAdItem.size));
                }
            } else if (localAdViewHolder.label != null) {
                localAdViewHolder.label.setVisibility(8);
            }
            if (localAdViewHolder.description != null) {
                localAdViewHolder.description.setText(localAdItem.summary);
            }
            // Both listeners are created per bind, so each captures this row's item and position.
            ActionClickListener localActionClickListener = new ActionClickListener(this, localAdItem, paramInt);
            if (localAdViewHolder.actionButton != null) {
                // The button state comes from an installed-package check made on every bind, not
                // from the item's installed flag.
                if (DeviceUtil.isInstalled(localAdItem.packageName, this.context)) {
                    localAdViewHolder.actionButton.setText(ExchangeActionIds.getOpenActionId(this.context));
                    if (this.listener != null) this.listener.bindAction(paramView, ActionType.OPEN);
                } else if ((localAdItem.type == 3) || (localAdItem.type == 2) || (localAdItem.type == 4)) {
                    localAdViewHolder.actionButton.setText(ExchangeActionIds.getBrowseActionId(this.context));

                    // A URL whose scheme is "telephone" is bound as a phone action; any other
                    // scheme, or none, as browse.
                    String str = Uri.parse(localAdItem.url).getScheme();
                    if ((str != null) && (str.equalsIgnoreCase("telephone"))) {
                        if (this.listener != null)
                            this.listener.bindAction(paramView, ActionType.PHONE);
                    } else if (this.listener != null) {
                        this.listener.bindAction(paramView, ActionType.BROWSE);
                    }
                } else {
                    localAdViewHolder.actionButton.setText(ExchangeActionIds.getDownloadActionId(this.context));
                    if (this.listener != null) this.listener.bindAction(paramView, ActionType.DOWNLOAD);
                }
                localAdViewHolder.actionButton.setOnClickListener(localActionClickListener);
            }
            // Layout types 0, 1 and 4 to 6 map to action 3, type 8 to 1, and types 7 and 9 to 2;
            // any other type keeps the default 3.
            switch (this.layoutType) {
                case 0:
                    i = 3;
                    break;
                case 1:
                    i = 3;
                    break;
                case 8:
                    i = 1;
                    break;
                case 9:
                    i = 2;
                    break;
                case 4:
                    i = 3;
                    break;
                case 5:
                    i = 3;
                    break;
                case 6:
                    i = 3;
                    break;
                case 7:
                    i = 2;
                    break;
                case 2:
                case 3:
            }

            // The whole row is clickable as well as its action button.
            paramView.setOnClickListener(new DownloadClickListener2(this, localAdItem, paramInt, i));
        }
        return paramView;
    }


}
