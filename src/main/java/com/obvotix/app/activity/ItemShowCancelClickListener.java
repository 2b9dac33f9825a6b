/*
 * Cancel handler for ItemShowActivity: it reports RESULT_CANCELED, set before finish so that it is
 * delivered, then closes the screen.
 */
package com.obvotix.app.activity;

import android.app.Activity;
import android.view.View;

final class ItemShowCancelClickListener  implements View.OnClickListener{

	private ItemShowActivity activity;
	
	ItemShowCancelClickListener(ItemShowActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}

}
