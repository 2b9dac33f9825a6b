/*
 * Binds promoted app entries to list rows. Each row shows an icon, name, summary, optional size
 * and an action label chosen from install state and item type. Views are recycled through an
 * AdViewHolder stored as the row tag. Each bind attaches one click listener to the action button
 * and one to the row, and both read the adapter's context and config. It also reports the chosen
 * action kind to an optional ActionBinder.
 */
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
    /**
     * Package-visible so the click listeners can read the context and request config when a tap
     * arrives.
     */
    Context context;
    RequestConfig config;
    private int itemLayout;
    private boolean hasHeader;
    /**
     * While non-null, taps on a whole row are ignored by DownloadClickListener2; taps on the
     * action button still go through.
     */
    public PromoterTag callback = null;
    /**
     * Optional; when set, it is told which ActionType each bound row got.
     */
    private ActionBinder listener = null;
    private boolean selected = false;
    /**
     * The header view is inflated once and reused for every later call at position 0.
     */
    private View headerView;
    /**
     * Selects the action type that getView passes to the row click listener.
     */
    private int layoutType;

    public ExchangeAdapter(Context context, List items, int itemLayout,
                           int layoutType, RequestConfig config) {
        // getView is overridden, so the built-in checked-item layout passed here is never inflated
        // for rows.
        super(context, android.R.layout.simple_list_item_checked, items);
        this.context = context;
        this.itemLayout = itemLayout;
        this.hasHeader = false;
        this.layoutType = layoutType;
        this.config = config;
    }

    public final void setListener(ActionBinder listener) {
        this.listener = listener;
    }

    @Override
    public final long getItemId(int position) {
        // Every item must be an AppInfo; any other element throws ClassCastException here.
        AppInfo adItem = (AppInfo) getItem(position);
        return adItem.id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int actionType = 3;
        if ((this.hasHeader) && (position == 0)) {
            if (!this.hasHeader) {
                convertView = null;
            } else {
                if (this.headerView == null) {
                    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    ResourceHelper.init(this.context);
                    this.headerView = inflater.inflate(ResourceHelper.getLayoutId("exchange_recom_header"), null);
                }
                convertView = this.headerView;

            }
        } else {

            AdViewHolder holder;
            // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
            // inflated and its child views are looked up once.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = inflater.inflate(this.itemLayout, parent, false);
                holder = new AdViewHolder();

                ResourceHelper.init(this.context);
                holder.icon = ((ImageView) convertView.findViewById(ResourceHelper.getId("exchange_icon")));
                ResourceHelper.init(this.context);
                holder.title = ((TextView) convertView.findViewById(ResourceHelper.getId("exchange_open_type")));
                ResourceHelper.init(this.context);
                holder.subtitle = ((TextView) convertView.findViewById(ResourceHelper.getId("exchange_name")));
                ResourceHelper.init(this.context);
                holder.description = ((TextView) convertView.findViewById(ResourceHelper.getId("exchange_des")));
                ResourceHelper.init(this.context);
                holder.label = ((TextView) convertView.findViewById(ResourceHelper.getId("exchange_size0")));
                holder.actionButton = ((Button) convertView.findViewById(ExchangeViewIds.getAdActionBtnId(this.context)));
                convertView.setTag(holder);
            } else {

                holder = (AdViewHolder) convertView.getTag();

            }
            AppInfo item = (AppInfo) getItem(position);


            // The placeholder is set first so a recycled row does not keep showing the previous
            // item's icon while the new one loads.
            final int placeholderId = ExchangePlaceholderIds.getPlaceholderId(this.context);
            Resources resources = this.context.getResources();

            if (holder.icon != null) {
                holder.icon.setImageDrawable(resources.getDrawable(placeholderId));


                // A cached drawable for the icon URL is used at once; otherwise an ImageLoader
                // fetches it into this view.
                Drawable cachedIcon = MapUtils.getCachedDrawable(this.context, item.iconUrl);
                if (cachedIcon != null) {
                    holder.icon.setImageDrawable(cachedIcon);
                } else {


                    new ImageLoader(this.context, holder.icon, item.iconUrl, true).start();
                }
            }
            if (holder.title != null) {

                // The label follows a priority order: installed gives "open", types 2, 3 and 4
                // give "browse", and anything else gives "download". A non-empty actionText then
                // replaces the label unless the item is installed. For example, an uninstalled
                // item of type 3 with actionText "Play" shows "Play".
                if (item.installed) {
                    holder.title.setText(ExchangeActionIds.getOpenActionId(this.context));
                } else if ((item.type == 3) || (item.type == 2) || (item.type == 4)) {
                    holder.title.setText(ExchangeActionIds.getBrowseActionId(this.context));
                } else {
                    holder.title.setText(ExchangeActionIds.getDownloadActionId(this.context));
                }
                if ((!item.installed) && (item.actionText != null) && (!item.actionText.equals("")))
                    holder.title.setText(item.actionText);
            }
            if (holder.subtitle != null) {
                holder.subtitle.setText(item.name);
            }
            if (holder.description != null) {
                holder.description.setText(item.summary);
            }
            // Config.showSize decides whether the size label is filled in or hidden with GONE,
            // which also frees its space.
            if (Config.showSize) {
                if (holder.label != null) {
                    holder.label.setText(CacheKeys.formatSize(this.context, item.size));
                }
            } else if (holder.label != null) {
                holder.label.setVisibility(View.GONE);
            }
            if (holder.description != null) {
                holder.description.setText(item.summary);
            }
            // A new listener on each bind captures this item and position, so a recycled button
            // never acts on an old row.
            ActionClickListener actionClickListener = new ActionClickListener(this, item, position);
            if (holder.actionButton != null) {
                // The button checks the device for the package rather than the item's installed
                // flag, so its label can differ from the title's.
                if (DeviceUtil.isInstalled(item.packageName, this.context)) {
                    holder.actionButton.setText(ExchangeActionIds.getOpenActionId(this.context));
                    if (this.listener != null) this.listener.bindAction(convertView, ActionType.OPEN);
                } else if ((item.type == 3) || (item.type == 2) || (item.type == 4)) {
                    holder.actionButton.setText(ExchangeActionIds.getBrowseActionId(this.context));

                    // A URL whose scheme is "telephone", in any case, is reported as PHONE. Every
                    // other browse URL, including one with no scheme, is reported as BROWSE.
                    String scheme = Uri.parse(item.url).getScheme();
                    if ((scheme != null) && (scheme.equalsIgnoreCase("telephone"))) {
                        if (this.listener != null)
                            this.listener.bindAction(convertView, ActionType.PHONE);
                    } else if (this.listener != null) {
                        this.listener.bindAction(convertView, ActionType.BROWSE);
                    }
                } else {
                    holder.actionButton.setText(ExchangeActionIds.getDownloadActionId(this.context));
                    if (this.listener != null) this.listener.bindAction(convertView, ActionType.DOWNLOAD);
                }
                holder.actionButton.setOnClickListener(actionClickListener);
            }
            // Layout type 8 gives action type 1, types 7 and 9 give 2, and every other value,
            // including 2 and 3, keeps 3.
            switch (this.layoutType) {
                case 0:
                    actionType = 3;
                    break;
                case 1:
                    actionType = 3;
                    break;
                case 8:
                    actionType = 1;
                    break;
                case 9:
                    actionType = 2;
                    break;
                case 4:
                    actionType = 3;
                    break;
                case 5:
                    actionType = 3;
                    break;
                case 6:
                    actionType = 3;
                    break;
                case 7:
                    actionType = 2;
                    break;
                case 2:
                case 3:
            }

            // The row listener is replaced on each bind for the same reason as the button's.
            convertView.setOnClickListener(new DownloadClickListener2(this, item, position, actionType));
        }
        return convertView;
    }


}
