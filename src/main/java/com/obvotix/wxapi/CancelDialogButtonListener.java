/*
 * Cancels the clicked dialog; used as the install prompt's negative button.
 */
package com.obvotix.wxapi;

import android.content.DialogInterface;

final class CancelDialogButtonListener implements DialogInterface.OnClickListener {
	
		public final void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
}
