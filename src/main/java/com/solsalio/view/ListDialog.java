/*
 * Shows a full-screen, slide-in dialog of ads, with a static current instance tracking the dialog
 * last opened. showList checks the network, replaces any open dialog and shows a fresh one. When
 * the slide-in animation ends, the first load starts; its callback filters the results and calls
 * showItems to bind the list, install paging and send a display report. Closing runs a slide-out
 * animation first, and a flag checked by the back key stops a second slide-out from starting
 * meanwhile.
 */
package com.solsalio.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.download.common.Config;
import com.download.common.DeviceUtil;
import com.download.common.Logger;
import com.download.common.ResourceHelper;
import com.es.model.AppInfo;
import com.es.promo.ReportBuilder;
import com.es.promo.ReportSender;
import com.es.promo.RequestConfig;
import com.es.promo.ResultCallback;
import com.es.view.exchange.ExchangeActionIds;
import com.es.view.exchange.ExchangeProgressIds;
import com.es.view.exchange.ExchangeViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListDialog extends Dialog {
	ExchangeListController adapter;
	List items;
	RequestConfig request = null;
	Context context;
	ResultCallback dataCallback;
	/**
	 * True from a back-key slide-out until onDismissed clears it. While true, the back key is
	 * neither handled nor passed to the base dialog.
	 */
	boolean loadingMore = false;
	ActionBinder actionBinder = null;
	LoadingOverlay loader = null;
	int pageSize = 5;
	/**
	 * Stays -1 until showList sets it to 0. The slide-in shows the overlay and starts the load for
	 * any value other than 1.
	 */
	int loadState = -1;
	TextView footerText;
	ImageView footerIcon;
	ListView listView;
	View footerView;
	private Animation showAnimation;
	private Animation footerAnimation;
	private ViewGroup contentFrame;
	/**
	 * The dialog showList last created; dismiss clears it.
	 */
	private static ListDialog current = null;
	private RelativeLayout root;

	private ListDialog(Context context) {
		// The translucent theme, full-screen or not according to Config.fullScreen, is passed in
		// the super call, which Java requires to come first.
		super(context, Config.fullScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(lp);
		this.context = context;

		ResourceHelper.init(this.context);
		this.root = (RelativeLayout) View.inflate(this.context, ResourceHelper.getLayoutId("exchange_full_screen_list"), null);
		this.getWindow().setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		ResourceHelper.init(this.context);
		this.listView = (ListView) root.findViewById(ResourceHelper.getId("exchange_list"));
		// The window's content container. animateOut slides this frame, while show slides root.
		this.contentFrame = (ViewGroup) this.findViewById(android.R.id.content);
		this.loader = new LoadingOverlay(this.context, root);

		// The overlay may be shown here and again when the slide-in starts.
		if (Config.showLoadingOverlay) {
			this.loader.show();
		}

		ResourceHelper.init(this.context);
		this.showAnimation = AnimationUtils.loadAnimation(this.context, ResourceHelper.getAnimId("exchange_push_up_in"));
		this.showAnimation.setAnimationListener(new SlideAnimationListener(this));

		//listener setting
		root.findViewById(ExchangeViewIds.getBackId(context)).setOnClickListener(new DismissClickListener(this));

		// Cancelable, though while the dialog is showing, dispatchKeyEvent takes the back key
		// itself and slides out instead.
		this.setCancelable(true);

		//pagination setting up
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ResourceHelper.init(this.context);
		footerView = inflater.inflate(ResourceHelper.getLayoutId("exchange_highlight_banner_more"), null);
		footerText = (TextView) footerView.findViewById(ExchangeViewIds.getBannerMoreTextId(context));
		footerIcon = (ImageView) footerView.findViewById(ExchangeViewIds.getSpinnerId(context));
		footerAnimation = AnimationUtils.loadAnimation(this.context, ExchangeProgressIds.getProgressBarIdCompat(this.context));
		// The footer spinner animates from the start. showItems adds the footer later, invisible
		// until scrolling.
		footerIcon.startAnimation(footerAnimation);

		this.actionBinder = new ActionButtonBinder(this);
		this.dataCallback = new DataLoadCallback(this);
	}

	// Drops entries whose state is 1 and entries already shown in the dialog
	static List filterNewItems(ListDialog dialog, List dataSource) {
		// Keeps incoming order and drops entries with state 1 or whose identifier matches a shown
		// one, ignoring case. On the first load items is still null, so only the state decides.
		List newSource = new ArrayList();
		Iterator i$ = dataSource.iterator();

		while (i$.hasNext()) {
			AppInfo info = (AppInfo) i$.next();
			if (info.state != 1 && !containsItem(info.identifier, dialog.items)) {
				newSource.add(info);
			}
		}

		// Only the unfiltered names are logged here.
		if (Config.debug) {
			StringBuilder names = new StringBuilder();
			StringBuilder origNames = new StringBuilder();
			Iterator i$1 = newSource.iterator();

			AppInfo i;
			while (i$1.hasNext()) {
				i = (AppInfo) i$1.next();
				names.append(i.name).append(", ");
			}

			i$1 = dataSource.iterator();

			while (i$1.hasNext()) {
				i = (AppInfo) i$1.next();
				origNames.append(i.name).append(", ");
			}

			Logger.info(Config.logTag, "Showing next page data, before filtered: " + origNames.toString());
		}

		return newSource;
	}

	// Adds the paging footer, binds the items to the list and reports them
	static void showItems(ListDialog dialog) {
		// The footer is added invisible and not clickable; the scroll listener shows it once the
		// list is scrolled.
		dialog.footerView.setVisibility(View.INVISIBLE);
		dialog.footerView.setClickable(false);
		dialog.listView.addFooterView(dialog.footerView);

		ResourceHelper.init(dialog.context);
		// The controller gets the row layout, the items, a fixed count of 7 and the request. The
		// row binder is attached next, so action buttons get their drawables.
		dialog.adapter = new ExchangeListController(dialog.listView, dialog.context, ResourceHelper.getLayoutId("exchange_highlight_banner"), dialog.items, 7, dialog.request);
		dialog.adapter.setListener(dialog.actionBinder);

		DialogScrollListener scrollListener = new DialogScrollListener(dialog, dialog.request);
		if (dialog.listView != null) {
			dialog.listView.setOnScrollListener(scrollListener);
			// Reset to 0 so the first scroll load asks for page 2.
			dialog.request.pageIndex = 0;
		}

		// The report carries a count of 7, matching the controller, and is sent only when build
		// returns non-null.
		ReportSender sender = (new ReportBuilder(dialog.context)).setType(0).setMode(0).setPageSize(dialog.pageSize).setCount(7).setItems(dialog.items).setSource(dialog.request.source).setKey(dialog.request.key).build();
		if (sender != null) {
			sender.start();
		}
	}

	@Override
	public final void show() {
		super.show();
		// The slide-in on root ends by starting the first load, through SlideAnimationListener.
		this.root.startAnimation(this.showAnimation);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Clearing current after the base dismiss means showList finds no open dialog to replace.
		current = null;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed only while the dialog is showing and no slide-out is running.
				// Otherwise false is returned without calling the base dispatch.
				if (isShowing() && !loadingMore) {
					synchronized (this) {
						loadingMore = true;
						animateOut();
					}

					consumed = true;
				}
				break;
			default:
				consumed = super.dispatchKeyEvent(event);
		}

		return consumed;
	}

	// Called after the slide-out dismissed the dialog: back may start a dismissal again
	static void onDismissed(ListDialog dialog) {
		dialog.loadingMore = false;
	}

	/**
	 * Plays the slide-out on the content frame. No dismissal happens here; the listener attached
	 * below receives the animation's end.
	 */
	final void animateOut() {
		ResourceHelper.init(this.context);
		Animation animOut = AnimationUtils.loadAnimation(this.context, ResourceHelper.getAnimId("exchange_push_up_out"));
		animOut.setAnimationListener(new DismissAnimationListener(this));
		contentFrame.startAnimation(animOut);
	}

	private static boolean containsItem(String name, List list) {
		// A null name, a null list or an empty list all give false.
		if (name != null && list != null && list.size() > 0) {
			Iterator i$ = list.iterator();

			AppInfo adInfo;
			do {
				if (!i$.hasNext()) {
					return false;
				}

				adInfo = (AppInfo) i$.next();
			} while (TextUtils.isEmpty(adInfo.identifier) || !name.equalsIgnoreCase(adInfo.identifier));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * When the network-state permission is held and no network is available, only a long toast is
	 * shown. Without that permission the check is skipped and the dialog opens.
	 */
	public static void showList(Context context, RequestConfig request) {
		if (DeviceUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE") && !DeviceUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, context.getResources().getString(ExchangeActionIds.getNetworkBreakAlertId(context)), Toast.LENGTH_LONG).show();
		} else {
			// An open dialog is dismissed first; an exception from that is logged and the new
			// dialog still opens.
			if (current != null && current.isShowing()) {
				try {
					current.dismiss();
				} catch (Exception e) {
					Logger.info(Config.logTag, "Reset list dialog...", e);
				}
			}

			current = new ListDialog(context);
			current.request = request;
			// A null request is replaced with a default RequestConfig so later steps can read its
			// fields.
			if (current.request == null) {
				current.request = new RequestConfig();
			}

			current.items = null;
			current.listView.setAdapter(null);
			current.items = null;
			// loadState 0 makes the slide-in show the overlay and start the load.
			current.loadState = 0;
			// A non-empty key is cleared on the caller's request object itself.
			if (!TextUtils.isEmpty(current.request.key)) {
				current.request.key = "";
			}

			current.show();
		}
	}
}
