package com.obvotix.app.activity;

import android.view.View;

final class ItemShowCancelClickListener  implements View.OnClickListener{

	private ItemShowActivity activity;
	
	ItemShowCancelClickListener(ItemShowActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Result 0 is RESULT_CANCELED.
	 */
	public final void onClick(View v) {
		this.activity.setResult(0);
		this.activity.finish();
	}

}
