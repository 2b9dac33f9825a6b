/*
 * Cancels the clicked dialog; used as the update prompt's negative button.
 */
package com.obvotix.wxapi;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
		public final void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
}
