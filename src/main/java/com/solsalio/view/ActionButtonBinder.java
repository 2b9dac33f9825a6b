/*
 * Gives each list row's action button the background drawable for its action type. The drawable is
 * looked up by resource name through the owning dialog's context.
 */
package com.solsalio.view;

import android.view.View;
import android.widget.Button;

import com.download.common.ResourceHelper;
import com.es.view.exchange.ExchangeViewIds;

final class ActionButtonBinder implements ActionBinder {
	private ListDialog owner;

	ActionButtonBinder(ListDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void bindAction(View item, ActionType action) {
		// The button is found by an id resolved at run time from the owner's context, so the row
		// layout must contain a view with that id.
		View actionBtn = item.findViewById(ExchangeViewIds.getAdActionBtnId(owner.context));

		switch (action) {
			case OPEN:
				ResourceHelper.init(this.owner.context);
				actionBtn.setBackgroundResource(ResourceHelper.getDrawableId("exchange_ad_action_open_selector"));
				break;
			case DOWNLOAD:
				ResourceHelper.init(this.owner.context);
				actionBtn.setBackgroundResource(ResourceHelper.getDrawableId("exchange_ad_action_download_selector"));
				break;
			case BROWSE:
				ResourceHelper.init(this.owner.context);
				actionBtn.setBackgroundResource(ResourceHelper.getDrawableId("exchange_ad_action_browse_selector"));
				break;
			case PHONE:
				// Phone rows also clear the button's text. This cast requires the view with that
				// id to be a Button.
				Button actionBtn1 = (Button) item.findViewById(ExchangeViewIds.getAdActionBtnId(this.owner.context));
				actionBtn1.setText("");
				ResourceHelper.init(this.owner.context);
				actionBtn.setBackgroundResource(ResourceHelper.getDrawableId("exchange_ad_action_phone_selector"));
				break;
			default:
				return;
		}

	}
}
